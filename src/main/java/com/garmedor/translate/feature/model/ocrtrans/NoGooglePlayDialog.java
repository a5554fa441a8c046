/*
 * Full-screen, title-less dialog fragment shown when Google Play services are unavailable. Its
 * only button dismisses it and finishes the hosting activity, and touches outside the dialog do
 * not cancel it.
 */
package com.garmedor.translate.feature.model.ocrtrans;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import translate.smartranit.language.text.R;

public class NoGooglePlayDialog extends DialogFragment {

    /**
     * The arguments bundle is empty; it only gives the fragment an argument set.
     */
    public static NoGooglePlayDialog newInstance() {
        NoGooglePlayDialog fragment = new NoGooglePlayDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must run before the window content is set, which super.onActivityCreated
        // does, so this line has to stay above the super call or the window throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With a transparent background and MATCH_PARENT on both axes, the inflated layout alone
        // decides what is visible across the whole screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_orc_nogoogleplay, container);
        view.findViewById(R.id.go_google_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Finishing the activity as well as dismissing means the OCR screen cannot be used
                // without Play services.
                getActivity().finish();
            }
        });
        return view;
    }
}
