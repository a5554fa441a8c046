package com.garmedor.translate.feature.push

import com.garmedor.translate.mvp.BasePresenter

/**
 * Adds nothing to BasePresenter; it only binds the type to PushView.
 */
class PushPresenter(view: PushView?) : BasePresenter<PushView>(view)
