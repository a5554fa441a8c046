/*
 * Matches the user's query against the language list for the search screen and sends the matches
 * to LanguageSearchView. Text changes in the view's edit box are debounced by 300 ms and then
 * searched, and the view can also call searchLanguages directly. Both paths share one result list,
 * which each search clears and refills.
 */
package com.garmedor.translate.feature.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.garmedor.translate.data.LanguageObject;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.garmedor.translate.mvp.BasePresenter;
import com.garmedor.translatelib.db.TranslationLanguage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class SearchPresenter extends BasePresenter<LanguageSearchView> {
    private List<TranslationLanguage> matchedLanguages = new ArrayList<>();

    public SearchPresenter(LanguageSearchView view) {
        super(view);
    }

    public void searchLanguages(String content) {
        matchedLanguages.clear();
        // The language set is chosen from the host activity's intent type the same way
        // SearchActivity does, so the search and the full list cover the same entries.
        int type = getActivity().getIntent().getIntExtra("type", 0);
        List<TranslationLanguage> languages2;
        if (type == 3) {
            languages2=LanguageObject.INSTANCE.getOrcLanguage();
        }else{
            languages2=LanguageObject.INSTANCE.getLanguages();
        }
        for (TranslationLanguage language : languages2) {
            // A language matches when the query is contained in its localized name or its language
            // value, ignoring case. For example, the query "SPA" matches a name such as "Spanish"
            // through the lowercase comparison.
            if (getActivity().getString(language.getResId()).toLowerCase().contains(content.toLowerCase()) ||
                    language.getLanguage().toLowerCase().contains(content.toLowerCase()) ||
                    getActivity().getString(language.getResId()).toUpperCase().contains(content.toUpperCase())
                    || language.getLanguage().toUpperCase().contains(content.toUpperCase())
                    ) {
                matchedLanguages.add(language);
            }
             ((LanguageSearchView) mvpView).updateLanguage(matchedLanguages);
        }
    }

    public void observeSearchInput() {
        addDisposable(RxTextView.textChanges(getView().getEdit())
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // RxBinding emits the current text on subscribe and again when the box is
                        // cleared. Empty values are skipped here because the activity's
                        // TextWatcher restores the full list for them.
                        if (!TextUtils.isEmpty(charSequence.toString())) {
                            searchLanguages(charSequence.toString());
                        }
                    }
                }));
    }

    public void hideKeyboard(View view) {
        // Failures while hiding the keyboard are only printed, so callers need no error handling.
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
