/*
 * Declares a view interface that adds no members beyond BaseView's.
 */
package com.garmedor.translate.feature.artword

import com.garmedor.translate.mvp.BaseView

interface TranslateView : BaseView
