/*
 * Shows a translated overlay on top of one rectangle of the screen, built on a TextView that draws
 * its own content in onDraw. setContent supplies the text, bounds and target language and picks
 * the source language. startTranslation (or translateText) then takes the result from CacheManager
 * or sends a TranslateData request whose callback stores the result and asks for a redraw. onDraw
 * paints one of three states from the shared fields: a translucent placeholder, the result shrunk
 * to fit, or a "no result" message. reset clears that state so the view can be filled again, and
 * detaching cancels a request still in flight; bounds and both languages must be set before
 * drawing or translating, since they are unwrapped with !!.
 */
package com.garmedor.translate.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.cache.CacheManager
import com.garmedor.translate.cache.OverlayHelper
import com.garmedor.translate.feature.floatball.FloatBallManager
import com.garmedor.translate.utils.AppUtils
import com.garmedor.translate.utils.RateUsDialog
import com.garmedor.translate.utils.TransResultPopup
import com.garmedor.translate.utils.TranslatePrefs
import com.garmedor.translatelib.TranslateHelper
import com.garmedor.translatelib.config.PreferenceHelper
import com.garmedor.translatelib.data.TranslateData
import com.zk.libthirdsdk.utils.DebugLogger
import translate.smartranit.language.text.R
import java.util.Locale

class OverLayView(context: Context, rect: Rect?, sourceText: String?, targetLang: String?) :
    TextView(context) {
    /**
     * Fill for the result background; alpha 250 of 255 makes it nearly opaque so the text beneath
     * is hidden.
     */
    private lateinit var overlayPaint: Paint
    /**
     * Its size is lowered by onDraw and drawCenteredText to make text fit; reset puts it back to
     * defaultTextSize.
     */
    private lateinit var textPaint: TextPaint
    private var sourceText: String?
    private lateinit var borderPaint: Paint
    private lateinit var backgroundPaint: Paint
    private lateinit var strokeTextPaint: TextPaint
    /**
     * Kept only so onDetachedFromWindow can cancel the request.
     */
    private var translateRequest: TranslateData? = null
    private var resultText: String? = null
    /**
     * Chooses the onDraw branch; set to true by a cache hit or by a non-empty callback result.
     */
    private var translated = false
    private var appContext: Context? = null
    private var translator: TranslateHelper? = null
    /**
     * Sizes every rounded rect and is the wrap width of the result layout; null after reset until
     * setContent runs again.
     */
    private var bounds: Rect? = null
    private var targetLanguage: String? = null
    private var sourceLanguage: String? = null
    /**
     * 4dp converted to pixels, shared by all the rounded rects.
     */
    private val cornerRadius = AppUtils.dip2px(4f).toFloat()
    /**
     * The TextView's own size, read at construction so reset can undo the shrinking done while
     * drawing.
     */
    private var defaultTextSize = 0f

    /**
     * Decoded on first use, which is the first draw that shows the copy icon; the debug flag picks
     * the drawable.
     */
    private val copySelectedIcon: Bitmap by lazy {
        if (TranslateApp.isDebug) {
            BitmapFactory.decodeResource(
                resources,
                R.drawable.icon_overlayout_copy
            )
        } else {
            BitmapFactory.decodeResource(
                resources,
                R.drawable.icon_overlayout_copy_2
            )
        }
    }

    private val copyUnselectedIcon: Bitmap by lazy {
        BitmapFactory.decodeResource(
            resources,
            R.drawable.icon_copy_unselect
        )
    }

    /**
     * The paints are lateinit and are used by reset and onDraw, so they must all be built here.
     */
    init {
        appContext = context.applicationContext
        this.sourceText = sourceText
        defaultTextSize = textSize
        initBackgroundPaint()
        initOverlayPaint()
        initBorderPaint()
        initTextPaint()
        initStrokePaint()
        // onDraw shifts the canvas by the left and top padding before drawing the result, so the
        // text sits 5px in from the corner.
        setPadding(5, 5, 5, 5)
    }

    private fun initStrokePaint() {
        strokeTextPaint = TextPaint()
        strokeTextPaint.setStyle(Paint.Style.STROKE)
        strokeTextPaint.textSize = 60f
        strokeTextPaint.setAntiAlias(true)
        strokeTextPaint.color = AppUtils.getColor(resources, R.color.black)
    }

    private fun initBackgroundPaint() {
        backgroundPaint = Paint()
        backgroundPaint.setColor(AppUtils.getColor(resources, R.color.item_translating_color))
        // 60 * 255 / 100 is 153 in integer arithmetic, about 60% opacity.
        backgroundPaint.setAlpha(60 * 255 / 100)
        backgroundPaint.setStyle(Paint.Style.FILL)
    }

    /**
     * Builds a new StaticLayout on each read from resultText and textPaint's current size, wrapped
     * to the bounds width. That is why onDraw reads it again after each shrink step. The legacy
     * constructor is used when AppUtils.isAndroidL() is true; otherwise the Builder adds
     * high-quality line breaking and end ellipsis. Any exception is logged and gives null.
     */
    @get:SuppressLint("WrongConstant")
    private val result: StaticLayout?
        get() {
            return if (AppUtils.isAndroidL()) {
                StaticLayout(
                    resultText,
                    textPaint,
                    bounds!!.width(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    0.0f,
                    true
                )
            } else {
                try {
                    val source = resultText
                    val sourceLength = source!!.length
                    val builder = StaticLayout.Builder.obtain(
                        source,
                        0,
                        sourceLength,
                        textPaint,
                        bounds!!.width()
                    )
                    builder
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                        .setEllipsize(TextUtils.TruncateAt.END)
                    builder.build()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("OverLayView", e.message!!)
                    null
                }
            }
        }

    private fun initOverlayPaint() {
        overlayPaint = Paint()
        overlayPaint.setColor(AppUtils.getColor(resources, R.color.item_translating_color_ov)  )
        overlayPaint.setAlpha(250)
        overlayPaint.setTextAlign(Paint.Align.LEFT)
    }

    private fun initTextPaint() {
        textPaint = TextPaint()
        textPaint.setStyle(Paint.Style.FILL)
        textPaint.setTextSize(getTextSize())
        textPaint.setAntiAlias(true)
        textPaint.setColor(AppUtils.getColor(resources, R.color.item_font_color_ov))
    }

    /**
     * A request still pending is cancelled when both a request and a helper exist.
     */
    override fun onDetachedFromWindow() {
        // Copied to locals so the null checks smart-cast.
        val request = translateRequest
        val helper = translator
        if (request != null && helper != null) {
            helper.cancelTranslation(request)
        }
        super.onDetachedFromWindow()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Before a result arrives, the translucent fill and border act as a loading placeholder.
        if (!translated) {
            canvas.drawRoundRect(
                0f,
                0f,
                bounds!!.width().toFloat(),
                bounds!!.height().toFloat(),
                cornerRadius,
                cornerRadius,
                backgroundPaint
            )
            canvas.drawRoundRect(
                0f,
                0f,
                bounds!!.width().toFloat(),
                bounds!!.height().toFloat(),
                cornerRadius,
                cornerRadius,
                borderPaint
            )
        } else {
            // An empty source text goes to the no-result styling below.
            if (!TextUtils.isEmpty(sourceText)) {
                canvas.drawRoundRect(
                    0f,
                    0f,
                    bounds!!.width().toFloat(),
                    bounds!!.height().toFloat(),
                    cornerRadius,
                    cornerRadius,
                    overlayPaint
                )
                canvas.drawRoundRect(
                    0f,
                    0f,
                    bounds!!.width().toFloat(),
                    bounds!!.height().toFloat(),
                    cornerRadius,
                    cornerRadius,
                    borderPaint
                )
                // A null layout ends the draw before the hide-loading message is sent or the
                // success counter is raised.
                var layout = result
                if (layout == null) {
                    Log.d("OverLayView", "没有创建结果成功")
                    return
                }
                // Shrink the text until the layout fits into the bounds
                while (layout!!.height > bounds!!.height()) {
                    // Example: a 120px layout in 100px bounds is rebuilt at 1px smaller sizes
                    // until its height is 100 or less. The smaller size stays in textPaint for
                    // later draws until reset.
                    textPaint.textSize = textPaint.textSize - 1
                    layout = result
                }
                canvas.save()
                canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
                layout.draw(canvas)
                canvas.restore()
                // The copy icon is drawn only when the float ball is off, 10px in from the
                // bottom-right corner.
                if (!FloatBallManager.isEnabled() && bounds != null) {
                    // Example: bounds 200x80 and a 48x48 icon give x=142, y=22. Both must be
                    // positive, so boxes smaller than the icon show none.
                    var x: Float = bounds!!.width()
                        .toFloat() - copySelectedIcon.width - 10
                    val y: Float =
                        bounds!!.height().toFloat() - copySelectedIcon.height - 10
                    if (x > 0 && y > 0) {
                        canvas.drawBitmap(copySelectedIcon, x, y, Paint())
                        val matrix = Matrix()
                        matrix.preTranslate(x, y)
                        val scale = 1f
                        matrix.preScale(scale, scale)
                        canvas.drawBitmap(copySelectedIcon, matrix, Paint())
                    }
                }
                // Each successful draw hides the loading indicator at once and raises the shared
                // counter. The counter counts draws, not translations.
                OverlayHelper.instance?.sendDelayedMessage(
                    OverlayHelper.msgHideLoading,
                    0L
                )
                OverlayHelper.pendingCount += 1
                // The rating prompt runs once: only when the shared counter is exactly 3 and the
                // stored flag is not yet "3". Writing "3" stops the branch from running again.
                if (PreferenceHelper.getString2(
                        appContext,
                        "transSuccessCount"
                    ) != "3" && OverlayHelper.pendingCount == 3
                ) {
                    PreferenceHelper.putString(
                        appContext,
                        "transSuccessCount",
                        "3"
                    )
                    if (!FloatBallManager.isEnabled()) {
                        val rateUsDialog = RateUsDialog()
                        rateUsDialog.show3(appContext!!)
                    }
                }
            } else {
                // No-result branch. The background and border colours set here persist on the
                // paints until reset restores them.
                DebugLogger.getInstance().debug("翻译失败==============")
                backgroundPaint.setColor(
                    AppUtils.getColor(
                        resources,
                        R.color.item_no_result_bg_color
                    )
                )
                canvas.drawRoundRect(
                    0f,
                    0f,
                    bounds!!.width().toFloat(),
                    bounds!!.height().toFloat(),
                    cornerRadius,
                    cornerRadius,
                    backgroundPaint
                )
                borderPaint.setColor(
                    AppUtils.getColor(
                        resources,
                        R.color.item_line_color
                    )
                )
                canvas.drawRoundRect(
                    0f,
                    0f,
                    bounds!!.width().toFloat(),
                    bounds!!.height().toFloat(),
                    cornerRadius,
                    cornerRadius,
                    borderPaint
                )
                textPaint.setColor(
                    AppUtils.getColor(
                        resources,
                        R.color.item_no_result_text_color
                    )
                )
                val noResultText = resources.getString(R.string.translate_no_result)
                drawCenteredText(noResultText, bounds!!, textPaint, canvas)
                // Restores textPaint's colour after the centered message is drawn.
                textPaint.setColor(
                    AppUtils.getColor(
                        resources,
                        R.color.item_font_color
                    )
                )
            }
        }
    }

    private fun initBorderPaint() {
        borderPaint = Paint()
        borderPaint.setColor(AppUtils.getColor(resources, R.color.item_rect_color))
        borderPaint.setAntiAlias(true)
        borderPaint.setStyle(Paint.Style.STROKE)
        borderPaint.setStrokeWidth(1f)
    }

    /**
     * Fetches the shared helper once, then translates the stored text; setContent must come first
     * because translateText unwraps both languages.
     */
    fun startTranslation() {
        if (translator == null) {
            translator =
                TranslateHelper.getOrCreate(context)!!
        }
        translateText(sourceText)
    }

    /**
     * Shrinks the paint by 1px at a time until the measured width fits the rect, then centres the
     * text horizontally by half its width. Vertically, the baseline is offset by the midpoint of
     * the glyph bounds. Example: centerY 50, bounds top -30 and bottom 6 give a baseline at 50 -
     * (-24)/2 = 62. The smaller size stays on the paint passed in.
     */
    private fun drawCenteredText(text: String?, rect: Rect, paint: Paint, canvas: Canvas) {
        paint.style = Paint.Style.FILL
        paint.color = AppUtils.getColor(
            resources,
            R.color.item_translate_source_language_color
        )
        var textSize = paint.textSize
        var textWidth = paint.measureText(text)
        while (textWidth > rect.width()) {
            textSize -= 1f
            paint.textSize = textSize
            textWidth = paint.measureText(text)
        }
        val textBounds = Rect()
        paint.getTextBounds(text, 0, text!!.length, textBounds)
        canvas.drawText(
            text, rect.centerX() - textWidth / 2,
            (rect.centerY() - (textBounds.top + textBounds.bottom) / 2).toFloat(), paint
        )
    }

    /**
     * Empty text returns at once and leaves translated unchanged.
     */
    fun translateText(text: String?) {
        sourceText = text
        DebugLogger.getInstance().debug("即将需要翻译的文字:$text")
        if (TextUtils.isEmpty(text)) {
            return
        }
        val cached = CacheManager[text!!]
        // A cache hit fills the result synchronously without asking for a redraw; it shows on the
        // next draw.
        if (cached != null) {
            DebugLogger.getInstance().debug("从缓存中获取到的翻译结果是:$cached")
            translated = true
            resultText = cached.toString()
            TransResultPopup.setPendingText(resultText!!)
            return
        }
        val translateCallback: TranslateHelper.ResultCallback = object : TranslateHelper.ResultCallback {
            // Stores the first result for each text in the cache. A non-empty result becomes the
            // displayed state; a null or empty one shows a toast and asks OverlayHelper to hide
            // loading and remove the views.
            override fun onResult(isAutoTrans: Int, source: String?, result: String?) {
                DebugLogger.getInstance().debug("覆盖层中得到的翻译结果:" + result + ";源文字source:" + text)
                if (result != null && text != null) {
                    // Checks for an existing entry so a cached result is never replaced.
                    if (CacheManager[text] == null) {
                        CacheManager.put(text, result)
                    }
                }
                if (!TextUtils.isEmpty(result)) {
                    resultText = result
                    TransResultPopup.setPendingText(resultText!!)
                    translated = true
                    DebugLogger.getInstance().debug("刷新，开始执行onDraw()方法。。。。")
                    // postInvalidate queues the redraw on the UI thread, so it works whichever
                    // thread delivers the callback.
                    postInvalidate()
                } else {
                    DebugLogger.getInstance().debug("翻译失败，覆盖层和进度条隐藏， 线程==" + Thread.currentThread().name)
                    val toast =
                        Toast.makeText(
                            appContext,
                            appContext?.getString(R.string.toast_translation_failed),
                            Toast.LENGTH_LONG
                        )
                    toast.show()
                    OverlayHelper.instance?.sendDelayedMessage(
                        OverlayHelper.msgHideLoading,
                        0L
                    )
                    OverlayHelper.instance!!.sendDelayedMessage(
                        OverlayHelper.msgRemoveViews,
                        0L
                    )
                }
            }
        }
        // The request is tagged with the quick-translate clipboard key as its source.
        val source: String = TranslatePrefs.quickTranslateClipboardKey
        val data = TranslateData(text, sourceLanguage!!, targetLanguage!!, source, translateCallback)
        translateRequest = data
        // If translator was never obtained through startTranslation, no request is sent.
        translator?.sendRequest(data)
    }

    /**
     * Returns the view to its pre-content state for reuse, undoing the colour and size changes
     * made by onDraw's branches.
     */
    fun reset() {
        sourceText = null
        bounds = null
        targetLanguage = null
        sourceLanguage = null
        translated = false
        translateRequest = null
        backgroundPaint.setColor(AppUtils.getColor(resources, R.color.item_translating_color))
        backgroundPaint.setAlpha(60 * 255 / 100)
        overlayPaint.setAlpha(250)
        borderPaint.setColor(AppUtils.getColor(resources, R.color.item_rect_color))
        textPaint.setTextSize(defaultTextSize)
    }

    fun setContent(text: String?, rect: Rect?, targetLang: String?) {
        sourceText = text
        bounds = rect
        targetLanguage = targetLang
        // The literal string "null" stored in prefs means fall back to the device locale's
        // language.
        sourceLanguage = if (TranslatePrefs.language == "null") {
            Locale.getDefault().language
        } else {
            TranslatePrefs.language
        }
        // Tapping opens the result popup only when the float ball is off; otherwise any earlier
        // listener is removed.
        if (!FloatBallManager.isEnabled()) {
            this.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Taps before a result arrives do nothing.
                    if (translated) {
                        // Popup arrow direction depends on which half of the screen the view is in
                        val y = rect!!.top
                        val yBorder: Int = AppUtils.screenHeight / 2
                        var arrowState = 0
                        // Example: a screen 2000px high with a top of 1200 is past the 1000
                        // midpoint, giving 0; a top of 400 gives 1.
                        if (y > yBorder) arrowState = 0 else arrowState = 1
                        val popupWindow = TransResultPopup()
                        // "NONE" is shown if no result text is held.
                        popupWindow.show3(TranslateApp.getInstance(), resultText ?: "NONE", arrowState)
                    }
                }
            })
        } else {
            this.setOnClickListener(null)
        }
    }
}
