/*
 * Marker view contract for the function guide screen; adds nothing to BaseView.
 */
package com.garmedor.translate.feature.setup;

import com.garmedor.translate.mvp.BaseView;

public interface FunctionGuideView extends BaseView {

}
