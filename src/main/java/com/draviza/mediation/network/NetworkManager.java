/*
 * Builds the SDK's POST requests and hands them to VolleyQueueManager under a caller-supplied tag.
 * sendRequest serves the numbered request types. It maps the type to an endpoint, fills common
 * body fields from DraviZa, PrefsHelper and AdNetworkStore, and routes the reply to
 * MediationActionHandler through StatsResponseListener and failures through StatsErrorListener.
 * requestConfig sends a separate config request whose reply and error are only logged.
 */
package com.draviza.mediation.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.AppConfig;
import com.draviza.mediation.constants.CAConstants;
import com.draviza.mediation.helper.PrefsHelper;
import com.draviza.mediation.helper.StringChecks;
import com.draviza.mediation.models.AdNetworkStore;

/**
 * <p>
 * Builds the SDK's POST requests and adds them to the request queue managed by VolleyQueueManager.
 * </p>
 */

public class NetworkManager {

    public static String TAG="info_NetworkManager";

    /**
     * Lazily created by getInstance. Being public and non-final, it can also be read or replaced
     * directly.
     */
    public static NetworkManager instance;

    /**
     * extraParams are read as alternating key/value pairs. statisticsString is sent only when
     * non-empty but is always stored as an extra.
     */
    public void sendRequest(Context context, String tag, ModelType callback, int requestType, String statisticsString, Object... extraParams) {

        ApiEndpoint url = ApiEndpoint.REQUESTCODE_EMPTY;
        // Types 1 to 5 pick their endpoints. Any other value falls to REQUESTCODE_EMPTY, and the
        // request is still queued.
        switch (requestType) {
            case 1:
                url = ApiEndpoint.REQUESTCODE_CONFIG_USER_APP;
                break;
            case 2:
                url = ApiEndpoint.REQUESTCODE_SYNC_USER_APP;
                break;
            case 3:
                url = ApiEndpoint.REQUESTCODE_SEND_STATS_ONPAUSE;
                break;
            case 4:
                url = ApiEndpoint.REQUESTCODE_LOAD_AUTOMEDIATION;
                break;
            case 5:
                url = ApiEndpoint.REQUESTCODE_PLUGIN_PATCH;
                break;
            default:
                url = ApiEndpoint.REQUESTCODE_EMPTY;
                break;
        }

        // The same requestType goes to both listeners so that success and failure handling can
        // branch on it.
        GzipJsonRequest request = new GzipJsonRequest(
                GzipJsonRequest.HttpMethod.POST,
                url,
                callback,
                NetworkManager.class,
                new StatsResponseListener(requestType),
                new StatsErrorListener(requestType, callback)
        );

        request.putBodyParam("package", DraviZa.Instance().getBundleIdentifier());

        request.putBodyParam("store", DraviZa.Instance().platform.getValue());
        request.putBodyParam("gssdkVersion", CAConstants.DraviZaVersion);
        request.putBodyParam("sdkVersionID", CAConstants.sdkVersionID);
        request.putBodyParam("sdkVersion", CAConstants.sdkVersionID);

        request.putBodyParam("nativeApp", "1");

        request.putBodyParam("devMode",(DraviZa.Instance().isDevModeEnabled() ? "1" : "0"));
        // Despite the key name, the value sent is the current sync attempt count as a string.
        request.putBodyParam("isPrefrJson", ""+ MediationManager.getInstance().getSyncAttempts());

        // Stored app ID, region and session token are sent as empty strings when nothing is saved.
        request.putBodyParam("appID",PrefsHelper.getString("DraviZa_AppID",""));

        request.putBodyParam("region",PrefsHelper.getString("DraviZa_Region",""));

        request.putBodyParam("sessionToken",PrefsHelper.getString("sessionToken",""));


        request.putBodyParam("appVersionName", AdNetworkStore.appVersionName);
        request.putBodyParam("appVersionCode", AdNetworkStore.appVersionCode);


        //adsQueueEventStats
        if (StringChecks.isNotEmpty(statisticsString)) {
            request.putBodyParam("adsQueueEventStats", statisticsString);
        } else {
            Log.d(TAG, "startSyncUserDevice, stats are empty");
        }

        // The stats are stored as an extra even when empty, so the reply handler receives them
        // whatever was sent in the body.
        request.putExtraParam("adsQueueEventStats", statisticsString);
        // Key/value pairs the response handler reads, e.g. "adType" and "sceneIndex" for type 4.
        for (int i = 0; i + 1 < extraParams.length; i += 2)
            request.putExtraParam((String) extraParams[i], extraParams[i + 1]);

        // Only the SHEEDA environment overrides the timeout, to 15000 ms, while keeping Volley's
        // default retry count and backoff. Other environments keep the request's own policy.
        if (AppConfig.environment == AppConfig.Environment.SHEEDA) {
            request.setRetryPolicy(new DefaultRetryPolicy(
                    15000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        // The tag lets requests be grouped in the queue under the caller's name.
        VolleyQueueManager.getInstance(context).addToRequestQueue(request,tag);
    }

    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * Unlike sendRequest, the reply goes to LogResponseListener and errors to
     * WarningErrorListener, so config data here is only logged and never reaches
     * MediationActionHandler.
     */
    public void requestConfig(Context context, String tag) {


        PlainJsonRequest req = new PlainJsonRequest(
                PlainJsonRequest.HttpMethod.POST,
                ApiEndpoint.REQUESTCODE_CONFIG_USER_APP,
                new LogResponseListener(),
                new WarningErrorListener()
        );
        req.putBodyParam("isHideAds", "0");

        req.putBodyParam("package", DraviZa.Instance().getBundleIdentifier());
        req.putBodyParam("store", DraviZa.Instance().platform.getValue());
        req.putBodyParam("gssdkVersion", CAConstants.DraviZaVersion);
        req.putBodyParam("sdkVersionID", CAConstants.sdkVersionID);
        req.putBodyParam("sdkVersion", CAConstants.sdkVersionID);
        // Here nativeApp reflects DraviZa's own setting, whereas sendRequest always sends "1".
        req.putBodyParam("nativeApp", DraviZa.Instance().isNativeApp()? "1": "0");

        req.putBodyParam("devMode",(DraviZa.Instance().isDevModeEnabled() ? "1" : "0"));

        req.putBodyParam("userSignature", AdNetworkStore.userSignature);

        req.putBodyParam("totalSequences", "0");



        req.putBodyParam("appAdnetwork", AdNetworkStore.integratedNetworksJson);

        req.putBodyParam("appVersionName", AdNetworkStore.appVersionName);
        req.putBodyParam("appVersionCode", AdNetworkStore.appVersionCode);


        req.putBodyParam("inAppVersionName", AdNetworkStore.getInAppVersionName());
        req.putBodyParam("inAppVersionID", AdNetworkStore.getInAppVersionId());


        // The SHEEDA timeout for this request is 10000 ms, shorter than the 15000 ms used by
        // sendRequest.
        if (AppConfig.environment == AppConfig.Environment.SHEEDA) {

            req.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        }


        VolleyQueueManager.getInstance(context).addToRequestQueue(req,tag);
    }

}
