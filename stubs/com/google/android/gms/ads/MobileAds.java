// Stand-in for the ads SDK, which no registry here serves: it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * initialize does nothing here, whereas the real call starts the SDK. getRewardedVideoAdInstance
 * ignores the context and keeps one static instance, so its load state and listener carry over
 * between activities.
 */
public class MobileAds {
   private static RewardedVideoAd rewardedVideoAd;

   public static void initialize(Context context, String appId) {
   }

   public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
      if (rewardedVideoAd == null) {
         rewardedVideoAd = new RewardedVideoAd();
      }
      return rewardedVideoAd;
   }
}
