package com.renrofen.textstyle.util;

import java.util.ArrayList;

/**
 * Word-art styles for letters: each style writes A-Z and a-z in another Unicode alphabet (bold,
 * script, circled, flag letters...). Other characters stay as they are.
 */
public class LetterArtFactory {

    /**
     * Index of the flag-letter (regional indicator) style. Each of its letters is followed by a
     * space, as in FlagKey, so that two letters do not join into a flag.
     */
    public static final int FLAG_STYLE = 12;

    /**
     * Per style, the code points of its 'A' and of its 'a'; the alphabets run on from there. Styles
     * with capitals only give the capital for both cases.
     */
    private static final int[][] ALPHABETS = {
            {0x1D400, 0x1D41A}, // bold
            {0x1D468, 0x1D482}, // bold italic
            {0x1D4D0, 0x1D4EA}, // bold script
            {0x1D56C, 0x1D586}, // bold fraktur
            {0x1D5D4, 0x1D5EE}, // sans-serif bold
            {0x1D608, 0x1D622}, // sans-serif italic
            {0x1D670, 0x1D68A}, // monospace
            {0x24B6, 0x24D0}, // circled
            {0xFF21, 0xFF41}, // fullwidth
            {0x1F130, 0x1F130}, // squared
            {0x1F150, 0x1F150}, // negative circled
            {0x1F170, 0x1F170}, // negative squared
            {0x1F1E6, 0x1F1E6}, // flag letters (FLAG_STYLE)
    };

    private static final String SMALL_CAPS = "ᴀʙᴄᴅᴇꜰɢʜɪᴊᴋʟᴍɴᴏᴘǫʀꜱᴛᴜᴠᴡxʏᴢ";

    /**
     * Each style's 52 letters: A-Z, then a-z.
     */
    private static final ArrayList<String[]> STYLES = new ArrayList<>();

    static {
        for (int s = 0; s < ALPHABETS.length; s++) {
            String[] letters = new String[52];
            for (int i = 0; i < 26; i++) {
                String suffix = s == FLAG_STYLE ? " " : "";
                letters[i] = new String(Character.toChars(ALPHABETS[s][0] + i)) + suffix;
                letters[26 + i] = new String(Character.toChars(ALPHABETS[s][1] + i)) + suffix;
            }
            STYLES.add(letters);
        }
        String[] smallCaps = new String[52];
        String[] strikethrough = new String[52];
        String[] underline = new String[52];
        for (int i = 0; i < 52; i++) {
            char letter = (char) (i < 26 ? 'A' + i : 'a' + i - 26);
            smallCaps[i] = String.valueOf(SMALL_CAPS.charAt(i % 26));
            strikethrough[i] = letter + "\u0336";
            underline[i] = letter + "\u0332";
        }
        STYLES.add(smallCaps);
        STYLES.add(strikethrough);
        STYLES.add(underline);
    }

    /**
     * The text in every letter style, in a fixed order. A null text counts as empty.
     */
    public static ArrayList<String> generate(String text) {
        String source = text == null ? "" : text;
        ArrayList<String> result = new ArrayList<>();
        for (String[] letters : STYLES) {
            StringBuilder styled = new StringBuilder();
            for (int i = 0; i < source.length(); i++) {
                char c = source.charAt(i);
                if (c >= 'A' && c <= 'Z') {
                    styled.append(letters[c - 'A']);
                } else if (c >= 'a' && c <= 'z') {
                    styled.append(letters[26 + c - 'a']);
                } else {
                    styled.append(c);
                }
            }
            result.add(styled.toString());
        }
        return result;
    }
}
