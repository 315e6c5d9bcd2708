/* Stand-in for the Google Mobile Ads SDK: which response, and which adapter, served an ad. */
package com.google.android.gms.ads;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.UUID;

public final class ResponseInfo {

    /**
     * Random here, where the real SDK gives the ID of the server's response.
     */
    private final String responseId = UUID.randomUUID().toString();
    private final AdapterResponseInfo loadedAdapter = new AdapterResponseInfo(AdMobAdapter.class.getName());

    public String getResponseId() {
        return responseId;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapter;
    }

    public static final class AdapterResponseInfo {
        private final String adapterClassName;

        AdapterResponseInfo(String adapterClassName) {
            this.adapterClassName = adapterClassName;
        }

        public String getAdapterClassName() {
            return adapterClassName;
        }
    }
}
