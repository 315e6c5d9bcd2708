/*
 * Stand-in for Google's consent SDK (no registry here serves it): the stored consent status and
 * whether the user is in the EEA. There is no consent server: an update needs a connected network
 * and answers with the choice the user made in the consent form, UNKNOWN until then.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ConsentInformation {

    private static final String TAG = "Consent";
    private static final String KEY_STATUS = "status";
    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"));

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConsentInformation getInstance(Context context) {
        // This stub makes a new instance on each call, where the SDK returns one shared instance;
        // the status lives in shared preferences, so no instance holds it.
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!isOnline(context)) {
            Log.i(TAG, "update for " + Arrays.toString(publisherIds) + " failed: no network");
            main.post(() -> listener.onFailedToUpdateConsentInfo("No network connection"));
            return;
        }
        final ConsentStatus status = ConsentStatus.valueOf(
                preferences(context).getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
        Log.i(TAG, "update for " + Arrays.toString(publisherIds) + ": " + status + ", in EEA or unknown: " + isRequestLocationInEeaOrUnknown());
        main.post(() -> listener.onConsentInfoUpdated(status));
    }

    /** Whether the user is in the EEA, or where the user is is unknown, by the locale's country. */
    public boolean isRequestLocationInEeaOrUnknown() {
        // This stub decides by the first locale's country, where the SDK takes the answer from the
        // consent server's reply to the last update.
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return country.isEmpty() || EEA_COUNTRIES.contains(country);
    }

    static boolean isOnline(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    static void store(Context context, ConsentStatus status) {
        preferences(context).edit().putString(KEY_STATUS, status.name()).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }
}
