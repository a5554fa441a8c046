/*
 * Stand-in for play-services-vision's com.google.android.gms.vision.text.Text: a recognised piece of
 * text and its box in frame coordinates. Only the members that the app's OCR code calls.
 */
package com.google.android.gms.vision.text;

import android.graphics.Rect;

public interface Text {
    String getValue();

    Rect getBoundingBox();
}
