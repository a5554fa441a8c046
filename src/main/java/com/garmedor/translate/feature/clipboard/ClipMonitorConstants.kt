/*
 * Holds a switch key string and the integer values for off (0) and on (1).
 */
package com.garmedor.translate.feature.clipboard

class ClipMonitorConstants {
    companion object {
        var switchTypeKey = "switch_clip_monitor_service_type"
            private set
        val serviceTypeOff = 0
        var serviceTypeOn = 1
            private set
    }
}
