/*
 * Replacement for ML Kit's model manager (com.google.mlkit:translate, not served): keeps the set of
 * downloaded translation models for the process. English is built in (it cannot be deleted); a
 * model can be downloaded for each language TranslateLanguage offers; the Translator refuses
 * languages whose model is not in the set.
 */
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.TranslateRemoteModel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class RemoteModelManager {

    private static final TranslateRemoteModel ENGLISH = new TranslateRemoteModel.Builder("en").build();

    private static final RemoteModelManager INSTANCE = new RemoteModelManager();

    private final Set<TranslateRemoteModel> downloaded = new CopyOnWriteArraySet<>(Collections.singleton(ENGLISH));

    private RemoteModelManager() {
    }

    public static RemoteModelManager getInstance() {
        return INSTANCE;
    }

    public Task<Void> download(TranslateRemoteModel model, DownloadConditions conditions) {
        if (!TranslateLanguage.getAllLanguages().contains(model.getLanguage())) {
            return Tasks.forException(new IllegalArgumentException("No translation model for " + model.getLanguage()));
        }
        downloaded.add(model);
        return Tasks.forResult(null);
    }

    public Task<Void> deleteDownloadedModel(TranslateRemoteModel model) {
        if (ENGLISH.equals(model)) {
            return Tasks.forException(new IllegalArgumentException("The English model is built in"));
        }
        downloaded.remove(model);
        return Tasks.forResult(null);
    }

    public Task<Boolean> isModelDownloaded(TranslateRemoteModel model) {
        return Tasks.forResult(downloaded.contains(model));
    }

    public Task<Set<TranslateRemoteModel>> getDownloadedModels(Class<TranslateRemoteModel> type) {
        return Tasks.forResult(new HashSet<>(downloaded));
    }
}
