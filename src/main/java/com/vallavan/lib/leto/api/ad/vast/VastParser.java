/*
 * Parses the xml with the platform DOM builder, then walks every Ad element and keeps only those
 * that contain an InLine. Each Linear under a kept InLine becomes a VastLinear, built through
 * linear, first and text. Unparsable or null xml gives a response with no ads instead of an
 * exception.
 */
package com.vallavan.lib.leto.api.ad.vast;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Reads the parts of a VAST document that the video ad plays and reports: each InLine Ad's Linear
 * creatives with their Duration, MediaFiles, TrackingEvents and VideoClicks/ClickTracking.
 */
public class VastParser {

    public static VastResponse parse(String xml) {
        VastResponse response = new VastResponse();
        Document document;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            // Any parse or builder failure, including a null string, ends here with the empty
            // response.
            return response;
        }
        NodeList ads = document.getElementsByTagName("Ad");
        for (int i = 0; i < ads.getLength(); i++) {
            // first searches all descendants, so an InLine nested anywhere under the Ad counts.
            // Ads without one, such as Wrapper ads, are skipped.
            Element inLine = first((Element) ads.item(i), "InLine");
            if (inLine == null) {
                continue;
            }
            VastAd ad = new VastAd();
            // Linear elements are found at any depth, so the linears of every Creative land in the
            // single Creative object.
            NodeList linears = inLine.getElementsByTagName("Linear");
            for (int j = 0; j < linears.getLength(); j++) {
                ad.inLine.creatives.creative.linears.add(linear((Element) linears.item(j)));
            }
            response.ads.add(ad);
        }
        return response;
    }

    static VastLinear linear(Element element) {
        VastLinear linear = new VastLinear();
        Element duration = first(element, "Duration");
        // The duration is null, not empty, when Duration is missing.
        linear.duration = duration == null ? null : text(duration);
        NodeList files = element.getElementsByTagName("MediaFile");
        for (int i = 0; i < files.getLength(); i++) {
            Element file = (Element) files.item(i);
            linear.mediaFiles.list.add(new VastMediaFile(text(file), file.getAttribute("type")));
        }
        NodeList tracking = element.getElementsByTagName("Tracking");
        for (int i = 0; i < tracking.getLength(); i++) {
            Element event = (Element) tracking.item(i);
            linear.trackingEvents.list.add(new TrackingUrl(event.getAttribute("event"), text(event)));
        }
        NodeList clicks = element.getElementsByTagName("ClickTracking");
        for (int i = 0; i < clicks.getLength(); i++) {
            linear.videoClicks.clickTrackings.add(text(clicks.item(i)));
        }
        return linear;
    }

    static Element first(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        // Results come in document order, so item 0 is the earliest matching descendant.
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    /** The element's text, CDATA included, trimmed. */
    static String text(Node node) {
        return node.getTextContent().trim();
    }
}
