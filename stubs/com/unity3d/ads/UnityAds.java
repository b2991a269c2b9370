/*
 * Stand-in for the Unity Ads SDK, which needs Unity's ad servers. initialize makes ready, on the
 * main thread, the placements asked about with isReady and reports each to the listener; show
 * logs the placement it shows (tag "UnityAds") and reports its start and a completed finish.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    /** No error is ever reported by this stand-in. */
    public enum UnityAdsError { }

    private static final Set<String> asked = new LinkedHashSet<>();
    private static final Set<String> ready = new LinkedHashSet<>();
    private static IUnityAdsListener listener;

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, final IUnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String placementId : asked.toArray(new String[0])) {
                    if (ready.add(placementId)) {
                        unityAdsListener.onUnityAdsReady(placementId);
                    }
                }
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.remove(placementId)) {
            return;
        }
        Log.i("UnityAds", "shown " + placementId);
        if (listener != null) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
