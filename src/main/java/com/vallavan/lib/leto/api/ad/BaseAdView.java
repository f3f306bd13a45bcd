package com.vallavan.lib.leto.api.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;

import com.pelnefen.game.base.ad.bean.mgc.AdInfo;
import com.vallavan.lib.leto.api.AbsModule;

/**
 * An in-house ad in a mini-game: its data, what has been reported of it, and the download and
 * install of its app.
 */
public abstract class BaseAdView {

    /** The activity the ad shows in. */
    public Context context;
    public AdInfo adInfo;
    public String adId;
    /**
     * Flags for the tracking events: expose, click, download finish and start, install and open.
     */
    public boolean exposeReported;
    public boolean clickReported;
    public boolean downloadedReported;
    public boolean startDownloadReported;
    public boolean installedReported;
    public boolean openedReported;
    public final PermissionRequest permissionRequest = new PermissionRequest();
    public BroadcastReceiver downloadReceiver;
    public BroadcastReceiver installReceiver;

    /** The request the ad made to the system, to continue with when its answer comes. */
    public static class PermissionRequest {
        public int requestingCode;

        public void setRequestingCode(int code) {
            requestingCode = code;
        }
    }

    public BaseAdView(AbsModule module) {
        // The ad shows in the module's activity.
        context = module.getContext();
    }

    /** Where the ad came from; channels 4 to 6 report their app events to AdManager. */
    public abstract void setAdChannel(int adChannel);

    /** A tracking url as it is sent: trimmed, and empty for none. */
    public String resolveUrl(String url) {
        // Null becomes empty, which AdReporter.report skips. Other urls lose surrounding
        // whitespace.
        return url == null ? "" : url.trim();
    }

    /** Whether this app may install packages (always before Android 8). */
    public boolean hasInstallPermission(Context context) {
        // canRequestPackageInstalls exists only from Android 8 (API 26). Earlier, this check is
        // simply true.
        return Build.VERSION.SDK_INT < 26 || context.getPackageManager().canRequestPackageInstalls();
    }

    /** Remembers the system request under way, so that its answer finds the ad. */
    public void handleRequestCode(int code) {
        // Only the latest code is kept; a new request replaces the previous one.
        permissionRequest.setRequestingCode(code);
    }

    public abstract void onDownloadFinished(String packageName);

    public abstract void onDownloadStart();

    public abstract void onAppOpened();

    public abstract void onAppInstalled();

    public abstract void resetState();

    public abstract void registerDownloadReceiver(long downloadId, String fileName, String packageName, int downloadType);

    public abstract void registerInstallReceiver(String packageName);
}
