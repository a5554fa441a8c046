/*
 * A FrameLayout guide page that inflates its own layout, colours its host activity's status bar,
 * and shows a presentation panel that a start button dismisses. setPresentationVisible shows or
 * hides that panel and also decides what finishGuide does. If the panel was made visible,
 * finishGuide finishes the host activity; otherwise it reports result code 1 through
 * UserGuideNavigator.
 */
package com.garmedor.translate.feature.userguide

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.garmedor.translate.statusbar.StatusBarHelper
import com.garmedor.translatelib.config.PreferenceHelper
import translate.smartranit.language.text.R

class UserGuidePageContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    private var startUseButton: View? = null
    private var presentationView: View? = null
    private var finishable: Boolean = false
    private var hostActivity: Activity? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_guide_page_container, this, true)
        // hostActivity stays null when the context is not an Activity; then the status bar is left
        // unchanged and finishGuide does nothing.
        if (getContext() is Activity) {
            this.hostActivity = getContext() as Activity
        }
        // The colour is applied only when setLightStatusBar reports success.
        if (this.hostActivity != null && StatusBarHelper.setLightStatusBar(this.hostActivity!!, false)) {
            StatusBarHelper.setStatusBarColor(this.hostActivity!!, ContextCompat.getColor(this.hostActivity!!, R.color.bg_color_0fd49d))
        }
    }

    protected override fun onFinishInflate() {
        super.onFinishInflate()
        this.presentationView = findViewById(R.id.presentation_container)
        this.startUseButton = findViewById(R.id.start_use_btn)
        (this.startUseButton as View?)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                presentationView!!.visibility = View.GONE
                PreferenceHelper.putString(getContext(), "isNetWorkFlag", "isNetWorkFlag")
            }
        })
    }

    fun setUserGuideFinishedListener(listener: UserGuideContainer.UserGuideFinishedListener) {
    }

    /**
     * presentationView is bound in onFinishInflate, so this must be called after the view has been
     * inflated.
     */
    fun setPresentationVisible(visible: Boolean) {
        this.finishable = visible
        if (visible) {
            presentationView!!.setVisibility(View.VISIBLE)
        } else {
            presentationView!!.setVisibility(View.GONE)
        }
    }

    fun finishGuide() {
        if (this.hostActivity != null) {
            if (this.finishable) {
                this.hostActivity!!.finish()
            } else {
                UserGuideNavigator.finishWithResult(this.hostActivity!!, 1)
            }
        }
    }

    fun pause() {
    }

    fun resume() {
    }

    fun release() {
    }
}
