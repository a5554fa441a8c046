/*
 * Full-screen, untitled dialog that loads the ic_authority drawable into an image with Glide and
 * offers three tap targets. Taps go to an optional TeachingListener. The teach button notifies the
 * listener and closes the dialog, the introduction button notifies it and leaves the dialog open,
 * and the close icon just closes the dialog with no callback. Outside taps do not dismiss it.
 */
package com.garmedor.translate.feature.userguide;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.garmedor.translate.R;

public class TeachingDialog extends DialogFragment implements View.OnClickListener {
    private TeachingListener listener;


    public static TeachingDialog newInstance() {
        TeachingDialog dialog = new TeachingDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Called before super because the title feature has to be requested before the dialog's
        // content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(bundle);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.layout_dialog_teaching, container);
        ImageView teachingClose = view.findViewById(R.id.teaching_close);
        ImageView imgTeachingAnimation = view.findViewById(R.id.img_teaching_animation);
        TextView btnTeach = view.findViewById(R.id.btn_teach);
        TextView btnIntroduction = view.findViewById(R.id.btn_introduction);
        // Glide.with(getActivity()) ties this image load to the host activity's lifecycle.
        Glide.with(getActivity())
                .load(R.drawable.ic_authority)
                .into(imgTeachingAnimation);
        teachingClose.setOnClickListener(this);
        btnTeach.setOnClickListener(this);
        btnIntroduction.setOnClickListener(this);
        return view;
    }

    public void setListener(TeachingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Separate ifs on distinct ids, so one branch runs per tap; a null listener only skips the
        // callback and the dialog still closes.
        if (viewId == R.id.btn_teach) {
            if (listener != null) {
                listener.onTeachClick();
            }
            dismiss();
        }

        if (viewId == R.id.btn_introduction) {
            if (listener != null) {
                listener.onIntroductionClick();
            }
        }

        if (viewId == R.id.teaching_close) {
            dismiss();
        }
    }

    /**
     * Callbacks for the two action buttons; the close icon has no matching callback.
     */
    public interface TeachingListener {
        void onTeachClick();

        void onIntroductionClick();
    }
}
