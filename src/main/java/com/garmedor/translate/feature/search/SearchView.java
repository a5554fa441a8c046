/*
 * Search view contract: extends the shared base view, receives a translation language list and
 * exposes its text input.
 */
package com.garmedor.translate.feature.search;

import android.widget.TextView;

import com.garmedor.translate.mvp.BaseView;
import com.garmedor.translatelib.db.TranslationLanguage;

import java.util.List;

interface SearchView extends BaseView {

    void showLanguages(List<TranslationLanguage> languages);

    /**
     * Hands out the widget itself rather than its current text.
     */
    TextView getSearchInput();

}
