/*
 * Splash screen view contract, adding nothing beyond BaseView.
 */
package com.garmedor.translate.feature.splash;

import com.garmedor.translate.mvp.BaseView;

interface SplashView extends BaseView {

}
