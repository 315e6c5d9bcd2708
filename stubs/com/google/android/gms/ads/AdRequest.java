/* Stand-in for the Google Mobile Ads SDK: an ad request and the network extras it carries. */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Map<String, Bundle> networkExtras;

    private AdRequest(Map<String, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    /** The extras by adapter class, as the stand-ins log them. */
    @Override
    public String toString() {
        return "extras=" + networkExtras;
    }

    public static class Builder {
        private final Map<String, Bundle> networkExtras = new LinkedHashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass.getName(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }
}
