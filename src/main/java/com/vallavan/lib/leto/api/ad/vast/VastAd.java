/*
 * Mirrors the VAST nesting of Ad, InLine, Creatives, Creative and Linear, with one object per
 * level, each created empty. VastParser fills the package-private lists directly, and the getters
 * hand out those live lists, not copies.
 */
package com.vallavan.lib.leto.api.ad.vast;

import java.util.ArrayList;
import java.util.List;

/** A VAST Ad with its InLine creatives. */
public class VastAd {

    final InLine inLine = new InLine();

    public static class InLine {
        final Creatives creatives = new Creatives();

        public Creatives getCreatives() {
            return creatives;
        }
    }

    public static class Creatives {
        final Creative creative = new Creative();

        public Creative getCreative() {
            return creative;
        }
    }

    /** The linear creatives of all the Creative elements. */
    public static class Creative {
        final List<VastLinear> linears = new ArrayList<>();

        public List<VastLinear> getLinears() {
            return linears;
        }
    }

    public InLine getInLine() {
        return inLine;
    }
}
