/*
 * Hosts the in-app user guide and hands lifecycle calls and back presses to a UserGuideContainer.
 * The container's finished callback closes the activity through UserGuideNavigator with RESULT_OK.
 * Back asks the container to finish, and because presentation is turned off here, that reports
 * result code 1. The base context is wrapped so that audio service lookups resolve against the
 * application context.
 */
package com.garmedor.translate.feature.userguide

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import com.google.android.material.R
import com.garmedor.translate.feature.base.BaseActivity

class TranslateAppUserGuideActivity : BaseActivity() {
    private var pageContainer: UserGuideContainer? = null

    /**
     * Must run after setContentView because it looks up the container. It wires the finish
     * callback and turns presentation off, which makes back report result code 1 instead of
     * finishing outright.
     */
    private fun setStatusBarColor() {
        pageContainer = findViewById<View?>(R.id.container) as UserGuideContainer
        pageContainer?.setUserGuideFinishedListener(object : UserGuideContainer.UserGuideFinishedListener {
            override fun onUserGuideFinished() {
                UserGuideNavigator.finishWithResult(this@TranslateAppUserGuideActivity, Activity.RESULT_OK)
            }
        })
        pageContainer?.setPresentationVisible(false)
    }

    protected override fun attachBaseContext(base: Context?) {
        val newBase: ContextWrapper = AudioServiceContextWrapper(base, base)
        super.attachBaseContext(newBase)
    }

    override fun onBackPressed() {
        pageContainer?.finishGuide()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(translate.smartranit.language.text.R.layout.translateapp_userguide_activity)
        setStatusBarColor()
    }

    protected override fun onDestroy() {
        super.onDestroy()
        pageContainer?.release()
    }

    protected override fun onPause() {
        super.onPause()
        pageContainer?.pause()
    }

    protected override fun onResume() {
        super.onResume()
        pageContainer?.resume()
    }

    /**
     * Serves the audio service from the application context instead of the activity.
     */
    private class AudioServiceContextWrapper(base: Context?, context: Context?) : ContextWrapper(base) {
        private var wrappedContext: Context? = null

        init {
            this.wrappedContext = base
        }

        override fun getSystemService(name: String): Any? {
            var wrappedService: Any? = null
            // Only AUDIO_SERVICE is redirected; every other name uses ContextWrapper's usual
            // lookup on the base context.
            if (Context.AUDIO_SERVICE == name) {
                wrappedService = getApplicationContext().getSystemService(name)
            } else {
                wrappedService = super.getSystemService(name)
            }
            return wrappedService
        }
    }
}
