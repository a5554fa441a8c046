/*
 * Binds a FunctionGuideView to BasePresenter and adds no behaviour of its own.
 */
package com.garmedor.translate.feature.setup;

import com.garmedor.translate.mvp.BasePresenter;

public class FunctionGuidePresenter extends BasePresenter<FunctionGuideView> {

    public FunctionGuidePresenter(FunctionGuideView view) {
        super(view);
    }

}
