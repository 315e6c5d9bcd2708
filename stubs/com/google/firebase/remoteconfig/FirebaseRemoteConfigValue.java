/* Stand-in for Firebase Remote Config: a value as the app reads it. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    /** The value as a number, 0 when it is none. */
    public double asDouble() {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            // Text that is no number gives 0 here; the real value throws IllegalArgumentException
            // for it.
            return 0;
        }
    }
}
