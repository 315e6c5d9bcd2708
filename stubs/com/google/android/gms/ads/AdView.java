/*
 * Stand-in for the Google Mobile Ads SDK: a banner. There is no ad server: a load with a
 * connected network shows a plain placeholder of the banner's size, one without gives a network
 * error.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        // Nothing here checks that a size and a unit id were set first, unlike the SDK, which
        // throws IllegalStateException; here a missing size fails only later, in placeholder().
        final boolean online = FullScreenAd.isOnline(getContext());
        Log.i(FullScreenAd.TAG, "banner load " + adUnitId + " " + adSize + " " + request
                + (online ? ": loaded" : ": no network"));
        FullScreenAd.MAIN.post(() -> {
            if (!online) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(FullScreenAd.networkError());
                }
                return;
            }
            responseInfo = new ResponseInfo();
            removeAllViews();
            addView(placeholder());
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            if (onPaidEventListener != null) {
                // The paid event fires on every online load, right after onAdLoaded; the SDK
                // reports it only when an impression earns revenue.
                onPaidEventListener.onPaidEvent(FullScreenAd.earned());
            }
        });
    }

    private TextView placeholder() {
        float density = getResources().getDisplayMetrics().density;
        TextView view = new TextView(getContext());
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF455A64);
        int width = adSize.width < 0 ? LayoutParams.MATCH_PARENT : (int) (adSize.width * density);
        int height = (int) ((adSize.height < 0 ? 50 : adSize.height) * density);
        view.setLayoutParams(new LayoutParams(width, height));
        return view;
    }

    public void resume() {
        // In this stub pause, resume and destroy only log, where the SDK's own calls pause, resume
        // and release the banner's work.
        Log.i(FullScreenAd.TAG, "banner resume " + adUnitId);
    }

    public void pause() {
        Log.i(FullScreenAd.TAG, "banner pause " + adUnitId);
    }

    public void destroy() {
        Log.i(FullScreenAd.TAG, "banner destroy " + adUnitId);
    }
}
