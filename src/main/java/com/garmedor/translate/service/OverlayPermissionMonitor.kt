/*
 * Polls every two seconds whether the app may draw overlays and reacts only to changes in that
 * permission. The last seen state and the running subscription live in the companion object, so
 * all instances share them. Starting any monitor disposes the previous timer, and other code can
 * also set the flag through setOverlayGranted. When the permission disappears after being seen as
 * granted, the monitor posts a TabEvent and closes the float ball on the main thread.
 */
package com.garmedor.translate.service

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import com.garmedor.translate.cache.AccessibilityUtils
import com.garmedor.translate.event.TabEvent
import com.garmedor.translate.feature.floatball.FloatBallManager

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

class OverlayPermissionMonitor(val context: Context) {

    companion object {
        private var hasOverlay = false

        private var monitorDisposable: Disposable? = null

        fun setOverlayGranted(granted: Boolean) {
            hasOverlay = granted
        }

        fun isOverlayGranted() = hasOverlay
    }

    @SuppressLint("CheckResult")
    fun startMonitoring() {
        monitorDisposable?.dispose()
        monitorDisposable = Observable.interval(0, 2, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val hasOverlay = AccessibilityUtils.canDrawOverlays(context)
                when {
                    // Gaining the permission only records it; no event is posted and the ball is
                    // left alone.
                    !isOverlayGranted() && hasOverlay -> {
                        setOverlayGranted(true)
                    }
                    isOverlayGranted() && !hasOverlay -> {
                        Log.e("CanDrawOverlaysMonitor", "monitor: close ball" )
                        EventBus.getDefault().post(TabEvent())
                        FloatBallManager.closeBall(context, false, false)
                        setOverlayGranted(false)
                    }
                }
            }
    }
}
