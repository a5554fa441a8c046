/*
 * Replacement for ML Kit's on-device translation (see TranslateLanguage): translates with the
 * downloaded models of its two languages, through Debian's apertium. A model not downloaded, or a
 * pair apertium lacks, ends in a failed Task.
 */
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.model.RemoteModelManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import standin.Apertium;

public final class Translator {

    private static final Executor WORKER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mlkit-translate");
        t.setDaemon(true);
        return t;
    });

    private final TranslatorOptions options;

    Translator(TranslatorOptions options) {
        this.options = options;
    }

    public Task<String> translate(final String text) {
        return Tasks.call(WORKER, () -> {
            for (String language : new String[] {options.getSourceLanguage(), options.getTargetLanguage()}) {
                if (language == null || !RemoteModelManager.getInstance()
                        .isModelDownloaded(new TranslateRemoteModel.Builder(language).build()).getResult()) {
                    throw new IllegalStateException("Translation model for " + language + " is not downloaded");
                }
            }
            return Apertium.translate(options.getSourceLanguage(), options.getTargetLanguage(), text);
        });
    }

    /** The stand-in holds no model or native resource to release. */
    public void close() {
    }
}
