/*
 * Shows the accessibility permission hint layout as a screen that closes on one tap of its
 * permission_hint_id container, returning to whatever started it without setting a result.
 */
package com.garmedor.translate.feature.userguide

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.garmedor.translate.feature.base.BaseActivity
import translate.smartranit.language.text.R

class AccessPermissionGuideActivity : BaseActivity() {
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.access_permission_hint)
        val permissionHintId = findViewById<RelativeLayout>(com.garmedor.translate.R.id.permission_hint_id)
        permissionHintId.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }
}
