/*
 * Stand-in for the Mobserve SDK (no registry here serves it; its names are read from the app's
 * use): its start, which it logs.
 */
package mobserve;

import android.app.Activity;
import android.util.Log;

public final class Mobserve {

    private Mobserve() {
    }

    /** Starts the SDK for an activity. */
    public static void start(Activity activity, MobserveConfig config) {
        Log.i("Mobserve", "start " + config.appId + " debug=" + config.debug);
    }
}
