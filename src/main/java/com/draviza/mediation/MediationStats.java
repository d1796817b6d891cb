/*
 * Keeps a process-wide tally of ad events per network and event name, turns it into a JSON array
 * for upload, and subtracts what the server acknowledged. Callers record events with count() and
 * serialize them with getStatsArray(). After a successful sync they pass that same string to
 * onSyncCompleted(), so events counted while the request was in flight are kept. All three methods
 * synchronize on the class, which guards the shared static map.
 */
package com.draviza.mediation;

import com.draviza.mediation.constants.AdNetworkName;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ad events counted per network until the server has them. getStatsArray() is the JSON array
 * sent as adsQueueEventStats, e.g. [{"adNetworkID":49,"request":2,"load":1}]; onSyncCompleted
 * takes off the counts of an array the server accepted.
 */
public class MediationStats {

    public static final String REQUEST = "request", LOAD = "load", FAIL = "fail", SHOW = "show",
            CLICK = "click", CLOSE = "close", REWARD = "reward";

    /**
     * Maps each network to its event-name counts; the linked maps keep insertion order, so the
     * JSON lists networks and events in the order they were first counted.
     */
    private static final Map<AdNetworkName, Map<String, Integer>> counts = new LinkedHashMap<>();

    /**
     * A null network is ignored; the event name is not checked, so any string becomes a JSON key.
     */
    public static synchronized void count(AdNetworkName network, String event) {
        if (network == null)
            return;
        Map<String, Integer> events = counts.get(network);
        if (events == null) {
            events = new LinkedHashMap<>();
            counts.put(network, events);
        }
        Integer n = events.get(event);
        events.put(event, n == null ? 1 : n + 1);
    }

    /** The counts as JSON text, or "" when there are none. */
    public static synchronized String getStatsArray() {
        // Nothing counted gives an empty string rather than "[]", and onSyncCompleted also skips
        // an empty string.
        if (counts.isEmpty())
            return "";
        JSONArray array = new JSONArray();
        try {
            for (Map.Entry<AdNetworkName, Map<String, Integer>> entry : counts.entrySet()) {
                JSONObject object = new JSONObject();
                object.put("adNetworkID", entry.getKey().getValue());
                for (Map.Entry<String, Integer> event : entry.getValue().entrySet())
                    object.put(event.getKey(), event.getValue().intValue());
                array.put(object);
            }
        } catch (Exception e) {
            CALogManager.printWarningMessage("stats: " + e);
        }
        return array.toString();
    }

    /** Subtracts the counts in sent (a getStatsArray result); events counted since then stay. */
    public static synchronized void onSyncCompleted(String sent) {
        if (sent == null || sent.isEmpty())
            return;
        try {
            JSONArray array = new JSONArray(sent);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                AdNetworkName network = AdNetworkName.values()[object.getInt("adNetworkID")];
                Map<String, Integer> events = counts.get(network);
                if (events == null)
                    continue;
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Integer n = events.get(key);
                    if (n == null)
                        continue;
                    // Example: 5 requests counted with 2 of them in sent leaves 3; if all 5 were
                    // sent, the key is removed. Keys in sent that were never counted, such as
                    // adNetworkID, are skipped by the null check above.
                    int left = n - object.getInt(key);
                    if (left > 0)
                        events.put(key, left);
                    else
                        events.remove(key);
                }
                if (events.isEmpty())
                    counts.remove(network);
            }
        } catch (Exception e) {
            CALogManager.printWarningMessage("stats not cleared: " + e);
        }
    }
}
