/*
 * Adds no members to BaseView and only gives that view contract its own type name.
 */
package com.garmedor.translate.artword

import com.garmedor.translate.mvp.BaseView

interface TranslateView : BaseView
