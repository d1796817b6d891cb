/*
 * Checks two small helpers. The loading overlay starts hidden and, when attached to a view inside
 * an activity, is added to that view's root and shown. The cache add task hands its one request to
 * the dispatcher's queue.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.mopub.volley.CacheDispatcher;
import com.mopub.volley.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;

import app.cache.work.CacheAddTask;
import app.ui.loading.LoadingOverlay;

@RunWith(RobolectricTestRunner.class)
public class MopubUiFragmentsTest {

    @Test
    public void loadingOverlayCoversTheRootOfTheViewItIsAttachedTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        View target = new View(activity);
        content.addView(target);
        activity.setContentView(content);
        LoadingOverlay overlay = new LoadingOverlay(activity);
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(overlay.attachTo(target));
        // In a set-up activity the target's root is the window's decor view, above the content
        // layout, so the overlay sits over everything in the window.
        assertSame(target.getRootView(), overlay.getParent());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse("a lone view is no root to cover", new LoadingOverlay(activity).attachTo(new View(activity)));
    }

    @Test
    public void cacheAddTaskPutsItsRequestOnTheDispatchersQueue() {
        LinkedBlockingQueue<Request<?>> queue = new LinkedBlockingQueue<>();
        Request<String> request = new Request<>();
        new CacheAddTask(new CacheDispatcher(queue), request).run();
        // poll returns null on an empty queue, so this fails if running the task queued nothing.
        assertSame(request, queue.poll());
    }
}
