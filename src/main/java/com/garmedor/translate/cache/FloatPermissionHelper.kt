package com.garmedor.translate.cache

import android.content.Context

/**
 * Clipboard gate of the float ball: a clip is not shown on the ball when the ball cannot be drawn.
 */
object FloatPermissionHelper {
    @JvmStatic
    fun shouldSkipClip(context: Context): Boolean = !PermissionHelper.hasOverlayPermission(context)
}
