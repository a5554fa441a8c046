package com.garmedor.translate.mvp.presenter;

/**
 * What the base screens call on their presenter: release it when the screen is destroyed.
 */
public interface PresenterLifecycle {
    void onDestroy();
}
