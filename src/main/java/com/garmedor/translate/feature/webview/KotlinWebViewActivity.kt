/*
 * Shows a web page in a WebView under a toolbar, started through the companion launchers that put
 * the page address and an optional title into intent extras. setupView reads those extras, sets
 * the status bar colour, wires the toolbar, registers JavaScript interfaces, attaches the
 * file-chooser chrome client and then loads the page. Activity results are forwarded to that
 * chrome client and to every listener in mJsCallBackMap. Back presses step back through the web
 * history before leaving the screen.
 */
package com.garmedor.translate.feature.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.MetaDataUtils
import com.garmedor.translate.feature.webview.jsbridge.JsInterfaceMarker
import com.garmedor.translate.feature.webview.jsbridge.PmapJsInterface
import com.garmedor.translate.mvp.BaseActivityTemp
import com.garmedor.translate.statusbar.StatusBarHelper
import com.garmedor.translate.view.HnWebViewWithProgress
import translate.smartranit.language.text.R

class KotlinWebViewActivity : BaseActivityTemp<WebViewPresenter?>(), WebViewView {
  private var mToolbar: Toolbar? = null
  private var mWebView: HnWebViewWithProgress? = null
  private var title: String? = null

  /**
   * Kept as a field so onActivityResult can pass results back to the same chrome client; stays
   * null until initWebViewSettings runs.
   */
  private var MyWebChromeClient: FileChooserClient? = null

  /**
   * Default page, used when the start intent carries no DATA_URL extra.
   */
  private var linkURL: String? = "http://www.vendor.example/privacy/translator-privacy.html"

  /**
   * Maps each JavaScript-visible name to the object exposed under it; setupView registers every
   * entry with the WebView.
   */
  private val mSmiJsInterfaces = HashMap<String?, JsInterfaceMarker?>()
  /**
   * Listeners that receive activity results; each one gets all results regardless of request code.
   */
  private val mJsCallBackMap = HashMap<String?, ActivityResultListener>()

  private fun addJsInterface() {
    mSmiJsInterfaces.put(
      "news",
      PmapJsInterface(this)
    )
  }

  override fun findViews() {
  }

  override fun setListeners() {
  }

  private fun initView() {
    mToolbar = findViewById<Toolbar?>(R.id.toolbar)
    mToolbar?.title = ""
    setSupportActionBar(mToolbar)
    mToolbar?.setNavigationOnClickListener(View.OnClickListener { this@KotlinWebViewActivity.finish() })
    mWebView =
      findViewById<HnWebViewWithProgress?>(R.id.webView)
  }

  private fun initWebViewSettings() {
    MyWebChromeClient = FileChooserClient(this)
    mWebView?.getWebView()?.setWebChromeClient(MyWebChromeClient)
  }

  override fun getLayoutResId(): Int {
    return R.layout.activity_kotlinwebview
  }

  override fun isTransparentStatusBar(): Boolean {
    // Adds top padding equal to the status bar height so the bar's content clears the status bar;
    // skipped when the layout has no layout_top_view.
    val mBtnBack = findViewById<View?>(R.id.layout_top_view)
    if (mBtnBack != null) {
      mBtnBack.setPadding(
        0,
        StatusBarHelper.getStatusBarHeight(this),
        0,
        0
      )
    }
    return true
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    MyWebChromeClient?.onActivityResult(requestCode, resultCode, data)

    // Every listener sees every result, so each must check the request code itself.
    for ((key, value) in mJsCallBackMap.entries) {
      value.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onBackPressed() {
    if (mWebView != null && mWebView!!.getWebView() != null) {
      // Steps back within the page history first; only when no history remains does the activity
      // close.
      if (mWebView!!.getWebView().canGoBack()) {
        mWebView!!.getWebView().goBack()
      } else {
        super.onBackPressed()
      }
    }
  }

  @SuppressLint("JavascriptInterface")
  override fun setupView() {
    if (StatusBarHelper.setLightStatusBar(this, false)) {
      StatusBarHelper.setStatusBarColor(
        this,
        ContextCompat.getColor(this, R.color.bg_color_0fd49d)
      )
    }

    // Extras replace the default address and title only when present.
    if (getIntent().hasExtra(DATA_URL)) {
      linkURL = getIntent().getStringExtra(DATA_URL)
    }
    if (getIntent().hasExtra(DATA_TITLE)) {
      title = getIntent().getStringExtra(DATA_TITLE)
    }

    initView()

    if (!TextUtils.isEmpty(title)) {
      val tvTitle = findViewById<TextView>(R.id.tv_title)
      tvTitle.setText(title)
    }

    // Interfaces are added before the page loads so scripts on that page can reach them.
    addJsInterface()
    for ((key, value) in mSmiJsInterfaces.entries) {
      mWebView?.getWebView()?.addJavascriptInterface(value!!, key!!)
    }
    // The chrome client is set before loadUrl so file chooser requests from the page are handled.
    initWebViewSettings()
    mWebView?.getWebView()?.loadUrl(linkURL!!)
  }

  override fun createPresenter(): WebViewPresenter? {
    return WebViewPresenter(this)
  }

  companion object {
    val DATA_URL: String = "data_url"
    val DATA_TITLE: String = "data_title"

    fun startPrivacyPolicy(context: Context) {
      val title = context.getString(R.string.setup_privacy_policy)
      val url = "http://www.vendor.example/privacy/translator-privacy.html"
      launchUrlWithTitle(context, url, title)
    }

    fun startFeedback(context: Context, language: String) {
      val url = "http://apps.vendor.example/h5app/suggest/" + MetaDataUtils.getMetaDataInApp("appid") + "/15c689"
      val title = context.getString(R.string.text_feedback)
      launchUrlWithTitle(context, url, title)
    }

    fun startWithUrl(context: Context, url: String) {
      launchUrl(context, url)
    }

    fun startHelpPage(context: Context, language: String) {
      val url = "http://apps.vendor.example/h5page/trans/help/" + language
      val title = context.getString(R.string.text_function_translation)
      launchUrlWithTitle(context, url, title)
    }

    fun startLanguageNotice(context: Context, language: String) {
    }

    fun startSubscriptionNotice(context: Context, url: String) {
      val title = context.getString(R.string.text_vip_sub_notice)
      launchUrlWithTitle(context, url, title)
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity Context.
     */
    fun launchUrl(context: Context, url: String) {
      val intent = Intent(context, KotlinWebViewActivity::class.java)
      intent.putExtra(DATA_URL, url)
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      context.startActivity(intent)
    }

    fun launchUrlWithTitle(context: Context, url: String, title: String) {
      val intent = Intent(context, KotlinWebViewActivity::class.java)
      intent.putExtra(DATA_URL, url)
      intent.putExtra(DATA_TITLE, title)
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      context.startActivity(intent)
    }
  }
}
