/* Stand-in for the Mobserve SDK (its names are read from the app's use): its settings. */
package mobserve;

public class MobserveConfig {

    final String appId;
    /** Whether the SDK logs for debugging. */
    public boolean debug;

    public MobserveConfig(String appId) {
        this.appId = appId;
    }
}
