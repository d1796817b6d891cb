/*
 * Callback for an advertising-id lookup: success gets the id, and failure gets a fallback id.
 */
package com.draviza.ca_analytics.deviceid;

public interface GAIDResponseDelegate {

    void success(String adID);

    void failure(String id);
}
