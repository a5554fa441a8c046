/*
 * Lets the user pick a translation language by scrolling or searching, and returns the pick to the
 * calling activity as a result. The intent's type chooses the language set (type 3 uses
 * getOrcLanguage, the others getLanguages) and whether a one-time hint banner appears. All setup
 * happens in findViews: it builds the list with the current language moved to the top, wires the
 * search box to SearchPresenter, and decides whether to load a native ad. Tapping a row goes
 * through LanguageAdapter to clickLanguage, which sets RESULT_OK and finishes.
 */
package com.garmedor.translate.feature.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.nativead.api.ATNativeAdView;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.flurry.android.FlurryAgent;
import com.garmedor.translate.data.LanguageObject;
import com.garmedor.translate.mvp.BaseActivityTemp;
import com.garmedor.translate.utils.VipChecker;
import com.garmedor.translatelib.db.TranslationLanguage;
import com.zk.libthirdsdk.ads.AdsManager;
import com.zk.libthirdsdk.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import translate.smartranit.language.text.R;

public class SearchActivity extends BaseActivityTemp<SearchPresenter> implements LanguageSearchView, View.OnClickListener, LanguageAdapter.LanguageClickListener {


    private TextView searchPromptTitle;
    private RecyclerView recyclerLanguage;
    private TextView searchDefault;
    private LanguageAdapter adapter;
    private int type;
    private RelativeLayout layoutPrompt;
    private TextView txtCancel;
    private ImageView imgSearchClose;
    private ClearableEditText etSearch;
    /**
     * The full language list after reordering, kept so it can be shown again whenever the search
     * box is cleared.
     */
    private ArrayList<TranslationLanguage> newList = new ArrayList<>();

    /**
     * findViews also reads a "language" extra for the current selection, which this helper does
     * not add; without it, no row is highlighted or moved to the top.
     */
    public static void startActivity(Context context, int type, boolean key) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    /**
     * @return 布局的id
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }


    @Override
    protected void setupView() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }


    @Override
    protected void findViews() {
        imitateStatusBar();
        searchPromptTitle = findViewById(R.id.search_prompt_title);
        recyclerLanguage = findViewById(R.id.recycler_language);
        searchDefault = findViewById(R.id.search_default);
        layoutPrompt = findViewById(R.id.layout_prompt);
        imgSearchClose = findViewById(R.id.img_search_close);
        imgSearchClose.setOnClickListener(this);
        txtCancel = findViewById(R.id.txt_cancel);
        txtCancel.setOnClickListener(this);
        etSearch = findViewById(R.id.et_search);
        etSearch.setOnClickListener(this);
        type = getIntent().getIntExtra("type", 0);
        // Types 1 and 2 show the hint banner until the user has closed it once, which stores the
        // matching flag in onClick. Type 3 always hides the banner, and any other type keeps the
        // layout's own visibility.
        if (type == 1 && !SPUtils.getInstance().getBoolean("my_language_key")) {
            layoutPrompt.setVisibility(View.VISIBLE);
            searchPromptTitle.setText(getString(R.string.text_search_title));
        } else if (type == 2 && !SPUtils.getInstance().getBoolean("friend_language_key")) {
            layoutPrompt.setVisibility(View.VISIBLE);
            searchPromptTitle.setText(getString(R.string.text_search_friend_title));
        } else if (type == 3) {
            layoutPrompt.setVisibility(View.GONE);
        }
        String language = getIntent().getStringExtra("language");
        List<TranslationLanguage> languages = new ArrayList<>();
        List<TranslationLanguage> languages2;
        if (type == 3) {
            languages2 = LanguageObject.INSTANCE.getOrcLanguage();
        } else {
            languages2 = LanguageObject.INSTANCE.getLanguages();
        }
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerLanguage.setLayoutManager(llm);
        adapter = new LanguageAdapter(language, this);
        adapter.setListener(this);
        recyclerLanguage.setAdapter(adapter);


        newList.addAll(languages2);

        // Move the currently selected language to the top of the list
        TranslationLanguage translationLanguage = null;
        for (TranslationLanguage translationLanguage1 : newList) {
            if (ObjectUtils.isNotEmpty(language) && (language.equals(getString(translationLanguage1.getResId())) || language.equals(translationLanguage1.getLanguage()))) {
                translationLanguage = translationLanguage1;
            }
        }
        if (translationLanguage != null) {
            newList.remove(translationLanguage);
            newList.add(0, translationLanguage);
        }

        adapter.updateLanguages(newList);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = etSearch.getText().toString().trim();
                    // An empty query returns true, consuming the search action without searching.
                    if (TextUtils.isEmpty(content)) {
                        return true;
                    }

                    // Pressing search runs the match at once instead of waiting for the debounced
                    // watcher that observeSearchInput sets up.
                    getPresenter().searchLanguages(content);
                    getPresenter().hideKeyboard(v);
                    handled = true;
                }
                return handled;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("searchActivity", "beforeTextChanged...");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box restores the full reordered list. This is needed because the
                // debounced search skips empty text and updateLanguages ignores empty lists.
                if (ObjectUtils.isEmpty(s)) {
                    recyclerLanguage.setVisibility(View.VISIBLE);
                    searchDefault.setVisibility(View.GONE);
                    adapter.updateLanguages(newList);
                    getPresenter().hideKeyboard(etSearch);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("searchActivity", "afterTextChanged...");
            }
        });
        // This call must come after etSearch is assigned, since the presenter subscribes to
        // getEdit's text changes.
        getPresenter().observeSearchInput();

        // Non-VIP users see a native ad only when the stored search-ad setting equals "1"; in
        // every other case the ad container is hidden.
        if (!VipChecker.isVip(getApplicationContext())) {
            String admobOpen = AppPrefs.getString3(getApplicationContext(), AppPrefs.showSearchKey);
            if (!TextUtils.isEmpty(admobOpen) && admobOpen.equals("1")) {
                //加载TopOn配置从原生页显示
                ATNativeAdView atNativeAdView = findViewById(R.id.adContainer);
                AdsManager.getInstance().loadNativeAd(this, atNativeAdView, true, "YOUR_TOPON_PLACEMENT_ID", null);
            } else {
                findViewById(R.id.adContainer).setVisibility(View.GONE);

            }
        } else {
            findViewById(R.id.adContainer).setVisibility(View.GONE);
        }
    }

    @Override
    public void clickLanguage(TranslationLanguage language) {
        Intent intent = new Intent();
        // The chosen language travels back under the "data" key with RESULT_OK, so the caller
        // should have started this screen for a result.
        intent.putExtra("data", language);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public TextView getEdit() {
        return etSearch;
    }

    @Override
    public void updateLanguage(List<TranslationLanguage> languages) {
        // An empty match list hides the list and shows the no-result view instead of calling the
        // adapter, which would ignore it.
        if (ObjectUtils.isNotEmpty(languages)) {
            recyclerLanguage.setVisibility(View.VISIBLE);
            searchDefault.setVisibility(View.GONE);
            adapter.updateLanguages(languages);
        } else {
            recyclerLanguage.setVisibility(View.GONE);
            searchDefault.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_close:
                layoutPrompt.setVisibility(View.GONE);
                if (type == 1) {
                    // Storing the flag keeps the banner hidden the next time this screen opens
                    // with the same type.
                    SPUtils.getInstance().put("my_language_key", true);
                } else if (type == 2) {
                    SPUtils.getInstance().put("friend_language_key", true);
                }
                break;
            case R.id.et_search:
                // This only logs an analytics event; focusing and typing are left to the EditText.
                FlurryAgent.logEvent("10006_click_search_bar");

                break;
            case R.id.txt_cancel:

                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
