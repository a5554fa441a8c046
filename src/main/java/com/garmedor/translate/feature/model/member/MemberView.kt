/*
 * Callbacks through which GooglePayPresenter refreshes its screen's login and VIP state.
 */
package com.garmedor.translate.feature.model.member

import com.garmedor.translate.mvp.BaseView

interface MemberView : BaseView {

    fun initLoginStatus()

    fun initVipStatus()
}
