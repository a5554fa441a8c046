package com.garmedor.translate.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.garmedor.translate.cache.AccessibilityUtils
import translate.smartranit.language.text.R

/**
 * 无障碍引导/悬浮窗权限提示界面
 */
class PermissionView @JvmOverloads constructor(
    private var context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var itemAccess: PermissionItemView? = null
    private var itemFloat: PermissionItemView? = null

    private fun bindItems() {
        itemAccess!!.setTexts(R.string.access_permission_title, R.string.access_permission_subtitle)
        itemFloat!!.setTexts(R.string.float_permission_title, R.string.float_permission_subtitle)
    }

    override fun onClick(v: View) {
        // Clicks are routed by the item ids from the layout; any other id is ignored.
        when (v.id) {
            R.id.access_permissionitem -> {
                AccessibilityUtils.openAccessSettings(context)
            }
            R.id.float_permissionitem -> {
                AccessibilityUtils.openFloatSettings(context)
            }
        }
    }

    /**
     * Items are looked up, given click listeners and filled with texts only here, so this view
     * must be inflated from XML before updateState is used.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        itemAccess = findViewById<View>(R.id.access_permissionitem) as PermissionItemView
        itemAccess!!.setOnClickListener(this)
        itemFloat = findViewById<View>(R.id.float_permissionitem) as PermissionItemView
        itemFloat!!.setOnClickListener(this)


        bindItems()
    }

    /**
     * A state matching none of the three codes leaves both icons as they are; bothCode refreshes
     * both items.
     */
    fun updateState(state: Int) {
        if (state == AccessibilityUtils.accessCode()) {
            itemAccess!!.setStateImage(pickStateIcon(AccessibilityUtils.isAccessGranted()))
        } else if (state == AccessibilityUtils.floatCode()) {
            itemFloat!!.setStateImage(pickStateIcon(AccessibilityUtils.isFloatGranted(context)))
        } else if (state == AccessibilityUtils.bothCode()) {
            itemAccess!!.setStateImage(pickStateIcon(AccessibilityUtils.isAccessGranted()))
            itemFloat!!.setStateImage(pickStateIcon(AccessibilityUtils.isFloatGranted(context)))
        }

    }

    /**
     * True selects the enabled icon, false the disabled one.
     */
    private fun pickStateIcon(boolean: Boolean): Int {
        return if (boolean) R.drawable.state_enable else R.drawable.state_disable
    }

}
