/*
 * Presenter bound to a HomeView, adding nothing beyond BasePresenter's constructor.
 */
package com.garmedor.translate.feature.home

import com.garmedor.translate.mvp.BasePresenter

class HomePresenter(view: HomeView?) : BasePresenter<HomeView>(view) {


}
