/*
 * Shows a help page in a web view with a progress indicator, as a fragment hosted by
 * AiMainActivity. onAttach keeps the host activity, and onCreateView inflates the layout itself
 * and then calls imitateStatusBar. findViews looks up the web view and loads the page into it,
 * while setupViews logs a Flurry analytics event. The layout comes from onCreateView rather than
 * from getLayoutResId.
 */
package com.garmedor.translate.feature.setup

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.flurry.android.FlurryAgent
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.mvp.BaseFragmentTemp
import com.garmedor.translate.view.HnWebViewWithProgress
import java.util.Locale
import translate.smartranit.language.text.R

class FunctionGuideFragment : BaseFragmentTemp<FunctionGuidePresenter>(), FunctionGuideView {

    private var activity: AiMainActivity? = null
    private var mWebView: HnWebViewWithProgress? = null

    override fun findViews() {
        // The lookup goes through the view inflated in onCreateView, so it depends on that view
        // already existing.
        mWebView = view.findViewById<HnWebViewWithProgress>(R.id.webView)
        val locale = Locale.getDefault()

        val url = "https://static.guidehost.example/h5/test/translate/index.html?v=6&a"+ locale.language
        mWebView?.webView?.loadUrl("http://www.helpsite.example/translate/index.html")
    }

    override fun onAttach(context: Activity) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than AiMainActivity.
        activity = context as AiMainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view field is set here, before imitateStatusBar runs and before findViews reads it.
        view = inflater.inflate(R.layout.fragment_function_guide, container, false)
        imitateStatusBar()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createPresenter(): FunctionGuidePresenter {
        return FunctionGuidePresenter(this)
    }

    override fun setupViews() {
        // One analytics event is logged each time setupViews runs.
        FlurryAgent.logEvent("20001_menu_help_document_btn")
    }

    override fun setListeners() {

    }

    /**
     * This returns 0 because onCreateView inflates fragment_function_guide directly.
     */
    override fun getLayoutResId(): Int {
        return 0
    }
}
