/*
 * Holds per-format placeholder lookups that are filled elsewhere and read by ad adapters such as
 * CAIconAd; every field is public and mutable.
 */
package com.draviza.mediation;

import com.draviza.mediation.constants.PlaceholderName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where each placeholder's scene is in DraviZa.scenesArray, and which placeholders only the house
 * (DraviZa) network serves, per format. Filled by MediationManager.applyDetail.
 */
public class PlaceholderDataSet {
    /**
     * Scene index per placeholder; CAIconAd falls back to defaultIndex for a placeholder that has
     * no entry here.
     */
    public Map<PlaceholderName, Integer> indexByPlaceholder = new HashMap<>();
    public int defaultIndex = 0;
    public List<PlaceholderName> draviZaStaticInterstitialPlaceholders = new ArrayList<>();
    public List<PlaceholderName> draviZaInterstitialPlaceholders = new ArrayList<>();
    public List<PlaceholderName> draviZaRewardedPlaceholders = new ArrayList<>();
    public List<PlaceholderName> draviZaNativePlaceholders = new ArrayList<>();
    public List<PlaceholderName> draviZaIconPlaceholders = new ArrayList<>();
    public List<PlaceholderName> draviZaBannerPlaceholders = new ArrayList<>();
}
