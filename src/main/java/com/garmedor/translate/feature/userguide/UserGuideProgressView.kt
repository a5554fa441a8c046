/*
 * Draws a three-point progress indicator with a back control for the user guide. The constructor
 * inflates the layout into this view, onFinishInflate looks up the back control and the three
 * point images, and setProgress then marks one point as current. setProgress must run only after
 * those views are found, because it dereferences them with !!.
 */
package com.garmedor.translate.feature.userguide

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import translate.smartranit.language.text.R

class UserGuideProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(
    context,
    attrs,
    defStyleAttr
) {
  private var backButton: View? = null
  private var progressPoint1: ImageView? = null
  private var progressPoint2: ImageView? = null
  private var progressPoint3: ImageView? = null

  init {
    inflateLayout()
  }

  private fun inflateLayout() {
    LayoutInflater.from(getContext()).inflate(R.layout.userguide_progress_view, this, true)
  }

  protected override fun onFinishInflate() {
    super.onFinishInflate()
    backButton = findViewById(R.id.back_iv)
  // Closing goes through UserGuideNavigator with result code 1, and only when the view's context
  // is an Activity; in any other context the tap does nothing.
  backButton!!.setOnClickListener(OnClickListener {
        val ctx = getContext()
        if (ctx is Activity) {
          UserGuideNavigator.finishWithResult(ctx, 1)
        }
      })
    progressPoint1 = findViewById<View>(R.id.progress_point1) as ImageView
    progressPoint2 = findViewById<View>(R.id.progress_point2) as ImageView
    progressPoint3 = findViewById<View>(R.id.progress_point3) as ImageView
  }

  // Each of the three points is highlighted by two states.
  fun setProgress(progressState: Int) {
    // Example: state 4 (STATE_TWO_ALT) takes the second branch, marking point 2 current and making
    // point 3 visible; values outside 0 to 5 leave every image unchanged.
    if (progressState == STATE_ONE || progressState == STATE_ONE_ALT) {
      setPointImage(R.drawable.progress_current_point_bg, progressPoint1!!)
      setPointImage(R.drawable.progress_not_current_point_bg, progressPoint2!!)
      setPointImage(R.drawable.progress_not_current_point_bg, progressPoint3!!)
    } else if (progressState == STATE_TWO || progressState == STATE_TWO_ALT) {
      setPointImage(R.drawable.progress_not_current_point_bg, progressPoint1!!)
      setPointImage(R.drawable.progress_current_point_bg, progressPoint2!!)
      progressPoint3!!.setVisibility(View.VISIBLE)
      setPointImage(R.drawable.progress_not_current_point_bg, progressPoint3!!)
    } else if (progressState == STATE_THREE || progressState == STATE_THREE_ALT) {
      setPointImage(R.drawable.progress_not_current_point_bg, progressPoint1!!)
      setPointImage(R.drawable.progress_not_current_point_bg, progressPoint2!!)
      progressPoint3!!.setVisibility(View.VISIBLE)
      setPointImage(R.drawable.progress_current_point_bg, progressPoint3!!)
    }
  }

  private fun setPointImage(resId: Int, imageView: ImageView) {
    imageView.setImageResource(resId)
  }

  companion object {
    /**
     * Paired values: 0 and 3 select point 1, 1 and 4 select point 2, 2 and 5 select point 3.
     */
    val STATE_ONE: Int = 0
    val STATE_TWO: Int = 1
    val STATE_THREE: Int = 2
    val STATE_ONE_ALT: Int = 3
    val STATE_TWO_ALT: Int = 4
    val STATE_THREE_ALT: Int = 5
  }
}
