/*
 * Shows a five-star rating dialog. Tapping star N lights stars 1 through N, stores N in score and
 * swaps the prompt text. Tapping that prompt logs a Flurry event with the score, calls the
 * optional ScoreListener and dismisses. Scores 0 to 3 go to onFeedback and 4 or 5 go to onRate, so
 * confirming without choosing a star counts as feedback. The star and text fields are set only in
 * onCreateView, so clicks depend on the view having been created first.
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

import java.util.HashMap;

import translate.smartranit.language.text.R;

public class RatingDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Holds the last tapped star count: 0 until a star is tapped, at most 5.
     */
    private int score = 0;
    private ImageView star1, star2, star3, star4, star5;
    private TextView scoreText;
    /**
     * Set through setListener and may stay null, in which case confirming only logs the event and
     * dismisses.
     */
    private ScoreListener listener;

    /**
     * Attaches an empty argument bundle, since the dialog takes no configuration.
     */
    public static RatingDialogFragment newInstance() {
        RatingDialogFragment dialogFragment = new RatingDialogFragment();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onActivityCreated because window features
        // cannot be requested once the dialog's content view has been set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // A transparent background with a full-screen layout leaves only the inflated layout's own
        // drawing visible over the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT ,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case also resets every higher star to its unselected image, so lowering a
            // rating works: tapping star 4 then star 2 leaves two stars lit and score 2.
            case R.id.iv_score_1:
                star1.setImageResource(R.drawable.ic_score_selected1);
                star2.setImageResource(R.drawable.ic_score2);
                star3.setImageResource(R.drawable.ic_score3);
                star4.setImageResource(R.drawable.ic_score4);
                star5.setImageResource(R.drawable.ic_score5);
                // Scores 1 to 3 show the dialog_score_fb prompt and 4 or 5 show dialog_score_gp,
                // matching the callback the confirm branch will pick.
                scoreText.setText(getString(R.string.dialog_score_fb));
                score = 1;
                break;
            case R.id.iv_score_2:
                star1.setImageResource(R.drawable.ic_score_selected1);
                star2.setImageResource(R.drawable.ic_score_selected2);
                star3.setImageResource(R.drawable.ic_score3);
                star4.setImageResource(R.drawable.ic_score4);
                star5.setImageResource(R.drawable.ic_score5);
                scoreText.setText(getString(R.string.dialog_score_fb));
                score = 2;
                break;
            case R.id.iv_score_3:
                star1.setImageResource(R.drawable.ic_score_selected1);
                star2.setImageResource(R.drawable.ic_score_selected2);
                star3.setImageResource(R.drawable.ic_score_selected3);
                star4.setImageResource(R.drawable.ic_score4);
                star5.setImageResource(R.drawable.ic_score5);
                scoreText.setText(getString(R.string.dialog_score_fb));
                score = 3;
                break;
            case R.id.iv_score_4:
                star1.setImageResource(R.drawable.ic_score_selected1);
                star2.setImageResource(R.drawable.ic_score_selected2);
                star3.setImageResource(R.drawable.ic_score_selected3);
                star4.setImageResource(R.drawable.ic_score_selected4);
                star5.setImageResource(R.drawable.ic_score5);
                scoreText.setText(getString(R.string.dialog_score_gp));
                score = 4;
                break;
            case R.id.iv_score_5:
                star1.setImageResource(R.drawable.ic_score_selected1);
                star2.setImageResource(R.drawable.ic_score_selected2);
                star3.setImageResource(R.drawable.ic_score_selected3);
                star4.setImageResource(R.drawable.ic_score_selected4);
                star5.setImageResource(R.drawable.ic_score_selected5);
                scoreText.setText(getString(R.string.dialog_score_gp));
                score = 5;
                break;
            case R.id.score_click:
                HashMap<String,String > event = new HashMap<>();
                // The score is sent in its string form, so confirming with no star chosen logs
                // status "0".
                event.put("status",String.valueOf(score));
                FlurryAgent.logEvent("70006_setting_page_score_btn", event);
                if (score <= 3) {
                    if (listener != null) {
                        listener.onFeedback();
                    }
                    dismiss();
                } else {
                    if (listener != null) {
                        listener.onRate();
                    }
                    dismiss();
                }
                break;
            case R.id.score_close:
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Touches outside the dialog do not dismiss it, which leaves the close and confirm texts
        // as the in-dialog ways out.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.layout_dialog_score, container);
        // The score_click text is both the prompt that onClick rewrites and the confirm button.
        scoreText = view.findViewById(R.id.score_click);
        TextView close = view.findViewById(R.id.score_close);
        star1 = view.findViewById(R.id.iv_score_1);
        star2 = view.findViewById(R.id.iv_score_2);
        star3 = view.findViewById(R.id.iv_score_3);
        star4 = view.findViewById(R.id.iv_score_4);
        star5 = view.findViewById(R.id.iv_score_5);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        scoreText.setOnClickListener(this);
        close.setOnClickListener(this);
        return view;
    }

    /**
     * Callbacks for the confirm tap: onRate for a score of 4 or 5, onFeedback for 0 to 3.
     */
    public interface ScoreListener {

        void onRate();
        void onFeedback();
    }

    public void setListener(ScoreListener listener) {
        this.listener = listener;
    }
}
