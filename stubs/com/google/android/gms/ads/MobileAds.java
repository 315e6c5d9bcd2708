/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): its start. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Only logs here; the real SDK applies the configuration to every later ad request.
     */
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        Log.i(FullScreenAd.TAG, "request configuration " + requestConfiguration);
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        Log.i(FullScreenAd.TAG, "initialize");
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
