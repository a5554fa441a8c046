/*
 * Wraps ML Kit's RemoteModelManager to list, download and delete on-device translation models, as
 * a plain object rather than an androidx ViewModel. Every download or delete ends in
 * loadLanguages, which publishes the sorted language tags of the downloaded models through
 * availableLanguages. Callers observe that LiveData instead of waiting on a download or delete.
 * getAvailableLanguages2 is separate and synchronous, listing every language ML Kit supports
 * whether or not it is downloaded.
 */
package com.garmedor.translate.feature.offline;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.TranslateRemoteModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class OfflineViewModel {

    private String tag = "TranslateViewModel-yyy";

    /**
     * Has no value, so observers are not called, until the first successful query.
     */
    MutableLiveData<List<String>> availableLanguages = new MutableLiveData<>();

    private final RemoteModelManager modelManager = RemoteModelManager.getInstance();

    public OfflineViewModel() {
        loadLanguages();
    }

    List<OfflineLanguage> getAvailableLanguages2() {
        List<OfflineLanguage> list = new ArrayList<>();
        // Each call builds new objects for every supported language, all with downloaded false.
        for (String language : TranslateLanguage.getAllLanguages()) {
            String languageCode = TranslateLanguage.fromLanguageTag(language);
            OfflineLanguage offlineLanguage = new OfflineLanguage(languageCode);
            list.add(offlineLanguage);
        }
        Log.d(tag, String.format("getAvailableLanguages() languages.size=%s", list.size()));
        return list;
    }

    public void loadLanguages() {
        modelManager
                .getDownloadedModels(TranslateRemoteModel.class)
                .addOnSuccessListener(
                        new OnSuccessListener<Set<TranslateRemoteModel>>() {
                            @Override
                            public void onSuccess(Set<TranslateRemoteModel> remoteLanguages) {
                                List<String> languageList = new ArrayList<>(remoteLanguages.size());
                                for (TranslateRemoteModel language : remoteLanguages) {
                                    languageList.add(language.getLanguage());
                                }
                                // Sorted by code, for example de, en, fr, not by display name.
                                Collections.sort(languageList);
                                // setValue needs the main thread; the Task listener runs there
                                // because no executor is given.
                                availableLanguages.setValue(languageList);
                            }
                        });
    }

    void deleteLanguage2(final OfflineViewModel.OfflineLanguage language) {
        Log.d(tag, String.format("语言包删除开始 deleteLanguage(), name=%s", language.getDisplayName2()));
        TranslateRemoteModel model = createModel(TranslateLanguage.fromLanguageTag(language.getCode()));
        modelManager
                .deleteDownloadedModel(model)
                .addOnCompleteListener(
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                Log.d(tag, String.format("语言包删除成功 deleteLanguage() onComplete, name=%s", language.getDisplayName2()));
                                loadLanguages();
                            }
                        });
    }

    void downloadLanguage2(final OfflineViewModel.OfflineLanguage language) {
        Log.d(tag, String.format("语言包下载开始 downloadLanguage(), name=%s", language.getDisplayName2()));
        TranslateRemoteModel model = createModel(TranslateLanguage.fromLanguageTag(language.getCode()));
        modelManager
                .download(model, new DownloadConditions.Builder().build())
                .addOnCompleteListener(
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                Log.d(tag, String.format("语言包下载成功 downloadLanguage() onComplete, name=%s", language.getDisplayName2()));
                                loadLanguages();
                            }
                        });
    }

    private TranslateRemoteModel createModel(String language) {
        return new TranslateRemoteModel.Builder(language).build();
    }

    /**
     * Identified by code alone: equals and hashCode ignore downloaded, so list lookups and
     * removals match any object with the same code.
     */
    static class OfflineLanguage implements Comparable<OfflineLanguage> {
        private final String code;
        private boolean downloaded;

        OfflineLanguage(String code) {
            this.code = code;
        }

        String getCode() {
            return code;
        }

        String getDisplayName2() {
            // Named in the device's default locale, for example fr reads as French on an English
            // device.
            return new Locale(code).getDisplayName();
        }

        public boolean isDownloaded() {
            return downloaded;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof OfflineLanguage)) {
                return false;
            }
            OfflineLanguage that = (OfflineLanguage) o;
            return that.code.equals(this.code);
        }

        @Override
        public int hashCode() {
            return code.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return code + " - " + getDisplayName2();
        }

        public void setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
        }

        @Override
        public int compareTo(@NonNull OfflineLanguage o) {
            // Orders by localized display name, not by code, so the order depends on the device
            // language.
            return this.getDisplayName2().compareTo(o.getDisplayName2());
        }
    }
}
