/*
 * Takes the place of AppActivity's native callbacks under Robolectric: each call appends its own
 * method name to one shared list instead of reaching native code, so tests can compare the exact
 * order of callbacks. The list is static and survives from test to test, which is why
 * AppActivityTest.newProcess clears it before each test. Because it extends ShadowActivity, the
 * rest of the activity keeps Robolectric's usual behaviour.
 */
package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Records the JNI callbacks that native game code would get, in order. */
@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {

    /**
     * Kept in call order; AppActivityTest reads the final entry through last().
     */
    static final List<String> jni = new ArrayList<>();

    @Implementation
    protected static void adMobCloseRewardAdJNI() {
        jni.add("adMobCloseRewardAdJNI");
    }

    @Implementation
    protected static void adMobShowRewardAdJNI() {
        jni.add("adMobShowRewardAdJNI");
    }

    @Implementation
    protected static void adMobNotShowRewardAdJNI() {
        jni.add("adMobNotShowRewardAdJNI");
    }

    @Implementation
    protected static void adMobCloseAppOpenShowAdJNI() {
        jni.add("adMobCloseAppOpenShowAdJNI");
    }

    @Implementation
    protected static void adMobCloseAppOpenNotShowAdJNI() {
        jni.add("adMobCloseAppOpenNotShowAdJNI");
    }

    @Implementation
    protected static void adMobCloseInterstitialAdJNI() {
        jni.add("adMobCloseInterstitialAdJNI");
    }

    @Implementation
    protected static void adMobShowInterstitialAdJNI() {
        jni.add("adMobShowInterstitialAdJNI");
    }

    @Implementation
    protected static void adMobNotShowInterstitialAdJNI() {
        jni.add("adMobNotShowInterstitialAdJNI");
    }

    @Implementation
    protected static void rewerdAdNativeComplitedAd() {
        jni.add("rewerdAdNativeComplitedAd");
    }

    @Implementation
    protected static void fetchCoinfgJNI() {
        jni.add("fetchCoinfgJNI");
    }
}
