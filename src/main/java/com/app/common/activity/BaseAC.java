/*
 * Base activity whose onCreate fixes the startup order for every subclass: it stores this instance
 * in activity, sets the layout from getLayoutId, runs a fixed series of ep calls on itself and
 * top_view, then calls init.
 */
package com.app.common.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.app.common.R;
import com.brirator.aaa.ep;

public abstract class BaseAC extends Activity {

    public Activity activity;

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState); // 所有继承于BaseAC的Activity类都会在onCreate中调用此方法

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before setContentView because ToolbarAC's override inflates with this field.
        activity = this;
        setContentView(getLayoutId());
        ep.b(activity);
        ep.a(this);
        ep.a(this, true);
        ep.a(this, findViewById(R.id.top_view));
        ep.b(this, true);
        ep.a(this, Color.WHITE);
        ep.a(this, true, false);
        init(savedInstanceState);
    }
}
