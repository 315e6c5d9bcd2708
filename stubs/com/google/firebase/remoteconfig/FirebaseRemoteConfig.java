/*
 * Stand-in for Firebase Remote Config (it needs a Firebase project and its server, which this
 * build has not). There is no Remote Config server: a fetch with a connected network succeeds
 * with no remote values, one without fails. Values come from what was activated, then from the
 * defaults read from the app's XML. It reads the app's resources through the running activity.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final String TAG = "RemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();

    /** The instance. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Sets the defaults from an XML resource of entries, each a key and a value. */
    public Task<Void> setDefaultsAsync(int xmlResId) {
        // Parses at once and returns a finished task, where the real call reads the defaults in
        // the background.
        defaults.clear();
        try (XmlResourceParser parser = Cocos2dxActivity.getContext().getResources().getXml(xmlResId)) {
            String key = null;
            String text = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.TEXT) {
                    text = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG && "key".equals(parser.getName())) {
                    key = text;
                } else if (event == XmlPullParser.END_TAG && "value".equals(parser.getName()) && key != null) {
                    defaults.put(key, text);
                }
                if (event == XmlPullParser.START_TAG) {
                    text = "";
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "defaults not read", e);
        }
        Log.i(TAG, "defaults " + defaults);
        return Tasks.forResult(null);
    }

    /** Fetches the remote values, at most once in minIntervalSeconds. */
    public Task<Void> fetch(long minIntervalSeconds) {
        // minIntervalSeconds is ignored: every call checks the network anew, while the real SDK
        // answers from a fetch younger than that interval.
        Context context = Cocos2dxActivity.getContext();
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            Log.i(TAG, "fetch failed: no network");
            return Tasks.forException(new IOException("No network connection"));
        }
        Log.i(TAG, "fetch: no remote values");
        fetched = new HashMap<>();
        return Tasks.forResult(null);
    }

    /** Activates what was fetched. */
    public Task<Boolean> activate() {
        active = fetched;
        // Always true here; the real task gives false when the fetched values were already active.
        return Tasks.forResult(true);
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        return new FirebaseRemoteConfigValue(getString(key));
    }

    public String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }
}
