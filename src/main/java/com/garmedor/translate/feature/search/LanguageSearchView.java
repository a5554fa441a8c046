/*
 * The view contract SearchPresenter uses: it reads the search box and pushes matched languages
 * back.
 */
package com.garmedor.translate.feature.search;

import android.widget.TextView;

import com.garmedor.translate.mvp.BaseView;
import com.garmedor.translatelib.db.TranslationLanguage;

import java.util.List;

interface LanguageSearchView extends BaseView {
    TextView getEdit();

    void updateLanguage(List<TranslationLanguage> matchedLanguages);
}
