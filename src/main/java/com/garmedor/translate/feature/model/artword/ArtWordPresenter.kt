/*
 * Presenter bound to an ArtWordView, adding nothing beyond BasePresenter's constructor.
 */
package com.garmedor.translate.feature.model.artword

import com.garmedor.translate.mvp.BasePresenter

class ArtWordPresenter(view: ArtWordView) : BasePresenter<ArtWordView>(view) {
}
