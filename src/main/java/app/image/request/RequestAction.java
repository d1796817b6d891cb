/*
 * Holds the state of one image load for a target: the request, target size, crop and error
 * settings, a tag and token, and flags for cancellation and retry. Subclasses deliver the outcome
 * through complete or error. The target is held only weakly, through an ActionReference registered
 * with picasso.k as its queue. Because that reference points back to its action, an enqueued
 * reference leads to the action whose target was collected.
 */
package app.image.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public abstract class RequestAction<T> {
    public final Picasso picasso;
    public final Request request;
    public final WeakReference<T> target;
    public final boolean centerCrop;
    public final int targetWidth;
    public final int targetHeight;
    public final int errorResId;
    public final Drawable errorDrawable;
    public final String tag;
    public final Object token;
    public boolean cancelled;
    public boolean retrying;

    public RequestAction(Picasso picasso, T target, Request request, int targetWidth, int targetHeight, int errorResId, Drawable errorDrawable, String tag, Object token, boolean centerCrop) {
        this.picasso = picasso;
        this.request = request;
        // A null target leaves the reference null, so getTarget returns null as well.
        this.target = target == null?null:new RequestAction.ActionReference<>(this, target, picasso.k);
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.centerCrop = centerCrop;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.tag = tag;
        // With no token given the action itself becomes the token, so token is never null.
        this.token = token == null?this:token;
    }

    public abstract void complete(Bitmap bitmap, Picasso.LoadedFrom loadedFrom);

    public abstract void error(Exception exception);

    /**
     * Only sets the flag; nothing here stops a load already under way.
     */
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Returns null both when no target was given and when the weakly held target has been
     * collected.
     */
    public T getTarget() {
        return this.target == null ?null:this.target.get();
    }

    /**
     * Weak reference that keeps a strong link to its action, so an entry taken from the queue
     * leads back to that action.
     */
    public static class ActionReference<M> extends WeakReference<M> {
        public final RequestAction action;

        public ActionReference(RequestAction action, M referent, ReferenceQueue<? super M> queue) {
            super(referent, queue);
            this.action = action;
        }
    }
}
