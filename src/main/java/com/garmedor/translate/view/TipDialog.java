/*
 * Shows a screen-wide dialog anchored to the bottom of the screen, built from a tip layout. The
 * AlertDialog is created on the first show call, and later calls show that same instance again.
 * Pressing the yes button runs onClick, which calls the registered MyKnowListener if one is set
 * and then dismisses the dialog. The listener is read at click time, so setting it after show
 * still takes effect.
 */
package com.garmedor.translate.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.garmedor.translate.R;

public class TipDialog implements View.OnClickListener{


    private AlertDialog mDialog;

    private Context context;
    public TipDialog(Context context) {
        this.context = context;
    }
    //Custom tip box
    public void show(Context context) {
        // Only the first call builds and configures the window, so the context passed on later
        // calls is ignored.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setWindowAnimations(R.style.window_anim_style);
            //Tip box dialog
            window.setContentView(R.layout.dialog_tip_message);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = screenWidth(context);
            mDialog.getWindow().setAttributes(lp);
            //Determine the click event in your tip
            Button btnOk = window.findViewById(R.id.btn_yes);
            btnOk.setOnClickListener(this);
        } else {
            mDialog.show();
        }
    }



    //Get device width
    public int screenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        width = wm.getDefaultDisplay().getWidth();
        return width;
    }


    public interface MyKnowListener {
        void onMyKnowClick();
    }

    public MyKnowListener listener;

    public void setClickMyKnowButtonListener(MyKnowListener listener) {
        this.listener = listener;
    }

    //Click event for OK button
    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it is called while the dialog is still showing.
        if (v.getId() == R.id.btn_yes) {
            if (listener != null) {
                listener.onMyKnowClick();
            }
            if (null != mDialog) {
                mDialog.dismiss();
            }
        }
    }
}
