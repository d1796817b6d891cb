/*
 * Lets work that is not on the UI thread hand an android.os.Message to an object that publishes it
 * on the UI thread.
 */
package com.draviza.mediation.task;

import android.os.Message;

public interface UiMessagePublisher {
    void publishToUiThread(Message message);
}
