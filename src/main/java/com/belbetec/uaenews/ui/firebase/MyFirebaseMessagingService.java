/*
 * Receives push messages and turns them into system notifications, but only while the notification
 * setting read through AppPreferences is on. A message with a notification part is shown at once
 * and opens MainActivity when tapped. A message with data gets a notification whose tap fires the
 * intent action named in the data, with the title and link as extras. That builder is then handed,
 * with a Volley image request, to ImageNotificationListener, so posting waits on the image
 * download instead of happening here. A message carrying both parts goes through both paths.
 */
package com.belbetec.uaenews.ui.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.android.volley.toolbox.ImageRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belbetec.uaenews.R;
import com.belbetec.uaenews.ui.activities.MainActivity;
import com.belbetec.uaenews.utils.AppPreferences;
import com.belbetec.uaenews.utils.Config;
import com.belbetec.uaenews.utils.MySingleton;

import app.push.image.ImageNotificationListener;
import app.push.image.NotificationErrorListener;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    public Context context;

    /**
     * These are overwritten by each data message and keep the last message's values between calls.
     */
    public String imageUrl, newsTitle, newsUrl, clickAction;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        context = this;

        // The setting defaults to true, so messages are shown until the user turns notifications
        // off.
        if (AppPreferences.getNotificationPre(this)) {


            /*...Payload Notification...*/
            if (remoteMessage.getNotification() != null) {
                String message = remoteMessage.getNotification().getBody();

                Log.i(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());

                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // nextInt(8999) yields 0 to 8998, so request codes fall in 1000 to 9998. A fresh
                // code per message keeps the PendingIntents apart, although two messages can still
                // draw the same number.
                int requestCode = 1000 + new Random().nextInt(8999);
                Log.d("RandomNumberPending", String.valueOf(requestCode));
                // FLAG_ONE_SHOT lets this PendingIntent be used only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    int importance = NotificationManager.IMPORTANCE_MAX;
                    int channelId = new Random().nextInt(8999) + 1000;
                    Log.d("RandomNumberChannelID", String.valueOf(channelId));
                    // The channel is registered under Config.NOTIFICATION_CHANNEL_ID, the same ID
                    // the builder uses; on Android O and later a notification on an unregistered
                    // channel is not shown. Creating a channel again with an existing ID does not
                    // add a second one.
                    NotificationChannel notificationChannel = new NotificationChannel(Config.NOTIFICATION_CHANNEL_ID, "Notification", importance);

                    notificationChannel.setDescription("Game Notifications");
                    notificationChannel.enableLights(true);
                    notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                    notificationChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, Config.NOTIFICATION_CHANNEL_ID);
                builder.setAutoCancel(true);
                builder.setContentText(message);
                builder.setSmallIcon(R.drawable.ic_launcher_background);
                builder.setSound(defaultSoundUri);
                builder.setContentIntent(pendingIntent);
                // A random ID in 1000 to 9998 lets each message show as its own notification
                // instead of replacing the last one, unless two IDs collide.
                int notificationId = new Random().nextInt(8999) + 1000;
                Log.d("RandomNumberNotify", String.valueOf(notificationId));
                notificationManager.notify(notificationId, builder.build());
            }
            /*...Payload Data...*/
            if (remoteMessage.getData().size() > 0) {
                newsTitle = remoteMessage.getData().get("news_title");
                imageUrl = remoteMessage.getData().get("imageUrl");
                newsUrl = remoteMessage.getData().get("news_url");
                clickAction = remoteMessage.getData().get("click_action");

                // The click_action value becomes the intent's action, so a tap opens whichever
                // activity declares that action.
                Intent notificationIntent = new Intent(clickAction);

                notificationIntent.putExtra("PaperTitle", newsTitle);

                notificationIntent.putExtra("URL", newsUrl);

                /*
                 * Starts the target Activity in a new task and clears any task
                 * that already exists for it.
                 * */
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                int requestCode = 1000 + new Random().nextInt(8999);
                Log.d("RandomNumberPending", String.valueOf(requestCode));
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    int importance = NotificationManager.IMPORTANCE_MAX;
                    int channelId = new Random().nextInt(8999) + 1000;
                    Log.d("RandomNumberChannelID", String.valueOf(channelId));

                    NotificationChannel notificationChannel = new NotificationChannel(Config.NOTIFICATION_CHANNEL_ID, "Notification", importance);

                    notificationChannel.setDescription("Game Notifications");
                    notificationChannel.enableLights(true);
                    notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                    notificationChannel.enableVibration(true);
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }

                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(this, Config.NOTIFICATION_CHANNEL_ID);

                builder.setContentTitle(newsTitle);
                builder.setAutoCancel(true);
                builder.setContentIntent(pendingIntent);
                builder.setSound(defaultSoundUri);
                builder.setSmallIcon(R.mipmap.ic_launcher);

                // A maxWidth and maxHeight of 0 tell Volley to decode the image at its full size.
                // The listener receives the builder and the manager, and this method never calls
                // notify on the data path.
                ImageRequest imageRequest = new ImageRequest(imageUrl, new ImageNotificationListener(this, builder, mNotificationManager), 0, 0, null,
                        new NotificationErrorListener(this));

                // The request goes through the app-wide Volley queue kept by MySingleton, so the
                // download runs off the main thread.
                MySingleton.getInstance(context).addToRequestQueue(imageRequest);

            }
        }
    }

}
