/*
 * Home screen view contract that extends BaseView and declares no members.
 */
package com.garmedor.translate.feature.home

import com.garmedor.translate.mvp.BaseView

interface HomeView : BaseView {


}
