/*
 * Checks that a request action keeps its target only weakly. Once nothing else holds the target,
 * collection clears it, the cleared reference leads back to the action, and the action's target is
 * then null. Cancelling sets the cancelled flag.
 */
package app.image.request;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.lang.ref.Reference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestActionTest {
    @Test
    public void holdsItsTargetWeaklyAndCancels() throws Exception {
        Picasso picasso = new Picasso();
        // The target is a new Object kept nowhere else, so the collector is free to clear it.
        RequestAction<Object> action = new RequestAction<Object>(picasso, new Object(), new Request(), 0, 0, 0, null, "tag", null, false) {
            @Override public void complete(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) { }
            @Override public void error(Exception exception) { }
        };
        Reference<?> collected = null;
        // One gc request does not guarantee collection, so up to 50 rounds are tried, stopping at
        // the first reference returned.
        for (int i = 0; i < 50 && collected == null; i++) {
            System.gc();
            collected = picasso.k.remove(100);
        }
        assertSame(action, ((RequestAction.ActionReference<?>) collected).action);
        assertNull(action.getTarget());
        assertSame(action, action.token);
        action.cancel();
        assertTrue(action.cancelled);
    }
}
