package com.garmedor.translate.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import translate.smartranit.language.text.R

// 无障碍引导权限选项view
class PermissionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up in onFinishInflate, so these stay null unless the view is inflated from a layout,
     * and the setters below then throw on the !! calls.
     */
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var stateView: ImageView? = null

    init {
        // Attaching to this makes the inflated children direct descendants, so findViewById in
        // onFinishInflate can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.permission_item_view, this, true)
    }

    fun setTexts(titleResId: Int, subtitleResId: Int) {
        titleView!!.setText(titleResId)
        subtitleView!!.setText(subtitleResId)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        titleView = findViewById<View>(R.id.permission_title_tv) as TextView
        subtitleView = findViewById<View>(R.id.permission_subtitle_tv) as TextView
        stateView = findViewById<View>(R.id.permission_state_iv) as ImageView
    }

    fun setStateImage(imgId: Int) {
        stateView!!.setImageResource(imgId)
    }


}
