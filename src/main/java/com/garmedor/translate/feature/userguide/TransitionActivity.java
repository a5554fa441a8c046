/*
 * Guide screen wired through the BaseActivityTemp hooks. It shows the ic_authority image and pads
 * its top view below a transparent status bar. On the start button it logs an analytics event,
 * opens AiMainActivity, stores true under authorityDialogKey through PrefsHelper and finishes
 * itself. Its presenter adds no logic of its own.
 */
package com.garmedor.translate.feature.userguide;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.garmedor.translate.R;
import com.garmedor.translate.feature.model.main.AiMainActivity;
import com.garmedor.translate.mvp.BaseActivityTemp;
import com.garmedor.translate.mvp.presenter.PresenterLifecycle;
import com.garmedor.translate.service.prefs.PrefsHelper;
import com.garmedor.translate.statusbar.StatusBarHelper;

public class TransitionActivity extends BaseActivityTemp implements View.OnClickListener, TransitionView {
    /**
     * Preference key that receives true once the user leaves this screen through the start button.
     */
    public static String authorityDialogKey = "authority_dialog";

    @Override
    protected PresenterLifecycle createPresenter() {
        return initPresenter();
    }

    @Override
    protected void setupView() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.translateapp_presentation_view;
    }

    protected TransitionPresenter initPresenter() {
        return new TransitionPresenter(this);
    }

    @Override
    protected void findViews() {
        imitateStatusBar();
        Button startUseBtn = (Button) findViewById(R.id.start_use_btn);
        startUseBtn.setOnClickListener(this);

        ImageView presentationIv = (ImageView) findViewById(R.id.presentation_iv);
        Glide.with(this).load(R.drawable.ic_authority).into(presentationIv);
    }

    /**
     * Padding the top view by the status bar height keeps its content out from under the
     * transparent bar; the null check covers layouts without that view.
     */
    @Override
    public boolean isTransparentStatusBar() {
        View layoutTopView = findViewById(R.id.layout_top_view);
        if (null != layoutTopView) {
            layoutTopView.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }

        return true;
    }

    @Override
    protected void setListeners() {
        // The background color is applied only when the helper's setLightStatusBar call reports
        // success by returning true.
        if (StatusBarHelper.setLightStatusBar(this, false)) {
            StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bg_color_defff4));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_use_btn) {
            FlurryAgent.logEvent("10001_guide_page_btn");
            startActivity(new Intent(this, AiMainActivity.class));
            PrefsHelper.putBoolean(this,authorityDialogKey, true);
            // Finishing removes this screen from the back stack, so pressing back in the main
            // activity does not return here.
            finish();
        }
    }
}
