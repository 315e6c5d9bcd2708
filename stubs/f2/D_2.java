/* Stand-in for the Mobserve SDK (the app calls it under these shortened names): its settings. */
package f2;

public class D_2 {

    final String appId;
    /** Whether the SDK logs for debugging. */
    public boolean c;

    public D_2(String appId) {
        this.appId = appId;
    }
}
