package com.garmedor.translate.cache

/**
 * Int codes for states and modes are exposed only through getters, because the backing fields are
 * private.
 */
class TranslateStatus {
  companion object {
    val stateIdle: Int get() {
      return TranslateStatus.STATE_IDLE
    }

    val stateLoading: Int get() {
      return TranslateStatus.STATE_LOADING
    }

    val stateTranslating: Int get() {
      return TranslateStatus.STATE_TRANSLATING
    }

    val stateDone: Int get() {
      return TranslateStatus.STATE_DONE
    }

    val stateError: Int get() {
      return TranslateStatus.STATE_ERROR
    }

    val stateCancelled: Int get() {
      return TranslateStatus.STATE_CANCELLED
    }

    val modePlain: Int get() {
      return TranslateStatus.MODE_PLAIN
    }

    val modeWord: Int get() {
      return TranslateStatus.MODE_WORD
    }

    val modeLine: Int get() {
      return TranslateStatus.MODE_LINE
    }

    val modeSentence: Int get() {
      return TranslateStatus.MODE_SENTENCE
    }

    val modeParagraph: Int get() {
      return TranslateStatus.MODE_PARAGRAPH
    }

    val modeHtml: Int get() {
      return TranslateStatus.MODE_HTML
    }

    val modeMarkdown: Int get() {
      return TranslateStatus.MODE_MARKDOWN
    }

    val modeRich: Int get() {
      return TranslateStatus.MODE_RICH
    }

    val modeMixed: Int get() {
      return TranslateStatus.MODE_MIXED
    }

    fun getDelayMillis(): Long {
      return TranslateStatus.delayMillis
    }

    /**
     * States run 0..5 and modes 0..8. Callers compare these values, so two codes must not share a
     * number.
     */
    private val STATE_IDLE = 0
    private var STATE_LOADING = 1
    private var STATE_TRANSLATING = 2
    private var STATE_DONE = 3
    private var STATE_ERROR = 4
    private var STATE_CANCELLED = 5

    /**
     * The two request codes have no getter, so nothing outside this companion reads them.
     */
    private val REQUEST_CODE_TRANSLATE = 100
    private val REQUEST_CODE_CANCEL = 101

    private val MODE_PLAIN = 0
    private var MODE_WORD = 1
    private var MODE_LINE = 2
    private var MODE_SENTENCE = 3
    private var MODE_PARAGRAPH = 4
    private var MODE_HTML = 5
    private var MODE_MARKDOWN = 6
    private var MODE_RICH = 7
    private var MODE_MIXED = 8
    /**
     * Delay in milliseconds: 3000 is 3 seconds.
     */
    private var delayMillis: Long = 3000
  }
}
