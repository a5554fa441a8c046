package com.garmedor.translate.cache

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Toast
import com.b.a.f
import com.garmedor.translate.R
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.data.TranslateObject
import com.garmedor.translate.data.ViewNodeInfo
import com.garmedor.translate.data.ViewNodeInfoSet
import com.garmedor.translate.utils.AppUtils
import com.garmedor.translatelib.TranslateHelper
import com.renrofen.textstyle.util.LetterArtFactory
import com.renrofen.textstyle.util.NumberArtFactory
import com.renrofen.textstyle.util.TextDecorator

/**
 * 处理输入框内容翻译
 */
class EditTextTranslateHelper {
  companion object {
    private var lastSourceText: String? = null

    fun setNodeText(nodeInfo: AccessibilityNodeInfo?, text: String?) {
      val arguments = Bundle()
      f.a("当前是翻译状态")
      arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text)
      // The caller must pass a non-null node; null throws here.
      nodeInfo!!.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments)
    }

    /**
     * Banner index 2, 3 or 4 chooses the style generator. Any other index writes the text back
     * unchanged. Empty text returns "" without touching the node.
     */
    fun selectStyledText(accessibilityNodeInfo: AccessibilityNodeInfo): String {
      val text = accessibilityNodeInfo.text
      if (!TextUtils.isEmpty(text)) {
        val rect = Rect()
        accessibilityNodeInfo.getBoundsInScreen(rect)
        val arguments = Bundle()
        var str: String = text.toString()
        var index = 0
        if (TranslateApp.getBannerIndex() == 2) {
          val latterList = LetterArtFactory.generate(text?.toString()) as ArrayList<String>
          // The retry count picks a variant only while it is inside the list; otherwise index 0 is
          // used. With 5 variants, a retry count of 7 gives variant 0.
          if (TranslateApp.getRetryCount() < latterList.size) index = TranslateApp.getRetryCount()
          str = latterList[index]
        } else if (TranslateApp.getBannerIndex() == 3) {
          val latterList = NumberArtFactory.generate(text?.toString()) as ArrayList<String>
          if (TranslateApp.getRetryCount() < latterList.size) index = TranslateApp.getRetryCount()
          str = latterList[index]
        } else if (TranslateApp.getBannerIndex() == 4) {
          val latterList = TextDecorator.decorateAll(text?.toString()) as ArrayList<String>
          if (TranslateApp.getRetryCount() < latterList.size) index = TranslateApp.getRetryCount()
          str = latterList[index]
        }
        arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, str)
        accessibilityNodeInfo.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments)
        return str
      }
      return ""
    }
  }

  private var windowId = -2
  private var trimmedText: String? = null
  private var lastTranslation: String? = null

  /**
   * 判断窗口或输入框内容是否发生变化
   */
  private fun hasTextChanged(inputWindowId: Int, inputText: String?): Boolean {
    // With nothing recorded, or a different window, the text always counts as changed.
    if (null == lastTranslation || inputWindowId != windowId) {
      return true
    }
    var start = 0
    // The loop below trims chars <= ' ' from both ends, like String.trim(); "  hi " compares as
    // "hi".
    var end = inputText!!.length - 1
    var startPadding = false
    while (start <= end) {
      val isSpace = inputText[if (!startPadding) start else end] <= ' '
      if (startPadding) {
        if (!isSpace) break
        end--
      } else {
        if (isSpace)
          start++
        else
          startPadding = true
      }
    }
    // The trimmed input is compared with the last result written to the node. Equality means the
    // field still shows our output, so the caller reverts it.
    return lastTranslation != inputText.subSequence(start, end + 1).toString()
  }

  /**
   * Two modes: outside debug mode the text is restyled in place with no overlay; in debug mode it
   * is sent to the dispatcher. In both, a second call with unchanged text restores the trimmed
   * source and resets.
   */
  fun handleEditTextTranslate(nodeInfo: ViewNodeInfo, language: String) {
    AppUtils.log("EditTextTranslateHelper handleEditTextTranslate id = " + nodeInfo.windowId + " mLastTranslation = " + lastTranslation)
      if (TranslateApp.isDebugMode() == false) {
          nodeInfo.nodeInfo ?: return
          if (hasTextChanged(nodeInfo.windowId, nodeInfo.text)) {
              windowId = nodeInfo.windowId
              var start = 0
              var end = nodeInfo.text!!.length - 1
              var startPadding = false
              while (start <= end) {
                  val isSpace = nodeInfo.text!![if (!startPadding) start else end] <= ' '
                  if (startPadding) {
                      if (!isSpace) break
                      end--
                  } else {
                      if (isSpace)
                          start++
                      else
                          startPadding = true
                  }
              }
              trimmedText = nodeInfo.text!!.subSequence(start, end + 1).toString()
              lastSourceText = trimmedText

              // The styled string is stored as lastTranslation so that the next call on the same
              // text sees it as unchanged.
              lastTranslation = selectStyledText(nodeInfo.nodeInfo!!)
          } else {
              // Restores the original text the user typed before the translation replaced it.
              if (null != trimmedText) {
                  setNodeText(nodeInfo.nodeInfo, trimmedText)
              }
              ViewNodeInfoSet.recycleNodeInfo(nodeInfo)
              reset()
          }
          return
      }

    if (hasTextChanged(nodeInfo.windowId, nodeInfo.text)) {
      // 显示编辑框劫持
      OverlayViewHelper.getInstance()?.scheduleMessage(OverlayViewHelper.getMsgDrawEdit(),
          nodeInfo.rect as Any, 0L)
      // 显示加载效果
      OverlayViewHelper.getInstance()?.scheduleMessage(OverlayViewHelper.getMsgShowLoading(),
          nodeInfo, 0L)

      windowId = nodeInfo.windowId
      var start = 0
      var end = nodeInfo.text!!.length - 1
      var startPadding = false
      while (start <= end) {
        val isSpace = nodeInfo.text!![if (!startPadding) start else end] <= ' '
        if (startPadding) {
          if (!isSpace) break
          end--
        } else {
          if (isSpace)
            start++
          else
            startPadding = true
        }
      }
      trimmedText = nodeInfo.text!!.subSequence(start, end + 1).toString()
      lastSourceText = trimmedText
      // The callback runs later, so nodeInfo stays in use until onResult recycles it on every
      // path.
      TranslateDispatcher.getInstance()!!.enqueueMessage(TranslateDispatcher.getTranslateSilentWhat(),
          TranslateObject(trimmedText, nodeInfo.nodeInfo!!.packageName.toString(), language,
              object : TranslateHelper.TranslateCallback {
                override fun onResult(i: Int, s1: String?, result: String?) {
                  OverlayViewHelper.getInstance()?.scheduleEmptyMessage(OverlayViewHelper.getMsgHideLoading(), 0L)

                  // On an empty result the overlay is cleared and lastTranslation is left
                  // unchanged, so the next call translates again.
                  if (TextUtils.isEmpty(result)) {
                    OverlayViewHelper.getInstance()!!.scheduleEmptyMessage(
                        OverlayViewHelper.getMsgClearAll(), 0L)
                    Toast.makeText(TranslateApp.getInstance(), R.string.translate_no_result,
                        Toast.LENGTH_SHORT).show()
                    ViewNodeInfoSet.recycleNodeInfo(nodeInfo)
                    return
                  }

                  // The result is cut to the field's max length before writing. lastTranslation
                  // keeps the text as written, so the next call sees the field as unchanged.
                  val shown = truncateToMaxLength(nodeInfo.nodeInfo, result!!)
                  setNodeText(nodeInfo.nodeInfo, shown)
                  // 保存翻译结果
                  nodeInfo.translationContent = result

                  lastTranslation = shown
                  ViewNodeInfoSet.recycleNodeInfo(nodeInfo)
                }
              }))
    } else {
      if (null != trimmedText) {
        setNodeText(nodeInfo.nodeInfo, trimmedText)
      }
      ViewNodeInfoSet.recycleNodeInfo(nodeInfo)
      reset()
    }
  }

  fun reset() {
    // -2 is a window id the check treats as none, so any real window counts as changed.
    windowId = -2
    trimmedText = null
    lastTranslation = null
  }

  // 根据输入框允许的最大长度截断文字
  private fun truncateToMaxLength(viewNode: AccessibilityNodeInfo?, text: String): String {
    // A maxTextLength of 0 or less means no limit. With a limit of 10, a 25-char result keeps
    // chars 0..9.
    return if (viewNode != null && viewNode.maxTextLength > 0 && viewNode.maxTextLength < text.length) {
      text.substring(0, viewNode.maxTextLength)
    } else {
      text
    }
  }
}
