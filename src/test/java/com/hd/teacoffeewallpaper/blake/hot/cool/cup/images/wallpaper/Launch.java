/*
 * Opens the launcher activity as a launcher would, using the launch intent the package manager
 * resolves, and prints what the screen shows instead of asserting anything. AsyncTask work runs
 * inline and the main looper is idled, so the preview has been decoded before the title, gallery,
 * preview and button labels are read.
 */
package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start: opens the launcher activity as the launcher does, on Robolectric as the Android
 * host, and prints what its screen shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        // Running AsyncTask work on the calling thread lets the preview decode finish before the
        // screen is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(newspapers.class, launcher).setup().get();
        // Idling runs any work posted to the main thread during setup.
        ShadowLooper.idleMainLooper();

        Gallery gallery = screen.findViewById(R.id.with);
        int selected = gallery.getSelectedItemPosition();
        System.out.println("Screen: " + screen.getTitle() + " (" + launcher.getComponent().getShortClassName() + ")");
        // Printed 1-based: position 0 prints as #1, with the drawable name from connie at the same
        // index.
        System.out.println("Gallery: " + gallery.getCount() + " thumbnails, selected #" + (selected + 1) + " "
                + screen.getResources().getStringArray(R.array.connie)[selected]);
        System.out.println("Preview shown: " + (((ImageView) screen.findViewById(R.id.symptom)).getDrawable() != null));
        System.out.println("Buttons: " + ((Button) screen.findViewById(R.id.iron)).getText() + " | "
                + ((Button) screen.findViewById(R.id.eliminate)).getText() + " | "
                + ((Button) screen.findViewById(R.id.fellowship)).getText());
    }
}
