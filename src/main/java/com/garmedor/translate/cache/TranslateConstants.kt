/*
 * Holds integer codes for translation status (0 to 5) and text-unit type (0 to 8), each distinct
 * within its group, plus a 3000 ms timeout.
 */
package com.garmedor.translate.cache

class TranslateConstants {
    companion object {
        val STATUS_NONE = 0
        val STATUS_START = 1
        val STATUS_LOADING = 2
        val STATUS_SUCCESS = 3
        val STATUS_FAILED = 4
        val STATUS_CANCEL = 5

        val TIMEOUT_MILLIS: Long = 3000

        val TYPE_NONE = 0
        val TYPE_TEXT = 1
        val TYPE_LINE = 2
        val TYPE_WORD = 3
        val TYPE_SENTENCE = 4
        val TYPE_PARAGRAPH = 5
        val TYPE_ITEM = 6
        val TYPE_TITLE = 7
        val TYPE_OTHER = 8
    }
}
