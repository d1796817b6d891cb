// Stand-in for the MoPub SDK's reward, handed to onRewardedAdCompleted.
package com.mopub.common;

/**
 * Carries no label or amount, unlike MoPub's reward.
 */
public class MoPubReward {
}
