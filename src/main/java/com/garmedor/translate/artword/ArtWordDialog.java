/*
 * Shows a full-screen dialog with no title and a transparent window background, holding an open
 * button and a close button. onCreateView inflates the layout, blocks dismissal by outside touches
 * and routes both buttons to this fragment's onClick. onActivityCreated then adjusts the dialog
 * window once it exists. A click on either button notifies the optional ArtWordListener given
 * through setListener, then dismisses the dialog.
 */
package com.garmedor.translate.artword;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import translate.smartranit.language.text.R;

public class ArtWordDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Optional receiver of button clicks; when it is null, clicks still dismiss the dialog.
     */
    private ArtWordListener listener;

    public static ArtWordDialog newInstance() {
        ArtWordDialog dialog = new ArtWordDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature only works before the window content is set, and super.onActivityCreated
        // sets it, so this call must come first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // A transparent window background lets the inflated layout draw the whole visible dialog;
        // setLayout then stretches the window to fill the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        // Each button notifies the listener first and dismisses after, so the listener runs while
        // the dialog is still attached.
        switch (v.getId()) {
            case R.id.open_artWord:
                if (listener != null) {
                    listener.onOpenClicked();
                }
                dismiss();
                break;
            case R.id.close_artWord:
                if (listener != null) {
                    listener.onCloseClicked();
                }
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Outside touches no longer close the dialog, so it closes only through the two buttons or
        // the back key.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.layout_dialog_artword, container);
        TextView openButton = (TextView) view.findViewById(R.id.open_artWord);
        TextView closeButton = (TextView) view.findViewById(R.id.close_artWord);
        openButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        return view;
    }

    public void setListener(ArtWordListener listener) {
        this.listener = listener;
    }

    public interface ArtWordListener {
        void onOpenClicked();

        void onCloseClicked();
    }
}
