/*
 * Device checks that compare Build.MANUFACTURER and Build.MODEL against fixed names, ignoring
 * case. Both values are read once, when the companion is initialised.
 */
package com.garmedor.translate.utils

import android.text.TextUtils

import com.garmedor.translatelib.LogUtil

class PhoneTypeUtils {

    companion object {

        private val manufacturer: String = android.os.Build.MANUFACTURER
        private val model: String = android.os.Build.MODEL
        val isXiaomi: Boolean
            get() = !TextUtils.isEmpty(manufacturer) && manufacturer.equals("Xiaomi", ignoreCase = true)
        val isTecno: Boolean
            get() {
                // Logs the manufacturer on every read of isTecno.
                LogUtil.info("translateApp", "PhoneTypeUtils manufacturer = $manufacturer")
                return !TextUtils.isEmpty(manufacturer) && manufacturer.equals("TECNO", ignoreCase = true)
            }
        /**
         * Each model check first requires the isXiaomi manufacturer match. A matching model string
         * from another manufacturer therefore yields false.
         */
        val isRedmi3S: Boolean
            get() = isXiaomi && !TextUtils.isEmpty(model) && model.equals("Redmi 3S", ignoreCase = true)
        val isRedmiNote4X: Boolean
            get() = isXiaomi && !TextUtils.isEmpty(model) && model.equals("Redmi Note 4X", ignoreCase = true)
    }



}
