package com.garmedor.translate.feature.push

import com.garmedor.translate.mvp.BasePresenter

/**
 * Adds nothing to BasePresenter; it only binds the type to PushMessageView.
 */
class PushMessagePresenter(view: PushMessageView?) : BasePresenter<PushMessageView>(view)
