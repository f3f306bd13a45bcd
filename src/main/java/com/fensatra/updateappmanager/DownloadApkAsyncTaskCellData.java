/*
 * An immutable record of one download request: the start id, the APK address, the game's name and
 * icon, and a small icon resource id. Every field is set once in the constructor and can only be
 * read afterwards.
 */
package com.fensatra.updateappmanager;

/**
 * One queued download of DownloadService.
 */
public class DownloadApkAsyncTaskCellData {

    private final int startId;
    private final String downloadUrl;
    private final String gameName;
    private final String gameIcon;
    private final int icoSmallResId;

    public DownloadApkAsyncTaskCellData(int startId, String downloadUrl, String gameName, String gameIcon, int icoSmallResId) {
        this.startId = startId;
        this.downloadUrl = downloadUrl;
        this.gameName = gameName;
        this.gameIcon = gameIcon;
        this.icoSmallResId = icoSmallResId;
    }

    public int getStartId() {
        return startId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public int getIcoSmallResId() {
        return icoSmallResId;
    }
}
