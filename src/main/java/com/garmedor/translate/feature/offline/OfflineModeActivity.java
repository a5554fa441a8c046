/*
 * Shows two lists of ML Kit translation languages, downloaded and downloadable, each in an
 * OfflineModeAdapter over a list this activity owns and changes. The downloadable list starts as
 * every supported language. Each time the view model publishes the set of downloaded models, the
 * downloaded list is rebuilt from it and those languages are removed from the downloadable list.
 * The adapters call downloadLanguage and deleteLanguage, which move an item between the lists at
 * once and then ask the view model to change the models; when that finishes, the downloaded set is
 * reloaded and both lists refresh.
 */
package com.garmedor.translate.feature.offline;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmedor.translate.event.DownloadLanguageEvent;
import com.garmedor.translate.statusbar.StatusBarHelper;
import com.zk.libthirdsdk.utils.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import translate.smartranit.language.text.R;

public class OfflineModeActivity extends AppCompatActivity {

    private String TAG = "OfflienLanActivity-yyy";

    private RecyclerView recycler_downed_lan, recycler_support_lan;
    private OfflineModeAdapter downedAdapter, supportAdapter;

    private ImageView image_back;

    private OfflineViewModel viewModel;

    private List<OfflineViewModel.OfflineLanguage> downedLans = new ArrayList<>();
    private List<OfflineViewModel.OfflineLanguage> supportLans;

    private void initView() {
        // Creating the view model starts an asynchronous query for downloaded models, answered
        // later through availableLanguages.
        viewModel = new OfflineViewModel();

        recycler_downed_lan = findViewById(R.id.recycler_downed_lan);
        recycler_support_lan = findViewById(R.id.recycler_support_lan);

        image_back = (ImageView) findViewById(R.id.image_back);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        supportLans = viewModel.getAvailableLanguages2();
        // The adapter keeps this same list object, so later in-place changes to supportLans show
        // after a notify.
        supportAdapter = new OfflineModeAdapter(this, supportLans, true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_support_lan.setLayoutManager(layoutManager1);
        recycler_support_lan.setAdapter(supportAdapter);
        recycler_support_lan.setNestedScrollingEnabled(false);
        recycler_support_lan.setHasFixedSize(true);
        Log.d(TAG, "initView supportLans.size=" + supportLans.size());

        // downedLans is still empty here, until the first onChanged gives it the downloaded list.
        downedAdapter = new OfflineModeAdapter(this, downedLans, false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_downed_lan.setLayoutManager(layoutManager2);
        recycler_downed_lan.setAdapter(downedAdapter);
        recycler_downed_lan.setNestedScrollingEnabled(false);
        recycler_downed_lan.setHasFixedSize(true);

        // Bound to this activity's lifecycle, so updates stop once it is destroyed; the callback
        // runs for the load started by the view model's constructor and for each load after a
        // download or delete.
        viewModel.availableLanguages.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(@Nullable List<String> codes) {
                try {
                    List<OfflineViewModel.OfflineLanguage> downed = new ArrayList<>();
                    // A null codes list throws here and is caught below, leaving both lists
                    // unchanged.
                    for (String code : codes) {
                        String languageCode = com.google.mlkit.nl.translate.TranslateLanguage.fromLanguageTag(code);
                        OfflineViewModel.OfflineLanguage language = new OfflineViewModel.OfflineLanguage(languageCode);
                        downed.add(language);
                    }
                    // Fresh objects replace the old list, so a downloaded flag set by
                    // downloadLanguage is gone and those rows show the delete icon again.
                    downedLans = downed;
                    downedAdapter.setOfflineLans(downedLans);
                    downedAdapter.notifyDataSetChanged();
                    Log.d(TAG, "onChanged downedLans.size=" + downedLans.size());

                    // Drop languages that are already downloaded from the supported list
                    List<OfflineViewModel.OfflineLanguage> support = supportLans;
                    List<OfflineViewModel.OfflineLanguage> temps = new ArrayList<>();
                    for (OfflineViewModel.OfflineLanguage one : support) {
                        for (OfflineViewModel.OfflineLanguage two : downed) {
                            if (one.getCode().equals(two.getCode())) {
                                temps.add(one);
                                break;
                            }
                        }
                    }
                    // remove finds the item by code through OfflineLanguage.equals.
                    for (OfflineViewModel.OfflineLanguage one : temps) {
                        support.remove(one);
                    }
                    supportLans = support;
                    supportAdapter.setOfflineLans(supportLans);
                    supportAdapter.notifyDataSetChanged();
                    Log.d(TAG, "onChanged supportLans.size=" + supportLans.size());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void deleteLanguage(OfflineViewModel.OfflineLanguage language) {
        // The screen changes before the model is deleted; the reload after deletion then rebuilds
        // the downloaded list from what is on the device. The language goes to the end of the
        // downloadable list, not back to its earlier place.
        downedLans.remove(language);
        supportLans.add(language);
        downedAdapter.notifyDataSetChanged();
        supportAdapter.notifyDataSetChanged();
        viewModel.deleteLanguage2(language);
    }

    public void downloadLanguage(OfflineViewModel.OfflineLanguage language) {
        // The flag makes the downloaded list show a progress spinner for this row until the next
        // load replaces the list.
        language.setDownloaded(true);
        downedLans.add(language);
        supportLans.remove(language);
        downedAdapter.notifyDataSetChanged();
        supportAdapter.notifyDataSetChanged();
        viewModel.downloadLanguage2(language);
        AnalyticsHelper.logSingleEvent(AnalyticsHelper.downloadLanguageKey, "点击下载离线语言包");
        try {
            EventBus.getDefault().post(new DownloadLanguageEvent());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color is set only when the light status bar style was applied.
        if (StatusBarHelper.setLightStatusBar(this, false)) {
            StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bg_color_0fd49d));
        }
        setContentView(R.layout.activity_offline_mode);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel = null;
    }
}
