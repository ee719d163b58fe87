/*
 * Builds and posts the daily term notification from the local database. showWodNotification
 * fetches the term, retries with a category fallback when none comes back, and builds a
 * notification that opens CheckSDCard with the term's details. The large icon comes from a cached
 * file, else a download via downloadBitmap, else the app logo.
 */
package com.seltavik.cg.notificationWod;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.seltavik.cg.activity.CheckSDCard;
import com.seltavik.cg.venice.R;

import app.sync.LocalDatabase;
import app.sync.CommonUtils;
import app.common.core.util.StoragePaths;
import app.common.core.model.EntityDto;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WodGenerateNotificationService extends JobIntentService {


    @Override
    protected void onHandleWork(Intent intent) {
        showWodNotification(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("WodGenerateNotificationService stopped");
    }

    private void showWodNotification(Context context){

        Bitmap icon = null;
        EntityDto entityDto = null;
        try {
            entityDto = LocalDatabase.getInstance().getWordOfTheDay(context, null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Up to eight more attempts follow, i from 0 to 7, and the loop stops at the first
        // non-null result.
        if(entityDto == null){
            for(int i=0; i <= 7 ; i++){
               // the last two attempts fall back to the places category
               String cat = 7 - i < 2 ? "places" : null;
                try {
                    entityDto = LocalDatabase.getInstance().getWordOfTheDay(context, cat);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if(entityDto != null) {
                    System.out.println("No. of attempt for WOD data: "+(i+1));
                    break;
                }
            }
        }


        // A term whose id is 0 is treated like no term, and nothing is posted.
        if (entityDto != null && entityDto.getId() != 0) {
            Intent intent = new Intent().setClass(context, CheckSDCard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            System.out.println("WOD word:- "+ entityDto.getWord()+" & msg:- "+ entityDto.getMeaning());
            // pass the term details to the activity
            intent.putExtra("term_name", entityDto.getWord());
            intent.putExtra("term_id", entityDto.getId());
            intent.putExtra("table_name", entityDto.getTableName());
            intent.putExtra("catName", entityDto.getCategory());
            intent.putExtra("selected_subcat",entityDto.getCategory());
            intent.putExtra("detail_view_type", entityDto.getDetailViewType());
            intent.putExtra("intent_from_termofday", true);
            // Request code 0 with FLAG_UPDATE_CURRENT means a pending intent for the same activity
            // and code already held has its extras replaced by these.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the NotificationChannel, but only on API 26+ because
                // the NotificationChannel class is new and not in the support library
                CharSequence name = "Venice Daily Notification";
                String description = "Make your travel worth remembering by discovering something exotic!";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("Travel local notification", name, importance);
                channel.setDescription(description);
                channel.enableLights(true);
                channel.setLightColor(androidx.core.content.ContextCompat.getColor(context, R.color.title_bg));
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"Travel local notification");
            builder.setContentIntent(pendingIntent);
            builder.setSmallIcon(CommonUtils.getSmallIconResId());
            builder.setTicker("Venice");
            builder.setAutoCancel(true);
            builder.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.title_bg));
            NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
            textStyle.bigText(entityDto.getMeaning());
            builder.setStyle(textStyle);
            builder.setContentTitle(entityDto.getTitle());
            builder.setContentText(entityDto.getMeaning());
            // The cached copy is looked for under the "category/" folder of StoragePaths.basePath;
            // a file that exists but fails to decode leaves icon null and falls through to the
            // download.
            File file = new File(StoragePaths.basePath +"category/" + entityDto.getImageName());
            if (file.exists()) {
                icon = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            if (icon == null) {
                icon = downloadBitmap("https://storage.example/images/" + entityDto.getImageName());
            }
            // The logo is the last fallback, so a large icon is always set.
            if (icon != null) {
                builder.setLargeIcon(icon);
            } else {
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
                builder.setLargeIcon(icon);
            }
            // Fixed id 1, so each day's notification replaces the previous one.
            notificationManager.notify(1, builder.build());
        } else {
            System.out.println("WOD word:- word empty ");
        }
    }


    /**
     * Fetches and decodes an image over HTTP on the calling thread; it returns null on a bad URL,
     * an I/O error or undecodable data, and the finally block disconnects in every case.
     */
    private Bitmap downloadBitmap(String url) {

        HttpURLConnection connection = null;
        try {
            URL mUrl = new URL(url);
            connection = (HttpURLConnection) mUrl
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();

            return myBitmap;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }
}
