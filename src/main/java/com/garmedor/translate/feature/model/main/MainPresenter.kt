/*
 * A presenter for TranslateView that adds nothing, handing its nullable view to BasePresenter.
 */
package com.garmedor.translate.feature.model.main

import com.garmedor.translate.feature.artword.TranslateView
import com.garmedor.translate.mvp.BasePresenter

class MainPresenter(view: TranslateView?) : BasePresenter<TranslateView>(view)
