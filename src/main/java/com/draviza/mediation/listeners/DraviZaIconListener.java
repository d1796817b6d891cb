/*
 * Icon ad events delivered to the app; only a click carries data, the product id.
 */
package com.draviza.mediation.listeners;

public interface DraviZaIconListener {
    void onIconAdClickEvent(String productId);

    void onIconAdClosedEvent();

    void onIconAdShownEvent();

    void onIconAdFailedToShownEvent();

    void onIconAdRefreshEvent();
}
