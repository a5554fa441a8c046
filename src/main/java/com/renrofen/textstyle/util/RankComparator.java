/*
 * Orders keys by the Integer each one maps to in the given rank map. Every compared key must have
 * an entry, or compare throws.
 */
package com.renrofen.textstyle.util;

import java.util.Comparator;
import java.util.HashMap;

public class RankComparator implements Comparator {
    private HashMap rankMap;

    public RankComparator(PositionLoader loader, HashMap map) {
        this.rankMap = map;
    }

    public final int compare(Object obj, Object obj2) {
        return ((Integer) this.rankMap.get(obj)).compareTo((Integer) this.rankMap.get(obj2));
    }
}
