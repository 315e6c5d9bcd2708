/*
 * Stand-in for Firebase Analytics (it needs a Firebase project and its server): it logs the events
 * it receives.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored here; the real SDK needs it.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs an event with its parameters. */
    public void logEvent(String event, Bundle params) {
        Log.i("FirebaseAnalytics", "event " + event + " " + params);
    }
}
