/*
 * Stand-in for play-services-vision's com.google.android.gms.vision.text.Line: one line of a
 * TextBlock, its words joined by spaces. Made by the TextRecognizer stand-in.
 */
package com.google.android.gms.vision.text;

import android.graphics.Rect;

public class Line implements Text {
    private final String value;
    private final Rect boundingBox;

    Line(String value, Rect boundingBox) {
        this.value = value;
        this.boundingBox = boundingBox;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public Rect getBoundingBox() {
        return boundingBox;
    }
}
