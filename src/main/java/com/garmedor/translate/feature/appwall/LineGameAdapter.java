/*
 * Binds GameInfo rows for a RecyclerView. Each row shows a fixed play label, the game name, a play
 * count with a K suffix and an icon, and a tap opens the game URL in a custom tab. The adapter
 * keeps the caller's list object, so rows the caller adds appear after notifyDataSetChanged.
 * onDestroy empties that same list and drops it.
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

import com.garmedor.translate.service.net.model.GameInfo;
import com.garmedor.translate.utils.BrowserUtil;
import com.garmedor.translate.utils.ImageLoader;

import java.util.List;

import translate.smartranit.language.text.R;

public class LineGameAdapter extends RecyclerView.Adapter<LineGameAdapter.GameViewHolder> {

    private List<GameInfo> games;

    public LineGameAdapter(List<GameInfo> games) {
        this.games = games;
    }

    @Override
    public int getItemCount() {
        // A null list, including after onDestroy, yields zero rows.
        return games == null ? 0 : games.size();
    }

    /**
     * Clearing the shared list also empties the caller's copy, for example InfoFragment's
     * gameListData.
     */
    public void onDestroy() {
        if (games != null) {
            games.clear();
            games = null;
        }
    }

    /**
     * One timestamp for all rows, so a tap on one row blocks taps on every row for the next 500
     * ms.
     */
    private long startTime;

    @Override
    public void onBindViewHolder(@NonNull final GameViewHolder holder, int position) {
        final GameInfo game = games.get(position);
        holder.game_but.setText(R.string.libtcl_play);
        holder.name_tv.setText(game.getName());
        // The double is printed with Java's default formatting: 12.5 shows "12.5K Plays" and 3
        // shows "3.0K Plays".
        double value = game.getPlays();


        holder.grade_tv.setText(value + "K Plays");
        String iconUrl = game.getIconUrl();
        // Rows with no icon URL show no image.
        if (!TextUtils.isEmpty(iconUrl))
            ImageLoader.loadDefaultImage(holder.itemView.getContext(), iconUrl, holder.game_icon_iv);
        else
            Glide.with(holder.itemView.getContext()).clear(holder.game_icon_iv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap resets the timestamp, even ignored ones, so taps kept under 500 ms
                // apart open only the first.
                if (System.currentTimeMillis() - startTime > 500) {
                    BrowserUtil.openCustomTab(holder.itemView.getContext(), game.getUrl());
                }
                startTime = System.currentTimeMillis();
            }
        });
    }

    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.libtcl_wall_game_line, parent, false);

        return new GameViewHolder(view);
    }

    /**
     * Finds the row's views once when the holder is created, so each bind reuses them.
     */
    public class GameViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout game_but_bg;
        private ImageView game_icon_iv;
        private TextView game_but;
        private TextView name_tv;
        private TextView grade_tv;

        public GameViewHolder(@NonNull View itemView) {
            super(itemView);
            game_but_bg = (LinearLayout) itemView.findViewById(R.id.game_but_bg);
            game_icon_iv = (ImageView) itemView.findViewById(R.id.game_icon_iv);
            game_but = (TextView) itemView.findViewById(R.id.game_but);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            grade_tv = (TextView) itemView.findViewById(R.id.grade_tv);
        }
    }
}
