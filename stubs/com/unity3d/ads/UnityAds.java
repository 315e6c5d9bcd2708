/*
 * Stand-in for the Unity Ads SDK (no registry here serves it): its start, which needs a connected
 * network.
 */
package com.unity3d.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class UnityAds {

    public enum UnityAdsInitializationError {
        INTERNAL_ERROR
    }

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  final IUnityAdsInitializationListener listener) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        Log.i("UnityAds", "initialize " + gameId + " testMode=" + testMode + (online ? "" : ": no network"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                listener.onInitializationComplete();
            } else {
                // Every failure is INTERNAL_ERROR here; the real enum also has INVALID_ARGUMENT
                // and AD_BLOCKER_DETECTED.
                listener.onInitializationFailed(UnityAdsInitializationError.INTERNAL_ERROR, "No network connection");
            }
        });
    }
}
