package com.vallavan.lib.leto.api.ad.vast;

/** A VAST MediaFile: the video's url and type. */
public class VastMediaFile {
    /**
     * type is the MediaFile's type attribute, empty when absent.
     */
    public final String url;
    public final String type;

    public VastMediaFile(String url, String type) {
        this.url = url;
        this.type = type;
    }
}
