// Stand-in for the ads SDK, which no registry here serves: it shows no ad. A load is ready on the
// main thread's next turn; show() uses it up and then tells the listener set by then that the ad
// closed, as a user who sat through it would.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The context and ad unit id are ignored, and only onAdClosed is ever called, whereas the real SDK
 * also reports loads, failures and opening.
 */
public class InterstitialAd {
   private final Handler main = new Handler(Looper.getMainLooper());
   private AdListener listener;
   private boolean loaded;

   public InterstitialAd(Context context) {
   }

   /**
    * Ignored here, whereas the real class throws at loadAd if no ad unit id was set.
    */
   public void setAdUnitId(String adUnitId) {
   }

   public void setAdListener(AdListener listener) {
      this.listener = listener;
   }

   public void loadAd(AdRequest request) {
      // Always succeeds one turn later, whereas the real load goes over the network and can fail.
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
         if (listener != null) {
            listener.onAdClosed();
         }
      });
   }
}
