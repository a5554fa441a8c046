/*
 * Shows a full-screen rating dialog with a transparent window background, five tappable score
 * images, a submit label and a close label. Tapping score N paints images 1 through N with their
 * selected drawables and resets the others. It also stores N and switches the submit label between
 * two strings. Submitting logs the stored score to Flurry, calls one of the two ScoreCallback
 * methods depending on the score, and dismisses the dialog. Closing only dismisses. The callback
 * is optional and has to be set through setCallback before submit to be notified.
 */
package com.garmedor.translate.feature.setup;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.flurry.android.FlurryAgent;
import com.garmedor.translate.R;

import java.util.HashMap;
import java.util.Map;

public class ScoreDialogFragment extends DialogFragment implements View.OnClickListener {

    private ImageView score1View;
    private ImageView score2View;
    private ImageView score3View;
    private ImageView score4View;
    private ImageView score5View;
    private TextView scoreClick;
    /**
     * Last tapped score, 1 to 5. It stays 0 until a score image is tapped and is read only when
     * the submit label is clicked.
     */
    private int selectedScore = 0;
    /**
     * Optional listener. Null is allowed and only skips notification on submit.
     */
    private ScoreCallback callback;

    /**
     * Attaches an empty argument Bundle, so no options reach the fragment.
     */
    public static ScoreDialogFragment newInstance() {
        ScoreDialogFragment fragment = new ScoreDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must run before super.onActivityCreated, which sets the dialog's content view, because
        // Window.requestFeature throws once content has been set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // The transparent background plus the MATCH_PARENT size let the inflated layout cover the
        // whole screen instead of sitting in the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Touches outside the content do not dismiss the dialog, so the close or submit label is
        // needed to leave it.
        getDialog().setCanceledOnTouchOutside(false);
        View rootView = inflater.inflate(R.layout.layout_dialog_score, container);
        scoreClick = rootView.findViewById(R.id.score_click);
        TextView score_close = rootView.findViewById(R.id.score_close);
        score1View = rootView.findViewById(R.id.iv_score_1);
        score2View = rootView.findViewById(R.id.iv_score_2);
        score3View = rootView.findViewById(R.id.iv_score_3);
        score4View = rootView.findViewById(R.id.iv_score_4);
        score5View = rootView.findViewById(R.id.iv_score_5);

        score1View.setOnClickListener(this);
        score2View.setOnClickListener(this);
        score3View.setOnClickListener(this);
        score4View.setOnClickListener(this);
        score5View.setOnClickListener(this);
        // This fragment is the single listener for all seven views, and onClick dispatches on the
        // view id.
        scoreClick.setOnClickListener(this);
        score_close.setOnClickListener(this);

        return rootView;
    }


    public void setCallback(ScoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Created only in the submit branch; the other branches leave it null.
        Map<String, String> map = null;
        switch (v.getId()) {
            // Each score case repaints all five images so an earlier choice is cleared. For
            // example, tapping 4 after 5 turns image 5 back to its plain drawable.
            case R.id.iv_score_1:
                score1View.setImageResource(R.drawable.ic_score_selected1);
                score2View.setImageResource(R.drawable.ic_score2);
                score3View.setImageResource(R.drawable.ic_score3);
                score4View.setImageResource(R.drawable.ic_score4);
                score5View.setImageResource(R.drawable.ic_score5);
                // Scores 1 to 3 show the dialog_score_fb text, while 4 and 5 show dialog_score_gp,
                // the same split the submit branch uses to pick a callback method.
                scoreClick.setText(getString(R.string.dialog_score_fb));
                selectedScore = 1;
                break;
            case R.id.iv_score_2:
                score1View.setImageResource(R.drawable.ic_score_selected1);
                score2View.setImageResource(R.drawable.ic_score_selected2);
                score3View.setImageResource(R.drawable.ic_score3);
                score4View.setImageResource(R.drawable.ic_score4);
                score5View.setImageResource(R.drawable.ic_score5);
                scoreClick.setText(getString(R.string.dialog_score_fb));
                selectedScore = 2;
                break;
            case R.id.iv_score_3:
                score1View.setImageResource(R.drawable.ic_score_selected1);
                score2View.setImageResource(R.drawable.ic_score_selected2);
                score3View.setImageResource(R.drawable.ic_score_selected3);
                score4View.setImageResource(R.drawable.ic_score4);
                score5View.setImageResource(R.drawable.ic_score5);
                scoreClick.setText(getString(R.string.dialog_score_fb));
                selectedScore = 3;
                break;
            case R.id.iv_score_4:
                score1View.setImageResource(R.drawable.ic_score_selected1);
                score2View.setImageResource(R.drawable.ic_score_selected2);
                score3View.setImageResource(R.drawable.ic_score_selected3);
                score4View.setImageResource(R.drawable.ic_score_selected4);
                score5View.setImageResource(R.drawable.ic_score5);
                scoreClick.setText(getString(R.string.dialog_score_gp));
                selectedScore = 4;
                break;
            case R.id.iv_score_5:
                score1View.setImageResource(R.drawable.ic_score_selected1);
                score2View.setImageResource(R.drawable.ic_score_selected2);
                score3View.setImageResource(R.drawable.ic_score_selected3);
                score4View.setImageResource(R.drawable.ic_score_selected4);
                score5View.setImageResource(R.drawable.ic_score_selected5);
                scoreClick.setText(getString(R.string.dialog_score_gp));
                selectedScore = 5;
                break;
            case R.id.score_click:
                map = new HashMap<>();
                // Logged as a string, so a submit with no score tapped records status 0.
                map.put("status", String.valueOf(selectedScore));
                FlurryAgent.logEvent("70006_setting_page_score_btn", map);
                // Scores 0 through 3 go to onPositive and 4 or 5 to onNegative. For example,
                // submitting without tapping any image leaves selectedScore at 0, which calls
                // onPositive.
                if (selectedScore <= 3) {
                    if (callback != null) {
                        callback.onPositive();
                    }
                    // Dismissal happens in both branches whether or not a callback is set.
                    dismiss();
                } else {
                    if (callback != null) {
                        callback.onNegative();
                    }
                    dismiss();
                }

                break;
            // Closes without logging or notifying the callback.
            case R.id.score_close:
                dismiss();
                break;

            default:
                break;
        }

    }

    /**
     * Receives the submit outcome: onPositive for a stored score of 3 or less, onNegative for 4 or
     * 5. The close label triggers neither.
     */
    public interface ScoreCallback {
        void onPositive();

        void onNegative();
    }
}
