/*
 * Replacement for ML Kit's model download conditions (see RemoteModelManager); no condition is
 * set by the app, and none holds a download back here.
 */
package com.google.mlkit.common.model;

public final class DownloadConditions {

    private DownloadConditions() {
    }

    public static final class Builder {
        public DownloadConditions build() {
            return new DownloadConditions();
        }
    }
}
