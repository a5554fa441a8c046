package com.garmedor.translate.feature.model.ocrtrans.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import com.garmedor.translate.feature.model.ocrtrans.OcrResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * View over the camera preview that draws one graphic per recognised text block, with the
 * translations found so far. Graphics give their positions in frame coordinates; translateX/Y map
 * them onto this view. add and clear may be called from the detector's thread.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    private final Object graphicsLock = new Object();
    private final List<T> graphics = new ArrayList<>();
    private volatile ConcurrentHashMap<String, OcrResult> results;
    private int frameWidth;
    private int frameHeight;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One item drawn on the overlay.
     */
    public abstract static class Graphic {
        private final GraphicOverlay<?> overlay;

        public Graphic(GraphicOverlay<?> overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas, ConcurrentHashMap<String, OcrResult> resultsByText);

        /** Maps a frame x onto the view (mirrored for the front camera, as its preview is). */
        public float translateX(float x) {
            float scaled = overlay.frameWidth > 0 ? x * overlay.getWidth() / overlay.frameWidth : x;
            return overlay.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? overlay.getWidth() - scaled : scaled;
        }

        public float translateY(float y) {
            return overlay.frameHeight > 0 ? y * overlay.getHeight() / overlay.frameHeight : y;
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public void clear() {
        synchronized (graphicsLock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (graphicsLock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    /**
     * Hands the translations (by block text) to the graphics and redraws.
     */
    public void updateResults(ConcurrentHashMap<String, OcrResult> resultsByText) {
        results = resultsByText;
        postInvalidate();
    }

    /**
     * Size of the upright frames the graphics' positions refer to, and the camera's facing.
     */
    void setCameraInfo(int frameWidth, int frameHeight, int facing) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.facing = facing;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (graphicsLock) {
            for (T graphic : graphics) {
                graphic.draw(canvas, results);
            }
        }
    }
}
