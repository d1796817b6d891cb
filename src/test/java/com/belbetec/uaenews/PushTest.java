/*
 * Feeds push messages straight into MyFirebaseMessagingService.onMessageReceived and inspects what
 * Robolectric's NotificationManager shadow recorded. A notification-style message must post a
 * notification whose tap opens MainActivity. A data message with title, URL, image URL and click
 * action must have its image downloaded from a loopback server, attached as the big picture, and
 * its tap must open the news in UrlLoader. With notifications switched off in AppPreferences,
 * nothing is posted.
 */
package com.belbetec.uaenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belbetec.uaenews.ui.activities.MainActivity;
import com.belbetec.uaenews.ui.activities.UrlLoader;
import com.belbetec.uaenews.ui.firebase.MyFirebaseMessagingService;
import com.belbetec.uaenews.utils.AppPreferences;
import com.belbetec.uaenews.utils.MySingleton;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    Context app = RuntimeEnvironment.getApplication();
    ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    static void receive(Bundle message) {
        // Builds and creates the service through Robolectric so its onCreate has run, then
        // delivers the bundle wrapped in a RemoteMessage on the calling thread.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
    }

    /**
     * Builds a message that carries a notification body, the form the first and last tests send.
     */
    static Bundle notificationMessage() {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "Breaking news");
        return message;
    }

    @Test
    public void notificationPayloadOpensTheApp() {
        receive(notificationMessage());
        Notification posted = notifications.getAllNotifications().get(0);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void dataPayloadPostsItsPictureAndOpensTheNews() throws Exception {
        // The launcher icon is read by a path relative to the module, so the test must run with
        // the module directory as its working directory.
        byte[] png = Files.readAllBytes(Path.of("src/main/res/mipmap/ic_launcher.png"));
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        // Cleared so singleton state from another test does not reach this download.
        MySingleton.INSTANCE = null;
        Bundle message = new Bundle();
        message.putString("news_title", "Rain in Dubai");
        message.putString("news_url", "https://gulfnews.com/rain");
        message.putString("imageUrl", "http://127.0.0.1:" + images.getAddress().getPort() + "/rain.png");
        message.putString("click_action", "com.belbetec.uaenews.OPEN_NEWS");
        receive(message);
        // The picture is fetched asynchronously, so the notification appears only after polling,
        // and the server is stopped only once it has.
        MainActivityTest.waitFor(() -> !notifications.getAllNotifications().isEmpty());
        images.stop(0);

        Notification picture = notifications.getAllNotifications().get(0);
        assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(picture.contentIntent).getSavedIntent();
        assertEquals("Rain in Dubai", tap.getStringExtra("PaperTitle"));
        assertEquals("https://gulfnews.com/rain", tap.getStringExtra("URL"));
        // The tap Intent is resolved through the package manager, which checks that it reaches
        // UrlLoader whatever form its target takes.
        assertEquals(UrlLoader.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }

    @Test
    public void nothingWhenNotificationsAreOff() {
        AppPreferences.setNotificationPre(app, false);
        receive(notificationMessage());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
