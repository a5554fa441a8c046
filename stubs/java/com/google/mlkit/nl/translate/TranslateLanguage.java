/*
 * Replacement for ML Kit's on-device translation (com.google.mlkit:translate, not served): the
 * languages it offers are those Debian's apertium has an installed pair for (standin.Apertium).
 */
package com.google.mlkit.nl.translate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.Apertium;

public final class TranslateLanguage {

    private TranslateLanguage() {
    }

    /** The two-letter codes of every language a model can be downloaded for. */
    public static List<String> getAllLanguages() {
        return new ArrayList<>(Apertium.languages());
    }

    /** The code of a BCP-47 tag's language ("es-ES" -> "es"), or null if no model serves it. */
    public static String fromLanguageTag(String tag) {
        if (tag == null) {
            return null;
        }
        String language = Locale.forLanguageTag(tag).getLanguage();
        return Apertium.languages().contains(language) ? language : null;
    }
}
