/*
 * Stand-in for the Google Mobile Ads SDK: what its full-screen formats share. There is no ad
 * server: a load with a connected network gives an ad of the unit asked for, one without gives a
 * network error. An ad shows once, as a plain full-screen dialog with a "Close" button, and not
 * over a finishing activity.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class FullScreenAd {

    static final String TAG = "AdMob";
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    final String format;
    final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenAd(String format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    static boolean isOnline(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    static LoadAdError networkError() {
        return new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network error: no connected network");
    }

    static AdValue earned() {
        // 1: an estimated value.
        return new AdValue(1, "USD", 1000);
    }

    /** Answers a load of ad with the ad itself, or with a network error when offline. */
    protected static <AdT extends FullScreenAd> void load(Context context, final AdT ad, AdRequest request,
                                                          final AdLoadCallback<AdT> callback) {
        final boolean online = isOnline(context);
        Log.i(TAG, ad.format + " load " + ad.adUnitId + " " + request + (online ? ": loaded" : ": no network"));
        MAIN.post(() -> {
            if (online) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(networkError());
            }
        });
    }

    /** Shows the ad once; onClosed runs when the user closes it, before the dismissed callback. */
    protected void present(final Activity activity, final Runnable onClosed) {
        MAIN.post(() -> {
            if (shown || activity.isFinishing()) {
                String reason = shown ? "already shown" : "the activity is finishing";
                Log.i(TAG, format + " show " + adUnitId + ": " + reason);
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(shown ? 1 : 3, "Not shown: " + reason));
                }
                return;
            }
            shown = true;
            Log.i(TAG, format + " show " + adUnitId);
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
            FrameLayout content = new FrameLayout(activity);
            content.setBackgroundColor(0xFF37474F);
            TextView label = new TextView(activity);
            label.setText(format + " ad");
            label.setTextColor(Color.WHITE);
            content.addView(label, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            Button close = new Button(activity);
            close.setText("Close");
            close.setOnClickListener(v -> dialog.dismiss());
            content.addView(close, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            dialog.setContentView(content);
            dialog.setOnDismissListener(d -> {
                onClosed.run();
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdDismissedFullScreenContent();
                }
            });
            dialog.show();
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
            // The impression, and so the paid event, follows the show.
            if (onPaidEventListener != null) {
                // Every show reports the same fixed value from earned() here, while the real SDK
                // reports what each impression actually earned.
                onPaidEventListener.onPaidEvent(earned());
            }
        });
    }
}
