package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * ShadowAppActivity takes the place of the native callbacks, so their order can be asserted as a
 * list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppActivity.class)
public class AppActivityTest {

    /**
     * Set by launch(), or by a test that builds its own controller; banner() reads its content
     * view.
     */
    private AppActivity activity;

    /** A new process: AppActivity's static state as it starts, and no JNI call yet. */
    @Before
    public void newProcess() {
        // These ads and the Tenjin instance are static in AppActivity, so without this reset an ad
        // loaded by an earlier test would make showInterstitial or isReadyRewardedVideo true
        // before any load.
        for (String field : new String[] {"mAppOpenAd", "mInterstitialAd", "mRewardedAd", "_adView", "mTenjinInstance"}) {
            ReflectionHelpers.setStaticField(AppActivity.class, field, null);
        }
        ReflectionHelpers.setStaticField(AppActivity.class, "mGDPRFormStatus", 0);
        // aFailedBannerLoadIsLogged raises this counter to 15, so it must go back to 0 for the
        // tests that follow.
        ReflectionHelpers.setStaticField(AppActivity.class, "mRetryBannerAdCount", 0);
        ReflectionHelpers.setStaticField(AppActivity.class, "mIsShowingAppOenAd", false);
        ReflectionHelpers.setStaticField(AppActivity.class, "mIsReceiveInterstitialAd", false);
        // The list is static in the shadow, so without this each test would see the previous
        // test's callbacks ahead of its own.
        ShadowAppActivity.jni.clear();
    }

    private void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper; assertions made before this would see no load,
        // show or close result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).clearAllNetworks();
    }

    private static String logs(String tag) {
        // Joins every message of one tag with newlines, in log order, so a test can match a
        // sequence with contains or with a (?s) regex.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    // Launch

    @Test
    public void launchChecksConsentStartsAdsAndTellsNativeTheFetchEnded() {
        launch();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(logs("Consent"), logs("Consent").contains("UNKNOWN"));
        // A rewarded load proves the ads started even though the consent status stayed UNKNOWN.
        assertTrue(logs("AdMob"), logs("AdMob").contains("rewarded load YOUR_REWARDED_AD_UNIT_ID"));
        assertNull("outside the EEA no consent form", ShadowAlertDialog.getLatestAlertDialog());
        // Only the remote-config callback has reached native code; no ad is shown at launch.
        assertEquals(List.of("fetchCoinfgJNI"), ShadowAppActivity.jni);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaTheConsentFormAsksAndTheStoredChoiceStartsTheAds() {
        launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertFalse("no ads before the choice", logs("AdMob").contains("initialize"));
        // The positive button is the personalized option: it stores PERSONALIZED in the consent
        // preferences and then calls onConsentFormClosed, which starts the ads.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(logs("AdMob").contains("initialize"));
        AppActivity.showBannerAds(0);
        idle();
        // -1x-2 is SMART_BANNER as AdSize prints it, the size for adType 0 on a phone; extras={}
        // means no AdMobAdapter bundle was added.
        assertTrue("personalized consent asks for no npa", logs("AdMob").contains("banner load YOUR_BANNER_AD_UNIT_ID -1x-2 extras={}"));

        // Clears the logs and the latest dialog but keeps the statics and the preferences, so the
        // second launch's update answers with the stored PERSONALIZED status.
        ShadowLog.reset();
        ShadowAlertDialog.reset();
        launch();
        assertNull("a stored choice shows no form", ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(logs("AdMob").contains("initialize"));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void inTheEeaTheNonPersonalizedChoiceAsksForNpaNowAndAfterARelaunch() {
        launch();
        // The negative button stores NON_PERSONALIZED.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        AppActivity.showBannerAds(0);
        idle();
        // npa=1 appears inside the AdMobAdapter extras bundle that the load line prints.
        assertTrue(logs("AdMob"), logs("AdMob").contains("npa=1"));

        // Resets the statics but keeps the application and its shared preferences, where the
        // stored choice lives, as a real relaunch would.
        newProcess();
        ShadowLog.reset();
        launch();
        AppActivity.showBannerAds(0);
        idle();
        assertTrue(logs("AdMob"), logs("AdMob").contains("npa=1"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaAConsentFormThatFailsToLoadStillStartsTheAds() {
        // create() alone queues the consent update, which already checked the network and found it
        // connected; going offline before idle() makes the form's later load() fail with
        // onConsentFormError, and the ads must still start.
        Robolectric.buildActivity(AppActivity.class).create();
        goOffline();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(logs("AdMob"), logs("AdMob").contains("initialize"));
    }

    @Test
    public void offlineTheConsentCheckFailsTheAdsStillStartAndNativeHearsTheFetchEnded() {
        // Offline from the start, so the consent update itself fails; the ads, Tenjin and remote
        // config still run and each logs its own failure.
        goOffline();
        launch();
        assertTrue(logs("Consent").contains("no network"));
        assertTrue(logs("Tenjin"), logs("Tenjin").contains("connect YOUR_TENJIN_API_KEY"));
        assertTrue(logs("AdMob"), logs("AdMob").contains("interstitial load YOUR_INTERSTITIAL_AD_UNIT_ID extras={}: no network"));
        assertTrue(logs("RemoteConfig").contains("fetch failed"));
        // The fetch callback still reaches native code even though the fetch failed.
        assertEquals(List.of("fetchCoinfgJNI"), ShadowAppActivity.jni);
    }

    // Ad start

    @Test
    public void adStartConnectsTenjinStartsTheSdksAndRequestsTheThreeAds() {
        launch();
        // The newline in the expected text pins the store being set before connect.
        assertTrue(logs("Tenjin"), logs("Tenjin").contains("store googleplay\nconnect YOUR_TENJIN_API_KEY"));
        assertTrue(logs("Mobserve").contains("start YOUR_MOBSERVE_APP_ID"));
        assertTrue(logs("UnityAds").contains("initialize YOUR_UNITY_GAME_ID"));
        String admob = logs("AdMob");
        // (?s) lets .* cross lines; the pattern pins the configuration before initialize, then the
        // app-open, interstitial and rewarded loads in that order.
        assertTrue(admob, admob.matches("(?s)request configuration.*initialize"
                + ".*app-open load YOUR_APP_OPEN_AD_UNIT_ID.*interstitial load YOUR_INTERSTITIAL_AD_UNIT_ID"
                + ".*rewarded load YOUR_REWARDED_AD_UNIT_ID.*"));
    }

    // Interstitial

    @Test
    public void aReadyInterstitialShowsAndClosingItRequestsAnother() {
        launch();
        // True only because the interstitial finished loading during launch().
        assertTrue(AppActivity.showInterstitial());
        idle();
        assertEquals(List.of("fetchCoinfgJNI", "adMobShowInterstitialAdJNI"), ShadowAppActivity.jni);
        // Dismissing the ad's dialog stands for the user closing the ad.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("adMobCloseInterstitialAdJNI", last());
        // One load at launch and one after the close.
        assertEquals(2, count("AdMob", "interstitial load"));
        assertTrue("the new one is ready", AppActivity.showInterstitial());
        // Finishing the activity before idle() makes the queued show fail, which must reach native
        // code as a not-shown callback.
        activity.finish();
        idle();
        assertEquals("a failed show is not shown", "adMobNotShowInterstitialAdJNI", last());
    }

    @Test
    public void noInterstitialReturnsFalseAndAFailedRequestIsLogged() {
        goOffline();
        launch();
        // Offline nothing loaded, so the call returns false at once; native code still hears it
        // after idle().
        assertFalse(AppActivity.showInterstitial());
        idle();
        assertEquals("adMobNotShowInterstitialAdJNI", last());
        // A failed interstitial load is reported to Firebase Analytics under this event name.
        assertTrue(logs("FirebaseAnalytics").contains("event ev_failed_to_intersitital"));
        assertFalse("still not ready", AppActivity.showInterstitial());
    }

    // Rewarded

    @Test
    public void aRewardedAdShowsRewardsAndClosingItRequestsAnother() {
        launch();
        assertTrue(AppActivity.isReadyRewardedVideo());
        assertTrue(AppActivity.showRewardedAd());
        idle();
        assertEquals("adMobShowRewardAdJNI", last());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // Order matters: show, then the earned reward, then close.
        assertEquals(List.of("fetchCoinfgJNI", "adMobShowRewardAdJNI", "rewerdAdNativeComplitedAd",
                "adMobCloseRewardAdJNI"), ShadowAppActivity.jni);
        assertEquals(2, count("AdMob", "rewarded load"));
        assertTrue(AppActivity.isReadyRewardedVideo());
    }

    @Test
    public void aSecondShowOfOneRewardedAdFailsAndRequestsAgain() {
        launch();
        AppActivity.showRewardedAd();
        AppActivity.showRewardedAd();
        idle();
        assertTrue(logs("AdMob").contains("rewarded show YOUR_REWARDED_AD_UNIT_ID: already shown"));
        assertEquals("adMobNotShowRewardAdJNI", last());
        assertEquals(2, count("AdMob", "rewarded load"));
    }

    @Test
    public void offlineNoRewardedAdIsReadyOrShown() {
        goOffline();
        launch();
        assertFalse(AppActivity.isReadyRewardedVideo());
        // With no ad the call returns false and asks for another, which fails offline too.
        assertFalse(AppActivity.showRewardedAd());
        idle();
        assertEquals("adMobNotShowRewardAdJNI", last());
        assertTrue("requested again", logs("AdMob").contains("rewarded load YOUR_REWARDED_AD_UNIT_ID"));
    }

    // Banner

    @Test
    public void onAPhoneTheBannerSizeAndUnitFollowTheAdTypeAndItSitsAtTheBottom() {
        launch();
        // adTypes 0, 1 and 2 each load a banner, and each load is idled so it finishes before the
        // next.
        for (int adType = 0; adType <= 2; adType++) {
            AppActivity.showBannerAds(adType);
            idle();
        }
        int widthDp = activity.getResources().getConfiguration().screenWidthDp;
        assertEquals(List.of("YOUR_BANNER_AD_UNIT_ID -1x-2", "YOUR_LARGE_BANNER_AD_UNIT_ID 320x100",
                "YOUR_BANNER_AD_UNIT_ID " + widthDp + "x50"), bannerLoads());
        // The banner is found as the last child of the content view.
        AdView banner = banner();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // A single child means the latest load's placeholder replaced the earlier ones.
        assertEquals(1, banner.getChildCount());
    }

    @Test
    @Config(qualifiers = "sw720dp-w720dp-h1280dp")
    public void onATabletEveryBannerTakesTheTabletUnitAndTypes0And1TheLeaderboard() {
        // On sw720dp the tablet unit is used for every type: types 0 and 1 take LEADERBOARD
        // (728x90), and type 2 takes the adaptive size at the 720 dp width.
        launch();
        for (int adType = 0; adType <= 2; adType++) {
            AppActivity.showBannerAds(adType);
            idle();
        }
        assertEquals(List.of("YOUR_TABLET_BANNER_AD_UNIT_ID 728x90", "YOUR_TABLET_BANNER_AD_UNIT_ID 728x90",
                "YOUR_TABLET_BANNER_AD_UNIT_ID 720x50"), bannerLoads());
    }

    @Test
    public void theBannerHidesShowsPausesAndResumes() {
        // Keeps the controller so the test can drive pause, resume and destroy afterwards.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        AppActivity.showBannerAds(0);
        idle();
        AppActivity.showHideBanner(false);
        assertEquals(View.INVISIBLE, banner().getVisibility());
        AppActivity.showHideBanner(true);
        assertEquals(View.VISIBLE, banner().getVisibility());
        controller.pause().resume().pause().destroy();
        assertTrue(logs("AdMob"), logs("AdMob").matches("(?s).*banner pause.*banner resume.*banner pause.*banner destroy.*"));
    }

    @Test
    public void aFailedBannerLoadIsLogged() {
        goOffline();
        launch();
        // At the retry limit: no 30 s retry timer outlives this test.
        ReflectionHelpers.setStaticField(AppActivity.class, "mRetryBannerAdCount", 15);
        AppActivity.showBannerAds(0);
        idle();
        assertTrue(logs("FirebaseAnalytics").contains("event ev_failed_to_banner"));
        // No child: an offline load never adds the placeholder.
        assertEquals(0, banner().getChildCount());
    }

    // App-open ad

    @Test
    public void withNoAppOpenAdNativeHearsNotShownAndAnotherIsRequested() {
        goOffline();
        launch();
        assertFalse(AppActivity.isReadyAppOpenAd());
        AppActivity.showAppOpenAd();
        idle();
        // Showing with no ad reports a close without a show, and asks for a new ad; offline that
        // load fails too, which makes the second load line.
        assertEquals("adMobCloseAppOpenNotShowAdJNI", last());
        assertEquals("one at the start, one after", 2, count("AdMob", "app-open load"));
    }

    @Test
    public void aLoadedAppOpenAdShowsOverTheHiddenBannerAndClosingItRequestsAnother() {
        launch();
        AppActivity.showBannerAds(0);
        idle();
        assertTrue(AppActivity.isShowAppOpenAd());
        AppActivity.showAppOpenAd();
        idle();
        // The banner is hidden while the app-open ad is up and shown again once it closes.
        assertEquals(View.INVISIBLE, banner().getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("adMobCloseAppOpenShowAdJNI", last());
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals(2, count("AdMob", "app-open load"));
        assertTrue(AppActivity.isReadyAppOpenAd());
    }

    // Ad revenue

    @Test
    public void everyFormatHandsItsAdRevenueToTenjin() throws Exception {
        launch();
        // All five calls run before a single idle(), so their loads and shows run in call order
        // and each fires one paid event.
        AppActivity.showBannerAds(1);
        AppActivity.showBannerAds(0);
        AppActivity.showInterstitial();
        AppActivity.showRewardedAd();
        AppActivity.showAppOpenAd();
        idle();
        List<String> units = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tenjin")) {
            if (item.msg.startsWith("ad revenue ")) {
                JSONObject revenue = new JSONObject(item.msg.substring("ad revenue ".length()));
                assertEquals("USD", revenue.getString("currency_code"));
                assertEquals(1000, revenue.getLong("value_micros"));
                assertEquals(1, revenue.getInt("precision_type"));
                assertEquals(36, revenue.getString("response_id").length());
                assertEquals(AdMobAdapter.class.getName(), revenue.getString("mediation_adapter_class_name"));
                units.add(revenue.getString("ad_unit_id"));
            }
        }
        // The order follows the calls: the large banner (type 1), then the standard banner (type
        // 0), then the full-screen formats.
        assertEquals(List.of("YOUR_LARGE_BANNER_AD_UNIT_ID", "YOUR_BANNER_AD_UNIT_ID", "YOUR_INTERSTITIAL_AD_UNIT_ID",
                "YOUR_REWARDED_AD_UNIT_ID", "YOUR_APP_OPEN_AD_UNIT_ID"), units);
    }

    // Share

    @Test
    public void shareCopiesTheScreenshotAndOffersItWithTheUrl() throws Exception {
        launch();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File shot = new File(activity.getCacheDir(), "shot.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(shot.toPath(), bytes);
        // The first call names a file that does not exist.
        AppActivity.openTweetDialog("https://game.example/", shot.getPath() + ".missing");
        idle();
        assertNull("a missing file shares nothing", shadowOf(activity).getNextStartedActivity());

        AppActivity.openTweetDialog("https://game.example/", shot.getPath());
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://game.example/", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under this authority that points at the copy, not at the
        // original file.
        assertEquals("org.cocos2dx.cpp.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/screenshot.png"));
        // The screenshot was copied byte for byte to screenshot.png in the external files dir
        // before it was offered.
        assertArrayEquals(bytes, Files.readAllBytes(new File(activity.getExternalFilesDir(null), "screenshot.png").toPath()));
    }

    // Analytics, remote config, device facts and Tenjin events

    @Test
    public void aScreenNameGoesToAnalytics() {
        launch();
        AppActivity.onSendScreenName("title_screen");
        assertTrue(logs("FirebaseAnalytics").contains("event title_screen"));
    }

    @Test
    public void aRemoteConfigKeyWithNoValueGivesTheEmptyDefaults() {
        launch();
        // A key that remote config never fetched gives 0 as a number and the empty string as text.
        assertEquals(0, AppActivity.getRemoteConfigNumber("stage_count"));
        assertEquals("", AppActivity.getRemoteConfigString("stage_count"));
    }

    @Test
    public void theVersionIsTheManifestsVersionName() {
        launch();
        // The manifest's versionName 1.0 parses to 1.0f.
        assertEquals(1.0f, AppActivity.getVersionNumber(), 0f);
    }

    @Test
    public void aUrlOpensInAViewIntent() {
        launch();
        AppActivity.openURL("https://game.example/more");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://game.example/more", view.getDataString());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aScreenOf600dpIsATablet() {
        launch();
        // sw600dp is enough for isTablet() to return true.
        assertTrue(AppActivity.isTablet());
    }

    @Test
    public void theNetworkStateFollowsTheConnectedNetworks() {
        launch();
        assertTrue(AppActivity.onCheckNetworkState());
        goOffline();
        // The state is read on each call, so going offline after launch() turns the result false.
        assertFalse(AppActivity.onCheckNetworkState());
    }

    @Test
    public void aTenjinEventReachesTenjin() {
        launch();
        AppActivity.sendEventTenjin("stage_clear");
        assertTrue(logs("Tenjin").contains("event stage_clear"));
    }

    private static String last() {
        // The latest native callback; this throws if none was recorded.
        return ShadowAppActivity.jni.get(ShadowAppActivity.jni.size() - 1);
    }

    private static long count(String tag, String start) {
        // Counts messages under a tag that start with the prefix, e.g. every "interstitial load"
        // line, whatever its result.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(start)).count();
    }

    private static List<String> bannerLoads() {
        // Cuts each banner line down to unit and size: "banner load YOUR_BANNER_AD_UNIT_ID -1x-2
        // extras={}: loaded" becomes "YOUR_BANNER_AD_UNIT_ID -1x-2", because the pattern drops the
        // extras and the result together.
        return ShadowLog.getLogsForTag("AdMob").stream().filter(item -> item.msg.startsWith("banner load "))
                .map(item -> item.msg.substring("banner load ".length()).replaceAll(" extras=.*", ""))
                .collect(Collectors.toList());
    }

    private AdView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Depends on the banner being the last view added to the content view; the cast fails if
        // anything else is added after it.
        return (AdView) content.getChildAt(content.getChildCount() - 1);
    }
}
