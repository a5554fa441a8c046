/*
 * Starts a CameraSource on its own SurfaceView once both a start request and a surface exist, in
 * either order. It then gives the overlay the frame size and facing and clears its old graphics.
 * stop drops a pending request and stops the camera; release frees the source until start is given
 * another.
 */
package com.garmedor.translate.feature.model.ocrtrans.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows a CameraSource's preview in a SurfaceView. The camera starts once start was called and the
 * surface exists, whichever comes last; the overlay is then told the frame size. Every child (the
 * surface, and an overlay placed inside) fills the view.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView surfaceView;
    private boolean startRequested;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private GraphicOverlay<?> overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Start may have come first, so this completes the handshake; a failure is only
                // logged, as the callback cannot throw it.
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    Log.e(TAG, "Could not start camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // A start call made while no surface exists then waits for the next
                // surfaceCreated.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay<?> overlay) throws IOException {
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        startRequested = true;
        startIfReady();
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            // The frame size is known only after start has picked the preview size and rotation.
            overlay.setCameraInfo(cameraSource.getFrameWidth(), cameraSource.getFrameHeight(), cameraSource.getCameraFacing());
            overlay.clear();
            // Cleared only after success, so if the camera fails to start the request stays and
            // the next surfaceCreated tries again.
            startRequested = false;
        }
    }

    public void stop() {
        // Clearing the request keeps a recreated surface from starting the camera after stop.
        startRequested = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            // After this, stop and release do nothing until start is given a new source.
            cameraSource = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets the full size, so the overlay lies exactly over the preview.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
