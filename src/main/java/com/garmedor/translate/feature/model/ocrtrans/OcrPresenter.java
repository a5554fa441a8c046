package com.garmedor.translate.feature.model.ocrtrans;

import com.garmedor.translate.mvp.BasePresenter;

public class OcrPresenter extends BasePresenter<OcrView> {

    public OcrPresenter(OcrView baseView) {
        super(baseView);
    }
}
