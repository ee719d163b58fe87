/*
 * Handles the system's download-complete broadcast for one saved download. It looks up the id
 * stored under "downloadId" in the "myPref" preferences. On success it stores the downloaded
 * file's absolute path back in those preferences and hands that path to AudioPathTask. Every
 * failure path (no matching row, a status other than successful, or an exception while reading the
 * result) shows the same download-failed toast, coloured by the "SYSTEMDEFAULT" theme preference
 * or by the system night mode.
 */
package com.seltavik.cg.downloadProcess;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.cg.venice.R;

import java.io.File;

public class DownloadAudioCompleteReceiver extends BroadcastReceiver {
    /**
     * prefs and prefsEditor are reassigned on each matching broadcast, so nothing carries over
     * between calls.
     */
    private SharedPreferences prefs;
    private Bundle extras;
    private SharedPreferences.Editor prefsEditor;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, and equalsIgnoreCase also accepts the action string in a
        // different case.
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("android.intent.action.DOWNLOAD_COMPLETE")) {
            prefs = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
            extras = intent.getExtras();
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            // The filter id comes from the saved preference, with 0 when it is unset, not from the
            // broadcast's own extras.
            query.setFilterById(prefs.getLong("downloadId",0));
            Cursor c = manager.query(query);
            // An empty cursor means the download manager has no row for that id, and control falls
            // through to the failure toast further down.
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    try {
                        // A null local URI or path makes Uri.parse or the File constructor throw,
                        // so control lands in the catch and shows the failure toast instead of
                        // starting the task.
                        Uri file = Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                        prefsEditor = prefs.edit();
                        prefsEditor.putString("downloadedFilePath", new File(file.getPath()).getAbsolutePath());
                        prefsEditor.apply();
                        // apply() updates the in-memory preferences at once, so this read returns
                        // the path just stored even before it reaches disk.
                        AudioPathTask task = new AudioPathTask(context, prefs.getString("downloadedFilePath", ""));
                        task.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Zero is only a starting value, because every branch of the theme check
                        // below replaces both colours.
                        int backColor = 0;
                        int foreColor = 0;

                        Toast toast = Toast.makeText(context, context.getString(R.string.download_failed_msg), Toast.LENGTH_SHORT);
                        // An explicit DARKMODE or LIGHTMODE choice wins, and any other stored
                        // value, including the default SYSTEMDEFAULT, defers to the device's night
                        // mode.
                        if(prefs.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("DARKMODE")){
                            backColor = context.getResources().getColor(R.color.black);
                            foreColor = context.getResources().getColor(R.color.white);
                        }else if(prefs.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("LIGHTMODE")){
                            backColor = context.getResources().getColor(R.color.white);
                            foreColor = context.getResources().getColor(R.color.black);
                        }
                        else
                        {
                            // Masking keeps only the night bits of uiMode: for example 0x21
                            // (normal device, night on) masked with 0x30 gives 0x20, which equals
                            // UI_MODE_NIGHT_YES, so the toast gets a black background and white
                            // text.
                            if((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                            {
                                backColor = context.getResources().getColor(R.color.black);
                                foreColor = context.getResources().getColor(R.color.white);
                            }
                            else
                            {
                                backColor = context.getResources().getColor(R.color.white);
                                foreColor = context.getResources().getColor(R.color.black);
                            }
                        }
                        // getView can return null for plain text toasts on newer Android releases,
                        // and then the NullPointerException is caught and the toast shows with
                        // default styling.
                        View view = toast.getView();
                        try {
                            // SRC_IN replaces the colour of the background drawable's visible
                            // pixels with backColor while keeping its shape.
                            view.getBackground().setColorFilter(backColor, PorterDuff.Mode.SRC_IN);
                            TextView text = (TextView) view.findViewById(android.R.id.message);
                            text.setTextColor(foreColor);
                            // Gravity is set inside the try, so when styling fails the toast also
                            // keeps its default position.
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        }
                        catch (NullPointerException e1)
                        {
                            e1.printStackTrace();
                        }
                        toast.show();
                    }
                }
                else {
                    // Reached when the row exists but its status is anything other than
                    // successful, such as failed, paused or still running.
                    int backColor = 0;
                    int foreColor = 0;
                    Toast toast = Toast.makeText(context, context.getString(R.string.download_failed_msg), Toast.LENGTH_SHORT);
                    if(prefs.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("DARKMODE")){
                        backColor = context.getResources().getColor(R.color.black);
                        foreColor = context.getResources().getColor(R.color.white);
                    }else if(prefs.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("LIGHTMODE")){
                        backColor = context.getResources().getColor(R.color.white);
                        foreColor = context.getResources().getColor(R.color.black);
                    }
                    else
                    {
                        if((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                        {
                            backColor = context.getResources().getColor(R.color.black);
                            foreColor = context.getResources().getColor(R.color.white);
                        }
                        else
                        {
                            backColor = context.getResources().getColor(R.color.white);
                            foreColor = context.getResources().getColor(R.color.black);
                        }
                    }
                    View view = toast.getView();
                    try {
                        view.getBackground().setColorFilter(backColor, PorterDuff.Mode.SRC_IN);
                        TextView text = (TextView) view.findViewById(android.R.id.message);
                        text.setTextColor(foreColor);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    }
                    catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }
                    toast.show();
                }
            }
            else {
                // This is the same themed failure toast as on the other two paths, so all three
                // copies must change together when the styling changes.
                int backColor = 0;
                int foreColor = 0;
                Toast toast = Toast.makeText(context, context.getString(R.string.download_failed_msg), Toast.LENGTH_SHORT);
                if(prefs.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("DARKMODE")){
                    backColor = context.getResources().getColor(R.color.black);
                    foreColor = context.getResources().getColor(R.color.white);
                }else if(prefs.getString("SYSTEMDEFAULT", "SYSTEMDEFAULT").equalsIgnoreCase("LIGHTMODE")){
                    backColor = context.getResources().getColor(R.color.white);
                    foreColor = context.getResources().getColor(R.color.black);
                }
                else
                {
                    if((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                    {
                        backColor = context.getResources().getColor(R.color.black);
                        foreColor = context.getResources().getColor(R.color.white);
                    }
                    else
                    {
                        backColor = context.getResources().getColor(R.color.white);
                        foreColor = context.getResources().getColor(R.color.black);
                    }
                }
                View view = toast.getView();
                try {
                    view.getBackground().setColorFilter(backColor, PorterDuff.Mode.SRC_IN);
                    TextView text = (TextView) view.findViewById(android.R.id.message);
                    text.setTextColor(foreColor);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
                toast.show();
            }
            // Closes the cursor after whichever branch ran, once the result has been fully read.
            c.close();
        }
    }
}
