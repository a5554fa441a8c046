/*
 * Holds translation settings as private fields of a singleton object and exposes some of them
 * through getters. Each getter returns its field directly, except getTranslateUrl, which chooses
 * between the two Google addresses by comparing currentRegion with REGION_GLOBAL. No code in the
 * object assigns any field after initialization, so every getter returns its initial value.
 */
package com.garmedor.translatelib

/**
 * 翻译配置类
 */
object TranslateSettings {
    /**
     * 类库名称
     */
    private var libraryName = "translatelib"

    /**
     * 空闲状态
     */
    private val IDLE_STATE = 0

    /**
     * 运行中状态
     */
    private var RUNNING_STATE = 1

    /**
     * The state codes run from 0 to 4 for idle, running, stopped, finished and failed; only idle,
     * running and failed have getters.
     */
    private const val STOPPED_STATE = 2

    private const val FINISHED_STATE = 3

    /**
     * 失败状态
     */
    private val FAILED_STATE = 4

    /**
     * 失败重试的次数上限
     */
    private var RETRY_LIMIT = 1

    /**
     * 单次请求的最大批量
     */
    private var BATCH_SIZE = 2

    /**
     * 请求的连接超时时间
     */
    private var CONNECT_TIMEOUT = 6

    /**
     * 请求的读取超时时间
     */
    private var READ_TIMEOUT = 7

    /**
     * 默认翻译源类型
     */
    private const val DEFAULT_SOURCE: Int = 1

    /**
     * 国外地区
     */
    private var REGION_GLOBAL = 1

    /**
     * 当前地区
     */
    private var currentRegion = 0

    /**
     * google翻译地址(中国大陆)
     */
    private var googleCnUrl = "https://translate.google.cn/"

    /**
     * google翻译地址(国外)
     */
    private var googleComUrl = "https://translate.google.com/"

    /**
     * google翻译地址(中国大陆)
     */
    private var cnBaseUrl = "https://translate.google.cn/"

    /**
     * google翻译地址(国外)
     */
    private var comBaseUrl = "https://translate.google.com/"

    /**
     * google翻译接口地址(中国大陆)
     */
    private const val GOOGLE_SINGLE_URL = "https://translate.google.cn/translate_a/single"

    /**
     * 必应翻译页面地址(中国大陆)
     */
    private const val BING_CN_TRANSLATOR_URL = "http://cn.bing.com/translator"

    /**
     * 必应检测语言地址
     */
    private var bingDetectUrl = "https://www.bing.com/tdetect"
    /**
     * The Bing detect and translate addresses come as a global pair here and a mainland pair
     * below, each with its own getter; nothing here picks between them by region.
     */
    private var bingTranslateUrl = "https://www.bing.com/ttranslatev3"

    /**
     * 必应检测语言地址(中国大陆)
     */
    private var bingCnDetectUrl = "http://cn.bing.com/tdetect"
    private var bingCnTranslateUrl = "https://cn.bing.com/ttranslatev3"

    /**
     * 最大线程数
     */
    private const val MAX_THREADS = 8

    /**
     * 优先级1
     */
    private const val PRIORITY_ONE = 1

    /**
     * 优先级2
     */
    private const val PRIORITY_TWO = 2

    /**
     * 优先级3
     */
    private const val PRIORITY_THREE = 3

    /**
     * 优先级4
     */
    private const val PRIORITY_FOUR = 4

    /**
     * 优先级5
     */
    private const val PRIORITY_FIVE = 5

    /**
     * 获取库名
     */
    fun getLibraryName(): String {
        return libraryName
    }

    /**
     * 获取空闲状态码
     */
    fun getIdleState(): Int {
        // Idle reads as 0, which differs from the failed code, so callers can tell them apart by value.
        return IDLE_STATE
    }

    /**
     * 获取运行状态码
     */
    fun getRunningState(): Int {
        // RUNNING_STATE is a var, yet nothing assigns it, so this returns 1.
        return RUNNING_STATE
    }

    /**
     * 获取失败状态码
     */
    fun getFailedState(): Int {
        return FAILED_STATE
    }

    /**
     * 获取允许重试次数
     */
    fun getRetryLimit(): Int {
        return RETRY_LIMIT
    }

    /**
     * 获取请求的最大批量
     */
    fun getBatchSize(): Int {
        return BATCH_SIZE
    }

    /**
     * 获取请求的连接超时时间
     */
    fun getConnectTimeout(): Int {
        // Returns the bare number 6; no unit conversion happens here.
        return CONNECT_TIMEOUT
    }

    /**
     * 获取请求的读取超时时间
     */
    fun getReadTimeout(): Int {
        return READ_TIMEOUT
    }

    /**
     * 获取当前翻译服务地址
     */
    fun getTranslateUrl(): String {
        // Example: currentRegion starts at 0, which is not REGION_GLOBAL's 1, so the
        // translate.google.cn address is returned; only a region of 1 selects
        // translate.google.com.
        return if (currentRegion == REGION_GLOBAL) googleComUrl else googleCnUrl
    }

    /**
     * 获取CN翻译服务地址
     */
    fun getCnBaseUrl(): String {
        // Returns the CN address whatever currentRegion holds, unlike getTranslateUrl.
        return cnBaseUrl
    }

    /**
     * 获取COM翻译服务地址
     */
    fun getComBaseUrl(): String {
        return comBaseUrl
    }

    /**
     * 获取必应检测语言地址
     */
    fun getBingDetectUrl(): String {
        return bingDetectUrl
    }


    /**
     * 获取必应翻译地址
     */
    fun getBingTranslateUrl(): String {
        return bingTranslateUrl
    }


    /**
     * 获取必应检测语言地址(中国大陆)
     */
    fun getBingCnDetectUrl(): String {
        return bingCnDetectUrl
    }

    /**
     * 获取必应翻译地址(中国大陆)
     */
    fun getBingCnTranslateUrl(): String {
        return bingCnTranslateUrl
    }

}
