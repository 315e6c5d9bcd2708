/* Stand-in for the Google Mobile Ads SDK: the reward of a rewarded ad, which the stand-in does not detail. */
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the real reward gives its type and amount.
 */
public final class RewardItem {
}
