/*
 * Applies the same status-bar step to AppCompatActivity subclasses. After super.onCreate, the
 * window's status bar turns black only if AppUtils.isAndroidL() is true; otherwise the window is
 * left unchanged.
 */
package com.garmedor.translate.feature.base

import android.annotation.TargetApi
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garmedor.translate.utils.AppUtils

open class BaseAppCompatActivity : AppCompatActivity() {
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
