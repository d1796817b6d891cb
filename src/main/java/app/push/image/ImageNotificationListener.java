/*
 * Handles a Volley response that carries a downloaded image. It sets the image as the big picture
 * of a prepared notification builder and posts the notification with a random id.
 */
package app.push.image;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.Response;
import com.belbetec.uaenews.ui.firebase.MyFirebaseMessagingService;

import java.util.Random;

public class ImageNotificationListener implements Response.Listener {
    public final NotificationCompat.Builder notificationBuilder;
    public final NotificationManager notificationManager;

    public ImageNotificationListener(final MyFirebaseMessagingService context, final NotificationCompat.Builder notificationBuilder, final NotificationManager notificationManager) {
        this.notificationBuilder = notificationBuilder;
        this.notificationManager = notificationManager;
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires the request to deliver a Bitmap; any other response type throws
        // ClassCastException.
        Bitmap bitmap = (Bitmap)response;
        this.notificationBuilder.setStyle((new NotificationCompat.BigPictureStyle()).bigPicture(bitmap));
        Random random = new Random();
        // nextInt(8999) yields 0 to 8998, so ids run from 1000 to 9998. Each image gets a fresh
        // id, so pushes usually don't replace each other, although two ids can collide.
        int notificationId = random.nextInt(8999) + 1000;
        Log.d("RandomNumberNotify", String.valueOf(notificationId));
        this.notificationManager.notify(notificationId, this.notificationBuilder.build());
    }
}
