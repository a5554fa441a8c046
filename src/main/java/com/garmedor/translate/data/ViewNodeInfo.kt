/*
 * Holds one text-bearing accessibility node found on screen: its class name, original and
 * translated text, on-screen bounds, package, window and the live AccessibilityNodeInfo it came
 * from. Equality and hashing use only class name, text and bounds. Two captures of the same text
 * in the same place therefore count as one entry in a set, whatever their translation, window or
 * node.
 */
package com.garmedor.translate.data

import android.graphics.Rect
import android.view.accessibility.AccessibilityNodeInfo
import java.util.Objects

class ViewNodeInfo(val viewClassName: String) {
    var text: String? = null //original content
    var translationContent: String? = null //translated content
    var rect: Rect? = null
    var mPackageName: String? = null
    var windowId: Int = -1

    var nodeInfo: AccessibilityNodeInfo? = null

    override fun equals(other: Any?): Boolean {
        return if (other !is ViewNodeInfo) false
        else if (viewClassName == other.viewClassName
                && text == other.text
                && rect == other.rect) {
            true
        } else false
    }

    /**
     * Matches equals field for field. translationContent, mPackageName, windowId and nodeInfo are
     * left out of both, so changing them after insertion does not move an entry within a hash set.
     */
    override fun hashCode(): Int = Objects.hash(viewClassName, text, rect)

    override fun toString(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("windowId = $windowId ")
        if (mPackageName != null)
            stringBuilder.append("mPackageName = $mPackageName  ")
        if (viewClassName != null)
            stringBuilder.append("viewClassName = $viewClassName  ")
        if (text != null)
            stringBuilder.append("text = $text   ")
        if (translationContent != null)
            stringBuilder.append("trans = $translationContent ")
        stringBuilder.append(rect!!.toString()).append(" hashcode = ${hashCode()}")
        return stringBuilder.toString()
    }
}
