package com.renrofen.textstyle.util;

import java.util.ArrayList;

/**
 * Word-art styles for digits: each style writes 0-9 in other Unicode digits (bold, circled,
 * superscript, keycaps...). Other characters stay as they are.
 */
public class NumberArtFactory {

    /**
     * Styles whose ten digits run on from the code point of their 0: bold, double-struck,
     * sans-serif, sans-serif bold, monospace, fullwidth.
     */
    private static final int[] ZEROS = {0x1D7CE, 0x1D7D8, 0x1D7E2, 0x1D7EC, 0x1D7F6, 0xFF10};

    /**
     * Styles given digit by digit: circled, negative circled, circled sans-serif, superscript,
     * subscript, digit with full stop.
     */
    private static final String[] DIGIT_SETS = {"⓪①②③④⑤⑥⑦⑧⑨", "⓿❶❷❸❹❺❻❼❽❾", "🄋➀➁➂➃➄➅➆➇➈",
            "⁰¹²³⁴⁵⁶⁷⁸⁹", "₀₁₂₃₄₅₆₇₈₉", "🄀⒈⒉⒊⒋⒌⒍⒎⒏⒐"};

    /**
     * Each style's digits 0-9.
     */
    private static final ArrayList<String[]> STYLES = new ArrayList<>();

    static {
        for (int zero : ZEROS) {
            String[] digits = new String[10];
            for (int i = 0; i < 10; i++) {
                digits[i] = new String(Character.toChars(zero + i));
            }
            STYLES.add(digits);
        }
        for (String set : DIGIT_SETS) {
            String[] digits = new String[10];
            for (int i = 0, at = 0; i < 10; i++) {
                int length = Character.charCount(set.codePointAt(at));
                digits[i] = set.substring(at, at + length);
                at += length;
            }
            STYLES.add(digits);
        }
        String[] keycaps = new String[10];
        for (int i = 0; i < 10; i++) {
            keycaps[i] = i + "\uFE0F\u20E3";
        }
        STYLES.add(keycaps);
    }

    /**
     * The text in every digit style, in a fixed order. A null text counts as empty.
     */
    public static ArrayList<String> generate(String text) {
        String source = text == null ? "" : text;
        ArrayList<String> result = new ArrayList<>();
        for (String[] digits : STYLES) {
            StringBuilder styled = new StringBuilder();
            for (int i = 0; i < source.length(); i++) {
                char c = source.charAt(i);
                if (c >= '0' && c <= '9') {
                    styled.append(digits[c - '0']);
                } else {
                    styled.append(c);
                }
            }
            result.add(styled.toString());
        }
        return result;
    }
}
