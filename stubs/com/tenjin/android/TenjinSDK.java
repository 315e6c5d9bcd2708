/* Stand-in for the Tenjin attribution SDK (no registry here serves it): it logs what it receives. */
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class TenjinSDK {

    private static final String TAG = "Tenjin";

    /** The app store the installs come from. */
    public enum AppStoreType {
        googleplay
    }

    private final String apiKey;

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    /** The instance for an API key. */
    public static TenjinSDK getInstance(Context context, String apiKey) {
        Log.i(TAG, "instance " + apiKey);
        return new TenjinSDK(apiKey);
    }

    /** Sets the app store. */
    public void setAppStore(AppStoreType store) {
        Log.i(TAG, "store " + store);
    }

    /** Connects. */
    public void connect() {
        Log.i(TAG, "connect " + apiKey);
    }

    /** An ad-revenue event. */
    public void eventAdImpressionAdMob(JSONObject adRevenue) {
        Log.i(TAG, "ad revenue " + adRevenue);
    }

    /** A named event. */
    public void eventWithName(String eventName) {
        Log.i(TAG, "event " + eventName);
    }
}
