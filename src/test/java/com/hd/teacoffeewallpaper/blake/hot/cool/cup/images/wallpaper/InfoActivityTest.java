/*
 * Covers InfoActivity, reached the way the app reaches it: set a wallpaper, then press gonzalez
 * twice on StartActivity. Its texts are compared with decoded settings, and the tiles are clicked
 * in TILES order, each paired with the app setting key at the same index of APPS. A store activity
 * is then registered with the shadow package manager to check the branch taken when a store app
 * can handle the link. Share and the two close controls come last.
 */
package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InfoActivityTest extends AppTest {

    /**
     * TILES and APPS are parallel arrays of eight entries; index i pairs a tile view with the
     * setting key of the app it opens.
     */
    static final int[] TILES = {R.id.august, R.id.livesex, R.id.keynes, R.id.rails, R.id.upskirts, R.id.cities, R.id.floating, R.id.months};
    static final String[] APPS = {"monte", "jaws", "bali", "washing", "nickel", "proclaimed", "mukut", "contracted"};

    /** The info screen as Go opens it once the own store page was shown. */
    InfoActivity info() {
        StartActivity start = start().get();
        start.findViewById(R.id.gonzalez).performClick();
        // The first press opens the store page; discarding that intent lets follow read the one
        // started by the second press.
        shadowOf(start).getNextStartedActivity();
        start.findViewById(R.id.gonzalez).performClick();
        return follow(start, InfoActivity.class).get();
    }

    @Test
    public void showsItsTextsAndTiles() {
        InfoActivity screen = info();
        assertEquals(setting("maltese"), text(screen, R.id.apparent));
        assertEquals(setting("pathik"), text(screen, R.id.prescott));
        int[] titles = {R.id.decisive, R.id.inks, R.id.granting, R.id.faced, R.id.macmillan, R.id.polished, R.id.numerical};
        String[] names = {"wishing", "threatens", "singular", "rejects", "pedals", "ryan", "prateep"};
        // titles and names are parallel arrays of seven entries.
        for (int i = 0; i < titles.length; i++) {
            assertEquals(setting(names[i]), text(screen, titles[i]));
        }
        // All eight captions show the same setting.
        for (int caption : new int[]{R.id.edgar, R.id.traveller, R.id.continuity, R.id.richie, R.id.alchemy, R.id.muhilan, R.id.asbestos, R.id.obsolete}) {
            assertEquals(setting("biography"), text(screen, caption));
        }
        assertEquals(setting("welcomed"), setting("spanking"));
    }

    @Test
    public void opensBeforeAnyConfigIsCached() {
        decodeSettings();
        // Removing the cached config checks that the screen still builds its texts with no config
        // stored.
        prefs().edit().remove("withdrawal").commit();
        InfoActivity screen = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals(setting("maltese"), text(screen, R.id.apparent));
    }

    @Test
    public void eachTileOpensItsAppInTheStoreAppWhenInstalledElseOnTheWeb() {
        InfoActivity screen = info();
        for (int i = 0; i < TILES.length; i++) {
            screen.findViewById(TILES[i]).performClick();
            // No activity is registered for the link yet, so each tile is expected to open the
            // vinci setting followed by its app's setting.
            assertEquals(Uri.parse(setting("vinci") + setting(APPS[i])), shadowOf(screen).getNextStartedActivity().getData());
        }

        // A fake store activity inside the package named by the andorra setting, registered below
        // for a view intent on the slate link.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.packageName = store.activityInfo.applicationInfo.packageName = setting("andorra");
        Uri page = Uri.parse(setting("slate") + setting("jaws"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), store);
        // This is TILES[1], the tile paired with jaws, so it matches the registered intent.
        screen.findViewById(R.id.livesex).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(new ComponentName(setting("andorra"), "StoreActivity"), opened.getComponent());
        assertEquals(page, opened.getData());
        // The store app is opened in a new task.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void shareSharesTheStoreLinkAndBothCloseControlsClose() {
        InfoActivity screen = info();
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the vinci setting followed by this app's own package name.
        assertEquals(setting("vinci") + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(setting("french"), send.getType());
        screen.findViewById(R.id.talat).performClick();
        assertTrue(screen.isFinishing());

        // A fresh screen, because the first one is already finishing.
        InfoActivity again = info();
        again.findViewById(R.id.mainLL).performClick();
        assertTrue(again.isFinishing());
    }
}
