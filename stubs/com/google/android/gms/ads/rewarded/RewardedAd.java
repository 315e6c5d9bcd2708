/* Stand-in for the Google Mobile Ads SDK: a rewarded ad (see FullScreenAd); closing it earns the reward. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {

    private RewardedAd(String adUnitId) {
        super("rewarded", adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        load(context, new RewardedAd(adUnitId), request, callback);
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        // Any close earns it here; the real SDK rewards only a watched-through ad.
        present(activity, () -> listener.onUserEarnedReward(new RewardItem()));
    }
}
