/*
 * Gives each tab fragment the BaseView calls a presenter needs, and sends the activity-level ones
 * (finish, package name, current activity) to the host activity. onCreateView only inflates and
 * stores the layout. onViewCreated then builds a fresh presenter and runs the subclass hooks, so
 * the hooks can use both view and the presenter. The presenter and the loading dialog are released
 * in onDestroy.
 */
package com.garmedor.translate.mvp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garmedor.translate.mvp.presenter.PresenterLifecycle;
import com.garmedor.translate.statusbar.StatusBarHelper;

import translate.smartranit.language.text.R;

/**
 * Base of the main screen's tabs. Subclasses inflate their layout into {@link #view} in
 * onCreateView; once it exists the presenter is created, then the views are found, set up and
 * given their listeners.
 */
public abstract class BaseFragmentTemp<P extends PresenterLifecycle> extends Fragment implements BaseView {
    protected View view;
    private P presenter;
    private ProgressDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(getLayoutResId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View created, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(created, savedInstanceState);
        // onViewCreated runs again each time the view is recreated while the fragment lives on,
        // for example on return from the back stack, so the old presenter is released before a new
        // one replaces it.
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = createPresenter();
        findViews();
        setupViews();
        setListeners();
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutResId();

    protected abstract void findViews();

    protected abstract void setupViews();

    protected abstract void setListeners();

    /** Pads the layout's top view by the status bar height. */
    public void imitateStatusBar() {
        // view is null before onCreateView has run, and then nothing is padded.
        View topView = view == null ? null : view.findViewById(R.id.layout_top_view);
        if (topView != null) {
            topView.setPadding(0, StatusBarHelper.getStatusBarHeight(topView.getContext()), 0, 0);
        }
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    @Override
    public String getPackageName() {
        // requireContext throws IllegalStateException when the fragment is not attached.
        return requireContext().getPackageName();
    }

    @Override
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void showLoadingDialog(String msg, boolean cancelable) {
        hideLoadingDialog();
        // A dialog that is already showing is dismissed first, so at most one is open.
        loadingDialog = ProgressDialog.show(requireContext(), null, msg, true, cancelable);
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onDestroy() {
        hideLoadingDialog();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
