/*
 * Turns queued translation requests into TranslateHelper calls on one handler. Callers get the
 * singleton and post a TranslateObject under msgTranslate or msgTranslateShow. The handler passes
 * it to doTranslate, which either shows a dialog for empty text or sends a TranslateData request
 * carrying the caller's callback.
 */
package com.garmedor.translate.cache

import android.app.AlertDialog
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.data.TranslateObject
import com.garmedor.translate.utils.TranslatePrefs
import com.garmedor.translatelib.TranslateHelper
import com.garmedor.translatelib.data.TranslateData
import translate.smartranit.language.text.R

class TranslateDispatcher private constructor() {
    private val translator: TranslateHelper?
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == msgTranslate) {
                doTranslate(msg.obj as TranslateObject, false)
            } else if (msg.what == msgTranslateShow) {
                doTranslate(msg.obj as TranslateObject, true)
            }
        }
    }

    init {
        translator = TranslateHelper.getOrCreate(TranslateApp.getInstance())
    }

    fun sendMessage(msg: Int, obj: Any) {
        val message = handler.obtainMessage(msg)
        message.obj = obj
        handler.sendMessage(message)
    }

    /**
     * 开始翻译
     *
     * @param translateObject 要翻译的文本对象
     */
    private fun doTranslate(translateObject: TranslateObject, isShow: Boolean) {
        // validateText returns true for empty text, so only non-empty text is sent.
        if (!validateText(translateObject.text)) {
            val language = TranslatePrefs.defaultLanguage
            val text = translateObject.text!!
            val sourceLanguage = translateObject.language
            val packageName = translateObject.packgeName
            val callback = translateObject.translateFinishedListener
            // The stored default language fills the second argument and the object's language the
            // third.
            val data = TranslateData(text, language, sourceLanguage, packageName, callback)
            translator!!.sendRequest(data)
        }
    }

    private fun validateText(text: String?): Boolean {
        //文本为空时弹出提示并返回 true
        if (TextUtils.isEmpty(text)) {
            val builder = AlertDialog.Builder(TranslateApp.getInstance())
            builder.setMessage(R.string.no_translate_content)
            builder.setNegativeButton(android.R.string.yes, null)
            // Showing a dialog from the application context can throw; the failure is swallowed
            // and true is still returned.
            try {
                builder.show()
            } catch (e: Exception) {
                //显示对话框失败时忽略
            }
            return true
        }
        return false
    }

    companion object {
        val msgTranslateShow = 682
        val msgTranslate = 681
        @Volatile
        private var instance: TranslateDispatcher? = null

        fun getInstance(): TranslateDispatcher? {
            if (instance == null) {
                synchronized(TranslateDispatcher::class.java) {
                    if (instance == null) {
                        instance = TranslateDispatcher()
                    }
                }
            }
            return instance
        }
    }
}
