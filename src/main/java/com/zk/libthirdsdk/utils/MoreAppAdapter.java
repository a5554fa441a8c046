/*
 * RecyclerView adapter that binds each AppItem to a grid cell inflated from libtcl_wall_app:
 * button text, star count, title and a Glide-loaded icon, with a tap opening the item's click URL
 * through AppUtils2.openClickUrl. AppViewHolder looks up the cell's views once so binds only set
 * values.
 */
package com.zk.libthirdsdk.utils;

import android.content.Context;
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
import com.zk.libthirdsdk.R;
import com.zk.libthirdsdk.bean.AppItem;
import com.zk.libthirdsdk.view.StarCountView;

import java.util.List;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.AppViewHolder> {

	private Context mContext;
	private List<AppItem> games; // list of model data classes
	/**
	 * Time of the last tap on any cell; one value is shared by all cells, so the debounce spans
	 * the whole list.
	 */
	private long startTime = 0;
	private String TAG = "MoreAppAdapter";

	public MoreAppAdapter(Context context, List<AppItem> apps) {

		this.mContext = context;
		this.games = apps;
	}

	@Override
	public int getItemCount() {
		// A null list shows as empty; onBindViewHolder is then never called, so it can index games
		// without a null check.
		if (games == null) {
			return 0;
		}
		return games.size();
	}

	@Override
	public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {

		final AppItem item = games.get(position);
		holder.game_but_bg.setSelected(true);
		holder.game_but.setText(item.getBtn_text());
		// Holders are recycled, so the flag is only set on views that lack it.
		if (!holder.star_count_view.isAddStar()) {
			holder.star_count_view.setAddStar(true);
		}
		holder.star_count_view.setCount(item.getStar_count());
		holder.name_tv.setText(item.getTitle());

		String icon = item.getIcon();
		// With no icon the pending Glide load is cleared, so a recycled cell does not keep or
		// later receive the previous item's image.
		if (!TextUtils.isEmpty(icon)) {
			Glide.with(holder.itemView.getContext()).load(icon).centerCrop().into(holder.game_icon_iv);
		} else {
			Glide.with(holder.itemView.getContext()).clear(holder.game_icon_iv);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ignore repeated clicks within 500 ms
				if (System.currentTimeMillis() - startTime > 500) {
					AppUtils2.openClickUrl(mContext, item.getClick_url());
				}
				startTime = System.currentTimeMillis();
			}
		});

	}

	@NonNull
	@Override
	public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		// attachToRoot is false because RecyclerView adds the cell itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.libtcl_wall_app, parent, false);
		return new AppViewHolder(view);
	}

	// Your ViewHolder should contain a member variable
	// for any view that will be set as you render a row
	public class AppViewHolder extends RecyclerView.ViewHolder {

		private LinearLayout game_but_bg;
		private ImageView game_icon_iv;
		private TextView game_but;
		private TextView name_tv;

		private StarCountView star_count_view;


		public AppViewHolder(@NonNull View view) {
			super(view);
			game_but_bg = (LinearLayout) view.findViewById(R.id.game_but_bg);
			game_icon_iv = (ImageView) view.findViewById(R.id.game_icon_iv);
			game_but = (TextView) view.findViewById(R.id.game_but);
			name_tv = (TextView) view.findViewById(R.id.name_tv);
			star_count_view = (StarCountView) view.findViewById(R.id.star_count_view);
		}

	}
}
