/* Stand-in for the Google Mobile Ads SDK: the state of its start, which the stand-in does not detail. */
package com.google.android.gms.ads.initialization;

/**
 * Empty here; the real status maps each adapter to its state.
 */
public final class InitializationStatus {
}
