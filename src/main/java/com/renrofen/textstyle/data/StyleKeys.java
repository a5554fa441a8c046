package com.renrofen.textstyle.data;

import com.renrofen.textstyle.key.FlagKey;
import com.renrofen.textstyle.key.Key;
import com.renrofen.textstyle.key.TextKey;
import com.renrofen.textstyle.util.LetterArtFactory;
import com.renrofen.textstyle.util.NumberArtFactory;

import java.util.ArrayList;

/**
 * The keys of the word-art styles in their default order, which PositionLoader ranks: one key per
 * style, made from the style's whole alphabet. Each call gives a new list.
 */
public class StyleKeys {

    /**
     * The letter styles of LetterArtFactory; the flag-letter style has its FlagKey.
     */
    public static ArrayList<Key> primaryKeys() {
        ArrayList<String> styles = LetterArtFactory.generate("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz");
        ArrayList<Key> keys = new ArrayList<>();
        for (int i = 0; i < styles.size(); i++) {
            keys.add(i == LetterArtFactory.FLAG_STYLE ? new FlagKey() : new TextKey(styles.get(i)));
        }
        return keys;
    }

    /**
     * The digit styles of NumberArtFactory.
     */
    public static ArrayList<Key> secondaryKeys() {
        ArrayList<Key> keys = new ArrayList<>();
        for (String style : NumberArtFactory.generate("0123456789")) {
            keys.add(new TextKey(style));
        }
        return keys;
    }
}
