/*
 * Plain holder, without logic, for nullable references to the text and image views that make up an
 * ad layout. Any field may be null until something assigns it.
 */
package app.ui.loading;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mopub.common.VisibleForTesting;

public class AdViewHolder {

    /**
     * Single shared instance; its fields are public and mutable, so every user reads and writes
     * the same views.
     */
    @VisibleForTesting
    public static final AdViewHolder shared = new AdViewHolder();

    @Nullable
    public View rootView;

    @Nullable
    public TextView titleView;

    @Nullable
    public TextView bodyView;

    @Nullable
    public TextView callToActionView;

    @Nullable
    public ImageView mainImageView;

    @Nullable
    public ImageView iconImageView;

    @Nullable
    public ImageView adChoicesImageView;

    @Nullable
    public TextView sponsoredView;
}
