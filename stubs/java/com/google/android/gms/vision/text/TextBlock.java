/*
 * Stand-in for play-services-vision's com.google.android.gms.vision.text.TextBlock: a block of lines
 * (its value is the lines joined by "\n") with its box. Made by the TextRecognizer stand-in; only
 * the members that the app's OCR code calls.
 */
package com.google.android.gms.vision.text;

import android.graphics.Rect;

import java.util.List;

public class TextBlock implements Text {
    private final Rect boundingBox;
    private final List<Line> lines;

    TextBlock(Rect boundingBox, List<Line> lines) {
        this.boundingBox = boundingBox;
        this.lines = lines;
    }

    @Override
    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (Line line : lines) {
            value.append(value.length() > 0 ? "\n" : "").append(line.getValue());
        }
        return value.toString();
    }

    @Override
    public Rect getBoundingBox() {
        return boundingBox;
    }

    public List<? extends Text> getComponents() {
        return lines;
    }
}
