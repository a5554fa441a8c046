/*
 * Shows a transparent, full-screen dialog that translates one piece of text passed in its start
 * intent. onCreate sets up the window and layout. loadIntentData then displays the source text and
 * sends it, with the two language codes, as a TranslateHelper request. The helper calls back
 * onResult, which fills in the translation and asks FloatBallService to show with TYPE_NONE.
 */
package com.garmedor.translate.feature.clipboard

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.garmedor.translate.R
import com.garmedor.translate.cache.TranslateConstants
import com.garmedor.translate.feature.floatball.FloatBallManager
import com.garmedor.translate.feature.floatball.FloatBallService
import com.garmedor.translatelib.ApiConfig
import com.garmedor.translatelib.TranslateHelper
import com.garmedor.translatelib.data.TranslateData
import com.zk.libthirdsdk.utils.DebugLogger
import translate.smartranit.language.text.R as LayoutR

class ClipTranslateActivity : Activity(), TranslateHelper.ResultCallback {

    private var translator: TranslateHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature has to be requested before the content view is set.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(LayoutR.layout.activity_clip_translate)
        loadIntentData()
    }

    private fun loadIntentData() {
        val fromContext = intent.getStringExtra(KEY_CONTEXT)
        val fromLanguage = intent.getStringExtra(KEY_FROM_LANGUAGE)
        val toLanguage = intent.getStringExtra(KEY_TO_LANGUAGE)
        val resultView = findViewById<View>(R.id.source_text) as TextView
        resultView.text = fromContext
        // Empty or missing text closes the activity at once; the close button below is still wired
        // up in either case.
        if (!TextUtils.isEmpty(fromContext)) {
            this.translateText(fromContext, fromLanguage, toLanguage)
        } else {
            this.finish()
            Log.e(ApiConfig.libraryName, "TranslateChooseTextActivity checkText text is empty")
        }
        val closeBtn = findViewById<View>(R.id.close_clip) as ImageView
        closeBtn.setOnClickListener { finish() }
    }

    fun translateText(content: String?, formLanguage: String?, toLanguage: String?) {
        DebugLogger.getInstance().debug(String.format("开始翻译toLanguage：%s, 内容：%s", toLanguage, content))
        if (translator == null) {
            // The helper is created lazily on the first request and reused for later ones.
            translator = TranslateHelper.getOrCreate(this)
        }
        val packageName = this.packageName
        // The text and both language extras must be non-null here; a missing language extra throws
        // NullPointerException at this line.
        val data = TranslateData(content!!, formLanguage!!, toLanguage!!, packageName, this)
        translator!!.sendRequest(data)
    }

    override fun onResult(requestId: Int, query: String?, translation: String?) {
        DebugLogger.getInstance().debug(String.format("ClipTranslationDialog翻译结果：%s, 内容：%s", requestId, translation))
        val textView = findViewById<View>(R.id.trans_text) as TextView
        textView.text = translation
        FloatBallService.show(applicationContext, TranslateConstants.TYPE_NONE)
    }

    companion object {
        private val KEY_CONTEXT = "action_type_key_context"
        private val KEY_FROM_LANGUAGE = "action_type_key_fromlanguage"
        private val KEY_TO_LANGUAGE = "action_type_key_tolanguage"

        /**
         * The keys stay private constants; callers that build the start intent read them through
         * these getters.
         */
        val keyContext: String
            get() = KEY_CONTEXT

        val keyFromLanguage: String
            get() = KEY_FROM_LANGUAGE

        val keyToLanguage: String
            get() = KEY_TO_LANGUAGE
    }
}
