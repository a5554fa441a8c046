package com.garmedor.translate.feature.model.ocrtrans;

/**
 * Pairs an overlay graphic with its translation; translation stays null until onResult sets it.
 */
public class DetectedText{
    public TextGraphic graphic;

    public String translation;

}
