package com.garmedor.translate.feature.model.ocrtrans;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import translate.smartranit.language.text.R;

/**
 * The OCR screen's one-time guide: how to aim, zoom and freeze. Its button closes it; the screen
 * stays.
 */
public class OcrGuideDialog extends DialogFragment {

    public static OcrGuideDialog newInstance() {
        return new OcrGuideDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ocr_guide, container);
        view.findViewById(R.id.ocr_guide_ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
