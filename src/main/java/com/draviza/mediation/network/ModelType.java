package com.draviza.mediation.network;

import com.draviza.mediation.constants.AdFormat;

/**
 * Receives the results of the SDK's server requests (MediationActionHandler, StatsErrorListener).
 */
public interface ModelType {
    /** Sync (request type 2) response, with the stats string that was sent. */
    void onServerResponse(String responseData, String sentStats);

    /** Sync (request type 2) failure. */
    void onSyncError(String errMsg);

    /** Auto-mediation (request type 4) response for a format and scene index. */
    void onAutoMediationResponse(String responseData, AdFormat format, int sceneIndex);

    /** Stats-on-pause (request type 3) response, with the stats string that was sent. */
    void onSessionResponse(String responseData, String sentStats);
}
