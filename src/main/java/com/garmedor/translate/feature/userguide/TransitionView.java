/*
 * View contract for the transition screen, adding nothing to BaseView.
 */
package com.garmedor.translate.feature.userguide;

import com.garmedor.translate.mvp.BaseView;

interface TransitionView extends BaseView {
}
