/*
 * Builds the full URL for each request kind from a base address and a fixed path per endpoint. The
 * base comes from AppConfig's environment, or from AppConfig.baseUrl when that is set. Both
 * request classes call buildUrl in their constructors, so a request's URL is fixed when it is
 * created.
 */
package com.draviza.mediation.network;

import com.draviza.mediation.constants.AppConfig;

public enum ApiEndpoint
{
    REQUESTCODE_CONFIG_USER_APP,
    REQUESTCODE_SYNC_USER_APP,
    REQUESTCODE_SEND_STATS_ONPAUSE,
    REQUESTCODE_PLUGIN_PATCH,
    REQUESTCODE_LOAD_AUTOMEDIATION,
    REQUESTCODE_EMPTY;

    /**
     * Uses only the argument, not the constant it is called on; callers pass the same constant on
     * both sides, as in apiEndpoint.buildUrl(apiEndpoint).
     */
    public String buildUrl(ApiEndpoint endPoint)
    {
        String baseUrl = "";

        if (AppConfig.environment == AppConfig.Environment.LIVE)
        {
            baseUrl = "https://sdk.draviza.com/admin";
        }
        else if(AppConfig.environment == AppConfig.Environment.NOORI)
        {
            baseUrl = "http://noori-api.us-west-2.elasticbeanstalk.com/admin";
        }
        else if(AppConfig.environment == AppConfig.Environment.SHEEDA)
        {
            baseUrl = "http://sheeda.draviza.com/sheeda/admin";
        }
        // A non-null AppConfig.baseUrl overrides every environment; if no environment matches and
        // it is null, the base stays empty and only the path is returned.
        if (AppConfig.baseUrl != null)
            baseUrl = AppConfig.baseUrl;

        // REQUESTCODE_EMPTY has no case, so it gets the bare base URL.
        switch (endPoint)
        {
            case REQUESTCODE_CONFIG_USER_APP:
            {
                baseUrl+="/json/syncApp";
                break;
            }

            case REQUESTCODE_SYNC_USER_APP:
            {
                baseUrl+="/analytics/syncUserDevice";
                break;
            }

            case REQUESTCODE_SEND_STATS_ONPAUSE:
            {
                baseUrl+="/analytics/saveNetworkStats";
                break;
            }
            case REQUESTCODE_LOAD_AUTOMEDIATION:
            {
                baseUrl+="/analytics/loadAutoMediation";
                break;
            }
            case REQUESTCODE_PLUGIN_PATCH:
            {
                baseUrl+="/analytics/getPluginPatch";
                break;
            }

        }

        return baseUrl;
    }
}
