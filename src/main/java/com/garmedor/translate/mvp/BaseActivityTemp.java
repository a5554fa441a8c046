package com.garmedor.translate.mvp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garmedor.translate.mvp.presenter.PresenterLifecycle;
import com.garmedor.translate.statusbar.StatusBarHelper;

import translate.smartranit.language.text.R;

/**
 * Base of the app's screens: sets the layout, then creates the presenter, then finds the views,
 * sets them up and sets their listeners, in that order; releases the presenter on destroy.
 */
public abstract class BaseActivityTemp<P extends PresenterLifecycle> extends AppCompatActivity implements BaseView {
    private P presenter;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        if (isTransparentStatusBar()) {
            StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        presenter = createPresenter();
        findViews();
        setupView();
        setListeners();
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutResId();

    protected abstract void findViews();

    protected abstract void setupView();

    protected abstract void setListeners();

    /** True when the screen draws under a transparent status bar. */
    public boolean isTransparentStatusBar() {
        return false;
    }

    /** Pads the layout's top view by the status bar height. */
    public void imitateStatusBar() {
        View topView = findViewById(R.id.layout_top_view);
        if (topView != null) {
            topView.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public void showLoadingDialog(String msg, boolean cancelable) {
        hideLoadingDialog();
        loadingDialog = ProgressDialog.show(this, null, msg, true, cancelable);
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
