/* Stand-in for Google's consent SDK: the events of a consent form. */
package com.google.ads.consent;

public interface ConsentFormListener {
    /** The form was closed with the user's choice. */
    void a(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    /** The form could not be loaded or shown. */
    void b(String errorDescription);

    /** The form was loaded. */
    void c();

    /** The form was opened. */
    void d();
}
