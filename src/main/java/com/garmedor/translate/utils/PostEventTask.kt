/*
 * A reusable Action that posts FloatEvent(185) on the default EventBus. The menu schedules it
 * through TaskToFrontTimer.
 */
package com.garmedor.translate.utils

import com.garmedor.translate.event.FloatEvent

import io.reactivex.functions.Action

import org.greenrobot.eventbus.EventBus

object PostEventTask : Action {
    override fun run() {
        EventBus.getDefault().post(FloatEvent(185))
    }
}
