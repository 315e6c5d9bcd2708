/*
 * Stand-in for the Tenjin attribution SDK (no registry here serves it; the app calls it under
 * these shortened names): it logs what it receives.
 */
package o5;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class f_2 {

    private static final String TAG = "Tenjin";

    /** The app store the installs come from. */
    public enum e_2 {
        googleplay
    }

    private final String apiKey;

    private f_2(String apiKey) {
        this.apiKey = apiKey;
    }

    /** The instance for an API key. */
    public static f_2 g0(Context context, String apiKey) {
        Log.i(TAG, "instance " + apiKey);
        return new f_2(apiKey);
    }

    /** Sets the app store. */
    public void z0(e_2 store) {
        Log.i(TAG, "store " + store);
    }

    /** Connects. */
    public void P() {
        Log.i(TAG, "connect " + apiKey);
    }

    /** An ad-revenue event. */
    public void T(JSONObject adRevenue) {
        Log.i(TAG, "ad revenue " + adRevenue);
    }

    /** A named event. */
    public void Y(String eventName) {
        Log.i(TAG, "event " + eventName);
    }
}
