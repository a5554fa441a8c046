/*
 * Full-screen grid of apps from AdsManager, three per row. startActivity is the entry point: it
 * passes a "from" label that onCreate shows as the title, and initView wires the back icon and the
 * title to close the screen before handing the list to MoreAppAdapter.
 */
package com.zk.libthirdsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zk.libthirdsdk.R;
import com.zk.libthirdsdk.ads.AdsManager;
import com.zk.libthirdsdk.bean.AppItem;

import java.util.List;

public class MoreAppActivity extends AppCompatActivity {

	private static final String PARAMS_FROM = "from";

	private RecyclerView recyclerView;

	private MoreAppAdapter moreAppAdapter;

	private String TAG = "MoreAppActivity";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moreapp);
		initView();
	}

	private void initView() {
		if (getIntent() != null) {
			String from = getIntent().getStringExtra(PARAMS_FROM);
			TextView title_tv = (TextView) findViewById(R.id.tv_title_middle);
			title_tv.setText(from);
		}

		findViewById(R.id.iv_left_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreAppActivity.this.finish();
			}
		});
		findViewById(R.id.tv_title_middle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreAppActivity.this.finish();
			}
		});

		recyclerView = findViewById(R.id.recyclerView_moreapp);
		GridLayoutManager linearLayoutManager =
				new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);

		recyclerView.setLayoutManager(linearLayoutManager);

		// apps.size() is read for logging, so getMoreAppList must return a non-null list here even
		// though the adapter itself accepts null.
		List<AppItem> apps = AdsManager.getInstance().getMoreAppList(getApplicationContext());
		DebugLogger.getInstance().debugWithTag(TAG, "===initView apps.size=" + apps.size());
		moreAppAdapter = new MoreAppAdapter(this, apps);
		recyclerView.setAdapter(moreAppAdapter);
	}


	/**
	 * Any failure to start, such as a non-Activity context without a new-task flag, is caught and
	 * printed, so callers never see an exception.
	 */
	public static void startActivity(Context context, String from) {
		try {
			Intent intent = new Intent(context, MoreAppActivity.class);
			intent.putExtra(PARAMS_FROM, from);
			context.startActivity(intent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}


}
