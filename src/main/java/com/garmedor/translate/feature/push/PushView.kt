/*
 * Declares a view interface that adds no members beyond BaseView.
 */
package com.garmedor.translate.feature.push

import com.garmedor.translate.mvp.BaseView

interface PushView : BaseView
