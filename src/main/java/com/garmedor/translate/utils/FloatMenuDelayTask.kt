/*
 * Asks OverlayHelper to remove its overlay views with no delay. The menu posts it 200 ms after
 * switching translation on.
 */
package com.garmedor.translate.utils

import com.garmedor.translate.cache.OverlayHelper

object FloatMenuDelayTask : Runnable {
    override fun run() {
        OverlayHelper.getInstance()!!.sendDelayedMessage(OverlayHelper.MSG_REMOVE_OVERLAY_VIEWS, 0)
    }
}
