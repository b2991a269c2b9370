/*
 * Shows full-screen interstitial ads from Google Mobile Ads, Facebook Audience Network or Unity
 * Ads, picking the network by comparing networkName with type strings that init reads from the
 * "annals" preferences. All state is static, so every activity shares it. loadAd requests an ad
 * and shows it from its load callback through showAdNow, while loadAdWithKey only preloads into
 * separate shared slots that isAdReady checks and showAd displays. Both show paths bump daily
 * impression counters, then either show at once or start TimerActivity and show from
 * onActivityResult, with loadedFlow telling showLoadedAd which slot to use. init and
 * setNetworkName must run before loading or showing.
 */
package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager
{
    /**
     * Slot for the ad requested by loadAd; showLoadedAd shows it only when loadedFlow is true.
     */
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Slot filled by loadAdWithKey; isAdReady polls it and showLoadedAd shows it when loadedFlow
     * is false.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitialShared;
    /**
     * Facebook counterpart of the loadAd slot, shown from the loadedFlow branch.
     */
    private static com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Facebook counterpart of the preload slot, checked by isAdReady and shown when loadedFlow is
     * false.
     */
    private static com.facebook.ads.InterstitialAd fbInterstitialShared;

    /**
     * Rebuilt on each Google load with a plain builder and no extra targeting.
     */
    private static AdRequest adRequest;

    /**
     * Application context taken in showAd and used for its toasts and the TimerActivity intent.
     */
    private static Context appContext;
    /**
     * Activity of the most recent load call; every listener toast uses it, so toasts go to that
     * activity even when an older ad reports.
     */
    private static Context toastContext;

    /**
     * True when the show came from showAdNow (the loadAd path), false when it came from showAd
     * (the preload path); showLoadedAd reads it to pick the slot, so it is set before the timer
     * starts or the direct show runs.
     */
    private static boolean loadedFlow;

    /**
     * Game and placement ids split from the loadAd unit id; showLoadedAd shows unityPlacement on
     * the loadAd path.
     */
    public static String unityGameId = "";
    public static String unityPlacement = "";
    /**
     * Same pair for loadAdWithKey; isAdReady and the preload show use unityPlacementAlt.
     */
    public static String unityGameIdAlt = "";
    public static String unityPlacementAlt = "";

    /**
     * Fallback string for requestCode when "thorough" is absent.
     */
    private static String numericDefault;
    /**
     * Network type strings matched against networkName; each is read once in init and falls back
     * to the empty default when its key is missing.
     */
    private static String facebookType;
    private static String admobType;
    private static String unityType;
    private static String emptyString;
    private static String dashSeparator;
    /**
     * Lowercased network chosen by setNetworkName; it stays null until that call.
     */
    private static String networkName;
    public static String adPlacement;
    public static String adPlacementAlt;
    private static String errorPrefix;
    /**
     * Request code for starting TimerActivity; onActivityResult accepts only results that carry
     * it.
     */
    private static int requestCode;
    /**
     * Count of load calls since init, from either path; isAdReady reports false while it is zero.
     */
    private static int requestCount;
    public static String resultKey;
    /**
     * Placement of the latest load call from either path.
     */
    public static String lastPlacement;

    /**
     * Shared handle to the "annals" file; most methods reassign it from their own activity, and
     * showLoadedAd and the listeners rely on whatever value was set last.
     */
    private static SharedPreferences prefs;

    /**
     * Activity of the latest load; showAd and isAdReady compare class names with it, and the Unity
     * calls and the loadAd timer run on it.
     */
    private static Activity currentActivity;
    /**
     * Activity passed to showAd; it starts TimerActivity on the preload path.
     */
    private static Activity callerActivity;

    public static void setNetworkName(String type)
    {
        // Lowercased before the equals checks against the stored type strings; a null argument
        // throws NullPointerException.
        networkName = type.toLowerCase();
    }

    public static void init(Activity _activity)
    {
        // getString returns the stored value or the empty default, so facebookType is null only
        // before the first run; later calls keep the first values and do not reset requestCount.
        if(facebookType == null)
        {
            prefs = _activity.getSharedPreferences("annals", 0);
            requestCount = 0;
            emptyString = "";
            errorPrefix = prefs.getString("jared", emptyString);
            numericDefault = prefs.getString("curves", emptyString);
            facebookType = prefs.getString("what", emptyString);
            admobType = prefs.getString("infamous", emptyString);
            unityType = prefs.getString("finland", emptyString);
            // Reads "thorough" and falls back to the "curves" value; if the result is not an
            // integer string, parseInt throws NumberFormatException out of init before
            // dashSeparator is set.
            requestCode = Integer.parseInt(prefs.getString("thorough", numericDefault));
            // Removed from the java.sql.Date text, which reads yyyy-mm-dd, so the daily keys embed
            // yyyymmdd.
            dashSeparator = "-";
        }
    }

    // Number of ads shown today for the placement
    public static long getImpressionCount(Activity _activity, String placement)
    {
        // Key is "covers", then today's date as yyyymmdd in the default time zone, then the
        // placement; showAd and showAdNow increment the same key, so each new day starts from 0.
        // Needs init first, because replace throws NullPointerException while dashSeparator or
        // emptyString is null.
        String coversKey = "covers" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + placement;
        prefs = _activity.getSharedPreferences("annals", 0);
        return prefs.getLong(coversKey, 0);
    }

    // Number of ad clicks recorded today for the placement
    public static long getClickCount(Activity _activity, String placement)
    {
        // Same key shape with the "selvannmbi" prefix; it is incremented by the Google
        // leave-application callback, the Facebook click callback, and Unity finishes that end
        // COMPLETED or ERROR.
        String key = "selvannmbi" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + placement;
        prefs = _activity.getSharedPreferences("annals", 0);
        return prefs.getLong(key, 0);
    }

    /**
     * Decides whether a request at this placement should show an ad, and counts the request first.
     * The counter under "mutants" plus the placement is saved on every call, including calls that
     * return false, so each call advances the cycle.
     */
    public static Boolean shouldShowAd(Activity _activity, String placement, Long firstAd, Long adPeriod, Long maxAds)
    {
        prefs = _activity.getSharedPreferences("annals", 0);
        SharedPreferences.Editor editor = prefs.edit();

        String requestCountKey = "mutants" + placement;
        // A missing key reads as 0, so the first call stores and uses 1.
        Long adRequestCount = prefs.getLong(requestCountKey, 0) + 1;
        editor.putLong(requestCountKey, adRequestCount);
        editor.apply();

        prefs = _activity.getSharedPreferences("annals", 0);

        // The cap count is read from "headline" plus the placement, a key with no date part, so
        // unlike the daily counters it does not reset each day; a missing key reads as 0.
        String coversKey = "headline" + placement;
        Long adCount = prefs.getLong(coversKey, 0);

        // Example with firstAd 2 and adPeriod 3: requests 1 and 2 fail the first test, request 3
        // gives remainder 0 and shows, 4 and 5 give 1 and 2, and 6 gives 3, which is 0 modulo 3.
        // Ads therefore fall on 3, 6, 9 while adCount stays below maxAds. adPeriod must be
        // non-zero or the modulo throws ArithmeticException, and null arguments throw on unboxing.
        Long remainder = adRequestCount - firstAd - 1;

        // Show once past the first requests, then every adPeriod requests, up to maxAds
        if(adRequestCount > firstAd && remainder % adPeriod == 0 && adCount < maxAds)
            return true;
        else
            return false;
    }

    /**
     * Requests a fresh ad on the active network and shows it once it loads, through showAdNow with
     * the same delay and placement. It records this activity and placement in the static fields,
     * and the click callbacks read adPlacement later, so a newer call changes the keys a pending
     * ad counts under. Any setup exception, such as a null networkName before setNetworkName, is
     * caught, printed and toasted when "introduces" is true.
     */
    public static void loadAd(final String adUnitId, final Activity _activity, final Long delay, final String placement)
    {
        prefs = _activity.getSharedPreferences("annals", 0);

        try
        {
            currentActivity = _activity;
            toastContext = _activity;
            adPlacement = placement;
            lastPlacement = placement;
            // Counted for isAdReady, which treats zero loads as nothing ready.
            requestCount++;

            if (networkName.equals(admobType))
            {
                // Each call replaces the previous Google ad, and the listener captures delay and
                // placement from this call.
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(_activity);
                admobInterstitial.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder()
                        .build();

                admobInterstitial.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        // Shows on currentActivity, which is a newer activity than _activity if
                        // another load ran in the meantime.
                        if (admobInterstitial != null)
                            showAdNow(currentActivity, delay, placement);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // The failure code goes to stdout with errorPrefix appended, and the toast
                        // repeats it only when the "introduces" flag is set.
                        System.out.println(errorCode + errorPrefix);

                        if (prefs.getBoolean("introduces",false) == true)
                        {
                            Toast.makeText(toastContext, errorCode + errorPrefix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened()
                    {
                    }

                    @Override
                    public void onAdLeftApplication()
                    {
                        // Leaving the app through the ad counts as a click, once under the
                        // placement key and once under the key named by the "yatin" value, both
                        // for today.
                        SharedPreferences.Editor editor = prefs.edit();

                        String dateString = new Date(System.currentTimeMillis()).toString();

                        String key = "selvannmbi" + dateString.replace(dashSeparator, emptyString) + adPlacement;
                        editor.putLong(key, 1 + prefs.getLong(key, 0));

                        // The second key totals clicks across placements; with "yatin" missing,
                        // the key ends at the date.
                        String compassionKey = "selvannmbi" + dateString.replace(dashSeparator, emptyString) + prefs.getString("yatin", emptyString);
                        editor.putLong(compassionKey, 1 + prefs.getLong(compassionKey, 0));

                        editor.apply();

                        // After apply has queued the write, prefs is pointed again at
                        // currentActivity's view of the same file.
                        prefs = currentActivity.getSharedPreferences("annals", 0);
                    }

                    @Override
                    public void onAdClosed()
                    {
                    }
                });

                admobInterstitial.loadAd(adRequest);
            }
            else if (networkName.equals(facebookType))
            {
                // Facebook takes the unit id in the constructor, and no request is made until
                // loadAd below.
                fbInterstitial = new com.facebook.ads.InterstitialAd(_activity, adUnitId);

                fbInterstitial.setAdListener(new InterstitialAdListener()
                {
                    @Override
                    public void onLoggingImpression(Ad ad)
                    {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError)
                    {
                        System.out.println(adError.getErrorMessage());

                        if (prefs.getBoolean("introduces",false) == true)
                        {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad)
                    {
                        // Shows as soon as the ad loads, the same way as the Google branch.
                        if (fbInterstitial != null)
                            showAdNow(currentActivity, delay, placement);
                    }

                    @Override
                    public void onAdClicked(Ad ad)
                    {
                        // A Facebook click updates the same two daily click keys as the Google
                        // leave-application callback.
                        SharedPreferences.Editor editor = prefs.edit();

                        String dateString = new Date(System.currentTimeMillis()).toString();

                        String clickKey = "selvannmbi" + dateString.replace(dashSeparator, emptyString) + adPlacement;
                        editor.putLong(clickKey, 1 + prefs.getLong(clickKey, 0));

                        String clickCompassionKey = "selvannmbi" + dateString.replace(dashSeparator, emptyString) +prefs.getString("yatin", emptyString);
                        editor.putLong(clickCompassionKey, 1 + prefs.getLong(clickCompassionKey, 0));

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("annals", 0);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad)
                    {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad)
                    {
                    }
                });

                fbInterstitial.loadAd();
            }
            else if(networkName.equals(unityType))
            {
                // Unity ad ids come as "gameId#placementId"
                String[] separated = adUnitId.split( "#" );

                // Cleared first so a malformed id leaves both ids empty instead of keeping values
                // from an earlier call.
                unityGameId = "";
                unityPlacement = "";

                // Only an id with exactly one '#' and text on both sides gives two parts; "a#b#c"
                // or an id with no '#' falls to the toast below, and split drops trailing empty
                // parts, so "game#" fails too.
                if(separated.length == 2)
                {
                    unityGameId = separated[0];
                    unityPlacement = separated[1];

                    // A placement that is already ready is shown at once; otherwise the ready
                    // callback shows it.
                    if(!UnityAds.isReady(unityPlacement))
                    {
                        // Initialises Unity Ads with this game id and listener; the last argument
                        // enables test mode when the "introduces" flag is set.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener()
                        {
                            @Override
                            public void onUnityAdsReady(String s)
                            {
                                // Readiness is reported per placement, so only this call's
                                // placement triggers the show and others are ignored.
                                if(s.equals(unityPlacement))
                                    showAdNow(currentActivity, delay, placement);
                            }

                            @Override
                            public void onUnityAdsStart(String s)
                            {
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState)
                            {
                                // Completed and errored finishes both add to the daily click keys,
                                // while a skipped ad changes nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED)
                                {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    String dateString = new Date(System.currentTimeMillis()).toString();

                                    String clickKey = "selvannmbi" + dateString.replace(dashSeparator, emptyString) + adPlacement;
                                    editor.putLong(clickKey, 1 + prefs.getLong(clickKey, 0));

                                    String clickCompassionKey = "selvannmbi" + dateString.replace(dashSeparator, emptyString) + prefs.getString("yatin", emptyString);
                                    editor.putLong(clickCompassionKey, 1 + prefs.getLong(clickCompassionKey, 0));

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("annals", 0);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {

                                    SharedPreferences.Editor editor = prefs.edit();

                                    String dateString = new Date(System.currentTimeMillis()).toString();

                                    String clickKey = "selvannmbi" + dateString.replace(dashSeparator, emptyString) + adPlacement;
                                    editor.putLong(clickKey, 1 + prefs.getLong(clickKey, 0));

                                    String clickCompassionKey = "selvannmbi" + dateString.replace(dashSeparator, emptyString) + prefs.getString("yatin", emptyString);
                                    editor.putLong(clickCompassionKey, 1 + prefs.getLong(clickCompassionKey, 0));

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("annals", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s)
                            {
                                System.out.println(s);

                                if (prefs.getBoolean("introduces",false) == true)
                                {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("introduces",false));
                    }
                    else
                    {
                        showAdNow(currentActivity, delay, placement);
                    }
                }
                else
                {
                    if (prefs.getBoolean("introduces",false) == true)
                    {
                        // Toasts the "thursdays" message for a malformed Unity id when the flag is
                        // set.
                        Toast.makeText(toastContext, prefs.getString("thursdays", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch(Exception ex)
        {
            // Any setup exception is printed and, with the flag set, toasted on the loading
            // activity.
            System.out.println(ex.getMessage());
            if (prefs.getBoolean("introduces",false) == true)
            {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an ad into the shared slots without showing it: the load callbacks are empty, and
     * the ad waits until isAdReady reports it and showAd displays it. Clicks are counted as in
     * loadAd but keyed by adPlacementAlt. Here a malformed Unity id or an already ready placement
     * does nothing, and a network name that matches no type toasts "thursdays".
     */
    public static void loadAdWithKey(final String adUnitId, final Activity _activity, final String placement)
    {
        prefs = _activity.getSharedPreferences("annals", 0);

        try
        {
            currentActivity = _activity;
            toastContext = _activity;
            // Kept apart from adPlacement, so a preload does not change the key used by clicks on
            // an ad from loadAd.
            adPlacementAlt = placement;
            lastPlacement = placement;
            requestCount++;

            if (networkName.equals(admobType))
            {
                admobInterstitialShared = new com.google.android.gms.ads.InterstitialAd(_activity);
                admobInterstitialShared.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder()
                        .build();

                admobInterstitialShared.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // Errors on this path go to the log under the "subtitles" tag, not to
                        // stdout.
                        Log.e("subtitles", errorCode + errorPrefix);

                        if (prefs.getBoolean("introduces",false) == true)
                        {
                            Toast.makeText(toastContext, errorCode + errorPrefix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened()
                    {
                    }

                    @Override
                    public void onAdLeftApplication()
                    {
                        SharedPreferences.Editor editor = prefs.edit();

                        String dateString = new Date(System.currentTimeMillis()).toString();

                        String key = "selvannmbi" + dateString.replace(dashSeparator, emptyString) + adPlacementAlt;
                        editor.putLong(key, 1 + prefs.getLong(key, 0));

                        String mulatKey = "selvannmbi" + dateString.replace(dashSeparator, emptyString) + prefs.getString("yatin", emptyString);
                        editor.putLong(mulatKey, 1 + prefs.getLong(mulatKey, 0));

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("annals", 0);
                    }

                    @Override
                    public void onAdClosed()
                    {
                    }
                });

                admobInterstitialShared.loadAd(adRequest);
            }
            else if (networkName.equals(facebookType))
            {
                fbInterstitialShared = new com.facebook.ads.InterstitialAd(_activity, adUnitId);

                fbInterstitialShared.setAdListener(new InterstitialAdListener()
                {
                    @Override
                    public void onLoggingImpression(Ad ad)
                    {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError)
                    {
                        Log.e("subtitles", adError.getErrorMessage() + errorPrefix);

                        if (prefs.getBoolean("introduces",false) == true)
                        {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad)
                    {
                    }

                    @Override
                    public void onAdClicked(Ad ad)
                    {
                        SharedPreferences.Editor editor = prefs.edit();

                        String dateString = new Date(System.currentTimeMillis()).toString();

                        String clickKey = "selvannmbi" + dateString.replace(dashSeparator, emptyString) + adPlacementAlt;
                        editor.putLong(clickKey, 1 + prefs.getLong(clickKey, 0));

                        String compassionKey = "selvannmbi" + dateString.replace(dashSeparator, emptyString) + prefs.getString("yatin", emptyString);
                        editor.putLong(compassionKey, 1 + prefs.getLong(compassionKey, 0));

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("annals", 0);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad)
                    {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad)
                    {
                    }
                });

                fbInterstitialShared.loadAd();
            }
            else if(networkName.equals(unityType))
            {
                // Unity ad ids come as "gameId#placementId"
                String[] separated = adUnitId.split( "#" );

                unityGameIdAlt = "";
                unityPlacementAlt = "";

                if(separated.length == 2)
                {
                    unityGameIdAlt = separated[0];
                    unityPlacementAlt = separated[1];

                    // Initialises only when the placement is not ready, and the ready callback is
                    // empty, so nothing shows from here.
                    if(!UnityAds.isReady(unityPlacementAlt))
                    {
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener()
                        {
                            @Override
                            public void onUnityAdsReady(String s)
                            {

                            }

                            @Override
                            public void onUnityAdsStart(String s)
                            {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState)
                            {
                                if (finishState == UnityAds.FinishState.COMPLETED)
                                {
                                    SharedPreferences.Editor editor = prefs.edit();

                                    String dateString = new Date(System.currentTimeMillis()).toString();

                                    String clickKey = "selvannmbi" + dateString.replace(dashSeparator, emptyString) + adPlacementAlt;
                                    editor.putLong(clickKey, 1 + prefs.getLong(clickKey, 0));

                                    String clickCompassionKey = "selvannmbi" + dateString.replace(dashSeparator, emptyString) + prefs.getString("yatin", emptyString);
                                    editor.putLong(clickCompassionKey, 1 + prefs.getLong(clickCompassionKey, 0));

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("annals", 0);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {

                                    SharedPreferences.Editor editor = prefs.edit();

                                    String dateString = new Date(System.currentTimeMillis()).toString();

                                    String clickKey = "selvannmbi" + dateString.replace(dashSeparator, emptyString) + adPlacementAlt;
                                    editor.putLong(clickKey, 1 + prefs.getLong(clickKey, 0));

                                    String clickCompassionKey = "selvannmbi" + dateString.replace(dashSeparator, emptyString) + prefs.getString("yatin", emptyString);
                                    editor.putLong(clickCompassionKey, 1 + prefs.getLong(clickCompassionKey, 0));

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("annals", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s)
                            {
                                System.out.println(s);

                                if (prefs.getBoolean("introduces",false) == true)
                                {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("introduces",false));
                    }
                }
            }
            else
            {
                // Runs when networkName matches none of the three types, and reads the flag
                // straight from _activity's file.
                if(_activity.getSharedPreferences("annals", 0).getBoolean("introduces", false) == true)
                {
                    Toast.makeText(toastContext, _activity.getSharedPreferences("annals", 0).getString("thursdays",emptyString), Toast.LENGTH_LONG).show();
                }
            }

        }
        catch(Exception ex)
        {
            System.out.println(ex.getMessage());
            // Logged to stdout and the log, with errorPrefix added to the log line only.
            Log.e("subtitles", ex.getMessage() + errorPrefix);
            if (prefs.getBoolean("introduces",false) == true)
            {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reports whether a preloaded ad from loadAdWithKey can be shown in _activity. It returns
     * false when nothing was loaded since init, when either activity is null, or when _activity's
     * class differs from the one that last loaded, which showAd also refuses. Only the shared
     * slots and unityPlacementAlt are checked, never the loadAd slots.
     */
    public static boolean isAdReady(Activity _activity)
    {
        if (currentActivity == null)
            return false;

        if (_activity == null)
            return false;

        prefs = _activity.getSharedPreferences("annals", 0);

        if (!currentActivity.getLocalClassName().equals(_activity.getLocalClassName()))
            return false;

        try
        {
            if (requestCount == 0)
                return false;

            if (networkName.equals(admobType))
            {
                if (admobInterstitialShared == null)
                    return false;

                return admobInterstitialShared.isLoaded();
            }
            else if (networkName.equals(facebookType))
            {
                if (fbInterstitialShared == null)
                    return false;

                return fbInterstitialShared.isAdLoaded();
            }
            else if(networkName.equals(unityType))
            {
                // For Unity, the loadAd ids are cleared first, and then Unity Ads is asked whether
                // the preloaded placement is ready.
                unityGameId = "";
                unityPlacement = "";

                return UnityAds.isReady(unityPlacementAlt);
            }
            else
            {
                // An unmatched network name toasts "thursdays" with the flag set and reports not
                // ready.
                if(prefs.getBoolean("introduces", false) == true)
                {
                    Toast.makeText(_activity,prefs.getString("thursdays",emptyString),Toast.LENGTH_LONG).show();
                }

                return false;

            }
        }
        catch (Exception ex)
        {
            // Any exception counts as not ready after it is logged and, with the flag set,
            // toasted.
            Log.e("subtitles", ex.getMessage() + errorPrefix);
            if (prefs.getBoolean("introduces",false) == true)
            {
                Toast.makeText(_activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            return false;
        }
    }

    /**
     * Shows a preloaded ad for placement, either after a delay through TimerActivity or at once.
     * It clears loadedFlow so showLoadedAd uses the shared slots. Exceptions, including the
     * NullPointerException when no load has set currentActivity yet, are logged and toasted with
     * the flag set.
     */
    public static void showAd(Activity _activity, long delay, String placement)
    {
        prefs = _activity.getSharedPreferences("annals", 0);

        loadedFlow = false;

        try
        {
            callerActivity = _activity;
            appContext = _activity.getApplicationContext();

            // Refuses when the calling activity's class differs from the one that loaded, toasting
            // "accent" with the flag set; no counter changes in that case.
            if (!currentActivity.getLocalClassName().equals(callerActivity.getLocalClassName()))
            {
                if (prefs.getBoolean("introduces",false) == true)
                {
                    Toast.makeText(appContext, prefs.getString("accent" ,emptyString), Toast.LENGTH_LONG).show();
                }

                return;
            }

            resultKey = placement;

            // The impression is counted here, before the ad appears, so it counts even if the
            // timer never returns RESULT_OK or the slot holds no loaded ad.
            SharedPreferences.Editor editor = prefs.edit();

            String dateString = new Date(System.currentTimeMillis()).toString();

            // Uses the same two-key pattern as the click counters but with "covers": one key per
            // placement and one under the "yatin" name, and getImpressionCount reads the first.
            String key = "covers" + dateString.replace(dashSeparator, emptyString) + placement;
            editor.putLong(key, 1 + prefs.getLong(key, 0));

            String compassionKey = "covers" + dateString.replace(dashSeparator, emptyString) + prefs.getString("yatin", emptyString);
            editor.putLong(compassionKey, 1 + prefs.getLong(compassionKey, 0));

            editor.apply();

            prefs = _activity.getSharedPreferences("annals", 0);

            // A non-zero delay starts TimerActivity for a result. The ad then appears from
            // onActivityResult.
            if (delay != 0)
            {
                // The delay travels as the "turkish" extra and the "worthwhile" prefs string as a
                // second extra; requestCode ties the result back to onActivityResult.
                Intent intent = new Intent(appContext, TimerActivity.class);
                intent.putExtra("turkish", delay);
                intent.putExtra("worthwhile", prefs.getString("worthwhile", emptyString));
                callerActivity.startActivityForResult(intent, requestCode);
            }
            else
            {
                showLoadedAd();
            }
        }
        catch (Exception ex)
        {
            Log.e("subtitles", ex.getMessage() + errorPrefix);
            if (prefs.getBoolean("introduces",false) == true)
            {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called from the loadAd callbacks once an ad has loaded, and sets loadedFlow so showLoadedAd
     * picks the loadAd slots. It counts the impression as showAd does but skips the activity-class
     * check, and _activity only selects the prefs file.
     */
    public static void showAdNow(Activity _activity, long delay, String placement)
    {
        prefs = _activity.getSharedPreferences("annals", 0);

        loadedFlow = true;

        try
        {
            resultKey = placement;

            SharedPreferences.Editor editor = prefs.edit();

            String dateString = new Date(System.currentTimeMillis()).toString();

            String key = "covers" + dateString.replace(dashSeparator, emptyString) + placement;
            editor.putLong(key, 1 + prefs.getLong(key, 0));

            String pashKey = "covers" + dateString.replace(dashSeparator, emptyString) + prefs.getString("yatin", emptyString);
            editor.putLong(pashKey, 1 + prefs.getLong(pashKey, 0));

            editor.apply();

            prefs = _activity.getSharedPreferences("annals", 0);

            if (delay != 0)
            {
                // Before the timer starts, "spanking" takes the "floor" value; showLoadedAd
                // overwrites it with the "density" value just before the ad shows.
                prefs.edit().putString("spanking", prefs.getString("floor", emptyString)).apply();

                // Started from currentActivity, so that activity receives the result that should
                // reach onActivityResult.
                Intent intent = new Intent(toastContext, TimerActivity.class);
                intent.putExtra("turkish", delay);
                intent.putExtra("worthwhile", prefs.getString("worthwhile", emptyString));
                currentActivity.startActivityForResult(intent, requestCode);
            }
            else
            {

                showLoadedAd();
            }
        }
        catch (Exception ex)
        {
            // Errors on this path are only toasted, not logged.
            if (prefs.getBoolean("introduces",false) == true)
            {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases the ad objects of the active network: the Google slots are only nulled, the
     * Facebook ads get destroy() but stay in their fields, and Unity has nothing to release. A
     * null networkName skips everything.
     */
    public static void destroyAds(Activity _activity)
    {
        try
        {
            if (networkName != null)
            {
                if (networkName.equals(admobType))
                {
                    if (admobInterstitialShared != null)
                        admobInterstitialShared = null;

                    if (admobInterstitial != null)
                        admobInterstitial = null;
                }
                else if (networkName.equals(facebookType))
                {
                    if (fbInterstitialShared != null)
                        fbInterstitialShared.destroy();

                    if (fbInterstitial != null)
                        fbInterstitial.destroy();
                }
                else if(networkName.equals(unityType))
                {
                }
                else
                {
                    // An unmatched network name only toasts "thursdays" when the flag is set.
                    if (prefs.getBoolean("introduces",false) == true)
                    {
                        Toast.makeText(_activity, prefs.getString("thursdays",emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch(Exception ex)
        {
            // The catch reads prefs, so it uses the handle left by the last method that set it.
            Log.e("subtitles", ex.getMessage());
            if (prefs.getBoolean("introduces",false) == true)
            {
                Toast.makeText(_activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Resumes a delayed show: only a result with this class's requestCode and RESULT_OK shows the
     * ad, and any other result drops the pending show. The parameter shadows the field, so the
     * field is named through AdManager.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == AdManager.requestCode &&  resultCode == Activity.RESULT_OK)
        {
            showLoadedAd();
        }
    }

    /**
     * Shows the ad chosen by the last show call: loadedFlow true picks the loadAd slot or
     * unityPlacement, false picks the loadAdWithKey slot or unityPlacementAlt. It works only from
     * the static prefs, networkName and currentActivity set by earlier calls, so a show method
     * must run first.
     */
    static void showLoadedAd()
    {
        try
        {
            // The "density" string is copied into "spanking" right before each show, and a null
            // slot skips both the write and the show.
            String tempString = prefs.getString("density", emptyString);

            if(networkName.equals(admobType))
            {
                if(loadedFlow)
                {
                    if (admobInterstitial != null)
                    {
                        prefs.edit().putString("spanking", tempString).apply();

                        admobInterstitial.show();
                    }
                }
                else
                {
                    if(admobInterstitialShared != null)
                    {
                        prefs.edit().putString("spanking", tempString).apply();

                        admobInterstitialShared.show();
                    }
                }
            }
            else if(networkName.equals(facebookType))
            {
                if(loadedFlow)
                {
                    if (fbInterstitial != null)
                    {
                        prefs.edit().putString("spanking", tempString).apply();

                        fbInterstitial.show();
                    }
                }
                else
                {
                    if(fbInterstitialShared != null)
                    {
                        prefs.edit().putString("spanking", tempString).apply();

                        fbInterstitialShared.show();
                    }
                }
            }
            else if(networkName.equals(unityType))
            {
                // Unity has no slot object to test, so the write and the show always run, on
                // currentActivity.
                if(loadedFlow)
                {
                    prefs.edit().putString("spanking", tempString).apply();
                    UnityAds.show(currentActivity, unityPlacement);
                }
                else
                {
                    prefs.edit().putString("spanking", tempString).apply();
                    UnityAds.show(currentActivity, unityPlacementAlt);
                }
            }
            else
            {
                // An unmatched network name toasts "thursdays" on currentActivity when the flag is
                // set.
                if(prefs.getBoolean("introduces",false) == true)
                {
                    Toast.makeText(currentActivity, prefs.getString("thursdays",emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception ex)
        {
            // Show failures are logged under "subtitles" and, with the flag set, toasted on
            // currentActivity.
            Log.e("subtitles", ex.getMessage());
            if (prefs.getBoolean("introduces",false) == true)
            {
                Toast.makeText(currentActivity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
