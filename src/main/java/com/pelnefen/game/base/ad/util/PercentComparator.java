/*
 * Uses Double.compare, so NaN sorts last and null arguments throw on unboxing.
 */
package com.pelnefen.game.base.ad.util;

import java.util.Comparator;

/** Play checkpoints in ascending order. */
public class PercentComparator implements Comparator<Double> {
    @Override
    public int compare(Double a, Double b) {
        return Double.compare(a, b);
    }
}
