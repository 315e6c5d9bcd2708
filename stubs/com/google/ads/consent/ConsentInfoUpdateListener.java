/* Stand-in for Google's consent SDK: the answer to a consent status update. */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    /** The status was updated. */
    void a(ConsentStatus consentStatus);

    /** The update failed. */
    void b(String reason);
}
