package com.garmedor.translatelib

import android.content.Context
import com.garmedor.translatelib.translate.TranslateBootstrap

/*
 * 翻译配置管理类
 */
class TranslateLib {

    companion object {

        /**
         * Runs once, on first use of the companion, so config and status are loaded before the
         * first preference read or write.
         */
        init {
            TranslateBootstrap.loadConfig()
            TranslateBootstrap.loadStatus()
        }

        /** The debug screen's name for this store (TestActivity: TranslateLib.prefs.writeBoolean). */
        val prefs: Companion
            get() = this

        /**
         * A missing key reads as false; both methods must use the same preferences file name.
         */
        fun readBoolean(context: Context, key: String): Boolean {
            return context.getSharedPreferences("test", Context.MODE_PRIVATE)
                .getBoolean(key, false)
        }


        fun writeBoolean(context: Context, key: String, bool: Boolean) {
            context.getSharedPreferences("test", Context.MODE_PRIVATE)
                .edit().putBoolean(key, bool).commit()
        }
    }
}
