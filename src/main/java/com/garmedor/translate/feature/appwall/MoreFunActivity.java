/*
 * Hosts the app wall as two tabs, Apps and Games, over a ViewPager. toActivity starts it with an
 * appWallType extra. onCreate builds one InfoFragment per tab: the first in app mode carrying that
 * type, the second in game mode. It binds the tabs to the pager through CategoryPagerAdapter and
 * opens on tab mType. The back row finishes the activity, and onPause always sets result code 0.
 */
package com.garmedor.translate.feature.appwall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garmedor.translate.statusbar.StatusBarHelper;
import com.zk.libthirdsdk.utils.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import translate.smartranit.language.text.R;

public class MoreFunActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TabLayout tab_layout;
    private ViewPager infoflow_vp;
    private List<InfoFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private CategoryPagerAdapter pagerAdapter;
    private LinearLayout back_ll;
    private FrameLayout adContainer;

    /**
     * Index of the tab shown first; 0 is the Apps tab, since that fragment is added first.
     */
    private int mType =  0;


    private String appWallType;
    public static void toActivity(Context context,String type){
        Intent intent = new Intent(context, MoreFunActivity.class);
        intent.putExtra("appWallType",type);
        // Any failure to start the activity is printed and swallowed, so the caller gets no
        // signal.
        try{
            context.startActivity(intent);

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is colored only when StatusBarHelper.setLightStatusBar returns true.
        if (StatusBarHelper.setLightStatusBar(this, false)) {
            StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bg_color_0fd49d));
        }

        setContentView(R.layout.libtcl_activity_more_fun);

        // Null when the extra is absent; it is passed to the app fragment as mParam2.
        appWallType  = getIntent().getStringExtra("appWallType");


        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        infoflow_vp = (ViewPager) findViewById(R.id.infoflow_vp);


        // Titles and fragments are added in the same order, so title i labels fragment i in
        // CategoryPagerAdapter.
        titles.add(getString(R.string.libtcl_app));
        titles.add(getString(R.string.libtcl_game));
        // "0" puts the first fragment in app mode; "1" makes the second load games.
        fragments.add(InfoFragment.newInstance("0", appWallType));
        fragments.add(InfoFragment.newInstance("1", "1"));
        tab_layout.setMinimumWidth(2);
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // Tabs are filled from the adapter set on the next line, with text from getPageTitle.
        tab_layout.setupWithViewPager(infoflow_vp);
        infoflow_vp.setAdapter(pagerAdapter);
        back_ll = (LinearLayout) findViewById(R.id.back_ll);
        back_ll.setOnClickListener(this);
        // All three page-change callbacks are empty, so registering this has no effect yet.
        infoflow_vp.setOnPageChangeListener(this);
        infoflow_vp.setCurrentItem(mType);
        adContainer = findViewById(R.id.adContainer);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLogger.getInstance().debugWithTag(MoreFunActivity.class.getSimpleName(), "MoreFunActivity onPause, setResult(0)");
        // 0 equals Activity.RESULT_CANCELED, and it is set on every pause, so the caller sees that
        // code however the screen is left.
        setResult(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
