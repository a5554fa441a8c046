/*
 * Runs a demo screen that sends typed text to TranslateHelper, shows the reply, and can fetch and
 * play audio for the shown result. Request callbacks never touch views directly. They post a
 * Message with a state code to handler, and handleMessage then updates the buttons, the text and
 * playback on the handler's thread. audioPath caches the last audio file until the next
 * translation clears it, so a later play reuses it. A separate chain sends testWords one request
 * at a time, and its position is kept in testWordIndex.
 */
package com.garmedor.translatelib.demo

import android.app.Activity
import android.app.AlertDialog
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.garmedor.translatelib.ApiConfig
import com.garmedor.translatelib.LogUtil
import com.garmedor.translatelib.R
import com.garmedor.translatelib.TranslateHelper
import com.garmedor.translatelib.data.TranslateData
import com.garmedor.translatelib.translate.NoopLogger

class MainActivity2 : Activity() {
    companion object {
        /**
         * State codes used as Message.what values, numbered 0 to 6 in declaration order;
         * handleMessage dispatches on them, so each must stay distinct.
         */
        private const val STATE_IDLE = 0
        private const val STATE_TRANSLATE_BUSY = STATE_IDLE + 1
        private const val STATE_TRANSLATE_FINISHED = STATE_TRANSLATE_BUSY + 1
        private const val STATE_PLAY_IDLE = STATE_TRANSLATE_FINISHED + 1
        private const val STATE_PLAYING = STATE_PLAY_IDLE + 1
        private const val STATE_AUDIO_FINISHED = STATE_PLAYING + 1
        private const val STATE_AUTO_TRANSLATE = STATE_AUDIO_FINISHED + 1

        /**
         * Kept in the companion, so it is shared by every instance and survives recreation of the
         * activity; a new auto run continues from the word where the previous one stopped.
         */
        private var testWordIndex: Int = 0
    }

    private var inputText: EditText? = null

    private var resultText: TextView? = null

    private var translator: TranslateHelper? = null

    private var translateButton: Button? = null

    private var playButton: Button? = null

    /**
     * Audio file for the currently shown result; null or empty means requestAudio must ask the
     * translator first.
     */
    private var audioPath: String? = null

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Only the most recent requestTranslation request is kept here, so onDestroy can cancel it;
     * audio and auto-translate requests are not stored.
     */
    private var pendingRequest: TranslateData? = null

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * activity, so every state change below runs there.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                STATE_IDLE -> {
                    translateButton!!.isEnabled = true
                    translateButton!!.setText(R.string.translate)
                }
                STATE_TRANSLATE_BUSY -> {
                    translateButton!!.isEnabled = false
                    translateButton!!.setText(R.string.translate_in_progress)
                }
                STATE_TRANSLATE_FINISHED -> {
                    // msg.obj carries the translated text or null; showResult handles both.
                    showResult(msg.obj as String?)
                }
                STATE_PLAY_IDLE -> {
                    playButton!!.isEnabled = true
                    playButton!!.setText(R.string.play)
                }
                STATE_PLAYING -> {
                    playButton!!.isEnabled = false
                    playButton!!.setText(R.string.translate_in_progress)
                }
                STATE_AUDIO_FINISHED -> {
                    // Re-enables the play button before playback; the state message is queued, so
                    // it is applied after this case returns.
                    sendState(STATE_PLAY_IDLE)
                    // Caches the path so later plays of the same result skip the request.
                    audioPath = msg.obj as String?
                    playAudio(audioPath)
                }
                STATE_AUTO_TRANSLATE -> {
                    translateAndAdvance(msg.obj as String)
                }
                else -> {}
            }
        }
    }

    private fun requestAudio() {
        // With no result shown yet there is nothing to speak, so a dialog appears instead of a
        // request.
        if (TextUtils.isEmpty(resultText!!.text)) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(R.string.no_play_content)
            builder.setNegativeButton(android.R.string.yes, null)
            builder.show()
        } else {
            // An empty path means this result has no audio yet: the play button is disabled and
            // the text is sent with the audio request type.
            if (TextUtils.isEmpty(audioPath)) {
                sendState(STATE_PLAYING)
                translator!!.sendRequest(
                    TranslateData(
                        resultText!!.text.toString(),
                        "",
                        "en",
                        "",
                        object : TranslateHelper.ResultCallback {
                            override fun onResult(
                                count: Int,
                                lang: String?,
                                path: String?
                            ) {
                                Log.i(
                                    ApiConfig.instance.libraryName,
                                    "MainActivity request audio onFinished"
                                )
                                // The reply can arrive after the activity is gone; then nothing is
                                // posted, so no view is touched.
                                if (resultText == null || isDestroyed) {
                                    Log.w(
                                        ApiConfig.instance.libraryName,
                                        "MainActivity request audio onFinished mTranslateResultTv is null, or activity is destoryed!"
                                    )
                                } else {
                                    // The path goes through handler rather than being played here,
                                    // so playback and the button change run on the handler's
                                    // thread.
                                    val msg = handler.obtainMessage(STATE_AUDIO_FINISHED)
                                    msg.obj = path
                                    handler.sendMessage(msg)
                                }
                            }
                        },
                        ApiConfig.instance.typeAudioRequest
                    )
                )
            } else {
                // A cached path is replayed directly, with no new request and no button state
                // change.
                playAudio(audioPath)
            }
        }
    }

    private fun requestTranslation() {
        if (TextUtils.isEmpty(inputText!!.text)) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(R.string.no_translate_content)
            builder.setNegativeButton(android.R.string.yes, null)
            builder.show()
        } else {
            audioPath = null //清理上次请求的音频路径
            // The translate button stays disabled until showResult queues STATE_IDLE.
            sendState(STATE_TRANSLATE_BUSY)
            pendingRequest = TranslateData(
                inputText!!.text.toString(),
                "",
                "en",
                "com.example.translatelib",
                object : TranslateHelper.ResultCallback {
                    override fun onResult(
                        count: Int,
                        lang: String?,
                        result: String?
                    ) {
                        LogUtil.info(
                            ApiConfig.instance.libraryName,
                            "MainActivity onFinished"
                        )
                        // Same guard as the audio callback: no message is posted once the activity
                        // is destroyed.
                        if (resultText == null || isDestroyed) {
                            Log.w(
                                ApiConfig.instance.libraryName,
                                "MainActivity onFinished mTranslateResultTv is null, or activity is destoryed!"
                            )
                        } else {
                            val msg = handler.obtainMessage(STATE_TRANSLATE_FINISHED)
                            msg.obj = result
                            handler.sendMessage(msg)
                        }
                    }
                }
            )
            // pendingRequest is replaced on each call, so only the latest request can be cancelled
            // later.
            translator!!.sendRequest(pendingRequest!!)
        }
    }


    /**
     * Starts the chain at once with the word at testWordIndex; the View parameter is unused.
     */
    fun handleTest(view: View) {
        Log.i("autotranslate", "handleTest contents.length = " + testWords.size);
        scheduleAutoTranslate(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain the ids looked up below; each cast throws if a view is missing
        // or of another type.
        setContentView(R.layout.activity_main2)

        inputText = findViewById<View>(R.id.translate_et) as EditText
        resultText = findViewById<View>(R.id.translate_result_tv) as TextView
        translateButton = findViewById<View>(R.id.translate_btn) as Button
        translateButton!!.setOnClickListener { requestTranslation() }

        // Must be set before any click, because every request path dereferences translator with
        // !!.
        translator = TranslateHelper.getOrCreate(this)


        playButton = findViewById<View>(R.id.play_btn) as Button
        playButton!!.setOnClickListener { requestAudio() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued and delayed state messages, which also stops a scheduled auto-translate
        // step from firing after destruction.
        handler.removeCallbacksAndMessages(null)
        if (translator != null && pendingRequest != null) {
            translator!!.cancelTranslation(pendingRequest!!)
        }
        if (mediaPlayer != null) {
            // The player is paused and then released so its resources are freed.
            mediaPlayer!!.pause()
            mediaPlayer!!.release()
        }
    }


    fun requestTkk(view: View) {
        // Calls start() on the translator; the View parameter is unused.
        translator!!.start()
    }

    fun setTkkCodeWrong(view: View) {
        // Passes a fixed string to NoopLogger.onMessage; nothing in this activity reads any
        // outcome.
        NoopLogger.onMessage("0000")
    }

    /**
     * Input list for the auto-translate chain; it has 71 entries, indexed by testWordIndex.
     */
    private val testWords = arrayOf(
        "测试",
        "晴天",
        "雨天",
        "星期天",
        "夏天",
        "秋天",
        "冬天",
        "寒冷",
        "发烧",
        "感冒",
        "体育课",
        "下班",
        "放假",
        "水塘",
        "咖啡",
        "苹果",
        "熊猫",
        "梨子",
        "洞穴",
        "狗熊",
        "电视剧",
        "校园",
        "班长",
        "老师",
        "板栗",
        "月亮",
        "地球",
        "等待",
        "索取",
        "依赖",
        "相信",
        "赋值",
        "迟到",
        "难吃",
        "听",
        "武术",
        "肯定",
        "打开",
        "客厅柜",
        "阳台",
        "投影",
        "欢迎",
        "好远",
        "回邮件",
        "动画",
        "电影",
        "商场",
        "葡萄",
        "水蜜桃",
        "西红柿",
        "柚子",
        "猕猴桃",
        "樱桃",
        "柿子",
        "香蕉",
        "柠檬",
        "柑桔",
        "龙眼",
        "桂圆",
        "哈密瓜",
        "李子",
        "桃子",
        "橘子",
        "臭豆腐",
        "杏",
        "芒果",
        "荔枝",
        "百香果",
        "榴莲",
        "南瓜",
        "绿豆糕"
    )

    /**
     * The parameter is a state code used as Message.what; obtainMessage takes a pooled Message
     * instead of allocating one.
     */
    private fun sendState(count: Int) {
        val msg: Message = handler.obtainMessage(count)
        handler.sendMessage(msg)
    }

    private fun playAudio(filePath: String?) {
        Log.i(
            ApiConfig.instance.libraryName,
            "MainActivity playAudio filePath = $filePath"
        )
        // A null path, as when the audio reply carried none, returns before the player is touched.
        if (filePath == null) {
            return
        }
        // Each call releases any previous player and builds a new one, so at most one playback
        // exists at a time.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        } else {
            mediaPlayer!!.release()
            mediaPlayer = MediaPlayer()
        }
        try {
            mediaPlayer!!.setDataSource(filePath)
            // prepare() loads synchronously on the calling thread before start(); any failure from
            // setDataSource, prepare or start is logged, and playback is skipped.
            mediaPlayer!!.prepare()
            mediaPlayer!!.start()
        } catch (e: Exception) {
            Log.e(
                ApiConfig.instance.libraryName,
                "MainActivity",
                e
            )
        }
    }

    private fun showResult(result: String?) {
        // Queues the re-enable of the translate button, then fills the view; an empty or null
        // result shows the no_translate_result string instead.
        sendState(STATE_IDLE)
        if (TextUtils.isEmpty(result)) {
            resultText!!.setText(R.string.no_translate_result)
        } else {
            resultText!!.text = result
        }
    }

    /**
     * Sends one word and lets its callback decide whether to schedule the next. Example: a run
     * from index 0 sends 71 requests; after the reply for index 70 the index becomes 71, wraps to
     * 0, and nothing more is scheduled.
     */
    private fun translateAndAdvance(text: String) {
        translator!!.sendRequest(
            TranslateData(
                text,
                "",
                "en",
                "",
                object : TranslateHelper.ResultCallback {
                    override fun onResult(count: Int, lang: String?, result: String?) {
                        // Every result advances the chain, even a null one. Each next word is sent
                        // 2000 ms after the previous reply; after the last word the run ends and the
                        // next one starts over.
                        testWordIndex++
                        if (testWordIndex >= testWords.size) testWordIndex = 0
                        else if (!isDestroyed) scheduleAutoTranslate(2000)
                    }
                }
            )
        )
    }

    /**
     * The word is read when the message is built, not when it fires; delay is in milliseconds, and
     * 0 posts immediately.
     */
    private fun scheduleAutoTranslate(delay: Int) {
        val msg = handler.obtainMessage(STATE_AUTO_TRANSLATE)
        msg.obj = testWords[testWordIndex]
        handler.sendMessageDelayed(msg, delay.toLong())
    }
}
