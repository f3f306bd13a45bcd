package com.vallavan.lib.leto.api.ad.vast;

import java.util.ArrayList;
import java.util.List;

/** A parsed VAST document: its ads. */
public class VastResponse {

    /**
     * getAds returns this list itself, so changes callers make to it show here.
     */
    final List<VastAd> ads = new ArrayList<>();

    public List<VastAd> getAds() {
        return ads;
    }
}
