// Stand-in for the ads SDK, which no registry here serves: it shows no video. A load is ready on
// the main thread's next turn; show() uses it up and then rewards the listener and closes, as a
// user who sat through the video would.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * This is a class, whereas the SDK's RewardedVideoAd is an interface. Loads never fail, and of the
 * listener's callbacks only onRewarded and onRewardedVideoAdClosed are ever called.
 */
public class RewardedVideoAd {
   private final Handler main = new Handler(Looper.getMainLooper());
   private RewardedVideoAdListener listener;
   private boolean loaded;

   public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
      this.listener = listener;
   }

   public void loadAd(String adUnitId, AdRequest request) {
      // Ignores the ad unit id and request and never calls onRewardedVideoAdLoaded.
      main.post(() -> loaded = true);
   }

   public boolean isLoaded() {
      return loaded;
   }

   public void show() {
      if (!loaded) {
         return;
      }
      loaded = false;
      main.post(() -> {
         listener.onRewarded(new RewardItem() {
         });
         listener.onRewardedVideoAdClosed();
      });
   }

   /**
    * Does nothing here, and neither does resume.
    */
   public void pause(Context context) {
   }

   public void resume(Context context) {
   }
}
