/*
 * Shows a full-screen, untitled, transparent dialog offering to download one offline language
 * pack, with the language name read from its arguments and a randomly drawn size range. Both
 * buttons report to an optional DownloadDialogListener and then dismiss the dialog. setListener
 * must be called before the user taps, or the choice reaches no one.
 */
package com.garmedor.translate.feature.offline;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.Random;

import translate.smartranit.language.text.R;

public class OfflineDownloadDialog extends DialogFragment implements View.OnClickListener {

    public interface DownloadDialogListener {
        void onDownload();
        void onClose();
    }

    private DownloadDialogListener listener;

    /**
     * 创建实例
     */
    public static OfflineDownloadDialog newInstance(String languageName) {
        OfflineDownloadDialog offlineDownloadDialog = new OfflineDownloadDialog();
        Bundle bundle = new Bundle();
        // Kept in the arguments bundle so onCreateView can read it back, including after the
        // fragment is recreated.
        bundle.putString("languageName", languageName);
        offlineDownloadDialog.setArguments(bundle);
        return offlineDownloadDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to run before super.onActivityCreated, because that call sets the
        // dialog's content and a window feature cannot be requested after content is added.
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both buttons dismiss even when no listener is set.
        if (viewId == R.id.btn_download) {
            if (listener != null) {
                listener.onDownload();
            }
            dismiss();
        } else if (viewId == R.id.btn_close) {
            if (listener != null) {
                listener.onClose();
            }
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Tapping outside the dialog does not cancel it.
        getDialog().setCanceledOnTouchOutside(false);
        View rootView = inflater.inflate(R.layout.layout_dialog_offline, container);

        TextView title_language = rootView.findViewById(R.id.title_language);
        TextView title_size = rootView.findViewById(R.id.title_size);
        TextView btn_download = rootView.findViewById(R.id.btn_download);
        TextView btn_close = rootView.findViewById(R.id.btn_close);

        // Displayed package size range is randomized
        int min = new Random().nextInt(5) + 10;
        // min is 10 to 14 and max is 25 to 39, so min always stays below max; new values are drawn
        // each time the view is created.
        int max = new Random().nextInt(15) + 25;
        title_size.setText(String.format(getString(R.string.text_offline_size), String.valueOf(min), String.valueOf(max)));

        try {
            if (getArguments() != null) {
                title_language.setText(getArguments().getString("languageName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_download.setOnClickListener(this);
        btn_close.setOnClickListener(this);

        return rootView;
    }

    public void setListener(DownloadDialogListener listener) {
        this.listener = listener;
    }
}
