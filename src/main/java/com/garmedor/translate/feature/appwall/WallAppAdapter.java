/*
 * Binds AppInfo rows for the app-wall grid. Each row shows the app's button text, star count, name
 * and icon. A tap opens the app's link and logs click tracking through AppWallManager. An
 * impression is logged the first time each AppInfo is bound, and a flag on the item keeps
 * scrolling back from logging it again.
 */
package com.garmedor.translate.feature.appwall;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.garmedor.translate.service.net.model.AppInfo;
import com.garmedor.translate.utils.BrowserUtil;
import com.garmedor.translate.utils.ImageLoader;
import com.zk.libthirdsdk.utils.DebugLogger;
import com.zk.libthirdsdk.view.StarCountView;

import java.util.List;

import translate.smartranit.language.text.R;

public class WallAppAdapter extends RecyclerView.Adapter<WallAppAdapter.GameViewHolder> {

    /**
     * Caller's list of apps; a null list yields zero rows.
     */
    private List<AppInfo> games;

    public WallAppAdapter(List<AppInfo> games) {
        this.games = games;
    }

    @Override
    public int getItemCount() {
        return games == null ? 0 : games.size();
    }

    /**
     * Shared by all rows and starting at 0, so the first tap always passes the 500 ms check.
     */
    private long startTime = 0;

    @Override
    public void onBindViewHolder(@NonNull final GameViewHolder holder, int position) {

        final AppInfo app = games.get(position);
        // Set on every bind, so every row's button background shows its selected state.
        holder.game_but_bg.setSelected(true);
        holder.game_but.setText(app.getButtonText());
        // Stars are set on every bind, so a recycled holder shows this app's count.
        if (!holder.star_count_view.isAddStar()) {
            holder.star_count_view.setAddStar(true);
        }
        holder.star_count_view.setCount(app.getStarCount());
        holder.name_tv.setText(app.getName());

        // report the impression only on the first bind
        if (app.getImpressionState() == 0) {
            // The flag lives on the AppInfo, not the holder, so it survives recycling; it is set
            // before logging, so a failing logUrls is not retried.
            app.setImpressionState(1);
            DebugLogger.getInstance().debug("onBindViewHolder:" + app.getName());
            AppWallManager.getInstance().logUrls(app.getSource(), app.getImpressUrls());
        }

        String iconUrl = app.getIconUrl();
        // Rows with no icon URL show no image.
        if (!TextUtils.isEmpty(iconUrl))
            ImageLoader.loadDefaultImage(holder.itemView.getContext(), iconUrl, holder.game_icon_iv);
        else
            Glide.with(holder.itemView.getContext()).clear(holder.game_icon_iv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 500 ms of the last tap on any row are ignored, and each tap still
                // resets the timestamp.
                if (System.currentTimeMillis() - startTime > 500) {
                    BrowserUtil.openUrl(holder.itemView.getContext(), app.getLinkUrl());
                    // Click tracking is sent only when the link is actually opened.
                    AppWallManager.getInstance().logUrlsWithTag(app.getSource(), app.getNoticeUrls(), app.getMarketUrl());//统计
                }
                startTime = System.currentTimeMillis();
            }
        });
    }

    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.libtcl_wall_app, parent, false);

        return new GameViewHolder(view);
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout game_but_bg;
        private ImageView game_icon_iv;
        private TextView game_but;
        private TextView name_tv;
        private StarCountView star_count_view;

        public GameViewHolder(@NonNull View itemView) {
            super(itemView);
            game_but_bg = (LinearLayout) itemView.findViewById(R.id.game_but_bg);
            game_icon_iv = (ImageView) itemView.findViewById(R.id.game_icon_iv);
            game_but = (TextView) itemView.findViewById(R.id.game_but);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            star_count_view = (StarCountView) itemView.findViewById(R.id.star_count_view);
        }
    }
}
