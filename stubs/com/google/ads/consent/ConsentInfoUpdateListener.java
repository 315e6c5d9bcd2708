/* Stand-in for Google's consent SDK: the answer to a consent status update. */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    /** The status was updated. */
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    /** The update failed. */
    void onFailedToUpdateConsentInfo(String reason);
}
