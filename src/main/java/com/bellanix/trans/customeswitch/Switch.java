package com.bellanix.trans.customeswitch;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The switch widget SwitchPreference binds: a platform switch (checked state and change
 * listener of CompoundButton).
 */
public class Switch extends android.widget.Switch {

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
