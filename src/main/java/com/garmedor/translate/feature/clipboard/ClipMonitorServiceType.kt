/*
 * Defines two integer mode values, 0 and 1, plus a string key.
 */
package com.garmedor.translate.feature.clipboard

class ClipMonitorServiceType {
    companion object {
        val typeOff = 0
        val switchKey = "switch_clip_monitor_service_type"
        val typeOn = 1
    }
}
