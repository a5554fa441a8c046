/*
 * Replacement for ML Kit's on-device translation (see TranslateLanguage): names the model of one
 * language, as RemoteModelManager downloads, lists and deletes it.
 */
package com.google.mlkit.nl.translate;

public final class TranslateRemoteModel {

    private final String language;

    private TranslateRemoteModel(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslateRemoteModel && ((TranslateRemoteModel) o).language.equals(language);
    }

    @Override
    public int hashCode() {
        return language.hashCode();
    }

    public static final class Builder {
        private final String language;

        public Builder(String language) {
            this.language = language;
        }

        public TranslateRemoteModel build() {
            return new TranslateRemoteModel(language);
        }
    }
}
