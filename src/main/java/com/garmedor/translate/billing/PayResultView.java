/*
 * Marker view contract for the payment result presenter; it adds nothing to BaseView.
 */
package com.garmedor.translate.billing;

import com.garmedor.translate.mvp.BaseView;

interface PayResultView extends BaseView {

}
