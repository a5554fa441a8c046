/*
 * Takes a list of Key entries for one of two layouts and reorders it by ranks saved in
 * SharedPreferences. The constructor picks the key list from layoutType. loadPositions then seeds
 * the matching preference file with the default order on first use, reads each key's saved rank
 * and sorts with RankComparator. Ranks are stored under the hex form of each key's hashCode.
 */
package com.renrofen.textstyle.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrofen.textstyle.key.Key;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class PositionLoader {
    /**
     * This is shared by all instances and overwritten by each constructor. A value of 1 selects
     * the primary keys and the first file; any other value selects the secondary ones.
     */
    private static int layoutType = 1;
    private Context context;
    private ArrayList positions;

    public PositionLoader(Context context, int layoutType) {
        this.context = context;
        PositionLoader.layoutType = layoutType;
        this.positions = PositionLoader.layoutType == 1 ? com.renrofen.textstyle.data.StyleKeys.primaryKeys() : com.renrofen.textstyle.data.StyleKeys.secondaryKeys();
        if (context != null) {
            loadPositions(context);
        }
    }

    private static String getPositionFileName() {
        return PositionLoader.layoutType == 1 ? "stylish_position1.xml" : "stylish_position2.xml";
    }

    private void loadPositions(Context context) {
        HashMap hashMap = new HashMap();
        // The list indices go in as default ranks, and the loop after the seeding step overwrites
        // each of them.
        for (Integer index = (Integer) 0; index.intValue() < positions.size(); index = index + 1) {
            hashMap.put(positions.get(index), index);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(PositionLoader.getPositionFileName(), 0);
        // Store the default order the first time
        if (sharedPreferences.getInt(Integer.toHexString(positions.get(0).hashCode()), -1) == -1) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            for (int i = 0; i < positions.size(); i = i + 1) {
                edit.putInt(Integer.toHexString(positions.get(i).hashCode()), i);
            }
            edit.apply();
        }
        for (int i = 0; i < positions.size(); i = i + 1) {
            Key key = (Key) positions.get(i);
            // A key with no saved entry falls back to its list index; for example, a key at index
            // 4 ranks 4.
            hashMap.put(key, Integer.valueOf(sharedPreferences.getInt(Integer.toHexString(key.hashCode()), i)));
        }
        // Collections.sort is stable, so keys with equal ranks keep their current relative order.
        Collections.sort(positions, new RankComparator(this, hashMap));
    }
}
