/* Stand-in for the Google Mobile Ads SDK: told when its start is complete. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
