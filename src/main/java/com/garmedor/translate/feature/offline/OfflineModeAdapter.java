/*
 * Binds a list of OfflineLanguage items into rows in one of two modes chosen at construction. In
 * the downloadable mode a row tap opens OfflineDownloadDialog and, on confirm, calls the
 * activity's downloadLanguage. In the downloaded mode a row shows a spinner while a download runs,
 * or a delete icon that calls deleteLanguage. The adapter only reads its list; the activity
 * changes or replaces it and calls notifyDataSetChanged.
 */
package com.garmedor.translate.feature.offline;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import translate.smartranit.language.text.R;

public class OfflineModeAdapter extends RecyclerView.Adapter<OfflineModeAdapter.OfflineViewHolder> {

    private String TAG = "OfflineLanAdapter-yyy";

    private OfflineModeActivity offlineLanActivity;

    private List<OfflineViewModel.OfflineLanguage> offlineLans;

    /**
     * true for the downloadable list, false for the downloaded list.
     */
    private boolean fromSupport;

    public OfflineModeAdapter(OfflineModeActivity offlineLanActivity, List<OfflineViewModel.OfflineLanguage> offlineLans,
                              boolean fromSupport) {
        this.offlineLanActivity = offlineLanActivity;
        this.offlineLans = offlineLans;
        this.fromSupport = fromSupport;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return offlineLans == null ? 0 : offlineLans.size();
    }

    public void setOfflineLans(List<OfflineViewModel.OfflineLanguage> offlineLans) {
        // Swaps the list reference without notifying; the caller follows with
        // notifyDataSetChanged.
        this.offlineLans = offlineLans;
    }

    @Override
    public void onBindViewHolder(@NonNull OfflineViewHolder holder, int position) {
        OfflineViewModel.OfflineLanguage language = offlineLans.get(position);
        holder.tv_name.setText(language.getDisplayName2());
        if (fromSupport) {
            holder.iv_icon.setImageResource(R.drawable.ic_file_download);
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "rl_item click, to donwload name=" + language.getDisplayName2());
                    OfflineDownloadDialog dialog = OfflineDownloadDialog.newInstance(language.getDisplayName2());
                    dialog.setListener(new OfflineDownloadDialog.DownloadDialogListener() {
                        @Override
                        public void onDownload() {
                            // The activity may be finishing by the time the user confirms, and
                            // then the download is skipped.
                            if (offlineLanActivity != null && !offlineLanActivity.isFinishing()) {
                                offlineLanActivity.downloadLanguage(language);
                            }
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    // The framework FragmentManager is used because OfflineDownloadDialog extends
                    // android.app.DialogFragment.
                    dialog.show(offlineLanActivity.getFragmentManager(), OfflineModeAdapter.class.getSimpleName());
                }
            });
        } else {
            // English gets neither icon nor spinner and no delete listener, so it cannot be
            // removed from this list.
            if ("en".equals(language.getCode())) {
                holder.iv_icon.setVisibility(View.GONE);
                holder.progress_loading.setVisibility(View.GONE);
            } else {
                // downloaded is true only between downloadLanguage and the next reload, so it
                // marks a download in progress.
                if (language.isDownloaded()) {
                    holder.progress_loading.setVisibility(View.VISIBLE);
                    holder.iv_icon.setVisibility(View.GONE);
                } else {
                    holder.progress_loading.setVisibility(View.GONE);
                    holder.iv_icon.setVisibility(View.VISIBLE);
                    holder.iv_icon.setImageResource(R.drawable.ic_file_delete);
                }
                // The delete action sits on the icon, not the whole row; while the spinner shows,
                // the icon is hidden and cannot be tapped.
                holder.iv_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "rl_item click, to delete name=" + language.getDisplayName2());
                        if (offlineLanActivity != null && !offlineLanActivity.isFinishing()) {
                            offlineLanActivity.deleteLanguage(language);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public OfflineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_offline_lan, parent, false);
        return new OfflineViewHolder(itemView);
    }

    public class OfflineViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_item;
        private TextView tv_name;
        private ImageView iv_icon;
        private ProgressBar progress_loading;

        public OfflineViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row container is looked up by the id container from the Material library's R
            // class, not the app's.
            rl_item = itemView.findViewById(com.google.android.material.R.id.container);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            progress_loading = itemView.findViewById(R.id.progress_loading);
        }
    }
}
