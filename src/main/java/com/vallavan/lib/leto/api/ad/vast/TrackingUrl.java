package com.vallavan.lib.leto.api.ad.vast;

/** A VAST Tracking element: the event and its url. */
public class TrackingUrl {
    /**
     * event is the Tracking element's event attribute, empty when absent.
     */
    public final String event;
    public final String url;

    public TrackingUrl(String event, String url) {
        this.event = event;
        this.url = url;
    }

    public String getEvent() {
        return event;
    }
}
