/*
 * Stand-in for Firebase Remote Config (no registry here serves it; the app calls it under these
 * shortened names). There is no Remote Config server: a fetch with a connected network succeeds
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

public class a_2 {

    private static final String TAG = "RemoteConfig";
    private static a_2 instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();

    /** The instance. */
    public static synchronized a_2 m() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Sets the defaults from an XML resource of entries, each a key and a value. */
    public void u(int xmlResId) {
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
    }

    /** Fetches the remote values, at most once in minIntervalSeconds. */
    public Task<Void> i(long minIntervalSeconds) {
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
    public boolean g() {
        active = fetched;
        return true;
    }

    public Value q(String key) {
        return new Value(p(key));
    }

    public String p(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    /** A value as the app reads it. */
    public static class Value {
        private final String value;

        Value(String value) {
            this.value = value;
        }

        /** The value as a number, 0 when it is none. */
        public double c() {
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
