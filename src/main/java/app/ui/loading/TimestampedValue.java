/*
 * Pairs a non-null value with SystemClock.uptimeMillis() taken at creation, a clock that pauses
 * during deep sleep.
 */
package app.ui.loading;

import android.os.SystemClock;

import androidx.annotation.NonNull;

public class TimestampedValue<T> {

    @NonNull
    public final T value;

    /**
     * Not final, so callers can reset it later.
     */
    public long timestamp;

    public TimestampedValue(@NonNull final T value) {
        this.value = value;
        this.timestamp = SystemClock.uptimeMillis();
    }
}
