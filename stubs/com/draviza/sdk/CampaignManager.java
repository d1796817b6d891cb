// Stand-in for the house-ad SDK: the campaigns it was given, by placement.
package com.draviza.sdk;

import com.draviza.sdk.model.BaseCampaign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CampaignManager {

    private static CampaignManager instance;
    private final Map<String, List<BaseCampaign>> campaigns = new HashMap<>();
    private final Map<String, String> reserved = new HashMap<>();

    public static CampaignManager getInstance() {
        if (instance == null) {
            instance = new CampaignManager();
        }
        return instance;
    }

    public void addCampaign(String placement, BaseCampaign campaign) {
        if (!campaigns.containsKey(placement)) {
            campaigns.put(placement, new ArrayList<BaseCampaign>());
        }
        campaigns.get(placement).add(campaign);
    }

    public void clear() {
        campaigns.clear();
        reserved.clear();
    }

    /**
     * A campaign of the type for the placement, preferring one that is not the campaign reserved
     * (shown) there; null when the placement has none.
     */
    public BaseCampaign findCampaign(String placement, BaseCampaign.CampaignType type) {
        BaseCampaign found = null;
        List<BaseCampaign> list = campaigns.get(placement);
        for (BaseCampaign campaign : list == null ? new ArrayList<BaseCampaign>() : list) {
            if (campaign.getCampaignType() == type && (found == null || found.getCampaignId().equals(reserved.get(placement)))) {
                found = campaign;
            }
        }
        return found;
    }

    public void reserveCampaign(String campaignId, String placement) {
        reserved.put(placement, campaignId);
    }

    public void releaseCampaign(BaseCampaign campaign, String placement) {
        if (campaign != null && campaign.getCampaignId().equals(reserved.get(placement))) {
            reserved.remove(placement);
        }
    }
}
