/*
 * Stand-in for Google's consent SDK: the consent form, shown as a plain AlertDialog with one
 * button per option asked for and the privacy policy's address. Loading it needs a connected
 * network. The choice is stored for the next status update.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    private final Builder options;
    private final Handler main = new Handler(Looper.getMainLooper());

    private ConsentForm(Builder options) {
        this.options = options;
    }

    /** Loads the form, which needs a connected network. */
    public void load() {
        if (!ConsentInformation.isOnline(options.context)) {
            main.post(() -> options.listener.onConsentFormError("No network connection"));
            return;
        }
        main.post(() -> options.listener.onConsentFormLoaded());
    }

    /** Shows the form. */
    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(options.context)
                .setTitle("Ads consent")
                .setMessage("Privacy policy: " + options.privacyUrl)
                .setCancelable(false);
        if (options.personalized) {
            dialog.setPositiveButton("Personalized ads", (d, which) -> choose(ConsentStatus.PERSONALIZED));
        }
        if (options.nonPersonalized) {
            dialog.setNegativeButton("Non-personalized ads", (d, which) -> choose(ConsentStatus.NON_PERSONALIZED));
        }
        dialog.show();
        main.post(() -> options.listener.onConsentFormOpened());
    }

    private void choose(ConsentStatus status) {
        ConsentInformation.store(options.context, status);
        // userPrefersAdFree is always false in this stub, which has no ad-free option; in the SDK
        // it is true when the user picks that option.
        options.listener.onConsentFormClosed(status, false);
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** Offers personalized ads. */
        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        /** Offers non-personalized ads. */
        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
