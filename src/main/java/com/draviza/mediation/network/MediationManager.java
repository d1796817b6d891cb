/*
 * Turns a mediation config, fetched from the server or read back from the prefs cache, into live
 * ad settings on the DraviZa singleton, and sends the sync requests around it. Cached or freshly
 * received JSON goes to requestMediation, which runs a ProcessAppJsonTask on TaskExecutor with
 * this object as its UI target. The task's messages come back through publishToUiThread to
 * UiHandler, whose code 2 calls onPostFetchMediation. applyDetail copies a parsed
 * AppMediationDetail into flags, prefs keys, a rebuilt scenesArray and the static slots of
 * AdIdConfig. The mediationLoaded flag decides whether a server reply is applied or only stored,
 * and syncTimer spans each sendStats request up to its reply.
 */
package com.draviza.mediation.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.MediationStats;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkNameNative;
import com.draviza.mediation.constants.AdValueType;
import com.draviza.mediation.constants.AppConfig;
import com.draviza.mediation.constants.AppOpenNetwork;
import com.draviza.mediation.constants.BannerNetwork;
import com.draviza.mediation.constants.BannerPosition;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.DraviZaShowAdMechanism;
import com.draviza.mediation.constants.IconNetwork;
import com.draviza.mediation.constants.IconSize;
import com.draviza.mediation.constants.InteractiveAdType;
import com.draviza.mediation.constants.InterstitialAdType;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.constants.Platform;
import com.draviza.mediation.constants.RewardedAdType;
import com.draviza.mediation.constants.StaticInterstitialNetwork;
import com.draviza.mediation.helper.CAUtils;
import com.draviza.mediation.helper.DeviceUtils;
import com.draviza.mediation.helper.PerfTimer;
import com.draviza.mediation.helper.PrefsHelper;
import com.draviza.mediation.helper.StringChecks;
import com.draviza.mediation.models.AdIdConfig;
import com.draviza.mediation.models.AdScene;
import com.draviza.mediation.models.AppMediationDetail;
import com.draviza.mediation.models.AppOpenSettings;
import com.draviza.mediation.models.BannerSettings;
import com.draviza.mediation.models.IconSettings;
import com.draviza.mediation.models.InteractiveSettings;
import com.draviza.mediation.models.InterstitialSettings;
import com.draviza.mediation.models.NativeSettings;
import com.draviza.mediation.models.RewardedSlots;
import com.draviza.mediation.models.StaticInterstitialSettings;
import com.draviza.mediation.rtb.RtbMediationParser;
import com.draviza.mediation.task.ProcessAppJsonTask;
import com.draviza.mediation.task.TaskExecutor;
import com.draviza.mediation.task.UiMessagePublisher;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediationManager implements ModelType , UiMessagePublisher {

    /**
     * Created by getInstance on its first call; the field is public, so other code can also read
     * or replace it.
     */
    public static MediationManager instance;
    /**
     * Exposed through getSyncAttempts; no method here changes it from its starting value.
     */
    public int syncAttempts = 0;
    /**
     * Set to true by loadCachedMediation once a cached config is applied. While it is true,
     * onServerResponse stores new JSON without applying it, and logResponseError writes nothing.
     */
    public boolean mediationLoaded = false;
    /**
     * Started in sendStats just before a request goes out and stopped in onServerResponse, so the
     * logged time covers one round trip; onSyncError does not stop it.
     */
    public PerfTimer syncTimer = new PerfTimer();
    /**
     * Bound to the main looper when the manager is built, so every message from publishToUiThread
     * is handled on the UI thread, whichever thread sent it.
     */
    public UiHandler mainHandler = new UiHandler(Looper.getMainLooper());



    /**
     * This handler runs on the main looper, so work posted through publishToUiThread reaches
     * DraviZa on the UI thread.
     */
    public class UiHandler extends Handler {

        /**
         * The looper is a parameter, but this class only ever builds the handler with the main
         * looper.
         */
        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1: AdNetworkListTask has stored the linked adapters, which the config request
                // sends. Code 2: a config was applied. Every other code is dropped silently.
                case 1:
                    // The app ID comes from the prefs key that applyDetail writes. Until a config
                    // has stored it, the empty default is sent.
                    startSession(DraviZa.Instance().getActivity(), PrefsHelper.getString("DraviZa_AppID", ""));
                    break;
                case 2:
                    DraviZa.Instance().onPostFetchMediation();
                    break;
            }

        }
    }

    /**
     * Fields in the detail are copied only when they are non-null, so a key missing from the
     * config keeps draviZa's earlier value rather than resetting it. A null detail changes
     * nothing. scenesArray is rebuilt from scratch, but the placeholder sets and the index map
     * from getPlaceholderDataSet are only added to here, never cleared.
     */
    public void applyDetail(AppMediationDetail detail, DraviZa draviZa) {

        if (detail != null) {


            /** Log Disabled/Enabled **/

            if (detail.mediationMode != null && detail.mediationMode.toLowerCase().contains("test")) {
                // Any mode containing "test" in any case, such as "Test" or "unit_test", turns
                // logging on. Any other value, or null, turns it off.
                draviZa.EnableLog(true);
            } else {
                draviZa.EnableLog(false);
            }

            // Only the exact string "1" sets ChildDirected. "0", "true" or any other text clears
            // it, and null keeps the previous value.
            if (detail.childDirected != null) {
                if (detail.childDirected.equals("1"))
                    draviZa.ChildDirected = true;
                else
                    draviZa.ChildDirected = false;

            }

            /** setAutoMediation DraviZa **/
            if (detail.isRtb != null && detail.isRtb.equals("1"))
                draviZa.setAutoMediation(true);



            // The support URL is stored, unchecked, in the field named supportEmail.
            if (detail.supportURL != null)
                draviZa.supportEmail = detail.supportURL;

            if (detail.gpMoreAppsURL != null)
                draviZa.gpMoreAppsURL = detail.gpMoreAppsURL;

            if (detail.gpRateUsURL != null)
                draviZa.gpRateUsURL = detail.gpRateUsURL;

            // These prefs keys outlive the process. DraviZa_AppID is what UiHandler code 1 reads
            // to start a session, and sessionToken can be replaced later by handleSessionToken.
            if (detail.appID != null)
                PrefsHelper.putString("DraviZa_AppID", detail.appID);

            if (detail.region != null)
                PrefsHelper.putString("DraviZa_Region", detail.region);

            if (detail.sessionToken != null)
                PrefsHelper.putString("sessionToken", detail.sessionToken);

            /** setShowAdMechanism **/
            if (detail.adsQueueType != null && detail.adsQueueType.contains("priority"))
                draviZa.setShowAdMechanism(DraviZaShowAdMechanism.Priority);


            /** hide all ads **/
            if (PrefsHelper.getInt("draviza_hide_all_ads", 0) ==1) //ads are hidden when the stored flag is 1
            {

                // The stored flag takes priority over the server. When draviza_hide_all_ads is 1,
                // ads stay hidden even if the config sends isHideAds "0". Otherwise the server
                // decides, and any value other than "1", including null, shows ads.
                draviZa.isHideAds=true;
            }
            else if (detail.isHideAds != null && detail.isHideAds.equals("1"))  //or when the server sets isHideAds to 1
                draviZa.isHideAds = true;
            else
                draviZa.isHideAds=false;



            // Logged after both sources are checked, so the log shows the final value.
            CALogManager.Instance().Log(CALogManager.LogType.INFO,MediationManager.class.getSimpleName(), DeviceUtils.getMethodName(),"isHideAds",(""+draviZa.isHideAds));


            /** Format ScenesArray **/

            if (detail.sequences != null) {

                int seqenceSize = detail.sequences.size();

                // The old array is replaced as a whole and sized to this config's sequence count;
                // an empty sequence list gives a zero-length array.
                draviZa.scenesArray = new AdScene[seqenceSize];

                for (int k = 0; k < seqenceSize; k++) {

                    AppMediationDetail.Sequences sequence = detail.sequences.get(k);


                    // All eight settings objects are created before any field is set, so no slot
                    // of a scene is null afterwards. Native, banner and icon start disabled and
                    // only become enabled when their detail block is present further down.
                    draviZa.scenesArray[k] = new AdScene();

                    int placeHolderId = CAUtils.convertStringToInt(sequence.seqTitleID);
                    draviZa.scenesArray[k].interactiveSettings = new InteractiveSettings();
                    draviZa.scenesArray[k].interstitialSettings = new InterstitialSettings();
                    draviZa.scenesArray[k].staticInterstitialSettings = new StaticInterstitialSettings();
                    draviZa.scenesArray[k].rewardedSlots = new RewardedSlots();
                    draviZa.scenesArray[k].nativeSettings = new NativeSettings();
                    draviZa.scenesArray[k].bannerSettings = new BannerSettings();
                    draviZa.scenesArray[k].iconSettings = new IconSettings();
                    draviZa.scenesArray[k].appOpenSettings = new AppOpenSettings();
                    draviZa.scenesArray[k].nativeSettings.enabled = false;
                    draviZa.scenesArray[k].bannerSettings.enabled = false;
                    draviZa.scenesArray[k].iconSettings.enabled = false;



                    // Interstitial, static interstitial and interactive need exactly "1" to skip
                    // the first show. The rewarded check below uses contains, so a value such as
                    // "10" also counts as set there.
                    if (sequence.isFirstSkip != null && sequence.isFirstSkip.equals("1")) {
                        draviZa.scenesArray[k].interstitialSettings.skipFirst = true;
                    } else {
                        draviZa.scenesArray[k].interstitialSettings.skipFirst = false;
                    }

                    if (sequence.isFirstSkipStaticInterstitial != null && sequence.isFirstSkipStaticInterstitial.equals("1")) {
                        draviZa.scenesArray[k].staticInterstitialSettings.skipFirst = true;
                    } else {
                        draviZa.scenesArray[k].staticInterstitialSettings.skipFirst = false;
                    }

                    if (sequence.isFirstSkipRewardedVideo != null && sequence.isFirstSkipRewardedVideo.contains("1")) {
                        draviZa.scenesArray[k].rewardedSlots.skipFirst = true;
                    } else {
                        draviZa.scenesArray[k].rewardedSlots.skipFirst = false;
                    }


                    if (sequence.isFirstSkipInteractive != null && sequence.isFirstSkipInteractive.equals("1")) {
                        draviZa.scenesArray[k].interactiveSettings.skipFirst = true;
                    } else {
                        draviZa.scenesArray[k].interactiveSettings.skipFirst = false;
                    }




                    // A null or missing flag counts as false before it is handed to
                    // setStaticInterstitial.
                    boolean isStaticInterstitial = sequence.isStaticInterstitial != null && sequence.isStaticInterstitial.contentEquals("1");

                    draviZa.scenesArray[k].setStaticInterstitial(isStaticInterstitial);

                    // Interstitial and static interstitial both read their failover from the same
                    // failOverAdID field, each converted through its own enum.
                    draviZa.scenesArray[k].interstitialSettings.failOverNetwork = InterstitialAdType.fromInteger(CAUtils.convertStringToInt(sequence.failOverAdID));

                    draviZa.scenesArray[k].staticInterstitialSettings.failOverNetwork = StaticInterstitialNetwork.fromInteger(CAUtils.convertStringToInt(sequence.failOverAdID));

                    draviZa.scenesArray[k].rewardedSlots.failOverNetwork = RewardedAdType.fromInteger(CAUtils.convertStringToInt(sequence.failOverAdIDRewardedVideo));

                    draviZa.scenesArray[k].interactiveSettings.failOverNetwork = InteractiveAdType.fromInteger(CAUtils.convertStringToInt(sequence.failOverAdIDInteractive));

                    draviZa.scenesArray[k].bannerSettings.failOverNetwork = BannerNetwork.fromInteger(CAUtils.convertStringToInt(sequence.failOverAdIDBanner));

                    draviZa.scenesArray[k].nativeSettings.failOverNetwork = AdNetworkNameNative.fromInteger(CAUtils.convertStringToInt(sequence.failOverAdIDNative));

                    PlaceholderName placeholderName = PlaceholderName.fromInteger(placeHolderId);

                    draviZa.scenesArray[k].placeholderName = placeholderName;

                    // If two sequences name the same placeholder, the later index overwrites the
                    // earlier one in indexByPlaceholder. For example, Default at k=0 and again at
                    // k=3 leaves 3 in the map and in defaultIndex.
                    draviZa.getPlaceholderDataSet().indexByPlaceholder.put(placeholderName, k);

                    // defaultIndex is only assigned when a Default placeholder appears; if none
                    // does, it keeps whatever value it already had.
                    if (placeholderName == PlaceholderName.Default) {

                        draviZa.getPlaceholderDataSet().defaultIndex = k;
                    }

                    // arrSize is reset to 0 before each list, so a null detail list gives a
                    // zero-length networks array instead of null, and the length checks that
                    // follow never see null.
                    int arrSize = 0;

                    if (sequence.staticInterstitialAdsDetail != null)
                        arrSize = sequence.staticInterstitialAdsDetail.size();

                    draviZa.scenesArray[k].staticInterstitialSettings.networks = new StaticInterstitialNetwork[arrSize];

                    for (int s = 0; s < arrSize; s++) {

                        int adID = CAUtils.convertStringToInt(sequence.staticInterstitialAdsDetail.get(s).adID);

                        draviZa.scenesArray[k].staticInterstitialSettings.networks[s] = StaticInterstitialNetwork.fromInteger(adID);
                    }

                    // A placeholder joins this set only when the list holds exactly one entry and
                    // that entry is the constant tested. For example, [that constant] is added,
                    // but [that constant, another] and an empty list are not.
                    if(draviZa.scenesArray[k].staticInterstitialSettings.networks.length==1 && draviZa.scenesArray[k].staticInterstitialSettings.networks[0]==StaticInterstitialNetwork.CONSOLIADSSTATICINTERSTITIAL){
                        draviZa.getPlaceholderDataSet().draviZaStaticInterstitialPlaceholders.add(placeholderName);
                    }




                    arrSize = 0;

                    if (sequence.interstitialAdsDetail != null)
                        arrSize = sequence.interstitialAdsDetail.size();

                    draviZa.scenesArray[k].interstitialSettings.networks = new InterstitialAdType[arrSize];

                    for (int s = 0; s < arrSize; s++) {

                        int adID = CAUtils.convertStringToInt(sequence.interstitialAdsDetail.get(s).adID);

                        draviZa.scenesArray[k].interstitialSettings.networks[s] = InterstitialAdType.fromInteger(adID);


                    }

                    // Same single-entry rule as above, applied to the interstitial list.
                    if (draviZa.scenesArray[k].interstitialSettings.networks.length == 1 && draviZa.scenesArray[k].interstitialSettings.networks[0] == InterstitialAdType.DRAVIZA) {

                        draviZa.getPlaceholderDataSet().draviZaInterstitialPlaceholders.add(placeholderName);

                    }



                    // App-open networks are stored for the scene, but no placeholder set is filled
                    // from them.
                    arrSize = 0;

                    if (sequence.appOpenAdsDetail != null)
                        arrSize = sequence.appOpenAdsDetail.size();

                    draviZa.scenesArray[k].appOpenSettings.networks = new AppOpenNetwork[arrSize];

                    for (int s = 0; s < arrSize; s++) {

                        int adID = CAUtils.convertStringToInt(sequence.appOpenAdsDetail.get(s).adID);

                        draviZa.scenesArray[k].appOpenSettings.networks[s] = AppOpenNetwork.fromInteger(adID);


                    }


                    /** Extract All Rewarded Slots Here**/

                    arrSize = 0;

                    if (sequence.rewardedVideoAdsDetail != null)
                        arrSize = sequence.rewardedVideoAdsDetail.size();

                    draviZa.scenesArray[k].rewardedSlots.networks = new RewardedAdType[arrSize];

                    for (int s = 0; s < arrSize; s++) {

                        int adID = CAUtils.convertStringToInt(sequence.rewardedVideoAdsDetail.get(s).adID);

                        draviZa.scenesArray[k].rewardedSlots.networks[s] = RewardedAdType.fromInteger(adID);
                    }

                    // The array was assigned just above, so only the single-entry rule decides
                    // here.
                    if (draviZa.scenesArray[k].rewardedSlots.networks != null && draviZa.scenesArray[k].rewardedSlots.networks.length == 1 && draviZa.scenesArray[k].rewardedSlots.networks[0] == RewardedAdType.CONSOLIADSREWARDEDVIDEO) {

                        draviZa.getPlaceholderDataSet().draviZaRewardedPlaceholders.add(placeholderName);

                    }


                    /** Extract All Interactive Slots Here**/

                    arrSize = 0;

                    if (sequence.interactiveAdsDetail != null)
                        arrSize = sequence.interactiveAdsDetail.size();

                    // As with app-open, the interactive list fills no placeholder set.
                    draviZa.scenesArray[k].interactiveSettings.networks = new InteractiveAdType[arrSize];

                    for (int s = 0; s < arrSize; s++) {

                        int adID = CAUtils.convertStringToInt(sequence.interactiveAdsDetail.get(s).adID);

                        draviZa.scenesArray[k].interactiveSettings.networks[s] = InteractiveAdType.fromInteger(adID);
                    }


                    /** Extract All Native Slots Here**/

                    List<AppMediationDetail.NativeAdsDetails> nativeAdsDetails = sequence.nativeAdsDetail;

                    // Unlike the lists above, a null native list leaves networks as NativeSettings
                    // created it and skips width, height and enabled. The slot then stays disabled
                    // from the default set earlier in this loop.
                    if (nativeAdsDetails != null) {

                        int adArraySize = nativeAdsDetails.size();

                        draviZa.scenesArray[k].nativeSettings.networks = new AdNetworkNameNative[adArraySize];

                        for (int j = 0; j < adArraySize; j++) {

                            int adID = CAUtils.convertStringToInt(sequence.nativeAdsDetail.get(j).adID);

                            draviZa.scenesArray[k].nativeSettings.networks[j] = AdNetworkNameNative.fromInteger(adID);
                        }

                        draviZa.scenesArray[k].nativeSettings.width = CAUtils.getIntFromString(sequence.nativeWidth);

                        draviZa.scenesArray[k].nativeSettings.height = CAUtils.getIntFromString(sequence.nativeHeight);

                        // The server's enabled flag is used as given, with no check on whether the
                        // list has any networks.
                        draviZa.scenesArray[k].nativeSettings.enabled = sequence.nativeEnabled;


                    }



                    // The null test matters here, because networks is only assigned when the
                    // native list was present.
                    if (draviZa.scenesArray[k].nativeSettings.networks != null && draviZa.scenesArray[k].nativeSettings.networks.length == 1 && draviZa.scenesArray[k].nativeSettings.networks[0] == AdNetworkNameNative.CONSOLIADSNATIVE) {

                        draviZa.getPlaceholderDataSet().draviZaNativePlaceholders.add(placeholderName);

                    }


                    /** Extract All Icon Here**/

                    AppMediationDetail.IconAdsDetails iconAdsDetail = sequence.iconAdsDetail;

                    // Without an icon block, network and size are never assigned and the icon
                    // stays disabled.
                    if (iconAdsDetail != null) {

                        int adID = CAUtils.convertStringToInt(iconAdsDetail.adID);
                        int iconSize = CAUtils.convertStringToInt(sequence.iconAdsDetail.size);

                        draviZa.scenesArray[k].iconSettings.network = IconNetwork.fromInteger(adID);

                        draviZa.scenesArray[k].iconSettings.size = IconSize.fromInteger(iconSize);

                        draviZa.scenesArray[k].iconSettings.enabled = sequence.iconAdsDetail.enabled;


                    }


                    // iconSettings was created at the top of this iteration, so only the network
                    // comparison decides. An icon has a single network, not a list, so no length
                    // rule applies.
                    if (draviZa.scenesArray[k].iconSettings != null && IconNetwork.CONSOLIADSICONAD == draviZa.scenesArray[k].iconSettings.network)  {

                        draviZa.getPlaceholderDataSet().draviZaIconPlaceholders.add(placeholderName);

                    }


                    /** Extract All Banner Ads Here**/

                    List<AppMediationDetail.BannerAdsDetails> bannerAdsArray = sequence.bannerAdsDetail;

                    // Without a banner list, size, position and enabled are left untouched, and
                    // the banner stays disabled.
                    if (bannerAdsArray != null) {

                        int adArraySize = bannerAdsArray.size();

                        draviZa.scenesArray[k].bannerSettings.networks = new BannerNetwork[adArraySize];

                        for (int j = 0; j < adArraySize; j++) {

                            int adID = CAUtils.convertStringToInt(sequence.bannerAdsDetail.get(j).adID);

                            draviZa.scenesArray[k].bannerSettings.networks[j] = BannerNetwork.fromInteger(adID);
                        }

                        int bannerSize = CAUtils.convertStringToInt(sequence.bannerSize);

                        draviZa.scenesArray[k].bannerSettings.size = BannerSize.fromInteger(bannerSize);

                        int position = CAUtils.convertStringToInt(sequence.bannerPosition);

                        draviZa.scenesArray[k].bannerSettings.position = BannerPosition.fromInteger(position);

                        draviZa.scenesArray[k].bannerSettings.enabled = sequence.bannerEnabled;

                    }

                    // The null test is needed for the same reason as for native: networks is only
                    // set when the banner list existed.
                    if (draviZa.scenesArray[k].bannerSettings.networks != null && draviZa.scenesArray[k].bannerSettings.networks.length == 1 && draviZa.scenesArray[k].bannerSettings.networks[0] == BannerNetwork.CONSOLIADSBANNER) {

                        draviZa.getPlaceholderDataSet().draviZaBannerPlaceholders.add(placeholderName);

                    }


                }


            }




            // Ad IDs are applied after all scenes are built. A later entry of the same type
            // overwrites an earlier one, and an ordinal with no case falls to default and is
            // dropped.
            if(detail.adIDsDetail != null)
            {

                for(int i=0; i<detail.adIDsDetail.size(); i++)
                {

                    AppMediationDetail.ADIDS adObject = detail.adIDsDetail.get(i);

                    AdValueType adValueType = AdValueType.fromInteger(CAUtils.convertStringToInt(adObject.adValueType));

                    Platform thisPlatform = Platform.fromInteger(CAUtils.convertStringToInt(adObject.OS));

                    String adIDVal = adObject.adValue;

                    // Entries whose OS converts to a Platform other than draviZa.platform are
                    // skipped entirely.
                    if(thisPlatform == draviZa.platform)
                    {

                        // each ad value type, by its position in AdValueType, fills its own ad id slot
                        switch (adValueType.ordinal())
                        {
                            case 16: AdIdConfig.adIdForType16 = adIDVal; break;
                            case 6: AdIdConfig.adIdForType6 = adIDVal; break;
                            case 7: AdIdConfig.adIdForType7 = adIDVal; break;
                            case 18: AdIdConfig.adIdForType18 = adIDVal; break;
                            case 1: AdIdConfig.adIdForType1 = adIDVal; break;
                            case 2: AdIdConfig.adIdForType2 = adIDVal; break;
                            case 17: AdIdConfig.adIdForType17 = adIDVal; break;
                            case 93: AdIdConfig.adIdForType93 = adIDVal; break;
                            case 19: AdIdConfig.adIdForType19 = adIDVal; break;
                            case 5: AdIdConfig.adIdForType5 = adIDVal; break;
                            case 4: AdIdConfig.adIdForType4 = adIDVal; break;
                            case 10: AdIdConfig.adIdForType10 = adIDVal; break;
                            case 8: AdIdConfig.adIdForType8 = adIDVal; break;
                            case 9: AdIdConfig.adIdForType9 = adIDVal; break;
                            case 38: AdIdConfig.adIdForType38 = adIDVal; break;
                            case 11: AdIdConfig.adIdForType11 = adIDVal; break;
                            case 14: AdIdConfig.adIdForType14 = adIDVal; break;
                            case 3: AdIdConfig.adIdForType3 = adIDVal; break;
                            case 20: AdIdConfig.adIdForType20 = adIDVal; break;
                            case 21: AdIdConfig.adIdForType21 = adIDVal; break;
                            case 22: AdIdConfig.adIdForType22 = adIDVal; break;
                            case 51: AdIdConfig.adIdForType51 = adIDVal; break;
                            case 52: AdIdConfig.adIdForType52 = adIDVal; break;
                            case 53: AdIdConfig.adIdForType53 = adIDVal; break;
                            case 54: AdIdConfig.adIdForType54 = adIDVal; break;
                            case 27: AdIdConfig.adIdForType27 = adIDVal; break;
                            case 28: AdIdConfig.adIdForType28 = adIDVal; break;
                            case 29: AdIdConfig.adIdForType29 = adIDVal; break;
                            case 30: AdIdConfig.adIdForType30 = adIDVal; break;
                            case 31: AdIdConfig.adIdForType31 = adIDVal; break;
                            case 32: AdIdConfig.adIdForType32 = adIDVal; break;
                            case 33: AdIdConfig.adIdForType33 = adIDVal; break;
                            case 34: AdIdConfig.adIdForType34 = adIDVal; break;
                            case 35: AdIdConfig.adIdForType35 = adIDVal; break;
                            case 36: AdIdConfig.adIdForType36 = adIDVal; break;
                            case 37: AdIdConfig.adIdForType37 = adIDVal; break;
                            case 39: AdIdConfig.adIdForType39 = adIDVal; break;
                            case 40: AdIdConfig.adIdForType40 = adIDVal; break;
                            case 41: AdIdConfig.adIdForType41 = adIDVal; break;
                            case 42: AdIdConfig.adIdForType42 = adIDVal; break;
                            case 43: AdIdConfig.adIdForType43 = adIDVal; break;
                            case 44: AdIdConfig.adIdForType44 = adIDVal; break;
                            case 50: AdIdConfig.adIdForType50 = adIDVal; break;
                            case 76: AdIdConfig.adIdForType76 = adIDVal; break;
                            case 45: AdIdConfig.adIdForType45 = adIDVal; break;
                            case 46: AdIdConfig.adIdForType46 = adIDVal; break;
                            case 47: AdIdConfig.adIdForType47 = adIDVal; break;
                            case 48: AdIdConfig.adIdForType48 = adIDVal; break;
                            case 49: AdIdConfig.adIdForType49 = adIDVal; break;
                            case 55: AdIdConfig.adIdForType55 = adIDVal; break;
                            case 56: AdIdConfig.adIdForType56 = adIDVal; break;
                            case 57: AdIdConfig.adIdForType57 = adIDVal; break;
                            case 58: AdIdConfig.adIdForType58 = adIDVal; break;
                            case 59: AdIdConfig.adIdForType59 = adIDVal; break;
                            case 60: AdIdConfig.adIdForType60 = adIDVal; break;
                            case 61: AdIdConfig.adIdForType61 = adIDVal; break;
                            case 62: AdIdConfig.adIdForType62 = adIDVal; break;
                            case 63: AdIdConfig.adIdForType63 = adIDVal; break;
                            case 64: AdIdConfig.adIdForType64 = adIDVal; break;
                            case 65: AdIdConfig.adIdForType65 = adIDVal; break;
                            case 66: AdIdConfig.adIdForType66 = adIDVal; break;
                            case 67: AdIdConfig.adIdForType67 = adIDVal; break;
                            case 68: AdIdConfig.adIdForType68 = adIDVal; break;
                            case 69: AdIdConfig.adIdForType69 = adIDVal; break;
                            case 74: AdIdConfig.adIdForType74 = adIDVal; break;
                            case 75: AdIdConfig.adIdForType75 = adIDVal; break;
                            case 73: AdIdConfig.adIdForType73 = adIDVal; break;
                            case 80: AdIdConfig.adIdForType80 = adIDVal; break;
                            case 85: AdIdConfig.adIdForType85 = adIDVal; break;
                            case 81: AdIdConfig.adIdForType81 = adIDVal; break;
                            case 84: AdIdConfig.adIdForType84 = adIDVal; break;
                            case 82: AdIdConfig.adIdForType82 = adIDVal; break;
                            case 83: AdIdConfig.adIdForType83 = adIDVal; break;
                            case 86: AdIdConfig.adIdForType86 = adIDVal; break;
                            case 87: AdIdConfig.adIdForType87 = adIDVal; break;
                            case 78: AdIdConfig.adIdForType78 = adIDVal; break;
                            case 79: AdIdConfig.adIdForType79 = adIDVal; break;
                            case 77: AdIdConfig.adIdForType77 = adIDVal; break;
                            case 96: AdIdConfig.adIdForType96 = adIDVal; break;
                            case 94: AdIdConfig.adIdForType94 = adIDVal; break;
                            case 95: AdIdConfig.adIdForType95 = adIDVal; break;
                            case 91: AdIdConfig.adIdForType91 = adIDVal; break;
                            case 88: AdIdConfig.adIdForType88 = adIDVal; break;
                            case 89: AdIdConfig.adIdForType89 = adIDVal; break;
                            case 90: AdIdConfig.adIdForType90 = adIDVal; break;
                            case 92: AdIdConfig.adIdForType92 = adIDVal; break;

                            default: break;

                        }



                    }


                }




            }






        }
    }




    /**
     * The reply counts as valid only when it parses as JSON, its "message" contains "completed" in
     * any case, and "placeholders" is a non-empty array. A missing key makes getString or
     * getJSONArray throw JSONException, which is caught here and leaves the reply invalid.
     */
    @Override
    public void onServerResponse(String responseData, String sentStats) {

        // The timer is stopped before any parsing, so the logged time covers only the wait for the
        // server.
        syncTimer.stop();
        CALogManager.printWarningMessage("Sync in time : "+syncTimer.getElapsedTime());

        boolean isValidResponse = false;
        try {

            if (responseData != null) {

                JSONObject responseDataJson = new JSONObject(responseData);
                String msg = responseDataJson.getString("message");

                if (msg.toLowerCase().contains("completed")) {
                    JSONArray array = responseDataJson.getJSONArray("placeholders");

                    if (array != null && array.length() > 0) {
                        isValidResponse = true;
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (isValidResponse) {

            // The raw JSON is cached for the next loadCachedMediation, even when this session is
            // already running on an older cached config.
            PrefsHelper.putString("appJson", responseData);

            // Stats are reported complete only after a valid reply; an invalid one goes to the
            // error path without this call.
            MediationStats.onSyncCompleted(sentStats);

            // If a cached config was already applied this session, the new one is only stored and
            // takes effect the next time loadCachedMediation runs.
            if (!mediationLoaded) {
                CALogManager.Instance().SafeLog(CALogManager.LogType.DEV, MediationManager.class.getSimpleName(), DeviceUtils.getMethodName(), "Loading mediation from server, json:  ", "" + responseData);
                requestMediation(responseData);
            }


        }else
        {

            CALogManager.Instance().SafeLog(CALogManager.LogType.INFO, MediationManager.class.getSimpleName(), DeviceUtils.getMethodName(), "Invalid server response: ", responseData);
            logResponseError();
        }

    }

    /**
     * Applies the cached JSON first, if there is any, and then always requests from the server
     * with sync type 2. The app therefore starts on the last known config while a new one is
     * fetched. AppConfig.ignoreCachedMediation skips the cache step but not the request.
     */
    public void loadCachedMediation() {
        String json = PrefsHelper.getString("appJson", "");
        if (!TextUtils.isEmpty(json) && !AppConfig.ignoreCachedMediation) {
            // Set before the task is queued, so a server reply arriving while the cache is still
            // being processed is stored rather than applied a second time.
            mediationLoaded = true;
            CALogManager.Instance().SafeLog(CALogManager.LogType.DEV,MediationManager.class.getSimpleName(), DeviceUtils.getMethodName() ,"Loading mediation from prefs, json:  ", "" + json);
            requestMediation(json);

        }
        sendStats(2);
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static MediationManager getInstance() {
        if (instance == null) {
            instance = new MediationManager();
        }
        return instance;
    }


    /**
     * Sends the pending stats with a sync request. The request goes out when the stats string
     * passes StringChecks.isValid, and always when syncType is 2, as loadCachedMediation passes.
     * Any other type with no stats sends nothing and leaves syncTimer unstarted.
     */
    public void sendStats(int syncType) {
        String ids = MediationStats.getStatsArray();
        CALogManager.Instance().SafeLog(CALogManager.LogType.INFO,MediationManager.class.getSimpleName(), DeviceUtils.getMethodName() ,"Stats_array", ids);
        if (StringChecks.isValid(ids) || syncType == 2) {
            syncTimer.start();
            // The manager passes itself as the listener, so replies arrive through the ModelType
            // overrides below.
            NetworkManager.getInstance().sendRequest(DraviZa.Instance().getActivity(),MediationManager.class.getSimpleName(), this, syncType, ids);
        }





    }

    /**
     * Forwards straight to NetworkManager.requestConfig; UiHandler code 1 calls it with the stored
     * app ID.
     */
    public void startSession(Context ctx, String appID) {
        NetworkManager.getInstance().requestConfig(ctx,appID);
    }

    /**
     * Only logs; no new request is started from here.
     */
    @Override
    public void onSyncError(String errMsg) {
        CALogManager.Instance().Log(CALogManager.LogType.INFO,MediationManager.class.getSimpleName(), DeviceUtils.getMethodName() , "onSyncUserDeviceError :  " , errMsg);
        logResponseError();
    }


    @Override
    public void onAutoMediationResponse(String responseData, AdFormat format, int sceneIndex) {
        // Format and scene index are passed through unchanged, and all parsing is left to
        // RtbMediationParser.
        RtbMediationParser.getInstance().parseResponse(responseData,format,sceneIndex);
    }



    @Override
    public void onSessionResponse(String responseData, String sentStats) {

       handleSessionToken(responseData, sentStats);
    }


    public int getSyncAttempts() {
        return syncAttempts;
    }


    /**
     * Parsing runs on TaskExecutor rather than on the caller's thread. The UI target is set before
     * execute, so the task's messages can reach publishToUiThread.
     */
    public void requestMediation(String json) {
        ProcessAppJsonTask task = new ProcessAppJsonTask(json);
        task.setUiTarget(this);
        TaskExecutor.getInstance().execute(task);
    }



    /**
     * Both steps share one try block. If "message" is missing, getString throws and the token is
     * never read. If "message" is present but "sessionToken" is missing, stats are already marked
     * complete and the stored token stays. An empty token also keeps the old one.
     */
    public void handleSessionToken(String sessionResponse, String sentStats) {

        if (sessionResponse != null) {
            JSONObject parsedObject = null;
            try {
                parsedObject = new JSONObject(sessionResponse);
                String message = parsedObject.getString("message");
                if (message != null && message.toLowerCase().contains("completed"))
                {
                    MediationStats.onSyncCompleted(sentStats);
                }

                String sessionToken = parsedObject.getString("sessionToken");

                if (sessionToken != null && !sessionToken.equals(""))
                {
                    PrefsHelper.putString("sessionToken",sessionToken);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is logged when a cached config was applied this session. The message describes the
     * case where no config is in effect for this session.
     */
    public void logResponseError() {

        if (!mediationLoaded) {
            CALogManager.Instance().Log(CALogManager.LogType.ERROR, MediationManager.class.getSimpleName(), DeviceUtils.getMethodName(), "Mediation response error", "unable to show ads in this session due to invalid response");
        }

    }

    @Override
    public void publishToUiThread(Message message) {
        // The null check only guards the field, which is assigned when the manager is built.
        if(mainHandler !=null)
        mainHandler.sendMessage(message);
    }
}
