/*
 * Applies a batch of local-database changes delivered in a push message, then, only if they went
 * through, shows a notification and moves the device's push topic subscription on. onHandleWork
 * reads the message text, the encoded change list, an image URL and the next topic from the intent
 * extras, and calls applyDbUpdates, which parses the list into update, delete and image-change
 * items and applies them group by group. applyDbUpdates reports back through the shared
 * updateSucceeded field, and onHandleWork checks it afterwards. showNotification builds the
 * notification, downloading the image when one is given.
 */
package com.seltavik.cg.notificationFcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.seltavik.cg.activity.CheckSDCard;
import com.seltavik.cg.venice.R;
import com.google.firebase.messaging.FirebaseMessaging;

import app.sync.LocalDatabase;
import app.sync.CommonUtils;
import app.common.core.util.StoragePaths;
import app.common.core.model.UpdateItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class FcmUpdateDbIntentService extends JobIntentService {

	private int notificationId;
	private String notificationMessage;
	private String updateDataBody;

	private ArrayList<UpdateItem> updateItems;
	private ArrayList<UpdateItem> deleteItems;
	private ArrayList<UpdateItem> imageChangeItems;

	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	private String imageName;
	private String nextReadyTopic;

	/**
	 * Set to true when any group of items is non-empty, and back to false when an item in it
	 * fails; a body with no recognised items leaves it false, so nothing is shown and the topic is
	 * not changed.
	 */
	private boolean updateSucceeded = false;

	@Override
	protected void onHandleWork(Intent intent) {
		if (intent == null) {
			return;
		}

		preferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		// The id stays the same for every message, so a newer update notification replaces the one
		// still showing.
		notificationId = 544;
        notificationMessage = intent.getStringExtra("intent_fcm_message_str");
        updateDataBody = intent.getStringExtra("intent_fcm_update_data_body_str");
		imageName=intent.getStringExtra("imageName");
		nextReadyTopic=intent.getStringExtra("intent_fcm_next_ready_topic");

    // Must run before the flag is read: the flag reflects only what this call applied.
    applyDbUpdates(this);
    if(updateSucceeded) {
        if(notificationMessage!=null && !notificationMessage.trim().equalsIgnoreCase(""))
                showNotification();
        try{
            if (nextReadyTopic != null && !nextReadyTopic.equalsIgnoreCase("")) {
                // The stored topic holds no "544." prefix, so with "3" stored this unsubscribes
                // "544.3" and topicPrefix + ".544.3", then subscribes both forms of the next
                // topic; with nothing stored it uses "1.0".
                String currentTopic = "544." + preferences.getString("subscribed_topic", "1.0");
			/*
			 * UNSUBSCRIBE FROM THE CURRENT TOPIC
			 */
                FirebaseMessaging.getInstance().unsubscribeFromTopic(currentTopic);
                FirebaseMessaging.getInstance().unsubscribeFromTopic(FcmRegistrationIntentService.topicPrefix + "." + currentTopic);
			/*
			 * SUBSCRIBE TO THE NEXT TOPIC
			 */
                FirebaseMessaging.getInstance().subscribeToTopic("544." + nextReadyTopic);
                FirebaseMessaging.getInstance().subscribeToTopic(FcmRegistrationIntentService.topicPrefix + ".544." + nextReadyTopic);
			/*
			 * CHANGE THE VALUE OF SUBSCRIBED TOPIC IN SHARED PREFERENCES
			 */
                preferencesEditor.putString("subscribed_topic", nextReadyTopic).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	}

	/**
	 * Builds and posts the update notification, which opens CheckSDCard with the intentFromGcm
	 * flag.
	 */
	private void showNotification() {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.setSummaryText(notificationMessage);
        try {
            // The literal text "null" counts as no image, as does null or an empty string.
            if (imageName != null && !imageName.equalsIgnoreCase("") && !imageName.equalsIgnoreCase("null")) {
                // The download runs on the job's worker thread; an IOException is only logged and
                // the notification still goes out, without a picture.
                InputStream in = (InputStream) new URL(imageName).getContent();
                Bitmap icon = BitmapFactory.decodeStream(in);
                in.close();
                style.bigPicture(icon);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent();
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.setClass(getApplicationContext(), CheckSDCard.class);
        notificationIntent.putExtra("intentFromGcm", true);
        PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            CharSequence name = "Venice App Notification";
            String description = "General app Notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The same channel id is used when building below; creating a channel that already
            // exists with this id does not make a second one.
            NotificationChannel channel = new NotificationChannel("Travel app notification", name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.title_bg));
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(getApplicationContext(),"Travel app notification");
        // Here setStyle(style) comes last, so the picture style replaces the big-text style; the
        // branch below keeps the big-text style.
        if (imageName != null && !imageName.equalsIgnoreCase("") && !imageName.equalsIgnoreCase("null")) {
            notifyBuilder.setSmallIcon(CommonUtils.getSmallIconResId())
                    .setTicker("Venice")
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle("Venice")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage))
                    .setColor(getApplicationContext().getResources().getColor(R.color.title_bg))
                    .setContentIntent(intent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentText(notificationMessage)
                    .setStyle(style);
            notification = notifyBuilder.build();
        } else {
            notifyBuilder.setSmallIcon(CommonUtils.getSmallIconResId())
                    .setTicker("Venice")
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle("Venice")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage))
                    .setColor(getApplicationContext().getResources().getColor(R.color.title_bg))
                    .setContentIntent(intent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentText(notificationMessage);
            notification = notifyBuilder.build();
        }
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);
    }


    /**
     * Parses updateDataBody, which is items joined by "^^", each a list of name#$#value pairs
     * joined by "#@#", and applies them in the order updates, deletions, image changes.
     */
    private void applyDbUpdates(Context context) {
		CommonUtils.initialize(context);
		if(updateDataBody!=null && !updateDataBody.equalsIgnoreCase(""))	{
			updateItems = new ArrayList<UpdateItem>();
			deleteItems = new ArrayList<UpdateItem>();
			imageChangeItems = new ArrayList<UpdateItem>();

			// For example
			// "entity_id#$#12#@#table_name#$#t#@#column_name#$#c#@#value#$#v#@#action#$#update^^entity_id#$#9#@#table_name#$#t#@#action#$#delete"
			// yields one update item for row 12 and one delete item for row 9.
			String[] itemsArray = updateDataBody.split("\\^\\^");
			String[] current_item_columns;

			for(int i=0; i<itemsArray.length; i++)	{
				//CHECK IF THIS IS AN UPDATE / DELETE / IMAGE CHANGE TASK
				boolean isUpdate = false;
				boolean isDeletion = false;
				boolean isImageChange = false;
				current_item_columns = itemsArray[i].split("#@#");

				UpdateItem currentItem = new UpdateItem();

				for(int ii=0; ii<current_item_columns.length; ii++)	{
					String column_name = current_item_columns[ii].split("#\\$#")[0];
					// The limit -1 keeps an empty value, so "value#$#" reads as "".
					String column_value = current_item_columns[ii].split("#\\$#", -1)[1];

					if("entity_id".equalsIgnoreCase(column_name))	{
						currentItem.setEntityId(column_value);
					} else if("table_name".equalsIgnoreCase(column_name))	{
						currentItem.setTableName(column_value);
                    } else if("column_name".equalsIgnoreCase(column_name))	{
						currentItem.setColumnName(column_value);
                    } else if("value".equalsIgnoreCase(column_name))	{
						currentItem.setValue(column_value);
                    } else if("action".equalsIgnoreCase(column_name))	{
						// An action other than these three, or no action pair at all, leaves every
						// flag false and the item is dropped.
						if("update".equalsIgnoreCase(column_value))	{
							isUpdate = true;
						} else if("delete".equalsIgnoreCase(column_value))	{
							isDeletion = true;
						} else if("imagechange".equalsIgnoreCase(column_value))	{
							isImageChange = true;
						}
					}
				}
				// If one item carries more than one action, update wins over delete, and delete
				// over image change.
				if(isUpdate) {
					updateItems.add(currentItem);
				} else if(isDeletion) {
					deleteItems.add(currentItem);
				} else if(isImageChange) {
					imageChangeItems.add(currentItem);
				}
			}
		}

		if(updateItems!=null && updateItems.size()>0) {
			updateSucceeded = true;
			for (int i = 0; i < updateItems.size(); i++) {
				try {
					String entity_id = updateItems.get(i).getEntityId();
					String table_name = updateItems.get(i).getTableName();
					String column_name = updateItems.get(i).getColumnName();
					String value=updateItems.get(i).getValue();

					// An item missing any of the four fields is skipped without failing the batch;
					// the values are trimmed before use.
					if (entity_id!=null && table_name != null && column_name != null && value!=null) {
						try
						{
							LocalDatabase.getInstance().updateRecord(entity_id.trim(),table_name.trim(),column_name.trim(),value.trim());
						} catch(Exception e) {
							e.printStackTrace();
							// Passed on to the catch below, which reports the failure, so that the topic is
							// kept and the message comes again; a later kind of item cannot undo that.
							throw e;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					updateSucceeded = false;
					return;
				}
			}
		}

		// Reached only if every update succeeded, since an update failure returns early.
		if(deleteItems!=null && deleteItems.size()>0) {
			updateSucceeded = true;
			for (int i = 0; i < deleteItems.size(); i++) {
				try {
					String entity_id = deleteItems.get(i).getEntityId();
					String table_name = deleteItems.get(i).getTableName();

					if (entity_id!=null && table_name != null) {
						try
						{
							LocalDatabase.getInstance().deleteRecord(entity_id.trim(),table_name.trim());
						} catch(Exception e) {
							e.printStackTrace();
							throw e;
						}
                    }

				} catch (Exception e) {
					e.printStackTrace();
					updateSucceeded = false;
					return;
				}

				// Each deleted item also goes through a second removal on a separate
				// LocalDatabase(true) instance; a failure in either step ends the method with the
				// flag false.
				try {

					String entity_id = deleteItems.get(i).getEntityId();
					String table_name = deleteItems.get(i).getTableName();

					if (entity_id!=null && table_name != null) {
						try
						{
							new LocalDatabase(true).removeRecord(entity_id.trim(),table_name.trim());
						} catch(Exception e) {
							e.printStackTrace();
							throw e;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					updateSucceeded = false;
					return;
				}

			}

		}

		// Looks up the image names of every listed record first, then deletes the matching files;
		// the database rows themselves are not changed here.
		if(imageChangeItems!=null && imageChangeItems.size()>0) {
			updateSucceeded = true;
			try {
				ArrayList<String> imageNames = new ArrayList<String>();

				for (int i = 0; i < imageChangeItems.size(); i++) {
					ArrayList<String> mImageNames = new ArrayList<String>();

					String entity_id = imageChangeItems.get(i).getEntityId();
					String table_name = imageChangeItems.get(i).getTableName();

					if (entity_id!=null && table_name != null) {
						try
						{
							mImageNames = LocalDatabase.getInstance().getImageNamesForRecord(entity_id.trim(),table_name.trim());
						} catch(Exception e) {
							e.printStackTrace();
							throw e;
						}
					}

					// Starts as an empty list, so an item missing its id or table adds no names.
					imageNames.addAll(mImageNames);
				}

				if (imageNames.size() > 0) {
					for (int j = 0; j < imageNames.size(); j++) {
						// Files live under StoragePaths.basePath plus the imageSaveLocationPart
						// string resource plus the stored name.
						File file = new File(StoragePaths.basePath +
								context.getResources().getString(R.string.imageSaveLocationPart) +
								imageNames.get(j));

						// A file that cannot be deleted is only logged and does not fail the
						// batch.
						try {
							if (file.exists()) {
								file.delete();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				updateSucceeded = false;
			}
		}
	}

}
