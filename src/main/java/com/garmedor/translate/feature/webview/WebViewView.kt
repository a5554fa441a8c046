/*
 * Marker view contract for the web view screen, adding nothing to BaseView.
 */
package com.garmedor.translate.feature.webview

import com.garmedor.translate.mvp.BaseView

interface WebViewView : BaseView {
}
