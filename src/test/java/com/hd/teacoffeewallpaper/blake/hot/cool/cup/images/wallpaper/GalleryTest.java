/*
 * Covers the gallery screen: thumbnails and preview, the set, save and share buttons, and a
 * preloaded ad that shows after enough thumbnail views. Native graphics mode gives decoded bitmaps
 * real pixels, so an image is identified by the colour of its top-left pixel, compared with the
 * drawable named at the same index of the connie array. Save and share go through a storage
 * permission request that the tests answer by calling onRequestPermissionsResult themselves.
 * Counters and decoded settings are read back from the preferences through the AppTest helpers.
 */
package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends AppTest {

    /**
     * Looks the drawable up by the name stored in connie, decodes it and returns the pixel at (0,
     * 0) as its colour.
     */
    int colourOf(int index) {
        String name = app.getResources().getStringArray(R.array.connie)[index];
        int id = app.getResources().getIdentifier(name, "drawable", app.getPackageName());
        return BitmapFactory.decodeResource(app.getResources(), id).getPixel(0, 0);
    }

    /**
     * Assumes the preview holds a BitmapDrawable; any other drawable would fail the cast.
     */
    static int previewColour(newspapers screen) {
        ImageView preview = screen.findViewById(R.id.symptom);
        return ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Returns the resource's raw bytes, so a saved copy can be compared byte for byte rather than
     * by pixel.
     */
    byte[] original(int index) throws IOException {
        String name = app.getResources().getStringArray(R.array.connie)[index];
        try (InputStream in = app.getResources().openRawResource(
                app.getResources().getIdentifier(name, "drawable", app.getPackageName()))) {
            return in.readAllBytes();
        }
    }

    @Test
    public void startDecodesSettingsResetsCountersAndPreviewsTheFirstImage() {
        // Seeds both counters with non-default values so the launch's effect on them is visible:
        // fingertips is expected back at 0 and scarce at 3.
        prefs().edit().putLong("fingertips", 4).putLong("scarce", 2).commit();
        newspapers screen = launch().get();

        Gallery gallery = screen.findViewById(R.id.with);
        // One thumbnail per entry of the schema array, with the first one selected.
        assertEquals(app.getResources().getStringArray(R.array.schema).length, gallery.getCount());
        assertEquals(0, gallery.getSelectedItemPosition());
        assertEquals(colourOf(0), previewColour(screen));
        assertEquals(0, prefs().getLong("fingertips", -1));
        assertEquals(3, prefs().getLong("scarce", 0));
        assertEquals(setting("uncommon"), setting("spanking"));
        // The first launch caches the default config; its samples value must equal the namit
        // setting, and the saved version the saloon setting.
        Config cached = GSON.fromJson(setting("withdrawal"), Config.class);
        assertEquals(number("namit"), cached.samples);
        assertEquals(number("saloon"), prefs().getLong("saved", 0));
    }

    @Test
    public void selectingAThumbnailShowsItsFullImage() {
        newspapers screen = launch().get();
        ((Gallery) screen.findViewById(R.id.with)).setSelection(2);
        // Idling lets the selection callback decode the new preview before its pixel is read.
        ShadowLooper.idleMainLooper();
        assertEquals(colourOf(2), previewColour(screen));
    }

    @Test
    public void setSetsTheWallpaperCountsItAndOpensStart() {
        newspapers screen = launch().get();
        screen.findViewById(R.id.iron).performClick();

        // The shadow WallpaperManager keeps the bitmap that was set, so its pixel can be compared
        // with thumbnail 0.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colourOf(0), wallpaper.getPixel(0, 0));
        // Setting a wallpaper is expected to raise two counters by exactly one each.
        assertEquals(1, prefs().getLong("fingertips", 0));
        assertEquals(1, prefs().getLong("snow", 0));
        assertEquals(setting("enemy"), setting("snmp"));
        follow(screen, StartActivity.class);
    }

    @Test
    public void saveAsksForStorageThenCopiesTheImageIntoDownloadsAndRegistersIt() throws IOException {
        newspapers screen = launch().get();
        screen.findViewById(R.id.eliminate).performClick();
        // Pressing save only asks for the storage permission; no file is written yet.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertTrue(List.of(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The one activity started so far has no component; as the refusal test shows, it is the
        // implicit permission request intent.
        assertNull(shadowOf(screen).getNextStartedActivity().getComponent());

        // Granted on the shadow application before the result is delivered, so the permission
        // state matches the granted result array.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Exactly one row is inserted into the external images table, and its DATA column gives
        // the path of the copied file.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        ContentValues values = inserts.get(0).getContentValues();
        File saved = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), saved.getParentFile());
        assertArrayEquals(original(0), Files.readAllBytes(saved.toPath()));
        assertEquals(setting("keno") + "/*", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertTrue(values.containsKey(MediaStore.MediaColumns.DATE_ADDED));
        assertEquals(1, prefs().getLong("based", 0));
        // The snmp setting is expected to end with the saved file's name.
        assertTrue(setting("snmp").endsWith(saved.getName()));
        follow(screen, StartActivity.class);

        // A second save is expected to leave the file with the original bytes.
        screen.findViewById(R.id.eliminate).performClick();
        assertArrayEquals(original(0), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aRefusedPermissionSavesAndSharesNothing() {
        newspapers screen = launch().get();
        // Both save and share are refused, one after the other.
        for (int button : new int[]{R.id.eliminate, R.id.fellowship}) {
            screen.findViewById(button).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
        }
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        // Drains every started activity; each must be a permission request, so neither button got
        // further.
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
        assertEquals(0, prefs().getLong("based", 0));
    }

    @Test
    public void shareAsksForStorageThenSharesAPngThroughTheFileProvider() throws IOException {
        newspapers screen = launch().get();
        screen.findViewById(R.id.fellowship).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Discards the permission request intent so the next started activity read below is the
        // chooser.
        shadowOf(screen).getNextStartedActivity();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(setting("visor"), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent must grant read access to the content URI it carries.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's authority is the package name, that is, the app's own file provider.
        assertEquals(app.getPackageName(), uri.getAuthority());
        // The shared PNG lives in a subfolder of the cache directory named by the proving setting.
        File png = new File(new File(app.getCacheDir(), setting("proving")), uri.getLastPathSegment());
        byte[] bytes = Files.readAllBytes(png.toPath());
        // PNG re-encodes the image, so the check decodes it and compares pixels instead of bytes.
        assertEquals(colourOf(0), BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(0, 0));
    }

    @Test
    public void afterEnoughThumbnailsThePreloadedGalleryAdShows() {
        Config config = config();
        // Written as the literal admob; no settings are decoded first in this test.
        config.shaved22 = slot(0, "admob", "unit-gallery");
        cache(config);
        newspapers screen = launch().get();
        assertTrue(AdManager.isAdReady(screen));
        assertTrue(shown("AdMob").isEmpty());

        Gallery gallery = screen.findViewById(R.id.with);
        // Requests thumbnail views up to supply + 6 times, which is 9 with config()'s supply of 3,
        // stopping as soon as the ad is logged.
        for (int views = 0; views < config.supply + 6 && shown("AdMob").isEmpty(); views++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        assertEquals(List.of("shown unit-gallery"), shown("AdMob"));
        // The impression is counted under the ishana key, and the gallery stays open afterwards.
        assertEquals(1, AdManager.getImpressionCount(screen, setting("ishana")));
        assertFalse(screen.isFinishing());
    }
}
