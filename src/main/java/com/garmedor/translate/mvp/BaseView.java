package com.garmedor.translate.mvp;

import android.app.Activity;

/**
 * What a presenter may call on its screen (an Activity or a Fragment of the mvp base).
 */
public interface BaseView {
    Activity getCurrentActivity();

    void showLoadingDialog(String msg, boolean cancelable);

    void hideLoadingDialog();

    void finish();

    String getPackageName();
}
