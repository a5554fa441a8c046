/*
 * Replacement for ML Kit's on-device translation (see TranslateLanguage): hands out Translators.
 */
package com.google.mlkit.nl.translate;

public final class Translation {

    private Translation() {
    }

    public static Translator getClient(TranslatorOptions options) {
        return new Translator(options);
    }
}
