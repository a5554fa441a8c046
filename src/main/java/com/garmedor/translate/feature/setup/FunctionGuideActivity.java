/*
 * Shows a guide menu whose two entries each open the URL from UrlHelper in KotlinWebViewActivity
 * under a different title, plus a back button that closes the screen. BaseActivityTemp drives the
 * lifecycle hooks shown here, with FunctionGuidePresenter as the presenter, and clicks on all
 * three views are routed through the single onClick by view id.
 */
package com.garmedor.translate.feature.setup;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.garmedor.translate.feature.webview.KotlinWebViewActivity;
import com.garmedor.translate.mvp.BaseActivityTemp;
import com.garmedor.translate.statusbar.StatusBarHelper;
import com.garmedor.translate.statusbar.UrlHelper;

import translate.smartranit.language.text.R;

public class FunctionGuideActivity extends BaseActivityTemp<FunctionGuidePresenter> implements FunctionGuideView, View.OnClickListener {

    @Override
    protected FunctionGuidePresenter createPresenter() {
        return new FunctionGuidePresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_function_guide;
    }

    @Override
    protected void setupView() {
        boolean isLightStatusBar = StatusBarHelper.setLightStatusBar(this, false);
        // The status bar is tinted with bg_color_0fd49d only when the light-status-bar call
        // returns true; otherwise its colour is left as it was.
        if(isLightStatusBar){
            StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bg_color_0fd49d));
        }
    }

    @Override
    protected void findViews() {
        imitateStatusBar();
        ImageView back = (ImageView) findViewById(R.id.image_back);
        RelativeLayout martian_layout = (RelativeLayout)findViewById(R.id.layout_martian);
        RelativeLayout traslation_layout = (RelativeLayout)findViewById(R.id.layout_translation);
        // All three views share this activity as their listener, so a new entry needs both a
        // registration here and a matching case in onClick.
        traslation_layout.setOnClickListener(this);
        martian_layout.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public boolean isTransparentStatusBar() {
        View topView = findViewById(R.id.layout_top_view);
        // Padding the top view by the status bar height keeps its content out from under the
        // transparent status bar; if the layout has no such view the padding is skipped but true
        // is still returned.
        if(null != topView){
            int statusBarHeight = StatusBarHelper.getStatusBarHeight(this);
            topView.setPadding(0, statusBarHeight, 0, 0);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_translation:
                // Both guides take the same base URL from UrlHelper; only the title differs.
                KotlinWebViewActivity.Companion.launchUrlWithTitle(this, UrlHelper.getUrl(this), getString(R.string.translation_guide_label));
                break;
            case R.id.layout_martian:
                KotlinWebViewActivity.Companion.launchUrlWithTitle(this, UrlHelper.getUrl(this), getString(R.string.artword_guide_label));
                break;
            case R.id.image_back:
                finish();
                break;
        }
    }
}
