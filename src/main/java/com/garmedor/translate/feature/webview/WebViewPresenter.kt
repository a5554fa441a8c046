/*
 * Presenter with no logic of its own; its nullable view goes straight to BasePresenter.
 */
package com.garmedor.translate.feature.webview

import com.garmedor.translate.mvp.BasePresenter

class WebViewPresenter(view: WebViewView?) : BasePresenter<WebViewView>(view) {}
