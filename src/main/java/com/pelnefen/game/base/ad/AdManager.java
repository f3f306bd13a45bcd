/*
 * Keeps a running count for each event name in one process-wide map and logs each event through
 * LetoTrace. Each public method counts one key, except that the download-finished key has the
 * package name added, so "downloaded " plus each package name is counted on its own.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;

import com.vallavan.lib.leto.trace.LetoTrace;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts the in-house ads' events (shows, exposures, app downloads, installs, opens) for the app.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    /**
     * Public and live, so readers see the counts as they change; keys are the event names passed
     * to count.
     */
    public final ConcurrentHashMap<String, Integer> counts = new ConcurrentHashMap<>();

    public static AdManager getInstance() {
        return instance;
    }

    private void count(String event) {
        // merge is atomic on a ConcurrentHashMap, so concurrent calls don't lose counts: the first
        // event stores 1, and the next sums it to 2.
        counts.merge(event, 1, Integer::sum);
        LetoTrace.d("AdManager", event);
    }

    public void onAdShow(Context context) {
        count("show");
    }

    public void onAdExposed(Context context) {
        count("exposed");
    }

    public void onApkDownloadStart(Context context) {
        count("downloadStart");
    }

    public void onApkDownloaded(Context context, String packageName) {
        count("downloaded " + packageName);
    }

    public void onAppInstalled(Context context) {
        count("installed");
    }

    public void onAppOpened(Context context) {
        count("opened");
    }
}
