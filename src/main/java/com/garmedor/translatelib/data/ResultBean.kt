/*
 * Groups a translation result, a numeric code and a message, and compares and hashes them field by
 * field.
 */
package com.garmedor.translatelib.data

class ResultBean {
    lateinit var result: TranslateResult
        private set
    var resultCode: Int = 0
        private set
    lateinit var resultMsg: String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ResultBean) {
            return result == other.result && resultCode == other.resultCode && resultMsg == other.resultMsg
        }

        return false
    }

    override fun hashCode(): Int {
        // Combines the same three fields equals compares; reading an unset lateinit field here or
        // in equals throws.
        return 31 * (31 * result.hashCode() + resultCode) + resultMsg.hashCode()
    }

    override fun toString(): String {
        return "Bean(result=$result, resultCode=$resultCode, resultMsg=$resultMsg)"
    }
}
