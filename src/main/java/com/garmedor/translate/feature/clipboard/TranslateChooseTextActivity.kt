/*
 * Shows a bottom-anchored translation panel for text passed in through EXTRA_PROCESS_TEXT.
 * onCreate inflates the layout and then calls setupViews, which shows the source text and starts a
 * translation into the language named in TranslatePrefs. The result comes back through a callback
 * that fills trans_text. Picking another language in the dialog updates the shared currentLanguage
 * and translateLanguage variables and starts a new request. The copy button puts the shown
 * translation on the clipboard. The activity closes itself on empty text, on any setup exception,
 * or when the user leaves it.
 */
package com.garmedor.translate.feature.clipboard

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.R as MaterialR
import com.garmedor.translate.R.id
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.cache.TranslateDispatcher
import com.garmedor.translate.data.LanguageObject
import com.garmedor.translate.data.TranslateObject
import com.garmedor.translate.utils.TranslatePrefs
import com.garmedor.translatelib.ApiConfig
import com.garmedor.translatelib.LogUtil
import com.garmedor.translatelib.TranslateHelper
import com.bellanix.trans.dialog.BaseTitleDialog
import com.bellanix.trans.dialog.SingleChoiceDialog
import com.bellanix.trans.dialog.view.LimitedWHLinearLayout

import translate.smartranit.language.text.R

class TranslateChooseTextActivity : Activity() {
    private lateinit var containerView: LimitedWHLinearLayout
    private lateinit var clipboardManager: ClipboardManager

    companion object {
        private const val clipboardActionValue = 1
        private const val actionTypeExtraKey = "action_type_clipboard"

        /**
         * Used as the ClipData label when the copy button puts the translation on the clipboard.
         */
        private const val copyLabel = "Talpa_copy_label"

        fun getCopyLabel(): String {
            return copyLabel
        }
    }


    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout.
     */
    private fun setupViews() {
        // Caps the panel's height with a dimension resource, so long source or result text cannot
        // stretch it without limit.
        containerView = findViewById<View>(MaterialR.id.container) as LimitedWHLinearLayout
        containerView.setMaxHeight(
            resources.getDimensionPixelSize(R.dimen.talpaossdk_dialog_max_height)
        )
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A var captured by the dialog listener below. Each pick overwrites it, so the next dialog
        // preselects the last chosen name.
        var currentLanguage: String = TranslatePrefs.languageName

        findViewById<TextView>(id.target_language)
            .setText(currentLanguage)

        // The map keys are the names shown in the picker. The value looked up for a name is the
        // code passed to startTranslation.
        val languageList: List<String> = LanguageObject.languageMap.keys.toList()
        val intent = getIntent()
        try {
            val text = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)
            findViewById<TextView>(id.source_text)
                .setText(text)
            intent.getIntExtra(actionTypeExtraKey, -1)
            // A name that is not a key in languageMap falls back to "hi". For example, an unknown
            // preference value sends the text to translation with target "hi".
            var translateLanguage: String = LanguageObject.languageMap.get(currentLanguage) ?: "hi"
            // finish() does not return from this method, so with empty or null text the listeners
            // below are still attached before the activity closes.
            if (!TextUtils.isEmpty(text)) {
                text?.run {
                    startTranslation(text, translateLanguage)
                }
            } else {
                finish()
                Log.e(
                    ApiConfig.libraryName,
                    "TranslateChooseTextActivity checkText text is empty"
                )
            }

            findViewById<Button>(id.close_select_translate_view).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    this@TranslateChooseTextActivity.finish()
                }
            })
            // Each selection updates the label and replaces the old result with the "translating"
            // placeholder. It then sends the unchanged source text again with the new target code.
            findViewById<LinearLayout>(id.choose_language).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    SingleChoiceDialog.createAndShow(
                        this@TranslateChooseTextActivity, languageList,
                        getString(R.string.target_language), currentLanguage,
                        object : BaseTitleDialog.SelectListener<String> {
                            override fun onSelect(index: Int, result: String) {
                                findViewById<TextView>(id.target_language).setText(result)
                                currentLanguage = result
                                translateLanguage = LanguageObject.languageMap.get(currentLanguage) ?: "hi"
                                findViewById<TextView>(id.trans_text)
                                    .setText(getString(R.string.translating))
                                text?.run {
                                    startTranslation(text, translateLanguage)
                                }
                            }
                        })
                }
            })
            // Copies whatever trans_text currently shows. The toast uses the application instance
            // because this activity is finishing at the same time.
            findViewById<Button>(id.copy_to_clip).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val clip = ClipData.newPlainText(
                        getCopyLabel(),
                        findViewById<TextView>(id.trans_text).text
                    )
                    clipboardManager.setPrimaryClip(clip)
                    finish()
                    Toast.makeText(TranslateApp.getInstance(), getString(R.string.copied_toast), Toast.LENGTH_SHORT)
                        .show()
                }
            })
        } catch (e: Exception) {
            Log.e(
                ApiConfig.libraryName,
                "TranslateChooseTextActivity exception",
                e
            )
            this@TranslateChooseTextActivity.finish()
        }
    }

    /**
     * Runs once the decor view has layout params: it pins the window to the bottom edge. The value
     * -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height, applied through updateViewLayout.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val window: Window = getWindow()
        val dialogView: View = window.getDecorView()
        val layoutParams = dialogView.getLayoutParams() as WindowManager.LayoutParams
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = -0x1
        layoutParams.height = -0x2
        getWindowManager().updateViewLayout(dialogView, layoutParams)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.translate_choose_text_activity)
        setupViews()
    }

    /**
     * Closes the panel when the user moves away, for example with Home, so it does not stay behind
     * other apps.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        LogUtil.info(
            ApiConfig.libraryName,
            "TranslateChooseTextActivity onUserLeaveHint!"
        )
        finish()
    }

    /**
     * Every request owns its own callback, and every callback writes the same trans_text view.
     * With several requests in flight, the last one to answer decides the shown text.
     */
    private fun startTranslation(text : CharSequence, targetLanguage :String) {
        var callback = object : TranslateHelper.ResultCallback {
            override fun onResult(resultCode: Int, sourceLang: String?, response: String?) {
                LogUtil.info(
                    ApiConfig.libraryName,
                    "TranslateChooseTextActivity translate onFinished translateResult = $resultCode"
                )
                // A null or empty response shows the "no result" string instead of blank text.
                findViewById<TextView>(id.trans_text).setText(if (!TextUtils.isEmpty(response)) response.toString() else resources.getString(
                    R.string.translate_no_result
                ))
            }
        }
        // The !! throws if the dispatcher instance is null. Only calls made from setupViews fall
        // inside its try block; calls from the dialog listener do not.
        TranslateDispatcher.getInstance()!!
            .sendMessage(
                TranslateDispatcher.msgTranslate,
                TranslateObject(text.toString(), "", targetLanguage, callback)
            )
    }
}
