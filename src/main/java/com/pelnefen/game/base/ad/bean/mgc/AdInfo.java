package com.pelnefen.game.base.ad.bean.mgc;

import java.util.List;
import java.util.Map;

/**
 * An in-house ad as the ad server describes it: what to do on a click, the app it advertises,
 * its tracking urls and its video.
 */
public class AdInfo {

    /** 3 when the ad came from the fallback source. */
    public int finalAdFrom;
    /** 2 when the ad advertises an app to download. */
    public int adActionType;
    /**
     * Unset fields stay null or 0. No list or map is created here, so finalAdFrom and adActionType
     * read 0 and the lists read null until filled.
     */
    public String clickUrl;
    public String alternateClickUrl;
    public String dappIconUrl;
    public String dappPkgName;
    public String dappName;
    public long dappSize;
    public Map<String, List<String>> exposeReportUrls;
    public List<String> clickReportUrls;
    /**
     * Single urls for this ad's own expose and click reports, beside the lists above.
     */
    public String mgcExposeReportUrl;
    public String mgcClickReportUrl;
    public List<String> dappDownloadedReportUrls;
    public List<String> dappStartDownloadReportUrls;
    public List<String> dappOpenedReportUrls;
    public List<String> dappInstalledReportUrls;
    public Video video;

    public static class Video {
        /** 1 when the video comes as VAST xml. */
        public int xmltype;
        public String vastxml;
        public String videourl;
        public List<String> playmonurls;
        /** Seconds. */
        public int duration;
        public String endhtml;
        public String endurl;
        public String endimg;
        public String title;
        public String desc;
        public String iconurl;
        public List<String> loadedtrackers;
        public List<PlayPercentage> playPercentage;
        public Ext ext;
    }

    /** What the end frame shows. */
    public static class Ext {
        public String preimgurl;
        public String endimgurl;
        public String endtitle;
        public String enddesc;
        public String endiconurl;
        public String endbutton;
        public String endbuttonurl;
    }
}
