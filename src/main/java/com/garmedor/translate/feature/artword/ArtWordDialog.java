/*
 * Shows a full-screen, untitled dialog with open and close buttons and reports the user's choice
 * to an optional listener. A host creates it with newInstance, attaches a listener through
 * setListener, and shows it. Either button calls the matching listener method, if one is set, and
 * then dismisses the dialog.
 */
package com.garmedor.translate.feature.artword;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garmedor.translate.R;

public class ArtWordDialog extends DialogFragment implements View.OnClickListener {

    private DialogListener listener;

    public static ArtWordDialog newInstance() {
        ArtWordDialog dialog = new ArtWordDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onActivityCreated, because window
        // features must be requested before the dialog's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // A colour value of zero is fully transparent, so only the inflated layout shows over the
        // screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Touches outside the window do not close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.layout_dialog_artword, container);

        TextView open = (TextView) view.findViewById(R.id.open_artWord);
        TextView close = (TextView) view.findViewById(R.id.close_artWord);

        open.setOnClickListener(this);
        close.setOnClickListener(this);
        return view;
    }

    public void setListener(DialogListener dialogListener) {
        this.listener = dialogListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_artWord:
                if (listener != null) listener.onOpenClicked();
                this.dismiss();
                break;
            case R.id.close_artWord:
                if(listener != null) listener.onCloseClicked();
                this.dismiss();
                break;
            default:
                break;
        }
    }

    public interface DialogListener {
        void onOpenClicked();

        void onCloseClicked();
    }
}
