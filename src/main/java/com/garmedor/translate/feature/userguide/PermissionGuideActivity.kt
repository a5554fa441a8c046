/*
 * Guides the user through granting the accessibility and floating-window permissions and reports
 * the outcome to the caller. A PermissionView shows the combined permission state, and the finish
 * button stays disabled until both permissions are granted. Both are refreshed on every resume and
 * whenever an "alreadyOpenPermission" string arrives on the default EventBus, which the activity
 * listens to between onCreate and onDestroy. Tapping finish opens a TipDialog, and only its
 * acknowledge button ends the screen with RESULT_OK, while back ends it with RESULT_CANCELED.
 */
package com.garmedor.translate.feature.userguide

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.garmedor.translate.cache.AccessibilityUtils
import com.garmedor.translate.view.PermissionView
import com.garmedor.translate.view.TipDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import translate.smartranit.language.text.R

/**
 * 权限引导界面
 */
class PermissionGuideActivity : AppCompatActivity() {
    private var mPermissionView: PermissionView? = null
    private var mFinishBtn: Button? = null

    private fun setResultCode(resultCode: Int) {
        // Replaces the activity intent with an empty one, so the caller gets the result code with
        // no extras, and then finishes.
        intent = Intent()
        setResult(resultCode, getIntent())
        finish()
    }

    private fun updateFinishBtnEnable() {
        if (mFinishBtn != null) {
            mFinishBtn!!.setEnabled(AccessibilityUtils.isFloatPermissionGranted(this) && AccessibilityUtils.isAccessPermissionGranted())
        }
    }

    private fun updatePermissionStateIcon(state: Int) {
        if (mPermissionView != null) {
            mPermissionView!!.updateState(state)
        }
    }

    override fun onBackPressed() {
        setResultCode(Activity.RESULT_CANCELED)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permission_guide_activity)
        EventBus.getDefault().register(this)
        mPermissionView = findViewById<View>(com.google.android.material.R.id.container) as PermissionView
        mFinishBtn = findViewById<Button>(R.id.finish_btn)
        mFinishBtn!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val tipDialog = TipDialog(this@PermissionGuideActivity)
                tipDialog.show(this@PermissionGuideActivity)
                // The result is not sent when the finish button is tapped, only later when the
                // user acknowledges the dialog.
                tipDialog.setClickMyKnowButtonListener(object : TipDialog.MyKnowListener {
                    override fun onMyKnowClick() {
                        setResultCode(Activity.RESULT_OK)
                    }
                })
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        updateFinishBtnEnable()
        updatePermissionStateIcon(AccessibilityUtils.getPermissionState())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setUpdateFinishBtnEnable(message: String) {
        // Other string events posted on the default bus also reach this method and are ignored.
        if (message == "alreadyOpenPermission") {
            updateFinishBtnEnable()
            updatePermissionStateIcon(AccessibilityUtils.getPermissionState())
        }
    }
}
