package com.garmedor.translatelib

/*
 * 接口地址配置
 */
object ApiConfig {

    @JvmField val instance = this

    val libraryName = "translatelib"

    /**
     * The kinds of request a TranslateData names, the dispatcher's message codes and the result
     * codes a ResultCallback gets: each set is compared only within itself.
     */
    val typeTranslateRequest = 0x00
    val msgTranslate = 0x00
    val typeAudioRequest = 0x01
    val msgGetTkk = 0x01
    val msgCancel = 0x02
    val resultSuccess = 0x06
    val resultFailure = 0x07

    // 谷歌正式地址
    private val googleUrlProd = "https://translate.google.com/"
    // 谷歌测试地址，切换环境时使用
    private val googleUrlTest = "https://translate.google.com/"
    // 测试环境
    private val envTestMode = 1
    // 当前使用环境，默认为正式环境
    private var currentEnv = 0
    /**
     * currentEnv is private and only set at its declaration, so this always returns googleUrlProd.
     */
    fun getGoogleUrl(): String {
        return if (currentEnv == envTestMode) googleUrlTest else googleUrlProd
    }

    // 谷歌地址
    val googleHostUrl = "https://translate.google.com/"
    val googleHostUrlAlt = "https://translate.google.com/"
    // bing 检测地址
    val bingDetectUrl = "https://www.bing.com/tdetect"
    // bing 翻译地址
    val bingTranslateUrl = "https://www.bing.com/ttranslatev3"
    // bing cn 检测地址
    val bingCnDetectUrl = "http://cn.bing.com/tdetect"
    // bing cn 翻译地址
    val bingCnTranslateUrl = "https://cn.bing.com/ttranslatev3"

    var infoflowUrl = "http://feed.example/getYeamoMopow?"

    var gameListUrl = "http://feed.example/getGameList?"

    private var baseUrl = "https://config.example/"
    // 获取配置接口
    var configUrl = baseUrl + "get/config?"
    // 获取状态接口
    var statusUrl = baseUrl + "get/status?"
    // 设置状态接口
    var setStatusUrl = baseUrl + "set/status?"

}
