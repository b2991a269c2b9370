/*
 * Tests how a launch reconciles the config cached in preferences with the one at a Firebase
 * Realtime Database node. The @Before launch runs without Play services, so it only decodes
 * settings and caches the default config; it then empties the node and installs a Play services
 * package so that later launches go online. publish writes an entry with a version and a marker
 * samples value, and each test checks which samples value ended up cached. read waits for a
 * single-value listener by idling the main looper.
 */
package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

public class RemoteConfigTest extends AppTest {

    DatabaseReference node;

    /** A first launch without Play services decodes the settings and caches the default config. */
    @Before
    public void firstLaunchOffline() {
        launch().pause().stop().destroy();
        // The node path is two decoded settings joined together.
        node = FirebaseDatabase.getInstance().getReference(setting("imtiaz") + setting("avinash"));
        // Emptied so that each test starts with no remote entry.
        node.setValue(null);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Installed after the first launch, so only the launches made by the tests see Play
        // services.
        shadowOf(app.getPackageManager()).installPackage(playServices);
    }

    void publish(long version, long samples) {
        WallpaperEntry entry = new WallpaperEntry();
        entry.desk = config();
        entry.desk.samples = samples;
        entry.amount = version;
        node.setValue(entry);
    }

    long cachedSamples() {
        return GSON.fromJson(setting("withdrawal"), Config.class).samples;
    }

    static <T> T read(DatabaseReference reference, Class<T> type) {
        List<T> value = new ArrayList<>();
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The listener is called on the main looper; idling it below delivers the value,
                // and get(0) throws if it never arrived.
                value.add(snapshot.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        ShadowLooper.idleMainLooper();
        return value.get(0);
    }

    Long remoteVersion() {
        return read(node.child("amount"), Long.class);
    }

    @Test
    public void anAbsentNodeIsSeededWithTheDefaultsAndTheCacheKept() {
        launch();
        // An absent node is seeded with the shipped version, while the saved version and cached
        // samples stay unchanged.
        assertEquals(Long.valueOf(number("saloon")), remoteVersion());
        assertEquals(number("saloon"), prefs().getLong("saved", 0));
        assertEquals(number("namit"), cachedSamples());
    }

    @Test
    public void anEqualVersionKeepsTheCache() {
        publish(number("saloon"), 77);
        launch();
        assertEquals(number("namit"), cachedSamples());
        // The remote entry keeps its 77, so an equal version is neither fetched nor overwritten.
        assertEquals(77, read(node, WallpaperEntry.class).desk.samples);
    }

    @Test
    public void version999KeepsTheCache() {
        // A published version of 999 is also expected to leave both the cache and the saved
        // version alone.
        publish(999, 77);
        launch();
        assertEquals(number("namit"), cachedSamples());
        assertEquals(number("saloon"), prefs().getLong("saved", 0));
    }

    @Test
    public void aDifferentVersionIsFetchedAndCached() {
        // Only a version other than the shipped one replaces the cache, together with the saved
        // version number.
        publish(number("saloon") + 1, 77);
        launch();
        assertEquals(77, cachedSamples());
        assertEquals(number("saloon") + 1, prefs().getLong("saved", 0));
    }

    @Test
    public void withoutANetworkTheCachedConfigIsUsed() {
        publish(number("saloon") + 1, 77);
        // A null active network means the launch treats the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertEquals(number("namit"), cachedSamples());
    }

    @Test
    public void withoutPlayServicesTheCachedConfigIsUsedAndTheNodeLeftAlone() {
        shadowOf(app.getPackageManager()).deletePackage("com.google.android.gms");
        launch();
        assertEquals(number("namit"), cachedSamples());
        // The node stays empty, since nothing seeds it without Play services.
        assertNull(remoteVersion());
    }
}
