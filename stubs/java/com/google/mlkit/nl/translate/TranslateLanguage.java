/*
 * Replacement for ML Kit's on-device translation (com.google.mlkit:translate, not served): the
 * languages it offers are ML Kit's; a Translator translates only the pairs Debian's apertium has
 * installed (standin.Apertium) and fails on the others.
 */
package com.google.mlkit.nl.translate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class TranslateLanguage {

    private static final List<String> LANGUAGES = Arrays.asList("af", "ar", "be", "bg", "bn", "ca", "cs", "cy",
            "da", "de", "el", "en", "eo", "es", "et", "fa", "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu",
            "id", "is", "it", "ja", "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro",
            "ru", "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh");

    private TranslateLanguage() {
    }

    /** The two-letter codes of every language a model can be downloaded for. */
    public static List<String> getAllLanguages() {
        return new ArrayList<>(LANGUAGES);
    }

    /** The code of a BCP-47 tag's language ("es-ES" -> "es"), or null if no model serves it. */
    public static String fromLanguageTag(String tag) {
        if (tag == null) {
            return null;
        }
        String language = Locale.forLanguageTag(tag).getLanguage();
        return LANGUAGES.contains(language) ? language : null;
    }
}
