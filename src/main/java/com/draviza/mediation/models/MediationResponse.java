/*
 * Bundle handed from a server request to its handler: the raw body, the extra params the request
 * carried and the ModelType whose callbacks receive the result.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.network.ModelType;

import java.util.Hashtable;

/**
 * A server response body with the extra params and model type of the request that got it.
 */
public class MediationResponse {
    private final String response;
    /**
     * The table is stored as passed, not copied, so later changes by the caller show through
     * getExtraParams.
     */
    private final Hashtable<String, Object> extraParams;
    private final ModelType modelType;

    public MediationResponse(String response, Hashtable<String, Object> extraParams, ModelType modelType) {
        this.response = response;
        this.extraParams = extraParams;
        this.modelType = modelType;
    }

    public String getResponse() {
        return response;
    }

    public Hashtable<String, Object> getExtraParams() {
        return extraParams;
    }

    public ModelType getModelType() {
        return modelType;
    }
}
