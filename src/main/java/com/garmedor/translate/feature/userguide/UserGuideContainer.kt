/*
 * Drives a six-step user guide inside a LinearLayout: three permission steps and three tutorial
 * video steps. Each step shows a progress state, a notice line with an icon, a looping video and
 * one or two buttons. The hosting activity calls resume, pause and release from its lifecycle, and
 * resume shows either the first step or the current one again. setStep rebuilds the screen for a
 * step, and onClick picks the next step from the current step and the button tapped. The guide
 * ends through the registered UserGuideFinishedListener, or through finishGuide when back is
 * pressed.
 */
package com.garmedor.translate.feature.userguide

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import com.garmedor.translate.cache.AccessibilityUtils
import com.garmedor.translate.utils.TranslatePrefs
import com.garmedor.translate.view.CenteredImageSpan
import com.zk.libthirdsdk.utils.DebugLogger
import translate.smartranit.language.text.R

class UserGuideContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), View.OnClickListener {
    private var progressView: UserGuideProgressView? = null
    private var noticeContainer: View? = null
    private var noticeText: TextView? = null
    private var videoContainer: View? = null
    private var placeholderIcon: View? = null
    private var videoView: VideoView? = null
    private var finishIcon: View? = null
    private var finishNoticeText: View? = null
    private var leftButton: Button? = null
    private var rightButton: Button? = null
    private var centerLine: View? = null
    private var finishedListener: UserGuideFinishedListener? = null
    /**
     * Set through setPresentationVisible and read by finishGuide: true finishes the activity
     * directly on back, and false reports result code 1.
     */
    private var finishable: Boolean = false

    /**
     * -1 means no step has been shown yet, and resume relies on this to pick the first step.
     */
    private var currentStep = -1

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.translateapp_userguide_container, this, true)
    }

    /**
     * The left button is matched by id, and any other clicked view counts as the right button.
     * Permission steps advance only when the permission is already granted; otherwise they ask
     * AccessibilityUtils to request it, which needs the context to be an Activity, and the next
     * resume re-checks. In the tutorial, left on 4 goes to 5; on 5, left goes to 4 and right to 6;
     * on 6, left goes to 5 and right ends the guide. On step 3, left marks the guide shown and
     * moves to 4, and right ends the guide.
     */
    override fun onClick(v: View?) {
        if (v!!.getId() == R.id.left_btn) {
            if (currentStep == STEP_ACCESS_PERMISSION) {
                val isPermissionGranted: Boolean = AccessibilityUtils.isAccessPermissionGranted()
                if (isPermissionGranted) {
                    setStep(STEP_FLOAT_PERMISSION)
                } else {
                    DebugLogger.getInstance().debug("开始请求无障碍权限============")
                    AccessibilityUtils.requestAccessPermission(getContext() as Activity)
                }
            } else if (currentStep == STEP_FLOAT_PERMISSION) {
                val checked: Boolean = AccessibilityUtils.isFloatPermissionGranted(getContext())
                if (checked) {
                    setStep(STEP_FINISH)
                } else {
                    AccessibilityUtils.requestFloatPermission(getContext() as Activity)
                }
            } else if (currentStep == STEP_PART_TRANSLATE) {
                setStep(STEP_INPUT_TRANSLATE)
            } else if (currentStep == STEP_INPUT_TRANSLATE) {
                setStep(STEP_PART_TRANSLATE)
            } else if (currentStep == STEP_ALL_TRANSLATE) {
                setStep(STEP_INPUT_TRANSLATE)
            } else if (currentStep == STEP_FINISH) {
                UserGuideNavigator.markUserGuideShown()
                setStep(STEP_PART_TRANSLATE)
            }
        } else {
            if (currentStep == STEP_FINISH) {
                if (finishedListener != null) {
                    finishedListener!!.onUserGuideFinished()
                }
            } else if (currentStep == STEP_INPUT_TRANSLATE) {
                setStep(STEP_ALL_TRANSLATE)
            } else if (currentStep == STEP_ALL_TRANSLATE) {
                if (finishedListener != null) {
                    finishedListener!!.onUserGuideFinished()
                }
            }
        }
    }

    /**
     * Runs once the inflater has finished this view, by which time init has attached the child
     * layout, so the lookups below search that layout.
     */
    protected override fun onFinishInflate() {
        super.onFinishInflate()
        progressView = findViewById<View?>(R.id.userguide_progress_view) as UserGuideProgressView
        noticeContainer = findViewById(R.id.userguide_notice_tv_container)
        noticeText = findViewById<View?>(R.id.userguide_notice_tv) as TextView
        videoContainer = findViewById(R.id.videoview_container)
        placeholderIcon = findViewById(R.id.videoview_placeholder_iv)
        videoView = findViewById<View?>(R.id.userguide_videoview) as VideoView
        leftButton = findViewById<View?>(R.id.left_btn) as Button
        leftButton!!.setOnClickListener(this)
        rightButton = findViewById<View?>(R.id.right_btn) as Button
        rightButton!!.setOnClickListener(this)
        finishIcon = findViewById(R.id.userguide_finish_iv)
        finishNoticeText = findViewById(R.id.userguide_finish_notice_tv)
        centerLine = findViewById(R.id.centerline)
        // Restarting on completion makes each guide video loop.
        videoView!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(player: MediaPlayer?) {
                videoView!!.requestFocus()
                videoView!!.start()
            }
        })
        // While the placeholder is still visible, it stays up until the first video frame renders.
        // At that point the video background turns transparent and the placeholder is removed.
        // Later preparations skip this step because the placeholder is then GONE.
        videoView!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(player: MediaPlayer) {
                if (placeholderIcon!!.visibility == View.VISIBLE) {
                    player.setOnInfoListener(object : MediaPlayer.OnInfoListener {
                        override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                videoView!!.setBackgroundColor(android.graphics.Color.TRANSPARENT)
                                placeholderIcon!!.visibility = View.GONE
                            }
                            // Returning true reports every info event as handled.
                            return true
                        }
                    })
                }
            }
        })
    }

    fun setUserGuideFinishedListener(userGuideFinishedListener: UserGuideFinishedListener) {
        finishedListener = userGuideFinishedListener
    }

    /**
     * This flow has no presentation panel: the flag only decides what back does in finishGuide,
     * finish (true) or report result code 1 (false).
     */
    fun setPresentationVisible(visible: Boolean) {
        finishable = visible
    }

    /**
     * Does nothing when the context is not an Activity.
     */
    fun finishGuide() {
        val activity = getContext() as? Activity ?: return
        if (finishable) activity.finish() else UserGuideNavigator.finishWithResult(activity, 1)
    }

    /**
     * The first resume shows the first step; later ones (back from a settings screen) show the
     * current step again, so a permission granted meanwhile is seen.
     */
    fun resume() {
        setStep(if (currentStep == -1) STEP_ACCESS_PERMISSION else currentStep)
    }

    fun pause() {
        videoView!!.pause()
    }

    /**
     * Called from the host's onDestroy; videoView must already have been bound by onFinishInflate.
     */
    fun release() {
        videoView!!.stopPlayback()
    }

    private fun setFinishVisibility(visibility: Int) {
        finishIcon!!.setVisibility(visibility)
        finishNoticeText!!.setVisibility(visibility)
    }

    private fun setNoticeVisibility(visibility: Int) {
        noticeContainer!!.setVisibility(visibility)
        videoContainer!!.setVisibility(visibility)
    }

    /**
     * Loads a raw resource through an android.resource URI built from a fixed package name and the
     * id. VideoView keeps a start request made before preparation and begins playing once the
     * video is prepared.
     */
    private fun playVideo(resId: Int) {
        val uri: String = "android.resource://translate.smartranit.language.text/" + resId
        videoView!!.setVideoURI(Uri.parse(uri))
        videoView!!.start()
    }

    /**
     * The previous step is recorded before switching, so the two permission steps can tell a fresh
     * entry from a repeat call by resume. A fresh entry sets progress and loads the video; a
     * repeat call only restarts playback and re-checks the permission. The tutorial steps always
     * reload their video, so resuming on one of them plays it from the start. For example, the
     * first resume has currentStep -1, so step 1 counts as fresh.
     */
    fun setStep(step: Int) {
        var width: Int
        var text: Int
        val leftBtnTxt: Int
        val lastStep = currentStep
        currentStep = step
        if (step == STEP_ACCESS_PERMISSION) {
            if (lastStep != STEP_ACCESS_PERMISSION) {
                progressView!!.setProgress(UserGuideProgressView.STATE_ONE)
                playVideo(R.raw.open_access_permission)
            } else {
                videoView!!.start()
            }
            // leftBtnTxt is the request label, shown only while the permission is missing.
            leftBtnTxt = R.string.configuration_access_permission_title
            // Once the permission is granted, the notice switches to the OK text, the single
            // button reads next_step, and the accessPermissionHintShownKey preference is set to
            // true.
            if (AccessibilityUtils.isAccessPermissionGranted()) {
                showNotice(R.drawable.translateapp_userguide_permission_finished_icon, R.string.userguide_access_permission_ok)
                text = R.string.next_step
                TranslatePrefs.setBoolean(TranslatePrefs.accessPermissionHintShownKey, true)
            } else {
                showNotice(R.drawable.userguide_notice_icon, R.string.userguide_access_permission_notice)
                text = leftBtnTxt
            }
            setNoticeVisibility(View.VISIBLE)
            setFinishVisibility(View.GONE)
            // Permission steps show only the left button; -1 leaves the hidden right button's
            // label untouched.
            updateButtons(View.VISIBLE, text, View.GONE, -1)
        } else if (step == STEP_FLOAT_PERMISSION) {
            if (lastStep != STEP_FLOAT_PERMISSION) {
                progressView!!.setProgress(UserGuideProgressView.STATE_TWO)
                playVideo(R.raw.open_float_permission)
            } else {
                videoView!!.start()
            }
            // width holds a string id: finished when the float permission is granted, otherwise
            // the float-permission title.
            text = R.string.finished
            width = text
            if (AccessibilityUtils.isFloatPermissionGranted(getContext())) {
                showNotice(R.drawable.translateapp_userguide_permission_finished_icon, R.string.userguide_float_permission_ok)
            } else {
                showNotice(R.drawable.userguide_notice_icon, R.string.userguide_float_permission_notice)
                width = R.string.configuration_float_permission_title
            }
            setNoticeVisibility(View.VISIBLE)
            setFinishVisibility(View.GONE)
            updateButtons(View.VISIBLE, width, View.GONE, -1)
        } else if (step == STEP_PART_TRANSLATE) {
            progressView!!.setProgress(UserGuideProgressView.STATE_ONE_ALT)
            showNotice(R.drawable.userguide_notice_icon, R.string.userguide_part_translate_notice)
            playVideo(R.raw.part_translate)
            setNoticeVisibility(View.VISIBLE)
            setFinishVisibility(View.GONE)
            updateButtons(View.VISIBLE, R.string.next_userguide_video, View.GONE, -1)
        } else if (step == STEP_INPUT_TRANSLATE) {
            progressView!!.setProgress(UserGuideProgressView.STATE_TWO_ALT)
            showNotice(R.drawable.userguide_notice_icon, R.string.userguide_input_translate_notice)
            playVideo(R.raw.input_translate)
            setNoticeVisibility(View.VISIBLE)
            setFinishVisibility(View.GONE)
            updateButtons(View.VISIBLE, R.string.last_userguide_video, View.VISIBLE, R.string.next_userguide_video)
        } else if (step == STEP_ALL_TRANSLATE) {
            progressView!!.setProgress(UserGuideProgressView.STATE_THREE_ALT)
            showNotice(R.drawable.userguide_notice_icon, R.string.userguide_all_translate_notice)
            playVideo(R.raw.all_translate)
            setNoticeVisibility(View.VISIBLE)
            setFinishVisibility(View.GONE)
            updateButtons(View.VISIBLE, R.string.last_userguide_video, View.VISIBLE, R.string.finished)
        } else if (step == STEP_FINISH) {
            // The finish step hides the notice and video areas and shows the finish icon and text,
            // with both buttons visible.
            progressView!!.setProgress(UserGuideProgressView.STATE_THREE)
            setNoticeVisibility(View.GONE)
            setFinishVisibility(View.VISIBLE)
            updateButtons(View.VISIBLE, R.string.useinfo_label, View.VISIBLE, R.string.start_use)
        }
    }

    /**
     * The centre divider shows only when both buttons are visible. A text id of -1 keeps the
     * button's current label.
     */
    private fun updateButtons(leftVisibility: Int, leftText: Int, rightVisibility: Int, rightText: Int) {
        if (leftVisibility == View.VISIBLE && rightVisibility == View.VISIBLE) {
            centerLine!!.setVisibility(View.VISIBLE)
        } else {
            centerLine!!.setVisibility(View.GONE)
        }
        leftButton!!.setVisibility(leftVisibility)
        if (leftText > -1) {
            leftButton!!.setText(leftText)
        }
        rightButton!!.setVisibility(rightVisibility)
        if (rightText > -1) {
            rightButton!!.setText(rightText)
        }
    }

    private fun showNotice(res: Int, text: Int) {
        val spannableString: SpannableStringBuilder = SpannableStringBuilder()
        // The image span covers the single leading space, so the icon is drawn in place of that
        // character, followed by two plain spaces before the text.
        spannableString.append(" ", CenteredImageSpan(getContext(), res), 1).append("  ")
        spannableString.append(getContext().getResources().getString(text))
        noticeText!!.setText(spannableString)
    }

    interface UserGuideFinishedListener {
        fun onUserGuideFinished()
    }

    /**
     * Ids 1 to 3 form the permission flow and 4 to 6 the tutorial; onClick links step 3 to step 4
     * through the left button.
     */
    companion object {
        /**
         * 各步骤id
         */
        private val STEP_ACCESS_PERMISSION: Int = 1
        private val STEP_FLOAT_PERMISSION: Int = 2
        private val STEP_FINISH: Int = 3

        private val STEP_PART_TRANSLATE = 4 // 取词翻译教程页
        private val STEP_INPUT_TRANSLATE = 5 // 输入翻译教程页
        private val STEP_ALL_TRANSLATE = 6 // 全文翻译教程页
    }
}
