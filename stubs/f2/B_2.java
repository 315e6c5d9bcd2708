/* Stand-in for the Mobserve SDK (no registry here serves it): its start, which it logs. */
package f2;

import android.app.Activity;
import android.util.Log;

public final class B_2 {

    private B_2() {
    }

    /** Starts the SDK for an activity. */
    public static void c(Activity activity, D_2 config) {
        Log.i("Mobserve", "start " + config.appId + " debug=" + config.c);
    }
}
