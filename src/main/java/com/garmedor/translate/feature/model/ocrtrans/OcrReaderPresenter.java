/*
 * Presenter for the OCR screen; it adds nothing to BasePresenter.
 */
package com.garmedor.translate.feature.model.ocrtrans;

import com.garmedor.translate.mvp.BasePresenter;

public class OcrReaderPresenter extends BasePresenter<OcrView> {
    public OcrReaderPresenter(OcrView view) {
        super(view);
    }
}
