/*
 * Presenter for the main screen's TranslateView; AiMainActivity builds it with itself, and it adds
 * no behaviour to BasePresenter.
 */
package com.garmedor.translate.feature.model.main

import com.garmedor.translate.artword.TranslateView
import com.garmedor.translate.mvp.BasePresenter

class AiMainPresenter(view: TranslateView?) : BasePresenter<TranslateView>(view) {

}
