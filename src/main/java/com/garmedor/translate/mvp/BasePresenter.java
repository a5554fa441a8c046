package com.garmedor.translate.mvp;

import android.app.Activity;
import android.content.Context;

import com.garmedor.translate.mvp.presenter.PresenterLifecycle;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the screen and the requests started for it; the requests are disposed when the screen is
 * destroyed.
 */
public class BasePresenter<V extends BaseView> implements PresenterLifecycle {
    protected V view;
    protected V mvpView;
    /** The requests of this screen; handed to the service clients as their tag. */
    protected CompositeDisposable requestTag = new CompositeDisposable();

    public BasePresenter(V view) {
        this.view = view;
        this.mvpView = view;
    }

    public V getView() {
        return view;
    }

    /** The screen's Activity: for a fragment screen, its host. */
    public Activity getActivity() {
        return view == null ? null : view.getCurrentActivity();
    }

    public Context getContext() {
        return getActivity();
    }

    public CompositeDisposable getCompositeDisposable() {
        return requestTag;
    }

    public void addDisposable(Disposable disposable) {
        requestTag.add(disposable);
    }

    @Override
    public void onDestroy() {
        requestTag.clear();
    }
}
