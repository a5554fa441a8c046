/*
 * ArtWord screen view contract that extends BaseView and declares no members.
 */
package com.garmedor.translate.feature.model.artword

import com.garmedor.translate.mvp.BaseView

interface ArtWordView : BaseView {
}
