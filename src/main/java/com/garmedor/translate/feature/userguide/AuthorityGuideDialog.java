/*
 * Full-screen, untitled guide dialog that shows two permission steps and reports taps to a
 * GuideActionListener set by the host. Each time it resumes, it asks PermissionHelper whether the
 * recognize service is running and whether overlay permission is granted, and swaps the button for
 * its image on each step that passes. When both checks pass, a main-thread handler calls
 * onGuideDismissed and closes the dialog one second later. onPause drops that pending close, so
 * only the next onResume can post it again. The listener is optional, and every callback is
 * skipped while it is null.
 */
package com.garmedor.translate.feature.userguide;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.garmedor.translate.R;
import com.garmedor.translate.cache.PermissionHelper;

public class AuthorityGuideDialog extends DialogFragment implements View.OnClickListener {
    private ImageView barrierFreeBtn;
    private ImageView suspendedBtn;
    private ImageView barrierFreeImg;
    private ImageView suspendedImg;
    private GuideActionListener listener;
    /**
     * Bound to the main looper so the delayed close runs on the UI thread; onPause clears
     * everything posted here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Attaches an empty arguments bundle; nothing in this class reads values from it.
     */
    public static AuthorityGuideDialog newInstance() {
        AuthorityGuideDialog dialog = new AuthorityGuideDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Must run before super, which gives the dialog its content; requesting a window feature
        // after content is set throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(bundle);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Taps outside the dialog do not dismiss it; it closes through the skip view or the
        // auto-close once both steps pass.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_authority_guide, container);
        ImageView jumpOverTv = view.findViewById(R.id.tv_jump_over);
        barrierFreeBtn = view.findViewById(R.id.btn_barrier_free);
        barrierFreeImg = view.findViewById(R.id.img_barrier_free);
        suspendedBtn = view.findViewById(R.id.btn_suspended);
        suspendedImg = view.findViewById(R.id.img_suspended);
        jumpOverTv.setOnClickListener(this);
        barrierFreeBtn.setOnClickListener(this);
        suspendedBtn.setOnClickListener(this);
        return view;
    }

    public void setGuideListener(GuideActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: service running but no overlay permission takes the second branch and hides
        // only the first button; the dialog stays open until both checks pass on a later resume.
        if (PermissionHelper.INSTANCE.isRecognizeServiceRunning() && PermissionHelper.INSTANCE.hasOverlayPermission(getActivity())) {
            barrierFreeBtn.setVisibility(View.GONE);
            barrierFreeImg.setVisibility(View.VISIBLE);
            suspendedBtn.setVisibility(View.GONE);
            suspendedImg.setVisibility(View.VISIBLE);
            // Posted with a 1000 ms delay; if the fragment pauses first, onPause removes it and
            // neither the callback nor dismiss runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onGuideDismissed();
                    }
                    dismiss();
                }
            }, 1000);
        } else if (PermissionHelper.INSTANCE.isRecognizeServiceRunning()) {
            barrierFreeBtn.setVisibility(View.GONE);
            barrierFreeImg.setVisibility(View.VISIBLE);
        } else if (PermissionHelper.INSTANCE.hasOverlayPermission(getActivity())) {
            suspendedBtn.setVisibility(View.GONE);
            suspendedImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Ids are distinct, so at most one branch runs per tap; only the skip view also dismisses,
        // while the two step buttons leave the dialog open for the host to act.
        int viewId = v.getId();
        if (viewId == R.id.btn_barrier_free) {
            if (listener != null) {
                listener.onBarrierFreeClicked();
            }
        }

        if (viewId == R.id.btn_suspended) {
            if (listener != null) {
                listener.onSuspendedClicked();
            }
        }

        if (viewId == R.id.tv_jump_over) {
            if (listener != null) {
                listener.onJumpOver();
            }
            dismiss();
        }
    }

    public interface GuideActionListener {
        void onBarrierFreeClicked();

        void onSuspendedClicked();

        void onJumpOver();

        void onGuideDismissed();
    }
}
