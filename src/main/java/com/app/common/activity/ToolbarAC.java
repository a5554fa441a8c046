/*
 * Base for toolbar screens: setContentView puts the subclass layout inside the parent frame of a
 * shared toolbar layout and wires the back icon to onBackPressed, while setTitle shows its string
 * in the toolbar's title view.
 */
package com.app.common.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.common.R;

public abstract class ToolbarAC extends BaseAC {
    protected ImageView backButton;
    protected TextView titleText;
    protected FrameLayout parentLayout;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.c_ac_toolbar_frame);
        View view = View.inflate(activity, layoutResID, null);
        parentLayout = (FrameLayout) findViewById(R.id.parent);
        parentLayout.removeAllViews();
        parentLayout.addView(view);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void setTitle(int titleId) {
        showTitle(getString(titleId));
    }

    public void showTitle(String title) {
        // titleText is null until setContentView has run, so an earlier title is dropped rather
        // than failing.
        if (titleText != null) {
            titleText.setText(title);
        }
    }
}
