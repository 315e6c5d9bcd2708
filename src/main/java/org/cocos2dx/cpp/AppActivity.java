/*
 * Hosts a Cocos2d-x game on Android and connects its native code to ads, analytics, attribution,
 * consent, remote config and image sharing. onCreate stores the activity in mContext and asks for
 * GDPR consent info. Each consent outcome calls initAndRequestAds, which starts the SDKs and, once
 * MobileAds is ready, preloads the app open, interstitial and rewarded ads. Static methods called
 * from the game post SDK work to the UI thread with runOnUiThread and report outcomes back through
 * native methods posted to the GL thread with runOnGLThread. Loaded ads, readiness flags, retry
 * counts and consent status live in static fields shared by those threads and callbacks, so
 * onCreate must have run before any static entry point is used.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tenjin.android.TenjinSDK;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import mobserve.Mobserve;
import mobserve.MobserveConfig;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Unity Ads initialization listener only to log the result. The ad, config and
 * sharing entry points are static so native code can call them without an instance; they reach the
 * live activity through mContext or Cocos2dxActivity.getContext().
 */
public class AppActivity extends Cocos2dxActivity implements IUnityAdsInitializationListener {

    /**
     * Ad unit IDs per format. showBannerAds chooses among the three banner IDs by device type and
     * adType.
     */
    private static final String AD_APP_OEN_UNIT_ID = "YOUR_APP_OPEN_AD_UNIT_ID";
    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String AD_TABLET_BANNER = "YOUR_TABLET_BANNER_AD_UNIT_ID";
    private static final String AD_LARGE_BANNER = "YOUR_LARGE_BANNER_AD_UNIT_ID";
    private static final String AD_INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String AD_REWARD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";
    /**
     * Limits for banner load retries, read only by the banner listener in setAdBannerListener: up
     * to AD_RETRY_COUNT retries, each AD_RETRY_WAIT_TIME_SEC seconds after a failure.
     */
    private static final int AD_RETRY_COUNT = 15;
    private static final int AD_RETRY_WAIT_TIME_SEC = 30;
    /**
     * The running activity, assigned at the start of onCreate. Static methods cast it to Activity
     * and call into it, so they fail if called before onCreate.
     */
    private static Context mContext;
    /**
     * Request code sent with the storage permission request in openTweetDialog.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Loaded rewarded ad. It is null until onAdLoaded, and again after a dismissal or a failed
     * load; showRewardedAd uses null to decide it cannot show.
     */
    private static RewardedAd mRewardedAd;
    /**
     * Both storage permissions are requested together when write access is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Handed to MobileAds as the test device ID list before initialization in initAndRequestAds.
     */
    private static List<String> testDevices = new ArrayList<String>();
    /**
     * Gates every showLog call and sets Mobserve's debug flag; while false, showLog prints
     * nothing.
     */
    private static final boolean DEBUG_SHOW_LOG = false;
    /**
     * Held statically so onConsentFormLoaded can call show on the same form that onCreate built
     * and loaded.
     */
    private static ConsentForm consentForm;
    private static final boolean DEVELOPER_MODE = false;

    /**
     * Assigned in onCreate. Ad failure callbacks and onSendScreenName log events through it.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Used by onCreate to set defaults and by remoteConfigFetch; the static getters fetch the
     * singleton instead.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Values for mGDPRFormStatus. The consent callbacks in onCreate and makeConsentForm write them
     * before calling initAndRequestAds.
     */
    private static final int GDPR_OTHER = 0;
    private static final int GDPR_CONSENT = 1;
    private static final int GDPR_NOT_CONSENT = 2;
    private static int mGDPRFormStatus = GDPR_OTHER; //0:その他 1:同意した 2:同意しなかった
    /**
     * Created in onCreate, so it is null before then. requestRewardedAd and its load callback
     * write it, and isReadyRewardedVideo reads it.
     */
    private static AtomicBoolean mIsRewardedVideoReceived;
    /**
     * Counts consecutive banner load failures; onAdLoaded resets it to 0, so the retry limit
     * applies to each run of failures.
     */
    private static int mRetryBannerAdCount = 0;
    private static int mRetryInterstitalAdCount = 0;
    private static int mRetryRewardAdCount = 0;
    private static int mRetryAppOpenAdCount = 0;
    // Indicates if the ad is currently showing.
    private static boolean mIsShowingAppOenAd = false;
    /**
     * Created in initAndRequestAds, which runs only after a consent callback; the paid-event
     * listeners and sendEventTenjin call it.
     */
    private static TenjinSDK mTenjinInstance = null;

    //==============================================
    // アプリ起動時広告
    //==============================================
    // AppOpen ad variables.
    private static AppOpenAd mAppOpenAd = null;
    /**
     * Rebuilt on each load in requestAppOpenAd. Its onAdLoaded stores the ad in mAppOpenAd; a
     * failed load leaves mAppOpenAd null.
     */
    private static AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Logs the tag as both tag and message at error level, and only when DEBUG_SHOW_LOG is true;
     * callers pass the whole message as the tag.
     */
    public static void showLog(String tag) {
        if (AppActivity.DEBUG_SHOW_LOG) {
            Log.e(tag, tag);
        }
    }

    //==============================================
    // 共有関連
    //============================================== /
    public static void openTweetDialog(String url, final String path) {
        // Shares an image with url as the text. It reads the file at path, copies it as
        // screenshot.png into the app's external files directory and offers it through a
        // FileProvider URI in a share chooser. The work is posted to the UI thread, so the method
        // returns before the chooser appears.
        showLog("openTweetDialog >>>");
        final Cocos2dxActivity cocosActivity = (Cocos2dxActivity) AppActivity.getContext();
        showLog("shareResult:debug1");

        cocosActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The permission request is asynchronous, so the steps below run without waiting
                // for the user's answer.
                if (ContextCompat.checkSelfPermission(AppActivity.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(cocosActivity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }

                final byte[] readFileDate;
                try {
                    showLog("shareResult:debug2");
                    // Any failure to read path, such as a missing file, ends the share with only a
                    // log line; native code is not told.
                    readFileDate = readFileToByte(path);
                } catch (Exception e) {
                    showLog("error:" + e.getMessage());
                    return;
                }

                //外部ストレージのアプリ専用の書き込み可能な場所を取得
                File file;

                File extdir = cocosActivity.getApplicationContext().getExternalFilesDir(null);
                // The file name is fixed, so each share overwrites the previous copy.
                file = new File(cocosActivity.getApplicationContext().getExternalFilesDir(null), "screenshot.png");

                showLog("shareResult:debug3");
                if (!extdir.exists()) {
                    extdir.mkdir();
                }

                showLog("shareResult:debug4");
                // try-with-resources closes the stream. A write failure ends the share before the
                // chooser is built.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(readFileDate);
                } catch (Exception e) {
                    showLog("shareResult:error:" + e.getMessage());
                    return;
                }

                showLog("shareResult:debug5");
                showLog(path);
                showLog(cocosActivity.getApplicationContext().getPackageName() + ".provider");
                // The authority is the package name plus ".provider". It has to match a
                // FileProvider declared in the manifest whose paths cover the external files
                // directory, otherwise getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(cocosActivity, cocosActivity.getApplicationContext().getPackageName() + ".provider", file);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, url);
                // EXTRA_STREAM carries the content URI; the receiving app opens the image through
                // the provider.
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/jpeg");
                cocosActivity.startActivity(Intent.createChooser(intent, "共有"));
            }
        });
        showLog("openTweetDialog <<<");
    }

    //指定pathのファイルをbyte配列に読み込む
    private static byte[] readFileToByte(String path) throws Exception {
        // Reads one byte per read call into tmp and appends it until read returns -1 at end of
        // file. An empty file yields an empty array, and open or read failures reach the caller as
        // exceptions.
        byte[] tmp = new byte[1];
        FileInputStream in = new FileInputStream(path);
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

        while (in.read(tmp) > 0) {
            byteOut.write(tmp);
        }
        byteOut.close();
        in.close();
        return byteOut.toByteArray();
    }

    //==============================================
    // Ad Mob Interstitial
    //==============================================
    private static InterstitialAd mInterstitialAd;
    /**
     * Set true when an interstitial loads and false as soon as showInterstitial posts a show;
     * showInterstitial needs both this flag and a non-null mInterstitialAd.
     */
    private static boolean mIsReceiveInterstitialAd;

    /**
     * Posts an interstitial load to the UI thread. On load it stores the ad and attaches callbacks
     * that report show, dismiss and show failure to native code, and each dismissal starts the
     * next load. A failed load is only logged to Firebase; the next showInterstitial that finds no
     * ad requests again.
     */
    public static void requestInterstitial() {
        showLog("インタースティシャル広告：リクエスト");
        final Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AdRequest adRequestInterstitial = new AdRequest.Builder().build();
                InterstitialAd.load(mContext,
                        AD_INTERSTITIAL_UNIT_ID,
                        adRequestInterstitial,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd;
                                showLog("インタースティシャル広告：読み込み完了");
                                mIsReceiveInterstitialAd = true;

                                // Callbacks are set at load time, so they are already attached to
                                // the ad when showInterstitial shows it.
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        showLog("インタースティシャル広告：却下された");
                                        Cocos2dxActivity cocosActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                                        cocosActivity.runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adMobCloseInterstitialAdJNI();
                                            }
                                        });

                                        // Loads the next interstitial so one can be ready for the
                                        // following showInterstitial.
                                        requestInterstitial();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        showLog("インタースティシャル広告：表示に失敗した");
                                        // Native code gets the same not-shown signal as when no ad
                                        // was loaded. mIsReceiveInterstitialAd is already false
                                        // from showInterstitial, so the next call requests a new
                                        // ad.
                                        mFirebaseAnalytics.logEvent("ev_failed_display_inter", null);
                                        Cocos2dxActivity cocosActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                                        cocosActivity.runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adMobNotShowInterstitialAdJNI();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Cleared once the ad is on screen so the same ad object
                                        // cannot be shown twice; the paid-event listener keeps its
                                        // own reference.
                                        mInterstitialAd = null;
                                        showLog("インタースティシャル広告：表示された");
                                        Cocos2dxActivity cocosActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                                        cocosActivity.runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adMobShowInterstitialAdJNI();
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error
                                showLog("インタースティシャル広告：読み込み失敗");
                                // mIsReceiveInterstitialAd keeps its value; after a show it is
                                // already false.
                                mInterstitialAd = null;
                                mFirebaseAnalytics.logEvent("ev_failed_to_intersitital", null);
                            }
                        });
            }
        });
    }

    /**
     * Returns true only when a loaded ad was handed to the UI thread for showing. The result means
     * the show was posted, not that it appeared; the real outcome reaches native code later
     * through the full-screen callbacks. Without an ad it tells native code on the GL thread and
     * starts a fresh load.
     */
    public static boolean showInterstitial() {
        showLog("showInterstitial >>>");
        boolean isShowInterstitial = false;

        final Activity activity = (Activity) mContext;

        // Both checks matter. mInterstitialAd is cleared only when the show happens on the UI
        // thread, while the flag is cleared on the calling thread right after posting. A second
        // call made before the show runs still sees false and does not post the same ad again.
        if (mInterstitialAd == null || mIsReceiveInterstitialAd == false) {

            Cocos2dxActivity cocosActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
            cocosActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    adMobNotShowInterstitialAdJNI();
                }
            });

            showLog("インタースティシャル広告を受信していないため、表示できない");
            requestInterstitial();
        } else {
            isShowInterstitial = true;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Cocos2dxActivity cocosActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                    // Kept for the paid event, which comes after onAdShowedFullScreenContent has
                    // cleared mInterstitialAd.
                    final InterstitialAd interstitialAd = mInterstitialAd;
                    // Attached just before show. It builds the AdMob impression JSON that Tenjin
                    // receives from the ad value and the captured ad's response info. value_micros
                    // is revenue in millionths of the currency, e.g. 1500 means 0.0015 in
                    // currency_code.
                    mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                        public void onPaidEvent(@NonNull AdValue adValue) {
                            String ad_unit_id = interstitialAd.getAdUnitId();
                            ResponseInfo adNetwork = interstitialAd.getResponseInfo();
                            long revenue = adValue.getValueMicros();
                            String currencyCode = adValue.getCurrencyCode();
                            int precisionType = adValue.getPrecisionType();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("ad_unit_id", ad_unit_id);
                                jsonObject.put("currency_code", currencyCode);
                                jsonObject.put("response_id", adNetwork.getResponseId());
                                jsonObject.put("value_micros", revenue);
                                jsonObject.put("mediation_adapter_class_name", adNetwork.getLoadedAdapterResponseInfo().getAdapterClassName());
                                jsonObject.put("precision_type", precisionType);
                                mTenjinInstance.eventAdImpressionAdMob(jsonObject);
                                showLog("paidEvent:sendPaidEventInterstitial");
                            } catch (JSONException e) {
                                // JSONObject.put throws only for a null name or a NaN or infinite
                                // double. These fixed names and the long, int and string values
                                // produce neither, so this rethrow is not reached in practice.
                                throw new RuntimeException(e);
                            }
                        }
                    });

                    mInterstitialAd.show(cocosActivity);
                    showLog("インタースティシャル広告：表示");
                }
            });
            // Cleared right after posting, before the show itself runs on the UI thread.
            mIsReceiveInterstitialAd = false;
        }
        showLog("showInterstitial <<<");
        return isShowInterstitial;
    }

    //==============================================
    // Ad Mob Rewerded Ad（リワード広告）
    //==============================================
    public static boolean showRewardedAd() {
        // Returns false when no rewarded ad is loaded, after telling native code and posting a
        // reload; otherwise it posts the show and returns true. The reward reaches native code
        // through rewerdAdNativeComplitedAd and the close through adMobCloseRewardAdJNI, both
        // later and independent of this return value.
        final Activity activity = (Activity) mContext;

        if (mRewardedAd == null) {
            Cocos2dxActivity cocosActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
            cocosActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    adMobNotShowRewardAdJNI();
                }
            });

            showLog("mRewardedAd == null のため、リワード動画広告を表示できなかった");
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    showLog("エラーのため、リワード動画広告を再リクエスト");
                    requestRewardedAd();
                }
            });
            return false;
        } else {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Checked again on the UI thread because a dismissal or failed-load callback
                    // can clear mRewardedAd between the check above and this run.
                    if (mRewardedAd != null) {
                        Cocos2dxActivity cocosActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

                        mRewardedAd.show(cocosActivity, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                showLog("リワード視聴完了");
                                rewerdAdNativeComplitedAd();
                            }
                        });
                    } else {
                        // Same outcome as the missing-ad branch above: native code hears the ad
                        // was not shown, and a reload starts.
                        adMobNotShowRewardAdJNI();
                        requestRewardedAd();
                    }
                }
            });
            return true;
        }
    }

    /**
     * Posts a rewarded ad load to the UI thread. The load callback stores the ad, marks it
     * received and attaches the paid-event and full-screen callbacks. Dismissal and show failure
     * each start a new load, so once one load has succeeded a replacement is fetched after every
     * show attempt.
     */
    public static void requestRewardedAd() {
        showLog("requestRewardedAd");

        final Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            public void run() {

                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(activity, AD_REWARD_UNIT_ID, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        showLog("Ad was loaded.");
                        // The only place the flag becomes true; isReadyRewardedVideo passes it on
                        // to native code.
                        mIsRewardedVideoReceived.set(true);
                        mRewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                showLog("mRewardedAd::setOnPaidEventListener");
                                String ad_unit_id = mRewardedAd.getAdUnitId();
                                ResponseInfo adNetwork = mRewardedAd.getResponseInfo();
                                // Same impression JSON as the other formats. value_micros is
                                // revenue in millionths, e.g. 20000 means 0.02 in currency_code.
                                long revenue = adValue.getValueMicros();
                                String currencyCode = adValue.getCurrencyCode();
                                int precisionType = adValue.getPrecisionType();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("ad_unit_id", ad_unit_id);
                                    jsonObject.put("currency_code", currencyCode);
                                    jsonObject.put("response_id", adNetwork.getResponseId());
                                    jsonObject.put("value_micros", revenue);
                                    jsonObject.put("mediation_adapter_class_name", adNetwork.getLoadedAdapterResponseInfo().getAdapterClassName());
                                    jsonObject.put("precision_type", precisionType);
                                    mTenjinInstance.eventAdImpressionAdMob(jsonObject);
                                    showLog("paidEvent:sendPaidEventReward");
                                } catch (JSONException e) {
                                    showLog("paidEvent:sendPaidEventReward::Error:" + e.toString());
                                    throw new RuntimeException(e);
                                }
                            }
                        });

                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                showLog("リワード動画：表示が却下された");
                                // Cleared before the reload so showRewardedAd cannot show a
                                // dismissed ad while the next one loads.
                                mRewardedAd = null;
                                Cocos2dxActivity cocosActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                                cocosActivity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adMobCloseRewardAdJNI();
                                    }
                                });

                                requestRewardedAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                showLog("リワード動画：表示出来なかった");
                                Cocos2dxActivity cocosActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                                cocosActivity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adMobNotShowRewardAdJNI();
                                    }
                                });
                                // Show failure keeps mRewardedAd, and the new load's onAdLoaded
                                // replaces it.
                                requestRewardedAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                showLog("リワード動画：表示した");
                                Cocos2dxActivity cocosActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                                cocosActivity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adMobShowRewardAdJNI();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        showLog(loadAdError.getMessage());
                        // A failed load is not retried here. mIsRewardedVideoReceived stays false,
                        // and the next showRewardedAd that finds null starts a new load.
                        mRewardedAd = null;
                    }
                });

            }
        });
        // Runs right after the load is posted, so the flag reads false while the load is pending
        // until onAdLoaded sets it.
        mIsRewardedVideoReceived.set(false);
    }

    //==============================================
    // Ad Mob Banner
    //==============================================
    private static AdView _adView;

    /**
     * Attaches the retry listener to the current _adView on the UI thread. showBannerAds calls
     * this itself after creating the view, so a listener is in place for each new banner.
     */
    public static void setAdBannerListener() {
        final Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                _adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        showLog("onAdLoaded");
                        mRetryBannerAdCount = 0;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        showLog("バナー広告の受信に失敗1:" + adError.getMessage());
                        showLog("バナー広告の受信に失敗2:" + adError.toString());
                        if (adError.getCode() == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                            showLog("バナー:ネットワークエラー");
                        }
                        mFirebaseAnalytics.logEvent("ev_failed_to_banner", null);

                        // Example with AD_RETRY_COUNT 15 and AD_RETRY_WAIT_TIME_SEC 30: a banner
                        // that keeps failing is reloaded 15 times, each 30000 ms after the
                        // failure, and the 16th failure stops the retries. A success in between
                        // resets the count to 0.
                        if (mRetryBannerAdCount >= AD_RETRY_COUNT) {
                            showLog("バナー広告のリトライ回数が制限に達したため、何もしない");
                        } else {
                            mRetryBannerAdCount++;
                            showLog(String.valueOf(AD_RETRY_WAIT_TIME_SEC) + "秒後にバナー広告をリトライする [" + String.valueOf(mRetryBannerAdCount) + "/" + String.valueOf(AD_RETRY_COUNT) + "]");
                            // A new Timer is made for each retry. Its task runs on the timer's own
                            // thread, so the reload is posted back to the UI thread, where the
                            // AdView is used.
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            showLog("エラーのため、バナー広告を再リクエスト");
                                            // Builds the request through getAdRequest again, so
                                            // the consent status at retry time applies. The reload
                                            // goes to whatever view _adView holds at that moment.
                                            _adView.loadAd(getAdRequest());
                                        }
                                    });
                                }
                            }, 1000 * AD_RETRY_WAIT_TIME_SEC);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        showLog("onAdOpened");
                    }

                    @Override
                    public void onAdClicked() {
                        showLog("onAdClicked");
                    }

                    @Override
                    public void onAdClosed() {
                        showLog("onAdClosed");
                    }
                });
            }
        });
    }

    /**
     * Does nothing until showBannerAds has created the view. Hiding pauses the view and makes it
     * invisible while it keeps its layout space; showing resumes it and makes it visible again.
     * The app open ad callbacks use this to hide the banner while that ad is on screen.
     */
    public static void showHideBanner(final boolean isShow) {
        showLog("showHideBanner:: >>>");

        if (_adView == null) {
            return;
        }
        final Activity activity = (Activity) mContext;

        showLog("showBannerAds >>>");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (isShow) {
                    showLog("showHideBanner:: show banner");
                    _adView.resume();
                    _adView.setVisibility(View.VISIBLE);
                } else {
                    showLog("showHideBanner:: hide banner");
                    _adView.pause();
                    _adView.setVisibility(View.INVISIBLE);
                }
            }
        });
        showLog("showHideBanner:: <<<");
    }

    /**
     * Creates a new banner view on every call and adds it at the bottom center over the content.
     * adType 0 gives a leaderboard on tablets and a smart banner on phones. adType 1 gives a large
     * banner with its own unit ID on phones and the adType 0 path on tablets. adType 2 gives an
     * anchored adaptive size for the current width, and other values leave the size unset.
     */
    public static void showBannerAds(final int adType) {

        final Activity activity = (Activity) mContext;

        showLog("showBannerAds >>>");
        activity.runOnUiThread(new Runnable() {
            public void run() {

                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

                adParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

                AdRequest adRequest = getAdRequest();

                _adView = new AdView(activity);
                _adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                // ラージバナーは専用の広告ユニットIDを使う
                boolean isLargeBanner = false;
                // Tablets treat adType 1 like 0, so the large banner branch is reached only on
                // phones.
                if (adType == 0 || (isTablet() == true && adType == 1)) {
                    if (isTablet() == true) {
                        showLog("リーダーボードバナー");
                        _adView.setAdSize(AdSize.LEADERBOARD);
                    } else {
                        showLog("スマートバナー");
                        _adView.setAdSize(AdSize.SMART_BANNER);
                    }
                } else if (adType == 1) {
                    showLog("ラージバナー");
                    _adView.setAdSize(AdSize.LARGE_BANNER);
                    showLog("ラージバナーを表示");
                    _adView.setAdUnitId(AD_LARGE_BANNER);
                    isLargeBanner = true;
                } else if (adType == 2) {
                    showLog("アダプティブバナー");
                    AdSize adSize = getAdSize();
                    _adView.setAdSize(adSize);
                }

                // Every case except the phone large banner takes the tablet or regular unit ID by
                // device type.
                if (!isLargeBanner) {
                    showLog("バナーを表示");
                    if (isTablet() == true) {
                        showLog("タブレットバナー");
                        _adView.setAdUnitId(AD_TABLET_BANNER);
                    } else {
                        showLog("バナー");
                        _adView.setAdUnitId(AD_UNIT_ID);
                    }
                }

                _adView.loadAd(adRequest);

                _adView.setBackgroundColor(Color.TRANSPARENT);

                // addContentView adds the view on top of the existing layout, and the FrameLayout
                // params place it at the bottom center over the game view.
                activity.addContentView(_adView, adParams);

                // This runnable already runs on the UI thread, so the listener setup it posts runs
                // at once; the load started above completes asynchronously and reports to that
                // listener.
                setAdBannerListener();

                // Kept for the paid event, which may come after a later call has replaced _adView.
                final AdView adView = _adView;
                _adView.setOnPaidEventListener(new OnPaidEventListener() {
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        String ad_unit_id = adView.getAdUnitId();
                        ResponseInfo adNetwork = adView.getResponseInfo();
                        long revenue = adValue.getValueMicros();
                        String currencyCode = adValue.getCurrencyCode();
                        int precisionType = adValue.getPrecisionType();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("ad_unit_id", ad_unit_id);
                            jsonObject.put("currency_code", currencyCode);
                            jsonObject.put("response_id", adNetwork.getResponseId());
                            jsonObject.put("value_micros", revenue);
                            jsonObject.put("mediation_adapter_class_name", adNetwork.getLoadedAdapterResponseInfo().getAdapterClassName());
                            jsonObject.put("precision_type", precisionType);
                            mTenjinInstance.eventAdImpressionAdMob(jsonObject);
                            showLog("paidEvent:sendPaidEventBanner");
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        });

        showLog("showBannerAds <<<");
    }

    /**
     * Releases the current banner before the Cocos2d-x activity tears down.
     */
    @Override
    public void onDestroy() {
        if (_adView != null) {
            _adView.removeAllViews();
            _adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The banner is resumed and paused together with the activity, in addition to the explicit
        // calls from showHideBanner.
        super.onResume();
        if (_adView != null) {
            _adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (_adView != null) {
            _adView.pause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner, and the SDK chooses a
     * height for that width in the current orientation. For example, 1080 px at density 3.0 gives
     * 360 dp; at density 2.625 the result 411.43 is truncated to 411 dp.
     */
    public static AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                mContext, adWidth);
    }

    //==============================================
    // GoogleMobileAd
    //==============================================
    public static AdRequest getAdRequest() {

        // Builds a new request on every call, so the consent status current at call time applies.
        showLog("getAdRequest >>>");
        AdRequest request;
        // Only GDPR_NOT_CONSENT changes the request, by adding the "npa" (non-personalized ads)
        // extra for the AdMob adapter. GDPR_OTHER and GDPR_CONSENT both give a plain request. Only
        // the banner uses this builder; the other formats build plain requests.
        if (mGDPRFormStatus == GDPR_NOT_CONSENT) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            showLog("GDPR:同意なし");

            request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            request = new AdRequest.Builder().build();
        }
        showLog("getAdRequest <<<");
        return request;
    }

    //==============================================
    // Firebase
    //============================================== /
    public static void onSendScreenName(String screenName) {
        //firebase
        showLog("sendEvent = [" + screenName + "]");
        // Logs the given name as an event name with no parameters, not as a screen-view event.
        mFirebaseAnalytics.logEvent(screenName, null);
    }

    // 広告取得等以下を行う（MobServ/Tenjin/UnityAds/Admob）
    private void initAndRequestAds() {
        // Starts the attribution, monitoring and ad SDKs. It is called from every consent outcome
        // in onCreate and in the consent form listener. Ad preloading waits for MobileAds
        // initialization, then starts the app open, interstitial and rewarded loads in that order.
        showLog("initAndRequestAds >>>");

        final Activity activity = (Activity) mContext;
        // Tenjin
        mTenjinInstance = TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY");
        // The instance created here is the one the paid-event listeners and sendEventTenjin use
        // later.
        mTenjinInstance.setAppStore(TenjinSDK.AppStoreType.googleplay);
        mTenjinInstance.connect();

        //Mobserve
        MobserveConfig mobserveConfig = new MobserveConfig("YOUR_MOBSERVE_APP_ID");
        mobserveConfig.debug = DEBUG_SHOW_LOG;
        Mobserve.start(activity, mobserveConfig);

        // Initializes Unity Ads with test mode off and this activity as listener; the outcome is
        // only logged.
        UnityAds.initialize(AppActivity.mContext, "YOUR_UNITY_GAME_ID", false, this);

        // Set before MobileAds.initialize so it already applies to the first ad requests.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDevices)
                .build();

        MobileAds.setRequestConfiguration(requestConfiguration);
        // Loads are requested only from this completion callback, so no ad request goes out before
        // MobileAds is initialized.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                showLog("onInitializationComplete");
                showLog("=============================================");
                showLog("AdMob初期化完了");
                showLog("アプリ起動時広告をリクエストする");
                showLog("=============================================");
                AppActivity.requestAppOpenAd();// 1. アプリ起動時広告
                showLog("=============================================");
                showLog("インタースティシャル広告をリクエスト");
                showLog("=============================================");
                AppActivity.requestInterstitial();// 2. インタースティシャル広告
                showLog("=============================================");
                showLog("リワード動画広告をリクエスト");
                showLog("=============================================");
                AppActivity.requestRewardedAd();// 3. リワード動画広告
            }
        });

        showLog("initAndRequestAds <<<");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the display on while the game activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come first: the consent callbacks and every static ad method below go through
        // mContext.
        mContext = this;
        mIsRewardedVideoReceived = new AtomicBoolean();

        //==============================================
        // GDPR 関連
        //==============================================
        // GDPR 同意挙動
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        // The result arrives asynchronously. Each outcome calls initAndRequestAds, either directly
        // or after the consent form closes or fails, so ads start only from one of these
        // callbacks.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Outside the EEA with a known location, mGDPRFormStatus stays GDPR_OTHER and ads
                // start with plain requests.
                if (ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown()) {
                    // ユーザーの同意ステータスの更新
                    switch (consentStatus) {
                        case NON_PERSONALIZED:
                            //非パーソナライズ広告
                            mGDPRFormStatus = GDPR_NOT_CONSENT;
                            initAndRequestAds();
                            break;
                        case PERSONALIZED:
                            //パーソナライズ広告
                            mGDPRFormStatus = GDPR_CONSENT;
                            initAndRequestAds();
                            break;
                        case UNKNOWN:
                        default:
                            //同意が必要な場合
                            consentForm = makeConsentForm(mContext);
                            consentForm.load();
                            break;
                    }
                } else {
                    //GDPR対象外
                    initAndRequestAds();
                }
            }

            // On failure the ads start with mGDPRFormStatus unchanged.
            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                initAndRequestAds();
            }
        });

        // Firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Firebase Remote Config
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Until a fetch is activated, the getters return the defaults from this XML resource.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Runs independently of consent and ad setup; its completion notifies native code.
        remoteConfigFetch();

    }// onCreate

    /**
     * Builds a consent form that offers both personalized and non-personalized ads. The listener
     * stores the choice in mGDPRFormStatus and then starts the ads, so the choice is in place
     * before the first banner request.
     */
    private ConsentForm makeConsentForm(Context context) {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/privacypolicy.html"); // Replace with your own
            // privacy policy URL
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        ConsentForm form = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed with the user's choice.
                        if (consentStatus == ConsentStatus.PERSONALIZED) {
                            showLog("GDPR：同意した");
                            // Any other closing status leaves mGDPRFormStatus as it was,
                            // GDPR_OTHER on this path, so requests stay plain.
                            mGDPRFormStatus = GDPR_CONSENT;
                        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            showLog("GDPR：同意しなかった");
                            mGDPRFormStatus = GDPR_NOT_CONSENT;
                        }
                        //Admob　初期化
                        initAndRequestAds();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form failed to load: the ads start with mGDPRFormStatus unchanged.
                        initAndRequestAds();
                    }

                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded; show it.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        return form;
    }

    /**
     * fetch(0L) sets the cache expiration to zero seconds, so each call asks the backend instead
     * of reusing cached values. A successful fetch is activated, and in either case native code is
     * then told on the GL thread through fetchCoinfgJNI.
     */
    private void remoteConfigFetch() {
        mFirebaseRemoteConfig.fetch(0L).addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activate();
                            showLog("Fetch and activate succeeded");
                        } else {
                            showLog("fetch failed.");
                        }
                        Cocos2dxActivity cocosActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                        cocosActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                fetchCoinfgJNI();
                            }
                        });
                    }
                });
    }

    /**
     * Reads the value as a double and the cast truncates toward zero: 2.9 gives 2 and -2.9 gives
     * -2.
     */
    public static int getRemoteConfigNumber(String key) {
        return (int) FirebaseRemoteConfig.getInstance().getValue(key).asDouble();
    }

    /**
     * Returns the activated value for key, or the default from remote_config_defaults when none
     * was fetched.
     */
    public static String getRemoteConfigString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    /**
     * Parses versionName as a float, so it must be a plain decimal. "1.2" gives 1.2, "1.10" gives
     * 1.1, which compares below "1.9", and "1.2.3" makes parseFloat throw NumberFormatException.
     */
    public static float getVersionNumber() {
        PackageManager packageManager = mContext.getPackageManager();
        String packageName = mContext.getPackageName();

        String version = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The fallback "0.0" parses to 0.0f.
            version = "0.0";
        }
        return Float.parseFloat(version);
    }

    /**
     * Opens the URL with ACTION_VIEW from the activity. If no app handles it, startActivity throws
     * ActivityNotFoundException.
     */
    public static void openURL(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    /**
     * smallestScreenWidthDp is the shorter screen side in dp, so the answer does not change with
     * rotation; 600 dp is the sw600dp boundary.
     */
    public static boolean isTablet() {
        return mContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    //==============================================
    // AppOpen アプリ起動時広告
    //==============================================
    public static void requestAppOpenAd() {
        // Returns at once while an ad is held, so repeated calls never replace a ready ad. The
        // show handlers clear mAppOpenAd before calling this again. A failed load leaves
        // mAppOpenAd null without a retry, and the next showAppOpenAd that finds null requests
        // again.
        showLog("requestAppOpenAd >>>");

        if (mAppOpenAd != null) {
            return;
        }
        final Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // onAdLoaded is the only place mAppOpenAd receives a new ad.
                loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        mAppOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                    }
                };

                // Request an ad.
                AdRequest request = new AdRequest.Builder().build();
                AppOpenAd.load(mContext, AD_APP_OEN_UNIT_ID, request, loadCallback);
            }
        });
        showLog("requestAppOpenAd <<<");
    }

    /**
     * Shows the held app open ad on the UI thread. When no ad is held or one is already showing,
     * it brings the banner back, tells native code the ad was not shown and loads another.
     * Otherwise the banner is hidden while the ad is up; dismissal or show failure restores it,
     * reports to native code, clears the state and loads the next ad.
     */
    public static void showAppOpenAd() {
        showLog("java::showAppOpenAd >>>");

        final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mIsShowingAppOenAd is true from onAdShowedFullScreenContent until dismissal or
                // show failure resets it, so a second call during a show takes this branch.
                if (mIsShowingAppOenAd || mAppOpenAd == null) {
                    showLog("Can not show ad.");
                    showHideBanner(true);
                    Cocos2dxActivity cocosActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                    cocosActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            adMobCloseAppOpenNotShowAdJNI();
                        }
                    });

                    requestAppOpenAd();

                    return;
                }

                showLog("Will show ad.");
                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                showLog("アプリ起動時広告：閉じた");
                                showHideBanner(true);
                                Cocos2dxActivity cocosActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                                cocosActivity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A dismissal after a real showing reports a shown ad;
                                        // without onAdShowedFullScreenContent having run it
                                        // reports a not-shown ad.
                                        if (mIsShowingAppOenAd) // 実際に広告が表示された
                                        {
                                            showLog("adMobCloseAppOpenShowAdJNI");
                                            adMobCloseAppOpenShowAdJNI();
                                        } else {
                                            showLog("adMobCloseAppOpenNotShowAdJNI");
                                            adMobCloseAppOpenNotShowAdJNI();
                                        }
                                        // Cleared on the GL thread after the report, so the check
                                        // above still sees the flag set by the show.
                                        mAppOpenAd = null;
                                        mIsShowingAppOenAd = false;
                                        // アプリ起動時広告をリクエスト
                                        requestAppOpenAd();
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Set the ad reference to null so you don't show the ad a second time.
                                showLog("アプリ起動時広告：表示エラー");
                                showHideBanner(true);
                                Cocos2dxActivity cocosActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                                cocosActivity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adMobCloseAppOpenNotShowAdJNI();
                                    }
                                });

                                // On this path the state is cleared on the UI thread at once,
                                // while the report to native code is posted to the GL thread.
                                mAppOpenAd = null;
                                mIsShowingAppOenAd = false;
                                requestAppOpenAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                showLog("アプリ起動時広告：表示した");
                                // Hiding the banner here keeps it paused and invisible until the
                                // dismiss or failure handler shows it again.
                                mIsShowingAppOenAd = true;
                                showHideBanner(false);
                            }
                        };

                // Same impression JSON as the other formats, sent to Tenjin as an AdMob
                // impression.
                mAppOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        String ad_unit_id = mAppOpenAd.getAdUnitId();
                        ResponseInfo adNetwork = mAppOpenAd.getResponseInfo();
                        long revenue = adValue.getValueMicros();
                        String currencyCode = adValue.getCurrencyCode();
                        int precisionType = adValue.getPrecisionType();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("ad_unit_id", ad_unit_id);
                            jsonObject.put("currency_code", currencyCode);
                            jsonObject.put("response_id", adNetwork.getResponseId());
                            jsonObject.put("value_micros", revenue);
                            jsonObject.put("mediation_adapter_class_name", adNetwork.getLoadedAdapterResponseInfo().getAdapterClassName());
                            jsonObject.put("precision_type", precisionType);
                            mTenjinInstance.eventAdImpressionAdMob(jsonObject);
                            showLog("paidEvent:sendPaidEventAppOpen");
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });

                // The callback and paid listener are attached just before show, so each show gets
                // new handlers.
                mAppOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                mAppOpenAd.show(activity);
            }
        });
        showLog("java::showAppOpenAd <<<");
    }

    /**
     * True while an app open ad is held, including while it is on screen, since mAppOpenAd is
     * cleared only on dismissal or show failure.
     */
    public static boolean isShowAppOpenAd() {
        return mAppOpenAd != null;
    }

    /**
     * Same test as isShowAppOpenAd.
     */
    public static boolean isReadyAppOpenAd() {
        return mAppOpenAd != null;
    }

    /**
     * Unity Ads initialization results are only logged; nothing here waits on them.
     */
    @Override
    public void onInitializationComplete() {
        showLog("UnityAds::onInitializationComplete()");
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        showLog("UnityAds::onInitializationFailed::errorMessage[" + message + "]");
    }

    //==============================================
    // リワード動画広告の有無を取得する
    //==============================================
    public static boolean isReadyRewardedVideo() {
        // Reports false without a Wi-Fi or mobile connection, even when an ad is held. Otherwise
        // it returns the received flag, which is true from a successful load until the next
        // requestRewardedAd call.
        showLog("isReadyRewardedVideo");

        // ネットワークに接続されていない場合は処理しない
        if (onCheckNetworkState() == false) {
            return false;
        }

        // The flag is read again for the return value, so the log line and the result come from
        // separate reads.
        if (mIsRewardedVideoReceived.get()) {
            showLog("isReadyRewardedVideo O.K.!");
        } else {
            showLog("isReadyRewardedVideo failed");

        }
        return mIsRewardedVideoReceived.get();
    }

    //==============================================
    // 電波がつながっているかどうか
    //==============================================
    public static boolean onCheckNetworkState() {
        //有効なネットワーク接続を持っているかどうかチェック
        ConnectivityManager connMgr = (ConnectivityManager) AppActivity.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // ネットワーク情報一覧を取得
        Network[] networks = connMgr.getAllNetworks();

        // Scans every network, not only the default one. Any connected Wi-Fi or mobile network
        // counts; other types such as Ethernet are not counted.
        boolean isWifi = false;
        boolean isMobile = false;
        for (Network network : networks) {
            // ネットワークの情報を取得
            NetworkInfo info = connMgr.getNetworkInfo(network);
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // |= keeps the flag true once any network of that type is connected.
                isWifi |= info.isConnected();  //WIFI接続
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                isMobile |= info.isConnected();  //モバイルでの接続
            }
        }
        return isWifi || isMobile;
    }

    /**
     * Sends a named custom event through the Tenjin instance created in initAndRequestAds.
     */
    public static void sendEventTenjin(String eventName) {
        showLog("java::sendEventTenjin >>>");
        showLog("java::Tenjin eventName=" + eventName);
        mTenjinInstance.eventWithName(eventName);
        showLog("java::sendEventTenjin <<<");
    }

    /**
     * Native callbacks into the game for rewarded ad outcomes: closed, shown and not shown. The
     * Java side posts them to the GL thread with runOnGLThread in all but one call.
     */
    private native static void adMobCloseRewardAdJNI();

    private native static void adMobShowRewardAdJNI();

    private native static void adMobNotShowRewardAdJNI();

    //==============================================
    // アプリ起動時広告
    //==============================================
    private native static void adMobCloseAppOpenShowAdJNI();

    /**
     * Called when an app open ad could not be shown, failed while showing, or was dismissed
     * without having been shown.
     */
    private native static void adMobCloseAppOpenNotShowAdJNI();

    //==============================================
    // インタースティシャル広告
    //==============================================
    private native static void adMobCloseInterstitialAdJNI();

    /**
     * Called from onAdShowedFullScreenContent once the interstitial is on screen.
     */
    private native static void adMobShowInterstitialAdJNI();

    private native static void adMobNotShowInterstitialAdJNI();

    //==============================================

    private native static void rewerdAdNativeComplitedAd();

    /**
     * Called after each remote config fetch attempt, whether it succeeded or failed.
     */
    private native static void fetchCoinfgJNI();
}
