// Stand-in for the house-ad SDK: the privacy-policy link under its ads.
package com.draviza.sdk;

import android.view.View;
import android.widget.TextView;

public class PrivacyPolicy {

    public interface c_2 {
        void a(TextView textView);
    }

    /**
     * Shows the link on the text view when one is set; a tap hands the view to the listener.
     */
    public static void attach(final TextView textView, final c_2 listener) {
        textView.setVisibility(b_2.v == null || b_2.v.isEmpty() ? View.GONE : View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.a(textView);
            }
        });
    }
}
