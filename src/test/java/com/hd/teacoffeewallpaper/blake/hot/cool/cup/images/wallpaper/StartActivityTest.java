package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class StartActivityTest extends AppTest {

    @Test
    public void opensWithItsTextsAndRatingPromptAndFinishCloses() {
        StartActivity screen = start().get();
        assertEquals(setting("playground"), text(screen, R.id.report));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mifflin).getVisibility());
        assertEquals(setting("sauces"), text(screen, R.id.cousins));
        assertEquals(setting("enemy"), text(screen, R.id.inlet));
        assertEquals(setting("adjust"), text(screen, R.id.gonzalez));
        assertEquals(setting("baladhi"), text(screen, R.id.frequency));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.frequency).getVisibility());
        // Clicking this view is expected to finish the activity straight away.
        screen.findViewById(R.id.diver).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void goOpensTheOwnStorePageOnceThenTheInfoScreen() {
        StartActivity screen = start().get();
        screen.findViewById(R.id.gonzalez).performClick();
        // The first click of go starts an implicit view intent with no component, whose data is
        // the configured prefix followed by this app's package name.
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse(setting("vinci") + app.getPackageName()), store.getData());
        assertNull(store.getComponent());
        // The preference "temporal" must read 1 after that first open; with it set, the second
        // click below leads to InfoActivity instead of the store.
        assertEquals(1, prefs().getLong("temporal", 0));

        screen.findViewById(R.id.gonzalez).performClick();
        follow(screen, InfoActivity.class);
    }

    @Test
    public void goOpensThePageLinkWhenTheConfigAsksForIt() {
        decodeSettings();
        Config config = config();
        // The value is stored upper-cased, yet the page link is still expected below.
        config.affidavit = setting("scratch").toUpperCase();
        cache(config);
        StartActivity screen = start().get();
        screen.findViewById(R.id.gonzalez).performClick();
        // The first click still opens the store page; its intent is taken off the queue so the
        // next one read is the page link.
        shadowOf(screen).getNextStartedActivity();
        screen.findViewById(R.id.gonzalez).performClick();

        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(setting("masses") + setting("roswell")), page.getData());
        // The flags must equal the configured number exactly, so any extra flag fails the test.
        assertEquals(Integer.parseInt(setting("kanye")), page.getFlags());
        assertEquals(setting("panini"), setting("spanking"));
    }

    @Test
    public void continueShowsThePreloadedAdOrElseCloses() {
        StartActivity plain = start().get();
        plain.findViewById(R.id.frequency).performClick();
        assertTrue(plain.isFinishing());

        Config config = config();
        config.shaved32 = slot(0, setting("infamous"), "unit-continue");
        cache(config);
        StartActivity screen = start().get();
        // Preloading alone must show nothing; the ad is shown only on the continue click, and the
        // activity then stays open instead of finishing.
        assertTrue(shown("AdMob").isEmpty());
        screen.findViewById(R.id.frequency).performClick();
        assertEquals(List.of("shown unit-continue"), shown("AdMob"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theConfigsCodeHidesContinueAndCentresGo() {
        decodeSettings();
        Config config = config();
        config.nokia = setting("postage");
        config.cheshire = 0;
        cache(config);
        StartActivity screen = start().get();
        assertEquals(View.GONE, screen.findViewById(R.id.frequency).getVisibility());
        RelativeLayout.LayoutParams go = (RelativeLayout.LayoutParams) screen.findViewById(R.id.gonzalez).getLayoutParams();
        // With continue hidden, go is centred in its parent and its right alignment rule is
        // cleared to 0.
        assertEquals(RelativeLayout.TRUE, go.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(0, go.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(1, prefs().getLong("spacious", 0));
    }

    @Test
    public void onReturnItStaysOpenOnlyAfterTheKnownScreens() {
        decodeSettings();
        Config config = config();
        config.shaved31 = slot(0, setting("infamous"), "unit-start");
        cache(config);
        ActivityController<StartActivity> start = start();
        // Unlike the continue slot, the start slot's ad is already shown during start(), before
        // any click.
        assertEquals(List.of("shown unit-start"), shown("AdMob"));
        for (String state : new String[]{"density", "floor", "discounted"}) {
            prefs().edit().putString("spanking", setting(state)).commit();
            // Pausing and resuming runs the resume step again, so it sees the "spanking" value
            // just committed.
            start.pause().resume();
            assertFalse(state, start.get().isFinishing());
            assertEquals(setting("discounted"), setting("spanking"));
        }
        // A value outside the three above makes the next resume finish the activity.
        prefs().edit().putString("spanking", setting("welcomed")).commit();
        start.pause().resume();
        assertTrue(start.get().isFinishing());
    }
}
