/*
 * Error side of the image notification request: failures are ignored, so no notification is posted
 * when the image download fails.
 */
package app.push.image;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belbetec.uaenews.ui.firebase.MyFirebaseMessagingService;

public class NotificationErrorListener implements Response.ErrorListener {

    public NotificationErrorListener(final MyFirebaseMessagingService context) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Nothing to do...
    }
}
