package com.garmedor.translate.feature.model.ocrtrans;

/**
 * Pairs a block's overlay graphic with its translation; translation stays null until the
 * translator answers. (DetectedText is the older form, with TextGraphic.)
 */
public class OcrResult {
    public TextBlockGraphic graphic;

    public String translation;
}
