/*
 * Drives the app's ad flow end to end under Robolectric with the AppTest helpers. Most tests
 * decode the shipped settings with one launch and write an ad slot line into a cached Config. They
 * then launch or open a screen again and read which ads were shown from the log each network
 * writes under its own tag. A non-zero delay routes the ad through TimerActivity, started for a
 * result, and the tests feed that result back by hand with receiveResult. Impression and click
 * counts are read through AdManager, and error toasts through ShadowToast.
 */
package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdsTest extends AppTest {

    /** Launches with the gallery's first slot set, after a launch that decoded the settings. */
    newspapers launchWithSlotOne(long delay, String networkKey, String unit) {
        // Runs first because setting() returns null until a launch has decoded the settings, and
        // the network key below is looked up through it.
        decodeSettings();
        Config config = config();
        // Delay 0 is expected to show the ad during the launch itself; a positive delay first
        // starts TimerActivity for a result.
        config.shaved21 = slot(delay, setting(networkKey), unit);
        // Caching under a version above the shipped one makes the following launch use this config
        // rather than the defaults.
        cache(config);
        return launch().get();
    }

    /** As in a new process, where showAd has not run yet. */
    static void forgetShowAdContext() throws Exception {
        // The field is static, so set takes null as the instance; clearing it puts AdManager back
        // in the state it has before showAd ever ran.
        Field showAdContext = AdManager.class.getDeclaredField("appContext");
        showAdContext.setAccessible(true);
        showAdContext.set(null, null);
    }

    @Test
    public void admobLoadsAndShowsOnLaunchAndCountsTheImpression() {
        newspapers screen = launchWithSlotOne(0, "infamous", "unit-admob");
        assertEquals(List.of("shown unit-admob"), shown("AdMob"));
        // The same single impression is expected under two different counter keys, both read from
        // decoded settings.
        assertEquals(1, AdManager.getImpressionCount(screen, setting("mast")));
        assertEquals(1, AdManager.getImpressionCount(screen, setting("yatin")));
        // After the ad is shown this setting is expected to equal density, where a plain launch in
        // GalleryTest leaves it equal to uncommon.
        assertEquals(setting("density"), setting("spanking"));
    }

    @Test
    public void audienceNetworkLoadsAndShowsOnLaunchAndCountsTheImpression() {
        newspapers screen = launchWithSlotOne(0, "what", "unit-audience");
        assertEquals(List.of("shown unit-audience"), shown("AudienceNetwork"));
        // Only the network named in the slot writes a log line; the AdMob tag stays empty.
        assertTrue(shown("AdMob").isEmpty());
        assertEquals(1, AdManager.getImpressionCount(screen, setting("mast")));
    }

    @Test
    public void unityShowsTheRequestedPlacementAndCountsTheCompletedView() {
        // The part of the unit after '#' is the placement that is logged, so "game#unity-launch"
        // is expected to log "shown unity-launch".
        newspapers screen = launchWithSlotOne(0, "finland", "game#unity-launch");
        assertEquals(List.of("shown unity-launch"), shown("UnityAds"));
        assertEquals(1, AdManager.getImpressionCount(screen, setting("mast")));
        // A completed view is expected to count as a click as well as an impression, under both
        // counter keys.
        assertEquals(1, AdManager.getClickCount(screen, setting("mast")));
        assertEquals(1, AdManager.getClickCount(screen, setting("yatin")));
    }

    @Test
    public void aUnityAdLeftReadyByABackedOutDelayShowsAtTheNextLoad() {
        // With a 1500 ms delay the launch only starts TimerActivity; a cancelled result leaves the
        // ad loaded but unshown.
        newspapers screen = launchWithSlotOne(1500, "finland", "game#unity-again");
        ShadowActivity.IntentForResult delay = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(delay.intent, Activity.RESULT_CANCELED, null);
        assertTrue(shown("UnityAds").isEmpty());

        // The second launch again waits on TimerActivity, and an OK result then shows the ad that
        // was left ready from the first launch.
        newspapers again = launch().get();
        delay = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(TimerActivity.class.getName(), delay.intent.getComponent().getClassName());
        // An empty Intent is enough as the OK result here; no extra from the delay screen is
        // needed.
        shadowOf(again).receiveResult(delay.intent, Activity.RESULT_OK, new Intent());
        assertEquals(List.of("shown unity-again"), shown("UnityAds"));
    }

    @Test
    public void aDelayedAdWaitsForTheDelayScreensResult() {
        newspapers screen = launchWithSlotOne(1500, "infamous", "unit-delayed");
        // While the delay screen is pending this setting is expected to equal floor, not the value
        // it takes once an ad shows.
        assertEquals(setting("floor"), setting("spanking"));
        ShadowActivity.IntentForResult delay = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TimerActivity.class.getName(), delay.intent.getComponent().getClassName());
        // The request code is itself a decoded setting, parsed as a number.
        assertEquals(number("thorough"), delay.requestCode);

        // TimerActivity is built from the very intent the gallery sent, so it sees the slot's 1500
        // ms delay.
        ActivityController<TimerActivity> timer = Robolectric.buildActivity(TimerActivity.class, delay.intent).setup();
        // The content frame's first child is the delay screen's layout, and the layout's first
        // child is its TextView.
        ViewGroup layout = (ViewGroup) ((ViewGroup) timer.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(setting("attacker"), ((TextView) layout.getChildAt(0)).getText().toString());
        assertEquals(setting("floor"), setting("spanking"));
        assertFalse(timer.get().isFinishing());
        // Advancing the main looper by exactly the slot delay is what makes the screen finish with
        // RESULT_OK.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(timer.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(timer.get()).getResultCode());
        assertTrue(shadowOf(timer.get()).getResultIntent().hasExtra(setting("limited")));
        assertTrue(shown("AdMob").isEmpty());

        // A cancelled result shows nothing; only the RESULT_OK delivered next, carrying the
        // timer's own result intent, shows the ad.
        shadowOf(screen).receiveResult(delay.intent, Activity.RESULT_CANCELED, null);
        assertTrue(shown("AdMob").isEmpty());
        shadowOf(screen).receiveResult(delay.intent, Activity.RESULT_OK, shadowOf(timer.get()).getResultIntent());
        assertEquals(List.of("shown unit-delayed"), shown("AdMob"));
    }

    @Test
    public void theDelayScreenWithoutADelayStaysOpen() {
        // Built without an intent, so the screen has no delay to count down.
        ActivityController<TimerActivity> timer = Robolectric.buildActivity(TimerActivity.class).setup();
        // Even a full minute of looper time does not finish it.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(timer.get().isFinishing());
    }

    @Test
    public void shouldShowAdWaitsForTheFirstRequestsThenEveryPeriodUnderTheCap() {
        // With 2 and 3 as the fourth and fifth arguments the seven answers are expected as:
        // requests 1 and 2 refused, 3 shown, 4 and 5 refused, 6 shown, 7 refused.
        newspapers screen = launch().get();
        List<Boolean> answers = new ArrayList<>();
        for (int request = 1; request <= 7; request++) {
            // The last argument is one above saloon, so the per-launch cap counter cannot already
            // have reached it.
            answers.add(AdManager.shouldShowAd(screen, setting("whether"), 2L, 3L, number("saloon") + 1));
        }
        assertEquals(List.of(false, false, true, false, false, true, false), answers);
        // Each launch draws the cap counter of every placement between 1 and "saloon".
        assertFalse(AdManager.shouldShowAd(screen, setting("cairo"), 0L, 1L, 1L));
        assertTrue(AdManager.shouldShowAd(screen, setting("cairo"), 0L, 1L, number("saloon") + 1));
    }

    @Test
    public void theDailyImpressionAndClickCapsStopASlot() {
        decodeSettings();
        // Each row gives the caps field, the network setting key and the log tag: impression cap 1
        // on AdMob, then click cap 1 on Unity, where a completed view also counts a click.
        for (String[] capped : new String[][]{{"1,5", "infamous", "AdMob"}, {"5,1", "finland", "UnityAds"}}) {
            Config config = config();
            // Built by hand in slot order: the caps, delay 0, first 0, period 1, max 20, network
            // and unit.
            config.shaved21 = capped[0] + ",0,0,1,20," + setting(capped[1]) + ",game#capped-" + capped[1];
            cache(config);
            // Two launches on the same day, yet only one ad is expected in the log because the cap
            // of 1 stops the second.
            launch();
            launch();
            assertEquals(1, shown(capped[2]).size());
            // Clearing the preferences drops the counters and the decoded settings, so the
            // settings are decoded again before the next row calls setting().
            prefs().edit().clear().commit();
            decodeSettings();
        }
    }

    @Test
    public void aPreloadedAdIsReadyOnlyOnItsScreenAndGoesWhenTheScreenCloses() {
        decodeSettings();
        Config config = config();
        // shaved22 is a preloaded slot, expected to be ready on the gallery without being shown.
        config.shaved22 = slot(0, setting("what"), "unit-preloaded");
        cache(config);
        ActivityController<newspapers> gallery = launch();
        assertTrue(AdManager.isAdReady(gallery.get()));
        gallery.get().findViewById(R.id.iron).performClick();
        // The StartActivity opened by pressing set does not share the gallery's preloaded ad.
        assertFalse(AdManager.isAdReady(follow(gallery.get(), StartActivity.class).get()));
        // Destroying the gallery is expected to drop its preloaded ad as well.
        gallery.pause().stop().destroy();
        assertFalse(AdManager.isAdReady(gallery.get()));
        assertTrue(shown("AudienceNetwork").isEmpty());
    }

    @Test
    public void aMalformedSlotOrAnUnknownNetworkShowsNothing() {
        decodeSettings();
        Config config = config();
        // Only five fields, so this line parses to zeros and empty strings as ParsedSettingsTest
        // shows, and no ad is loaded.
        config.shaved21 = "5,5,0,0,1";
        config.shaved22 = slot(0, "nosuchnetwork", "unit-unknown");
        cache(config);
        newspapers screen = launch().get();
        // An unknown network in the preload slot leaves nothing ready.
        assertFalse(AdManager.isAdReady(screen));
        for (String network : new String[]{"AdMob", "AudienceNetwork", "UnityAds"}) {
            assertTrue(shown(network).isEmpty());
        }
    }

    @Test
    public void aPreloadOnAnUnknownNetworkIsToastedAtEachResumeBeforeAnyPreloadedAdWasShown() throws Exception {
        decodeSettings();
        Config config = config();
        // config() sets oasis to "-", which means no error toasts; the setting used here turns
        // them on.
        config.oasis = setting("madhusudan");
        config.shaved22 = slot(0, "nosuchnetwork", "unit-unknown");
        cache(config);
        // Clearing the context reproduces a process in which no preloaded ad has been shown yet.
        forgetShowAdContext();
        ActivityController<newspapers> gallery = launch();
        // Reset after the launch, so only the toasts from the resumes below are counted.
        ShadowToast.reset();
        gallery.pause().resume();
        // One toast after the first resume, and a cumulative 3 after the second.
        assertEquals(1, ShadowToast.shownToastCount());
        gallery.pause().resume();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(setting("thursdays"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDelayedAdWhoseNetworkWasSwitchedToAnUnknownOneIsToastedBeforeAnyPreloadedAdWasShown() throws Exception {
        decodeSettings();
        Config config = config();
        config.oasis = setting("madhusudan");
        // shaved31 is given a 1500 ms delay, so StartActivity first waits on the delay screen;
        // shaved32 is the unknown network that takes over when the delay returns.
        config.shaved31 = slot(1500, setting("infamous"), "unit-start");
        config.shaved32 = slot(0, "nosuchnetwork", "unit-unknown");
        cache(config);
        forgetShowAdContext();
        StartActivity screen = start().get();
        ShadowActivity.IntentForResult delay = shadowOf(screen).getNextStartedActivityForResult();
        ShadowToast.reset();
        // The OK result is expected to produce one toast with the decoded message and no AdMob log
        // line.
        shadowOf(screen).receiveResult(delay.intent, Activity.RESULT_OK, new Intent());
        assertTrue(shown("AdMob").isEmpty());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(setting("thursdays"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDebugWordTurnsAdsIntoErrorToasts() {
        decodeSettings();
        Config config = config();
        config.oasis = setting("madhusudan");
        // A valid AdMob slot, yet with the error-toast setting on the flow ends in a toast instead
        // of an ad.
        config.shaved21 = slot(0, setting("infamous"), "unit-debug");
        config.shaved32 = slot(0, "nosuchnetwork", "unit-unknown");
        cache(config);
        start();
        assertTrue(shown("AdMob").isEmpty());
        assertEquals(setting("thursdays"), ShadowToast.getTextOfLatestToast());
    }
}
