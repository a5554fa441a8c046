/*
 * Toggles an accessibility edit field between its original text and a replacement, tracked per
 * window. A first call records the field's trimmed text and window, then either writes a styled
 * variant at once (when TranslateApp.enabled is false) or posts overlay messages and asks
 * TranslateDispatcher for a translation whose callback writes the result. A later call in the same
 * window, while the field still shows that replacement, writes the original back and resets the
 * three state fields.
 */
package com.garmedor.translate.cache

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Toast
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.data.TranslateObject
import com.garmedor.translate.data.ViewNodeInfo
import com.garmedor.translate.data.ViewNodeInfoSet
import com.garmedor.translate.utils.AppUtils
import com.garmedor.translatelib.TranslateHelper
import com.renrofen.textstyle.util.LetterArtFactory
import com.renrofen.textstyle.util.NumberArtFactory
import com.renrofen.textstyle.util.TextDecorator
import com.zk.libthirdsdk.utils.DebugLogger
import translate.smartranit.language.text.R

class EditTextTranslator {
    /**
     * Text last written into the field, after styling or truncation; while it is null, every call
     * counts as new.
     */
    private var lastTranslation: String? = null
    /**
     * isNewText treats text as unchanged only when this matches the caller's window.
     */
    private var lastWindowId = -2
    /**
     * Trimmed text the field held before replacement, written back when a call toggles off.
     */
    private var originalText: String? = null

    /**
     * viewNode.text must be non-null, since the new-text paths and isNewText dereference it with
     * !!. When translation is disabled and nodeInfo is null, nothing happens and the node is not
     * recycled.
     */
    fun handleEditTextTranslate(viewNode: ViewNodeInfo, language: String) {
        AppUtils.log("EditTextTranslateHelper handleEditTextTranslate id = " + viewNode.windowId + " mLastTranslation = " + lastTranslation)
        if (TranslateApp.enabled == false) {
            if (viewNode.nodeInfo != null) {
                if (isNewText(viewNode.windowId, viewNode.text)) {
                    lastWindowId = viewNode.windowId
                    originalText = viewNode.text!!.trim { it <= ' ' }
                    lastTranslation = applyStyledText(viewNode.nodeInfo!!)
                    return
                }
                // Reached when the field still shows the styled text: restore it, release the node
                // and clear state so the next call styles afresh.
                if (originalText != null) {
                    setNodeText(viewNode.nodeInfo, originalText)
                }
                ViewNodeInfoSet.recycleNodeInfo(viewNode)
                reset()
                return
            }
        } else if (isNewText(viewNode.windowId, viewNode.text)) {
            val overlayHelper1 = OverlayHelper.getInstance()
            if (overlayHelper1 != null) {
                overlayHelper1.sendDelayedMessageWithPayload(OverlayHelper.getMsgDrawOverlay(), viewNode.rect as Any, 0)
            }

            val overlayHelper2 = OverlayHelper.getInstance()
            if (overlayHelper2 != null) {
                overlayHelper2.sendDelayedMessageWithPayload(OverlayHelper.getMsgAddEditText(), viewNode, 0)
            }

            lastWindowId = viewNode.windowId
            originalText = viewNode.text!!.trim { it <= ' ' }
            // Runs only after the request completes; until then lastTranslation keeps its previous
            // value, so isNewText still compares against that.
            val translateCallback = object : TranslateHelper.ResultCallback {
                override //翻译结果回调
                fun onResult(statusCode: Int, text: String?, result: String?) {
                    val overlayHelperA = OverlayHelper.getInstance()
                    if (overlayHelperA != null) {
                        overlayHelperA.sendDelayedMessage(OverlayHelper.getMsgHideLoading(), 0)
                    }
                    // An empty or null result removes the loading overlay and shows a toast,
                    // leaving the field and state untouched; OverlayHelper must exist here because
                    // of the !!.
                    if (TextUtils.isEmpty(result)) {
                        val overlayHelperB = OverlayHelper.getInstance()!!
                        overlayHelperB.sendDelayedMessage(OverlayHelper.getMsgRemoveLoading(), 0)
                        Toast.makeText(TranslateApp.getInstance(), R.string.translate_no_result, Toast.LENGTH_SHORT).show()
                        ViewNodeInfoSet.recycleNodeInfo(viewNode)
                        return
                    }
                    // The field gets the text cut to maxTextLength; lastTranslation keeps what
                    // was written, so the next drop on the field recognises it and restores.
                    lastTranslation = limitToMaxLength(viewNode.nodeInfo, result!!)
                    setNodeText(viewNode.nodeInfo, lastTranslation)
                    viewNode.translationContent = result
                    ViewNodeInfoSet.recycleNodeInfo(viewNode)
                }
            }//发送消息给Dispatcher进行翻译

            val msg = TranslateDispatcher.msgTranslateShow

            // The trimmed original, the field's package name and the caller's language go to the
            // dispatcher along with the callback.
            val obj = TranslateObject(originalText, viewNode.nodeInfo!!.packageName.toString(), language, translateCallback)
            TranslateDispatcher.getInstance()!!.sendMessage(msg, obj)
        } else {
            // Same window and the field still holds lastTranslation: write the original back and
            // clear state.
            if (originalText != null) {
                setNodeText(viewNode.nodeInfo, originalText)
            }
            ViewNodeInfoSet.recycleNodeInfo(viewNode)
            reset()
        }
    }

    /**
     * Returns false only when lastTranslation is set, the window matches and the trimmed text
     * equals it char for char. For example, stored "Hola" against " Hola " in the same window
     * gives false, so the caller restores the original.
     */
    private fun isNewText(windowId: Int, text: String?): Boolean {
        val str = lastTranslation
        if (str != null && windowId == lastWindowId) {
            var contentsMatch = false
            val text1 = str
            val text2 = text!!.trim { it <= ' ' }
            if (text1.length == text2.length) {
                var matchCount = 0
                for (i in 0 until text1.length) {
                    if (text1[i] == text2[i]) {
                        ++matchCount
                    }
                }
                if (matchCount == text2.length) {
                    contentsMatch = true
                }
            }
            if (contentsMatch) {
                return false
            }
        }
        return true
    }

    fun reset() {
        lastWindowId = -2
        originalText = null
        lastTranslation = null
    }

    /**
     * Cuts text to maxTextLength when that is positive and shorter. For example, a limit of 10 and
     * a 14-char result keep the first 10 chars; a non-positive limit or a null node leaves the
     * text whole.
     */
    private fun limitToMaxLength(info: AccessibilityNodeInfo?, text: String): String {
        var text = text
        if (info != null) {
            val maxLength = info.maxTextLength
            if (maxLength > 0 && maxLength < text.length) {
                text = text.substring(0, maxLength)
            }
        }
        return text
    }

    companion object {
        /**
         * Writes a decorated form of the node's text and returns it. Modes 2, 3 and 4 use letter
         * art, number art or decorations, taking the variant at debugLevel if it is below the list
         * size and the first otherwise; for example, debugLevel 5 with 3 variants uses index 0.
         * Other modes write the text unchanged, and empty text writes nothing and returns an empty
         * string.
         */
        fun applyStyledText(accessibilityNodeInfo: AccessibilityNodeInfo): String {
            val originalText = accessibilityNodeInfo.text
            var styledText: String? = ""
            if (!TextUtils.isEmpty(originalText)) {
                val nodeBoundsInScreen = Rect()
                accessibilityNodeInfo.getBoundsInScreen(nodeBoundsInScreen)
                val arguments = Bundle()
                if (originalText != null) {
                    styledText = originalText.toString()
                }
                if (TranslateApp.mode == 2) {
                    val text = LetterArtFactory.generate(originalText?.toString()) as ArrayList<String>
                    if (TranslateApp.debugLevel < text.size) {
                        styledText = text[TranslateApp.debugLevel]
                    } else {
                        styledText = text[0]
                    }
                } else if (TranslateApp.mode == 3) {
                    val text = NumberArtFactory.generate(originalText?.toString()) as ArrayList<String>
                    if (TranslateApp.debugLevel < text.size) {
                        styledText = text[TranslateApp.debugLevel]
                    } else {
                        styledText = text[0]
                    }
                } else if (TranslateApp.mode == 4) {
                    val text = TextDecorator.decorateAll(originalText?.toString()) as ArrayList<String>
                    if (TranslateApp.debugLevel < text.size) {
                        styledText = text[TranslateApp.debugLevel]
                    } else {
                        styledText = text[0]
                    }
                }
                arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, styledText)
                accessibilityNodeInfo.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments)
            }
            return styledText!!
        }

        /**
         * Replaces the node's whole text through ACTION_SET_TEXT; a null info throws.
         */
        fun setNodeText(info: AccessibilityNodeInfo?, text: String?) {
            val arguments = Bundle()
            DebugLogger.getInstance().debug("当前是翻译状态")
            arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text)
            info!!.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments)
        }
    }
}
