/*
 * Shows a gallery of bundled wallpaper images: thumbnails come from one string array and full
 * images from another, and the selected full image is decoded on a background task into a large
 * preview. Before anything else, onCreate decodes a bundled raw settings file into the "annals"
 * SharedPreferences, resets per-session counters and draws per-session random numbers. A config
 * object is cached as JSON under "withdrawal", with its version under "saved". It is compared with
 * a version number stored in Firebase and refetched when the two differ, and applyConfig() then
 * uses AdManager counters and preference flags to decide whether to load ads. The adapter,
 * onResume and showGalleryAd() re-read the cached JSON to gate later ad displays, while the save,
 * share and set-wallpaper actions each read the raw resource at the gallery's selected position.
 */
package com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Wallpaper gallery screen. It shows a strip of thumbnails and a large preview of the selected
 * image, and offers three actions on the selected image: set it as wallpaper, save a copy to
 * public Downloads, or share a cached PNG. Startup settings are read from the "annals"
 * preferences, which readSettings() fills before anything else reads them.
 */
public class newspapers extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Thumbnail strip. Its selected position is used as an index into establish, while its item
     * count comes from devang, so the two lists must line up position for position.
     */
    private Gallery punish;

    /**
     * Bitmap currently shown in the preview. PreviewTask recycles it when it installs a newer one.
     */
    private Bitmap dirty;

    /**
     * Resource ids of the full-size images, in the order of R.array.connie. Names that don't
     * resolve to an id are left out.
     */
    private ArrayList<Integer> establish;
    /**
     * Resource ids of the thumbnails, from R.array.schema. Its size is the gallery's item count.
     */
    private ArrayList<Integer> devang;

    /**
     * The preview decode in flight. PreviewTask sets it back to null once it has shown its result.
     */
    private PreviewTask flown;

    /**
     * Large preview image view, filled by PreviewTask.onPostExecute.
     */
    private ImageView firewire;
    /**
     * The "annals" preferences. The field is reassigned after most apply() calls, so later reads
     * go through a fresh handle.
     */
    SharedPreferences chesapeake;
    /**
     * Shared editor. Some methods open a new one, while applyConfig() and cacheDefaultConfig()
     * reuse whichever editor was assigned last.
     */
    SharedPreferences.Editor instantly;

    /**
     * While true, onItemSelected starts no preview decode.
     */
    boolean selling;
    /**
     * verbal holds the raw-array name of the image saved last. saveImage sets it, and countSave
     * reuses it to build the stored name.
     */
    String verbal, foreigners;
    String thumbnails, exposition, sunlight;
    /**
     * Records which action waits on the permission result: 1 means save, 2 means share.
     */
    int keypad;
    String andrew, critiques;
    String prabhav, browse, arguing;
    String seen, devised;
    String sharepoint, rand, policing;
    String pays, unrated;
    String index, medicinal, doctor;
    String redesign, jukebox;
    String mats;
    String includes, volkswagen;
    String terrorists, promises, artery, syum;


    String tridib;
    String explicitly;
    String rain;
    String cradle;
    /**
     * pause holds the cached config together with its version. tapasendra holds the node read by
     * fetchRemoteConfig().
     */
    WallpaperEntry pause, cords, tapasendra;
    /**
     * manoranjan is the default config being built; nephew is the config last parsed from
     * "withdrawal".
     */
    Config manoranjan, nephew, mLocalConfig;
    String pseudo;
    String ease;
    /**
     * vibhu is this session's random draw; fools and scooter are parsed numbers; preston counts
     * resumes; heramba counts how often the gallery triggered an ad.
     */
    long vibhu, fools, scooter, preston, heramba;
    FirebaseDatabase joaquin;
    /**
     * shells is the locally cached config version, ilavenil the version read from Firebase.
     */
    Long shells, ilavenil;
    /**
     * The "saloon" value parsed as an int. It bounds every random draw in onCreate and is passed
     * as the PNG quality in shareImage.
     */
    int timeshares = 0;
    /**
     * Request code handed to requestPermissions. The result handler doesn't check it and goes by
     * keypad instead.
     */
    int gandesha;
    DatabaseReference sockets;
    /**
     * Set to true once the Firebase version read has called back, whether it succeeded or not.
     */
    boolean dislike;
    /**
     * Default passed to every getString lookup. The cached-JSON check in onCreate compares against
     * it to tell whether a config has been stored.
     */
    String bishop = "";
    /**
     * Number of adapter getView calls since the last gallery ad trigger.
     */
    int adhesion = 0;


    /**
     * The order of steps matters here. readSettings() must run before any getString call below, because
     * those keys come from the decoded resource. The "saloon" value must parse as a positive int,
     * or nextInt throws.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Both counters restart for each activity instance, so the first onResume after creation
        // leaves preston at 1.
        preston = 0;
        heramba = 0;

        // Mode 0 is MODE_PRIVATE.
        chesapeake = getSharedPreferences("annals", 0);

        instantly = chesapeake.edit();
        readSettings();
        // Each key read here was written by readSettings() from the decoded resource. A key that
        // is absent yields the shared default bishop.
        volkswagen = chesapeake.getString("curves", bishop);
        terrorists = chesapeake.getString("kanye", bishop);
        sunlight = chesapeake.getString("oceania", bishop);
        cradle = chesapeake.getString("whether", bishop);
        rain = chesapeake.getString("cairo", bishop);
        critiques = chesapeake.getString("uncommon", bishop);
        index = chesapeake.getString("mast", bishop);
        explicitly = chesapeake.getString("ishana", bishop);
        andrew = chesapeake.getString("discounted", bishop);
        includes = chesapeake.getString("expected", bishop);
        sharepoint = chesapeake.getString("centrally", bishop);
        ease = chesapeake.getString("welcomed", bishop);

        exposition = chesapeake.getString("profits", bishop);
        policing = chesapeake.getString("jelsoft", bishop);
        jukebox = chesapeake.getString("imtiaz", bishop);
        browse = chesapeake.getString("density", bishop);
        promises = chesapeake.getString("floor", bishop);
        prabhav = chesapeake.getString("madhusudan", bishop);
        seen = chesapeake.getString("defines", bishop);
        mats = chesapeake.getString("jared", bishop);
        devised = chesapeake.getString("keno", bishop);
        rand = chesapeake.getString("proving", bishop);
        foreigners = chesapeake.getString("bucks", bishop);

        thumbnails = chesapeake.getString("channels", bishop);
        arguing = chesapeake.getString("clause", bishop);
        tridib = chesapeake.getString("monica", bishop);
        artery = chesapeake.getString("bounce", bishop);
        pays = chesapeake.getString("correctly", bishop);
        unrated = chesapeake.getString("spark", bishop);
        doctor = chesapeake.getString("cemeteries", bishop);
        medicinal = chesapeake.getString("pollutants", bishop);
        syum = chesapeake.getString("postage", bishop);
        pseudo = chesapeake.getString("phenomena", bishop);
        redesign = chesapeake.getString("visor", bishop);


        // When "saloon" or "sliced" is absent, the value of "curves" is parsed instead. If neither
        // holds a number, parseLong throws and onCreate fails.
        fools = Long.parseLong(chesapeake.getString("saloon", volkswagen));
        scooter = Long.parseLong(chesapeake.getString("sliced", volkswagen));

        // The same string is parsed again as an int, so it must also fit the int range. It must be
        // positive, because nextInt below rejects zero or negative bounds.
        timeshares = Integer.parseInt(chesapeake.getString("saloon", volkswagen));
        PackageInfo p = null;
        int vibhuDestination = 0;
        try {
            p = getPackageManager().getPackageInfo(getPackageName(), 0);
            vibhuDestination = p.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        adhesion = 0;

        // AdManager is initialised here, before any later code path reaches applyConfig() and uses
        // it.
        AdManager.init(newspapers.this);

        // vibhu is compared later against nephew.samples in applyConfig(). When vibhu is larger, the
        // "bathroom" flag is cleared for this session.
        Random random = new Random();
        vibhu = random.nextInt(timeshares) + 1;

        // Per-session counters "fingertips", "based" and "spacious" are reset to 0 here. Their
        // lifetime counterparts "snow" and "fraction" are never reset in this class.
        instantly = chesapeake.edit();
        instantly.putString("spanking", critiques);
        // Launch counter: the stored value plus one, so 4 becomes 5.
        instantly.putLong("scarce", chesapeake.getLong("scarce", 0) + 1);
        instantly.putLong("fingertips", 0);
        instantly.putLong("based", 0);
        instantly.putLong("spacious", 0);
        // Eight "headline" keys, each suffixed with a decoded string, get independent draws in
        // 1..timeshares. For example, timeshares = 100 gives values from 1 to 100. If two suffixes
        // are equal, the later put overwrites the earlier one.
        long headlineValue = new Random().nextInt(timeshares) + 1;
        instantly.putLong("headline" + cradle, headlineValue);
        headlineValue = new Random().nextInt(timeshares) + 1;
        instantly.putLong("headline" + rain, headlineValue);
        headlineValue = new Random().nextInt(timeshares) + 1;
        instantly.putLong("headline" + index, headlineValue);
        headlineValue = new Random().nextInt(timeshares) + 1;
        instantly.putLong("headline" + explicitly, headlineValue);
        headlineValue = new Random().nextInt(timeshares) + 1;
        instantly.putLong("headline" + includes, headlineValue);
        headlineValue = new Random().nextInt(timeshares) + 1;
        instantly.putLong("headline" + sharepoint, headlineValue);
        headlineValue = new Random().nextInt(timeshares) + 1;
        instantly.putLong("headline" + exposition, headlineValue);
        headlineValue = new Random().nextInt(timeshares) + 1;
        instantly.putLong("headline" + policing, headlineValue);
        // "bathroom" starts each launch as true and "introduces" as false. applyConfig() may flip
        // either of them.
        instantly.putBoolean("bathroom", true);
        instantly.putBoolean("introduces", false);
        instantly.putString("worthwhile", chesapeake.getString("attacker", bishop));
        instantly.apply();
        // The handle is fetched again so the reads that follow see the values just applied.
        chesapeake = getSharedPreferences("annals", 0);

        // The views are built before any config or ad logic runs, so the adapter exists when it is
        // needed.
        buildGallery();


        // shells stays 0 when no cached config ("withdrawal") exists. In that case cacheDefaultConfig() writes
        // a default config and shells takes the value of fools.
        Gson gson = new Gson();
        String json = chesapeake.getString("withdrawal", bishop);
        pause = new WallpaperEntry();
        shells = Long.valueOf(0);
        // Gson fills pause.desk only when some JSON was cached. The cached version is then read
        // from "saved".
        if (!json.equals(bishop)) {
            pause.desk = gson.fromJson(json, Config.class);
            shells = chesapeake.getLong("saved", 0);
            pause.amount = shells.longValue();
        }
        if (shells.longValue() == 0) {
            cacheDefaultConfig();
            shells = fools;
        }
        // The remote check runs only when a network is connected and Play Services are available.
        // Every fallback path calls applyConfig() only when shells >= fools.
        if (isNetworkConnected()) {
            try {
                if (isPlayServicesAvailable(newspapers.this)) {
                    ilavenil = null;
                    joaquin = FirebaseDatabase.getInstance();
                    // Points at the "amount" child of the node named jukebox + the "avinash"
                    // value. The same path is queried on the next line.
                    sockets = joaquin.getReference(jukebox + chesapeake.getString("avinash", bishop)).child("amount");
                    dislike = false;
                    // A single-value listener fires once, after onCreate has returned, and doesn't
                    // react to later changes. Both callbacks run on the main thread.
                    joaquin.getReference(jukebox + chesapeake.getString("avinash", bishop)).child("amount").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // A null remote value means the node is absent. seedRemoteConfig() seeds it, and
                            // the local comparison then uses fools.
                            dislike = true;
                            ilavenil = dataSnapshot.getValue(Long.class);
                            if (ilavenil == null) {
                                seedRemoteConfig();
                                ilavenil = fools;
                            }
                            // When the remote version equals the cached one, the cached config is
                            // used. The remote value 999 also counts as a match, provided the
                            // local version is at least fools. Any other value makes fetchRemoteConfig()
                            // refetch the whole node.
                            if (ilavenil.longValue() == shells.longValue()) {
                                applyConfig();
                            } else {
                                // Example: with shells = 3 and fools = 2, a remote value of 999
                                // applies the cached config. With shells = 1 and fools = 2, the
                                // same 999 triggers fetchRemoteConfig().
                                if (ilavenil.longValue() == 999 && shells >= fools) {
                                    applyConfig();
                                } else {
                                    fetchRemoteConfig();
                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // Errors are shown as toasts only when "introduces" is true.
                            // applyConfig() sets that flag when nephew.oasis equals prabhav.
                            dislike = true;
                            if (getSharedPreferences("annals", 0).getBoolean("introduces", false)) {
                                Toast.makeText(newspapers.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // Unlike onDataChange, a cancelled read never refetches. Ads are
                            // considered only when the cached version is at least fools.
                            if (shells >= fools) {
                                applyConfig();
                            }
                        }
                    });
                } else {
                    // This branch handles Play Services being unavailable, which uses the same
                    // fallback as an error.
                    if (getSharedPreferences("annals", 0).getBoolean("introduces", false)) {
                        Toast.makeText(newspapers.this, "prompted", Toast.LENGTH_LONG).show();
                    }
                    if (shells >= fools) {
                        applyConfig();
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while setting up the Firebase read falls back the same way.
                if (getSharedPreferences("annals", 0).getBoolean("introduces", false)) {
                    Toast.makeText(newspapers.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (shells >= fools) {
                    applyConfig();
                }
            }
        } else {
            // Offline: only the cached config is used, under the same version check.
            if (shells >= fools) {
                applyConfig();
            }
        }
    }

    private void requestStoragePermission() {
        // Asks for external storage access. The answer arrives in onRequestPermissionsResult,
        // which resumes the action recorded in keypad.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, gandesha);
    }

    /**
     * Returns true if the storage write permission is already granted.
     */
    public boolean hasStoragePermission() {
        // Only the write permission is checked here. On Android 6 and later the grant is decided
        // at runtime.
        int storagePermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return storagePermissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds a default config from decoded preferences and writes it, wrapped with version fools,
     * as the whole remote node. It is called only when the remote "amount" child was missing.
     */
    private void seedRemoteConfig() {

        manoranjan = new Config();

        // These preference values must parse as longs. Otherwise parseLong throws inside the
        // Firebase callback.
        manoranjan.samples = Long.parseLong(chesapeake.getString("namit", bishop));
        manoranjan.rebel = 0l;
        manoranjan.supply = Long.parseLong(chesapeake.getString("pulse", bishop));
        manoranjan.cushion = Long.parseLong(chesapeake.getString("ottakoothan", bishop));
        manoranjan.cheshire = Long.parseLong(chesapeake.getString("stealth", bishop));
        manoranjan.nokia = chesapeake.getString("clear", bishop);
        manoranjan.affidavit = chesapeake.getString("concluding", bishop);
        manoranjan.lattice = chesapeake.getString("roswell", bishop);
        // oasis gets the "defines" value. applyConfig() compares oasis with the "madhusudan"
        // value, so those two decoded strings decide whether the default config sets "introduces".
        manoranjan.oasis = seen;
        // All eight slot strings are set to the shared default. ParsedSettings parses whatever
        // these slot strings hold.
        manoranjan.shaved11 = bishop;
        manoranjan.shaved12 = bishop;
        manoranjan.shaved21 = bishop;
        manoranjan.shaved22 = bishop;
        manoranjan.shaved31 = bishop;
        manoranjan.shaved32 = bishop;
        manoranjan.shaved41 = bishop;
        manoranjan.shaved42 = bishop;

        WallpaperEntry writeValue = new WallpaperEntry();
        writeValue.amount = fools;
        writeValue.desk = manoranjan;
        // setValue replaces the entire node, including its "amount" child, with this entry.
        joaquin.getReference(jukebox + chesapeake.getString("avinash", bishop)).setValue(writeValue);
    }

    /**
     * Builds the same defaults as seedRemoteConfig(), but caches them locally as JSON under "withdrawal"
     * with version "saved" = fools. The result must match the WallpaperEntry.desk shape that fetchRemoteConfig()
     * stores.
     */
    private void cacheDefaultConfig() {
        manoranjan = new Config();
        manoranjan.samples = Long.parseLong(chesapeake.getString("namit", bishop));
        manoranjan.rebel = 0l;
        manoranjan.supply = Long.parseLong(chesapeake.getString("pulse", bishop));
        manoranjan.cushion = Long.parseLong(chesapeake.getString("ottakoothan", bishop));
        manoranjan.cheshire = Long.parseLong(chesapeake.getString("stealth", bishop));
        manoranjan.nokia = chesapeake.getString("clear", bishop);
        manoranjan.affidavit = chesapeake.getString("concluding", bishop);
        manoranjan.lattice = chesapeake.getString("roswell", bishop);
        manoranjan.oasis = seen;
        manoranjan.shaved11 = bishop;
        manoranjan.shaved12 = bishop;
        manoranjan.shaved21 = bishop;
        manoranjan.shaved22 = bishop;
        manoranjan.shaved31 = bishop;
        manoranjan.shaved32 = bishop;
        manoranjan.shaved41 = bishop;
        manoranjan.shaved42 = bishop;
        Gson gson = new Gson();
        // Only the Config is serialised. The version is kept apart under "saved", matching what
        // fetchRemoteConfig() stores.
        String toJson = gson.toJson(manoranjan);
        // The editor opened in onCreate is reused after its earlier apply(); these puts then take
        // effect with a new apply().
        instantly.putLong("saved", fools);
        instantly.putString("withdrawal", toJson);
        instantly.apply();
        chesapeake = getSharedPreferences("annals", 0);
    }

    /**
     * Replaces the local cache with the remote node. When the node is null nothing is stored, and
     * applyConfig() is not called.
     */
    private void fetchRemoteConfig() {
        // Reads the whole node rather than only its "amount" child, so both the config and its
        // version arrive together.
        joaquin.getReference(jukebox + chesapeake.getString("avinash", bishop)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                tapasendra = null;
                // Gson-style mapping through Firebase turns the snapshot into a WallpaperEntry. A
                // missing node gives null.
                tapasendra = dataSnapshot.getValue(WallpaperEntry.class);
                if (tapasendra != null) {
                    instantly = chesapeake.edit();
                    Gson gson = new Gson();
                    // desk is stored as JSON and amount as the version. On the next launch the
                    // versions then match and no refetch happens.
                    String toJson = gson.toJson(tapasendra.desk);
                    instantly.putString("withdrawal", toJson);
                    instantly.putLong("saved", tapasendra.amount);
                    instantly.apply();
                    chesapeake = getSharedPreferences("annals", 0);
                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed fetch leaves the cache as it was, shows a toast and loads no ads this
                // session.
                Toast.makeText(newspapers.this, "reset", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requires "withdrawal" to hold valid JSON. A null result would throw at nephew.samples. Every
     * caller reaches this method only after cacheDefaultConfig() or fetchRemoteConfig() has stored a config.
     */
    private void applyConfig() {
        Gson gson = new Gson();
        // Parses the cached config again on each call, so it always reflects the last stored JSON.
        nephew = gson.fromJson(chesapeake.getString("withdrawal", bishop), Config.class);
        // Example: with timeshares = 100 and samples = 30, vibhu is drawn from 1..100. Draws from
        // 31 to 100 clear "bathroom", so about 30 launches in 100 keep it set.
        if (vibhu > nephew.samples) {
            instantly.putBoolean("bathroom", false);
            instantly.apply();
            chesapeake = getSharedPreferences("annals", 0);
        }
        // oasis must be non-null here. When it matches, only the "introduces" flag is set and
        // neither ad slot is considered.
        if (nephew.oasis.equals(prabhav)) {
            instantly.putBoolean("introduces", true);
            instantly.apply();
            chesapeake = getSharedPreferences("annals", 0);

        } else {
            // A null slot string is replaced with "" before ParsedSettings parses it. Each slot shows only
            // when all of these hold: the getImpressionCount and getClickCount counts are below the slot limits,
            // "temporal" is below 1, and "bathroom" is still true.
            if (nephew.shaved21 == null) nephew.shaved21 = "";
            ParsedSettings s1 = new ParsedSettings(nephew.shaved21);
            // Slot one counts impressions and clicks under the key index. Its caps come from the
            // parsed slot string.
            if (AdManager.getImpressionCount(this, index) < s1.dailyImpressionCap) {
                if (AdManager.getClickCount(this, index) < s1.dailyClickCap) {
                    if (chesapeake.getLong("temporal", 0) < 1) {
                        if (chesapeake.getBoolean("bathroom", false)) {
                            // AdManager.shouldShowAd weighs the first-ad, period and maximum
                            // values before anything loads. The category then names the network,
                            // and the load is delayed by s1.delay.
                            if (AdManager.shouldShowAd(this, index, s1.firstAd, s1.adPeriod, s1.maxAds)) {
                                AdManager.setNetworkName(s1.category);
                                AdManager.loadAd(s1.label, this, s1.delay, index);
                            }
                        }
                    }
                }
            }
            if (nephew.shaved22 == null) nephew.shaved22 = "";
            ParsedSettings s2 = new ParsedSettings(nephew.shaved22);
            if (AdManager.getImpressionCount(this, explicitly) < s2.dailyImpressionCap) {
                if (AdManager.getClickCount(this, explicitly) < s2.dailyClickCap) {
                    if (chesapeake.getLong("temporal", 0) < 1) {
                        if (chesapeake.getBoolean("bathroom", false)) {
                            AdManager.setNetworkName(s2.category);
                            // Slot two only loads an ad under the key explicitly; it is shown
                            // later, by showGalleryAd().
                            AdManager.loadAdWithKey(s2.label, this, explicitly);
                        }
                    }
                }
            }
        }
    }

    /**
     * PreviewTask writes the outer activity's fields through these two static setters.
     */
    static void setPreviewBitmap(newspapers rests, Bitmap dirty) {
        rests.dirty = dirty;
    }

    static void setPreviewTask(newspapers rests, PreviewTask flown) {
        rests.flown = flown;
    }

    /**
     * Sets the raw resource at idx as the wallpaper. idx must be a valid index into establish. On
     * success it records the action and opens StartActivity.
     */
    private void setAsWallpaper(int idx) {
        try {
            // The raw resource at idx is streamed directly to setWallpaper, without decoding it to
            // a bitmap first.
            InputStream image = getResources().openRawResource(establish.get(idx));
            setWallpaper(image);
            image.close();
            // RESULT_OK is set before the counter update opens StartActivity.
            setResult(RESULT_OK);
            countWallpaperSet();
        } catch (IOException e) {
            // A failure is only logged. No counter changes and no activity opens.
            Log.e("expanded", e.getMessage());
        }
    }

    /**
     * Re-reads the config and, under the same gates as slot two in applyConfig(), calls showAd only
     * when AdManager.isAdReady reports readiness. It is called from the adapter after enough views have
     * been shown.
     */
    private void showGalleryAd() {
        Gson gson = new Gson();
        nephew = gson.fromJson(chesapeake.getString("withdrawal", bishop), Config.class);
        if (nephew.shaved22 == null) nephew.shaved22 = "";
        ParsedSettings s1 = new ParsedSettings(nephew.shaved22);
        if (AdManager.getImpressionCount(this, explicitly) < s1.dailyImpressionCap) {
            if (AdManager.getClickCount(this, explicitly) < s1.dailyClickCap) {
                if (chesapeake.getLong("temporal", 0) < 1) {
                    if (chesapeake.getBoolean("bathroom", false)) {
                        if (AdManager.shouldShowAd(this, explicitly, s1.firstAd, s1.adPeriod, s1.maxAds)) {
                            // Unlike onResume, this path never starts a load: when no ad is ready,
                            // nothing happens.
                            if (AdManager.isAdReady(this)) {
                                AdManager.showAd(this, s1.delay, explicitly);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each name resolves through getIdentifier with the resource type held in pseudo. Names
     * resolving to 0 are skipped, so saveImage, which indexes R.array.connie by position, assumes
     * every name resolved.
     */
    private void collectImageIds(Resources r, String packageName, int source, int sourceThumbs) {
        String[] names = r.getStringArray(source);
        for (String item : names) {
            @SuppressLint("DiscouragedApi") int id = r.getIdentifier(item, pseudo, packageName);
            if (id != 0) {
                establish.add(id);
            }
        }
        String[] thumbnailNames = r.getStringArray(sourceThumbs);
        for (String item : thumbnailNames) {
            int id = r.getIdentifier(item, pseudo, packageName);
            if (id != 0) {
                devang.add(id);
            }
        }
    }

    private void loadImageIds() {
        // 24 is only an initial capacity; the lists grow with the arrays.
        devang = new ArrayList<>(24);
        establish = new ArrayList<>(24);
        Resources r = getResources();
        String packageName = getApplication().getPackageName();
        // connie lists the full-size images and schema the thumbnails.
        int source = R.array.connie;
        int sourceThumbs = R.array.schema;
        collectImageIds(r, packageName, source, sourceThumbs);
    }


    /**
     * Counts a wallpaper set in "fingertips" and "snow", then opens StartActivity.
     */
    public void countWallpaperSet() {
        instantly = chesapeake.edit();
        // "snmp" receives the value stored under "enemy".
        instantly.putString("snmp", chesapeake.getString("enemy", bishop));
        // Example: "fingertips" going from 0 to 1 counts this session, since onCreate resets it,
        // while "snow" keeps counting across launches.
        instantly.putLong("fingertips", chesapeake.getLong("fingertips", 0) + 1);
        instantly.putLong("snow", chesapeake.getLong("snow", 0) + 1);
        instantly.apply();
        chesapeake = getSharedPreferences("annals", 0);
        startActivity(new Intent(this, StartActivity.class));
    }

    /**
     * Counts a save in "based" and "fraction", and stores the saved file name under "snmp", before
     * opening StartActivity.
     */
    public void countSave() {


        instantly = chesapeake.edit();
        // The stored name is "fave" and "harvest" followed by the same tail that saveImage used
        // for the file path. verbal is already set, because countSave runs only after saveImage
        // returns true.
        String v = chesapeake.getString("fave", bishop);
        String ext = chesapeake.getString("harvest", bishop);
        String savedName = v + ext + thumbnails + verbal + foreigners + pays;
        instantly.putString("snmp", savedName);
        // "based" counts saves this session, and "fraction" counts them across launches.
        instantly.putLong("based", chesapeake.getLong("based", 0) + 1);
        instantly.putLong("fraction", chesapeake.getLong("fraction", 0) + 1);
        instantly.apply();
        chesapeake = getSharedPreferences("annals", 0);
        startActivity(new Intent(this, StartActivity.class));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fellowship:
                // Below Android 6 the storage permission is granted at install, so the action runs
                // at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(punish.getSelectedItemPosition());
                    } else {
                        // The pending action is recorded so onRequestPermissionsResult can run it
                        // once access is granted.
                        keypad = 2;
                        requestStoragePermission();
                    }

                } else {
                    shareImage(punish.getSelectedItemPosition());
                }

                break;

            case R.id.eliminate:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (saveImage(punish.getSelectedItemPosition())) countSave();
                    } else {
                        keypad = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveImage(punish.getSelectedItemPosition())) countSave();
                }
                break;


            case R.id.iron:
                // Setting the wallpaper doesn't touch external storage, so no permission check
                // comes first.
                setAsWallpaper(punish.getSelectedItemPosition());
                break;
        }
    }

    private void shareImage(int position) {
        final InputStream in = getResources().openRawResource(
                establish.get(position)
        );


        // The full image is decoded so that it can be written out again as a PNG.
        Bitmap mAppImage = BitmapFactory.decodeStream(in);
        try {
            in.close();
            FileOutputStream out;
            // The output path is the directory path followed directly by tridib, devised,
            // foreigners and artery. The share URI below names the same file as directory plus
            // devised + foreigners + artery, so tridib must act as the separator for the two to
            // match.
            File file = new File(this.getCacheDir(), rand);
            if (file.mkdirs()) {
                out = new FileOutputStream(file + tridib + devised + foreigners + artery);
            } else {
                out = new FileOutputStream(file + tridib + devised + foreigners + artery);
            }
            // PNG is lossless, so Bitmap.compress ignores the quality value passed here.
            mAppImage.compress(Bitmap.CompressFormat.PNG, timeshares, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        File imagePath = new File(this.getCacheDir(), rand);
        // The authority must be the one the FileProvider is registered under. Otherwise
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpaper", new File(imagePath, devised + foreigners + artery));
        if (uri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Grants the receiving app read access to the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The chooser title is the "visor" preference value.
            startActivity(Intent.createChooser(shareIntent, redesign));
        }
    }


    /**
     * AdManager.destroyAds runs before super.onDestroy. A preview decode still running is cancelled so it
     * does not touch views after teardown.
     */
    @Override
    protected void onDestroy() {
        AdManager.destroyAds(this);
        super.onDestroy();

        if (flown != null && flown.getStatus() != AsyncTask.Status.FINISHED) {
            flown.cancel(true);
            flown = null;
        }
    }


    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // A decode still running for the previous selection is aborted, so quick changes of
        // selection don't show a stale image.
        if (flown != null && flown.getStatus() != AsyncTask.Status.FINISHED) {
            flown.cancelDecode();
        }
        if (!selling) {
            // A new task is started for each selection; the previous task's result is dropped
            // through its cancel flag.
            flown = (PreviewTask) new PreviewTask(this).execute(position);
        }

    }

    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The handle is fetched again in case another activity changed the preferences while this
        // one was paused.
        chesapeake = getSharedPreferences("annals", 0);

        preston += 1;
        // Inside this branch preston is at least 2, so one of the two checks below sets show.
        // nephew must already be loaded by applyConfig() or getView.
        if (preston > 1) {
            boolean show = false;
            if (preston == 2) {
                show = true;
            }
            if (preston > 2) {
                show = true;
            }
            if (show) {
                if (nephew.shaved22 == null) nephew.shaved22 = "";
                ParsedSettings s1 = new ParsedSettings(nephew.shaved22);
                if (AdManager.getImpressionCount(this, explicitly) < s1.dailyImpressionCap) {
                    if (AdManager.getClickCount(this, explicitly) < s1.dailyClickCap) {
                        if (chesapeake.getLong("temporal", 0) < 1) {
                            if (chesapeake.getBoolean("bathroom", false)) {
                                // A ready ad for another placement is destroyed and replaced with
                                // one for this key. A ready ad for this key is kept, and when none
                                // is ready a new one is loaded.
                                if (AdManager.isAdReady(this)) {
                                    if (!AdManager.lastPlacement.equals(explicitly)) {
                                        AdManager.destroyAds(this);
                                        AdManager.setNetworkName(s1.category);
                                        AdManager.loadAdWithKey(s1.label, this, explicitly);
                                    }
                                } else {
                                    AdManager.setNetworkName(s1.category);
                                    AdManager.loadAdWithKey(s1.label, this, explicitly);
                                }
                            }
                        }
                    }
                }
            }
            if (!show) {
                finish();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first result is checked, which is the write permission, the first entry in the
        // request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (keypad == 1) {
                if (saveImage(punish.getSelectedItemPosition())) countSave();
            }
            if (keypad == 2) {
                shareImage(punish.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are passed to AdManager.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Feeds the Gallery one ImageView per thumbnail. Item and id are both simply the position.
     */
    private class ImageAdapter extends BaseAdapter {
        newspapers rests;
        private LayoutInflater repair;

        ImageAdapter(newspapers rests) {
            this.rests = rests;
            // The activity's inflater is kept so getView can inflate item layouts.
            repair = rests.getLayoutInflater();
        }

        public int getCount() {
            return rests.devang.size();
        }


        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("StringFormatInvalid")
        public View getView(int position, View convertView, ViewGroup parent) {

            // adhesion counts views created. The first trigger needs more than supply + 5 views.
            // Later triggers need more than cushion views since the last reset. For example, with
            // supply = 10, showGalleryAd() first runs on the 16th getView call.
            adhesion++;

            Gson gson = new Gson();
            // The config is parsed again on every getView call. nephew is null when nothing
            // parses, and the ad trigger is then skipped.
            nephew = gson.fromJson(chesapeake.getString("withdrawal", bishop), Config.class);

            if (nephew != null) {
                if (heramba == 0) {
                    if (rests.adhesion - 5 > nephew.supply) {
                        rests.showGalleryAd();
                        rests.adhesion = 0;
                        heramba++;
                    }
                } else if (rests.adhesion > nephew.cushion) {
                    rests.showGalleryAd();
                    rests.adhesion = 0;
                    heramba++;
                }
            }


            ImageView i;
            if (convertView == null) {
                // Inflate a new view when there is none to recycle
                i = (ImageView) repair.inflate(R.layout.dragged, parent, false);
            } else {
                i = (ImageView) convertView;
            }
            // The thumbnail id at position. getView is called only for positions below getCount,
            // which is devang's size.
            int s = rests.devang.get(position);
            i.setImageResource(s);
            Drawable d = i.getDrawable();
            if (d != null) {
                d.setDither(true);
            } else {
                // The format has no specifiers, so the id and position arguments are ignored.
                Log.e("outs", String.format("thor", s, position));
            }
            return i;
        }


    }

    /**
     * The saved file name comes from the raw string array at position, not from establish. The
     * image is decoded once and the result is discarded, then the raw resource is copied byte for
     * byte. Returns whether the copy succeeded.
     */
    private boolean saveImage(int position) {
        InputStream originalImage = getResources().openRawResource(
                establish.get(position));
        BitmapFactory.decodeStream(originalImage);


        // The name is taken from R.array.connie at position and becomes part of the destination
        // path.
        verbal = getResources().getStringArray(R.array.connie)[position];
        // The folder is public Downloads plus tridib and the "harvest" value, and the path appends
        // thumbnails, the name, foreigners and pays.
        String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + tridib + chesapeake.getString("harvest", bishop);
        String path = folder + thumbnails + verbal + foreigners + pays;
        File file = new File(path);


        String name = verbal;
        final String type = pseudo;
        final String packageName = getPackageName();
        @SuppressLint("DiscouragedApi")
        int ids = getResources().getIdentifier(name, type, packageName);
        InputStream inputStream = getResources().openRawResource(ids);
        try {
            // The first stream only fed the decode, so it is closed before the copy starts.
            originalImage.close();
            copyToFile(inputStream, file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }


    }

    /**
     * Copies the stream into the file, replacing what an earlier save left there. Both streams are
     * closed, also when the copy fails.
     */
    public void copyToFile(InputStream inputStream, File dstFile) throws IOException {

        // Missing parent folders are created. createNewFile does nothing when the file exists, and
        // FileOutputStream then truncates it.
        dstFile.getParentFile().mkdirs();
        dstFile.createNewFile();

        FileOutputStream outputStream = new FileOutputStream(dstFile);

        try {
            byte[] buffer = new byte[1024]; // adjust if you want
            int bytesRead;
            // read returns -1 at end of stream, which ends the loop.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }
        // The file is registered only after both streams are closed, so it is complete by then.
        addToMediaStore(dstFile);

    }

    private void addToMediaStore(File image) {
        ContentValues values = new ContentValues();
        // Column names come from preference strings. The values are the absolute path, devised
        // followed by a wildcard subtype, and the current time in milliseconds.
        values.put(thumbnails + unrated, image.getAbsolutePath());
        values.put(medicinal, devised + "/*");
        values.put(doctor, System.currentTimeMillis());

        // The row is inserted into the external images table, which lets gallery apps list the
        // copied file.
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }

    public static boolean ensureFolder(String path) {
        File folder1 = new File(path);
        boolean success = true;
        // An existing folder counts as success; otherwise the result of mkdirs is returned.
        if (!folder1.exists()) {
            success = folder1.mkdirs();
        }

        if (!success) {
            Log.e("jagadbandu :: ", "precise");
        }
        return success;


    }


    /**
     * Decodes one full image off the main thread. Its Options object doubles as the cancel handle
     * for that decode.
     */
    class PreviewTask extends AsyncTask<Integer, Void, Bitmap> {
        newspapers rests;
        BitmapFactory.Options matters;


        PreviewTask(newspapers rests) {
            this.rests = rests;
            matters = new BitmapFactory.Options();
            matters.inDither = false;
            // Full 8-bit-per-channel colour without dithering; the drawable gets dither enabled
            // later.
            matters.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecode() {
            // requestCancelDecode asks BitmapFactory to abort a decode in progress and sets
            // mCancel, which onPostExecute checks.
            matters.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... args) {

            // A task cancelled before it starts skips decoding entirely.
            if (isCancelled()) {
                return null;
            } else {
                try {
                    return BitmapFactory.decodeResource(rests.getResources(),
                            rests.establish.get(args[0]), matters);
                } catch (OutOfMemoryError e) {
                    return null;
                }

            }
        }


        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) {
                return;
            }
            // The task's own cancel flag and the Options flag are both checked, since cancelDecode
            // sets both.
            if (!isCancelled() && !matters.mCancel) {
                // Help the GC


                if (rests.dirty != null) {
                    // The previous bitmap is recycled and the new one set in the same step on the
                    // main thread.
                    rests.dirty.recycle();
                }

                final ImageView view = rests.firewire;
                view.setImageBitmap(b);

                // The new bitmap is recorded so the next decode can recycle it.
                newspapers.setPreviewBitmap(rests, b);
                final Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();

                // Clearing the reference keeps onItemSelected from cancelling a finished task.
                newspapers.setPreviewTask(rests, null);
            } else {
                // A result that arrives after cancellation is never shown, so it is recycled at
                // once.
                b.recycle();
            }

        }
    }

    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Only SUCCESS counts. Any state that needs an update or repair counts as unavailable.
        return status == ConnectionResult.SUCCESS;
    }

    /**
     * Reads the whole raw resource, decodes it with the key produced by encode, and stores each
     * line of the form "key" ... "value" as a preference. Lines with fewer than four
     * quote-separated parts are skipped. available() is used as the full length, which a resource
     * stream reports for the whole file.
     */
    private String readSettings() {
        BufferedReader in = null;
        try {
            InputStream stream = getResources().openRawResource(R.raw.sims);
            in = new BufferedReader(new InputStreamReader(stream));

            // The buffer is sized from available(), the full length for a raw resource stream.
            char[] buffer = new char[stream.available()];
            in.read(buffer);
            in.close();
            // The key is the hex string that encode produces from two fixed strings. decode needs
            // the resource text to be hex pairs.
            String decoded = decode(new String(buffer), encode("com.hd.teacoffeewallpaper.blake.hot.cool.cup.images.wallpapergoogle", "repapllaw.segami.puc.looc.toh.ekalb.repapllaweeffocaet.dh.moc"));
            instantly = chesapeake.edit();
            // Example: a line "alpha" : "beta" splits on quotes into four parts, the empty text
            // before the first quote, alpha, the colon text and beta, so alpha is stored with the
            // value beta.
            String decoderLines[] = decoded.split("\n");
            for (int i = 0, decoderLinesLength = decoderLines.length; i < decoderLinesLength; i++) {
                String decoderLine = decoderLines[i];
                String parts[] = decoderLine.split("\"");
                if (parts.length > 3) {
                    String key = parts[1];
                    String value = parts[3];
                    instantly.putString(key, value);
                }
            }
            // All pairs are applied in one batch; a later duplicate key overwrites an earlier one.
            instantly.apply();
            chesapeake = getSharedPreferences("annals", 0);

        } catch (IOException e) {
            // On a read failure nothing is stored, and the getString calls in onCreate return the
            // default.
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        return "";
    }

    private void buildGallery() {
        adhesion = 0;
        setContentView(R.layout.loyal);
        // The id lists are filled before the adapter is attached, so getCount sees data.
        loadImageIds();
        setContentView(R.layout.loyal);
        punish = (Gallery) findViewById(R.id.with);
        punish.setAdapter(new ImageAdapter(this));
        punish.setOnItemSelectedListener(this);
        // With fling callbacks off, onItemSelected fires only once the gallery settles, not for
        // each item passed.
        punish.setCallbackDuringFling(false);


        findViewById(R.id.iron).setOnClickListener(this);
        findViewById(R.id.eliminate).setOnClickListener(this);
        findViewById(R.id.fellowship).setOnClickListener(this);

        firewire = (ImageView) findViewById(R.id.symptom);
    }

    private static String decode(String text, String key) {
        StringBuilder sb = new StringBuilder();
        // The key is doubled until it covers one character per hex pair. Example: a 4-character
        // key and 20 hex digits grow to 16 characters.
        while (key.length() < text.length() / 2) {
            key += key;
        }
        for (int i = 0; i < text.length(); i += 2) {
            // Each two hex digits give one value, which is XORed with the key character at the
            // same pair index. Example: "03" with key character 'a' (0x61) gives 0x62, 'b'. An
            // odd-length text throws on the final substring.
            int orig = Integer.parseInt(text.substring(i, i + 2), 16);
            String s = Character.toString((char) (orig ^ (int) key.charAt(i / 2)));
            sb.append(s);
        }
        return sb.toString();
    }

    private static String encode(String p_cText, String p_cKey) {
        String l_cReturn = "";
        int l_nKeySize = p_cKey.length();
        int l_nTextSize = p_cText.length();
        // The key is doubled until it is at least as long as the text.
        while (l_nKeySize < l_nTextSize) {
            p_cKey = p_cKey + "" + p_cKey;
            l_nKeySize = p_cKey.length();
        }
        char[] l_oText = p_cText.toCharArray();
        char[] l_oKey = p_cKey.toCharArray();
        for (int i = 0; i < p_cText.length(); i++) {
            Integer l_oInt = Integer.valueOf(l_oText[i]) ^ Integer.valueOf(l_oKey[i]);
            // Each XOR result is written in hex and padded to two digits, so 0x0a becomes "0a".
            String hex = Integer.toHexString(l_oInt);
            hex = hex.length() < 2 ? "0" + hex : hex;
            // The first pair starts the result; later pairs are appended.
            l_cReturn = i == 0 ? hex : l_cReturn + hex;
        }
        return l_cReturn;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
