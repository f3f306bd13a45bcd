/*
 * Holds one Linear creative as VastParser fills it: the duration as raw text, plus three wrapper
 * objects whose lists the parser appends to in document order. The getters return the live lists,
 * so a caller's changes show up in this linear.
 */
package com.vallavan.lib.leto.api.ad.vast;

import java.util.ArrayList;
import java.util.List;

/** A VAST Linear creative: its duration, media files, tracking events and click trackers. */
public class VastLinear {

    /**
     * Null when the Linear has no Duration element.
     */
    String duration;
    final MediaFiles mediaFiles = new MediaFiles();
    final TrackingEvents trackingEvents = new TrackingEvents();
    final VideoClicks videoClicks = new VideoClicks();

    public static class MediaFiles {
        /**
         * Each entry keeps the file's type attribute, which is empty when the attribute is absent.
         */
        final List<VastMediaFile> list = new ArrayList<>();

        public List<VastMediaFile> getMediaFileList() {
            return list;
        }
    }

    public static class TrackingEvents {
        final List<TrackingUrl> list = new ArrayList<>();

        public List<TrackingUrl> getTrackingList() {
            return list;
        }
    }

    public static class VideoClicks {
        final List<String> clickTrackings = new ArrayList<>();

        public List<String> getClickTrackings() {
            return clickTrackings;
        }
    }

    /** "HH:MM:SS". */
    public String getDuration() {
        return duration;
    }

    public MediaFiles getMediaFiles() {
        return mediaFiles;
    }

    public TrackingEvents getTrackingEvents() {
        return trackingEvents;
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }
}
