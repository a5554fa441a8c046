/*
 * Draws one detected text block onto an overlay canvas as a white outline around the block, with
 * each recognised line written at its bottom-left corner. When the map passed to draw has a key
 * equal to the block's full text, that entry's translation is split on newlines. Its lines then
 * replace the recognised lines by position. The drawing paints are static, so every instance
 * shares them.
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TextGraphic extends GraphicOverlay.Graphic {


    /**
     * The first construction creates these paints and later instances reuse them.
     */
    private static Paint strokePaint;
    private static Paint textPaint;

    Canvas canvas;
    float textX;
    float textY;

    private final TextBlock visionText;

    TextGraphic(GraphicOverlay overlay, TextBlock text) {
        super(overlay);

        visionText = text;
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

        updateLayout();
    }

    public TextBlock getVisionText() {
        return visionText;
    }

    @Override
    public void draw(Canvas canvas, ConcurrentHashMap<String, DetectedText> results) {
        if (visionText == null) return;

        DetectedText translateWord = null;

        if (results != null) {
            Set<String> keys = results.keySet();
            // Keys are compared one by one and empty keys are skipped; map keys are distinct, so
            // at most one can equal the block's text.
            for (String key : keys) {
                if (!TextUtils.isEmpty(key) && visionText.getValue().equals(key)) {
                    translateWord = results.get(key);
                }
            }
        }



        this.canvas = canvas;
        // Draws the bounding box around the TextBlock.
        RectF rect = new RectF(visionText.getBoundingBox());

        // Each edge is converted with the inherited translateX and translateY before the box is
        // drawn.
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);

        canvas.drawRect(rect, strokePaint);

        // Render the text as many lines.
        List<? extends Text> lineList = visionText.getComponents();
        String[] translateLines = null;
        if (translateWord != null) {
            if (!TextUtils.isEmpty(translateWord.translation)) {
                translateLines = translateWord.translation.split("\n");
            }
        }
        for (int j = 0; j < lineList.size(); ++j) {
            // Renders the text at the bottom of the box.
            Text line = lineList.get(j);
            textX = translateX(line.getBoundingBox().left);
            textY = translateY(line.getBoundingBox().bottom);

            String text = line.getValue();
            // Translated lines replace recognised lines by index. For example, a three-line block
            // with the translation "a\nb" shows a, b and then the third original line.
            if (translateLines != null && translateLines.length > j) {
                text = translateLines[j];
            }
            if (!TextUtils.isEmpty(text)) {
                canvas.drawText(text, textX, textY, textPaint);
            }
        }
    }
}
