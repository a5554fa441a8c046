/*
 * View interface for the OCR screen; it declares nothing beyond BaseView.
 */
package com.garmedor.translate.feature.model.ocrtrans;

import com.garmedor.translate.mvp.BaseView;

public interface OcrView extends BaseView {
}
