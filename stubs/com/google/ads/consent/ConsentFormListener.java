/* Stand-in for Google's consent SDK: the events of a consent form. */
package com.google.ads.consent;

public interface ConsentFormListener {
    /** The form was closed with the user's choice. */
    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    /** The form could not be loaded or shown. */
    void onConsentFormError(String errorDescription);

    /** The form was loaded. */
    void onConsentFormLoaded();

    /** The form was opened. */
    void onConsentFormOpened();
}
