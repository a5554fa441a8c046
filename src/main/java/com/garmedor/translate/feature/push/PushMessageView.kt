/*
 * Contract for the push message screen, adding nothing beyond BaseView.
 */
package com.garmedor.translate.feature.push

import com.garmedor.translate.mvp.BaseView

interface PushMessageView : BaseView {
}
