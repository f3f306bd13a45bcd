package com.pelnefen.game.base.ad.bean.mgc;

import java.util.List;

/**
 * The urls to report when playback passes a share (0 to 1) of the video.
 */
public class PlayPercentage {
    /**
     * For example, 0.5 is reached at 30 s of a 60 s video.
     */
    public double checkpoint;
    public List<String> trackers;
}
