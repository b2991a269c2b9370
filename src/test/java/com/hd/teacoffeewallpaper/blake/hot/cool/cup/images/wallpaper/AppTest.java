package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.stream.Collectors;

/** Starts the app's screens as the app itself does, and reads what they leave behind. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final Gson GSON = new Gson();

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void decodePreviewsInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("annals", 0);
    }

    /** A value of the shipped settings, as the app decoded it at its last launch. */
    String setting(String key) {
        return prefs().getString(key, null);
    }

    long number(String key) {
        return Long.parseLong(setting(key));
    }

    ActivityController<newspapers> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<newspapers> screen = Robolectric.buildActivity(newspapers.class, launcher).setup();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** A launch that decodes the shipped settings, so a test can read them before its own launch. */
    void decodeSettings() {
        launch().pause().stop().destroy();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A config as the remote node would give it: ads on for the whole session, no error toasts. */
    static Config config() {
        Config config = new Config();
        config.samples = 1000;
        config.supply = 3;
        config.cushion = 6;
        config.cheshire = 3;
        config.oasis = config.nokia = config.affidavit = "-";
        return config;
    }

    /** Caches the config under a version above the shipped one, so an offline launch uses it. */
    void cache(Config config) {
        prefs().edit().putString("withdrawal", GSON.toJson(config)).putLong("saved", 1000).commit();
    }

    /** An ad slot: impression cap, click cap, delay, first, period, max, network, unit. */
    static String slot(long delay, String network, String unit) {
        return "5,5," + delay + ",0,1,20," + network + "," + unit;
    }

    /** Opens the screen that the activity started last. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** StartActivity as it opens after a wallpaper is set. */
    ActivityController<StartActivity> start() {
        newspapers gallery = launch().get();
        gallery.findViewById(R.id.iron).performClick();
        return follow(gallery, StartActivity.class);
    }

    static List<String> shown(String network) {
        return ShadowLog.getLogsForTag(network).stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
