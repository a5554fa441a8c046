/*
 * Overlay graphic for one OCR text block. It draws the block's bounding box and, for each line
 * inside, either the recognized text or the matching line of the block's translation. The
 * translation is found by looking up the block's full text in the results map passed to draw.
 */
package com.garmedor.translate.feature.model.ocrtrans;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.garmedor.translate.feature.model.ocrtrans.ui.camera.GraphicOverlay;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TextBlockGraphic extends GraphicOverlay.Graphic {
    /**
     * Position of the line being drawn, overwritten for each line in draw.
     */
    float textX, textY;
    /**
     * Both paints are static and built by the first instance, so every graphic shares one white
     * style: a 4-pixel stroke and 54-pixel text.
     */
    private static Paint textPaint;
    private static Paint strokePaint;
    private final TextBlock textBlock;

    TextBlockGraphic(GraphicOverlay overlay, TextBlock text) {
        super(overlay);

        textBlock = text;
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(4.0f);
        }
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(54.0f);
        }
        postInvalidate();
    }

    /**
     * Draws the bounding box of the text block and its lines, replaced by their translation when one exists.
     */
    @Override
    public void draw(
            Canvas canvas,
            ConcurrentHashMap<String, OcrResult> resultsByText) {
        if (textBlock == null) {
            return;
        }
        OcrResult result = null;

        if (null != resultsByText) {
            for (String text : resultsByText.keySet()) {
                // Matching is by exact full block text; a block with no entry, or whose entry has
                // no translation yet, shows its recognized lines.
                if (!TextUtils.isEmpty(text) && textBlock.getValue().equals(text)) {
                    result = resultsByText.get(text);
                }
            }
        }

        // Draws the bounding box around the TextBlock.
        RectF rect = new RectF(textBlock.getBoundingBox());

        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, strokePaint);
        List<? extends Text> texts = textBlock.getComponents();
        String targetString = null;
        String[] split;

        if (result != null && !TextUtils.isEmpty(result.translation)) {
            split = result.translation.split("\n");
        } else {
            split = null;
        }

        for (int index = 0; index < texts.size(); index++) {
            Text txt = texts.get(index);
            textX = translateX(txt.getBoundingBox().left);
            // Each line is drawn from its left edge with the baseline on its bottom edge; lines
            // whose chosen text is empty are skipped.
            textY = translateY(txt.getBoundingBox().bottom);
            targetString = txt.getValue();
            if (null != split && split.length > index) {
                targetString = split[index];
            }
            if (!TextUtils.isEmpty(targetString)) {
                canvas.drawText(targetString, textX, textY, textPaint);
            }
        }
    }

    public TextBlock getTextBlock() {
        return textBlock;
    }
}
