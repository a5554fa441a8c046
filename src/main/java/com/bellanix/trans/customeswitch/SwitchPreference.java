/*
 * Binds the row's switch widget to the preference's checked state, sends user toggles through the
 * preference's change listener, and keeps the summary text in step with the state. User toggles
 * either revert the widget or store the new state and reflectively call onPreferenceChange.
 */
package com.bellanix.trans.customeswitch;

import android.content.Context;
import android.preference.TwoStatePreference;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bellanix.trans.R;

import java.lang.reflect.Method;

public class SwitchPreference extends TwoStatePreference {

    /**
     * Static, so the looked-up method is shared by all instances after the first successful
     * lookup.
     */
    private static Method cachedMethod;
    private final SwitchChangeListener changeListener = new SwitchChangeListener();

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // For a Switch, the listener is detached before setChecked so that syncing the widget to
        // the stored state does not fire onCheckedChanged. It is reattached afterwards. Other
        // Checkable widgets are set without any listener.
        View widget = view.findViewById(R.id.switchWidget);
        if (widget != null && widget instanceof Checkable) {
            boolean isSwitch = widget instanceof Switch;
            if (isSwitch) {
                ((Switch) widget).setOnCheckedChangeListener(null);
            }
            if (isSwitch) {
                Switch sw = (Switch) widget;
                sw.setChecked(isChecked());
                sw.setOnCheckedChangeListener(changeListener);
            } else {
                ((Checkable) widget).setChecked(isChecked());
            }
        }
        updateSummary(view);
    }

    /**
     * The summary is chosen in this order: summaryOn when checked and non-empty, summaryOff when
     * unchecked and non-empty, then the generic summary. For example, checked with an empty
     * summaryOn and a summary of "x" shows "x". If all apply-able texts are empty, the view is
     * hidden with GONE.
     */
    void updateSummary(View view) {
        TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryView == null) return;

        boolean useDefaultSummary = true;
        if (isChecked() && !TextUtils.isEmpty(getSummaryOn())) {
            summaryView.setText(getSummaryOn());
            useDefaultSummary = false;
        } else if (!isChecked() && !TextUtils.isEmpty(getSummaryOff())) {
            summaryView.setText(getSummaryOff());
            useDefaultSummary = false;
        }
        if (useDefaultSummary) {
            CharSequence summary = getSummary();
            if (!TextUtils.isEmpty(summary)) {
                summaryView.setText(summary);
                useDefaultSummary = false;
            }
        }
        // Visibility is written only when it actually changes.
        int newVisibility = (useDefaultSummary) ? View.GONE : View.VISIBLE;
        if (newVisibility != summaryView.getVisibility()) {
            summaryView.setVisibility(newVisibility);
        }
    }

    private class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {

        SwitchPreference preference = SwitchPreference.this;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // A false result means the change was rejected, so the widget is flipped back to its
            // previous state instead of storing the value.
            if (!preference.callChangeListener(isChecked)) {
                buttonView.setChecked(!isChecked);
            } else {
                preference.setChecked(isChecked);
                preference.invokeOnPreferenceChange();
            }
        }
    }

    // Reflective call; any failure is silently ignored.
    private void invokeOnPreferenceChange() {
        // getMethod finds only public methods, including inherited ones, by the name
        // onPreferenceChange with no parameters. It runs once, and after that the cached Method is
        // reused.
        try {
            if (cachedMethod == null) {
                cachedMethod = SwitchPreference.class.getMethod("onPreferenceChange");
                cachedMethod.setAccessible(true);
            }
            cachedMethod.invoke(this);
        } catch (Exception e) {}
    }

    /**
     * The constructor is protected, so creation goes through subclasses or this package.
     */
    protected SwitchPreference(Context context) {
        super(context);
    }
}
