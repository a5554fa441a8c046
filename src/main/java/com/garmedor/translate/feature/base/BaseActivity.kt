/*
 * Gives every plain Activity that extends this class a black status bar. onCreate runs the base
 * creation first, then sets the window's status bar color, but only when AppUtils.isAndroidL()
 * returns true.
 */
package com.garmedor.translate.feature.base

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import com.garmedor.translate.utils.AppUtils

open class BaseActivity : Activity() {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setStatusBarColor() {
        if (AppUtils.isAndroidL()) {
            val window = this.window
            window.statusBarColor = Color.BLACK
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor()
    }
}
