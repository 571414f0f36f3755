// Stand-in for the ads SDK, which no registry here serves.
package com.google.android.gms.ads.reward;

/**
 * Empty here, whereas the real interface has getType and getAmount.
 */
public interface RewardItem {
}
