/*
 * Opens the camera with the requested facing and picks the preview size and fps range nearest the
 * requested ones. It turns the preview and the frames to match the screen. Preview frames come
 * back in two reusable buffers; each accepted frame is wrapped as an upright Frame and read by the
 * detector on a single-thread executor, and its buffer goes back to the camera when the detector
 * returns. All uses of the camera field are held under cameraLock, so stop cannot free the camera
 * while a finished frame hands its buffer back. Settings go through the builder before start.
 */
package com.garmedor.translate.feature.model.ocrtrans.ui.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.os.SystemClock;
import android.view.Display;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Drives the device camera for the OCR screen: shows its preview on a SurfaceHolder and hands the
 * preview frames, at most the requested fps, to the detector on a thread of its own (a frame that
 * arrives while one is still being read is dropped).
 */
public class CameraSource {
    private final Object cameraLock = new Object();
    private final Context context;
    private final Detector<?> detector;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private float requestedFps = 30.0f;
    private String flashMode;
    private String focusMode;

    private Camera camera;
    private Camera.Size previewSize;
    private int rotation;
    private ExecutorService frameThread;
    /**
     * Set on the camera's callback thread and cleared on the frame thread, hence volatile.
     */
    private volatile boolean reading;
    /**
     * Earliest elapsedRealtime in ms at which the next frame may be read, which spaces frames to
     * the requested fps.
     */
    private long nextFrameTime;

    private CameraSource(Context context, Detector<?> detector) {
        this.context = context;
        this.detector = detector;
    }

    /**
     * Opens the camera and starts its preview on the holder; does nothing when it runs already.
     */
    public void start(SurfaceHolder holder) throws IOException {
        synchronized (cameraLock) {
            if (camera != null) {
                return;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraId = -1;
            // The loop ends at the first camera with the wanted facing, so info is left holding
            // that camera's data, which setUp uses for the orientation.
            for (int i = 0; i < Camera.getNumberOfCameras() && cameraId < 0; i++) {
                Camera.getCameraInfo(i, info);
                cameraId = info.facing == facing ? i : -1;
            }
            if (cameraId < 0) {
                throw new IOException("No camera facing " + facing);
            }
            camera = Camera.open(cameraId);
            try {
                setUp(holder, info);
            } catch (IOException | RuntimeException e) {
                camera.release();
                camera = null;
                throw e;
            }
        }
    }

    private void setUp(SurfaceHolder holder, Camera.CameraInfo info) throws IOException {
        Camera.Parameters parameters = camera.getParameters();
        previewSize = parameters.getSupportedPreviewSizes().get(0);
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // Nearest by summed width and height difference: with 1024x768 requested, 960x720
            // (64+48=112) beats 1280x720 (256+48=304), and on a tie the earlier size stays.
            if (distance(size.width, size.height) < distance(previewSize.width, previewSize.height)) {
                previewSize = size;
            }
        }
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        parameters.setPreviewFormat(ImageFormat.NV21);
        int[] fpsRange = null;
        for (int[] range : parameters.getSupportedPreviewFpsRange()) {
            // Ranges are in thousandths of a frame per second: at 30 fps, [30000,30000] scores 0
            // and [15000,30000] scores 15000.
            if (fpsRange == null || fpsDistance(range) < fpsDistance(fpsRange)) {
                fpsRange = range;
            }
        }
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }
        // A mode is set only when the builder was given one and the camera lists it.
        if (supports(parameters.getSupportedFlashModes(), flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        if (supports(parameters.getSupportedFocusModes(), focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        camera.setParameters(parameters);

        // frames are turned upright for the detector; the preview is turned the same way
        DisplayManager displays = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        int screenDegrees = 90 * displays.getDisplay(Display.DEFAULT_DISPLAY).getRotation();
        int degrees;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's preview is mirrored, so its display turn runs the other way:
            // orientation 270 on an unrotated screen gives degrees 270 and display orientation 90.
            degrees = (info.orientation + screenDegrees) % 360;
            camera.setDisplayOrientation((360 - degrees) % 360);
        } else {
            degrees = (info.orientation - screenDegrees + 360) % 360;
            camera.setDisplayOrientation(degrees);
        }
        // Quarter turns, as the Frame rotation expects; an odd value swaps frame width and height.
        rotation = degrees / 90;

        frameThread = Executors.newSingleThreadExecutor();
        // NV21 takes 12 bits per pixel, so 1024x768 needs 1179648 bytes; with two buffers the
        // camera fills one while the detector reads the other.
        int bufferSize = previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
        camera.addCallbackBuffer(new byte[bufferSize]);
        camera.addCallbackBuffer(new byte[bufferSize]);
        camera.setPreviewCallbackWithBuffer(this::onPreviewFrame);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    private void onPreviewFrame(byte[] data, Camera source) {
        long now = SystemClock.elapsedRealtime();
        // A skipped frame's buffer goes straight back, or the camera would run out of buffers and
        // stop delivering frames.
        if (reading || now < nextFrameTime) {
            source.addCallbackBuffer(data);
            return;
        }
        reading = true;
        // At 30 fps, 1000/30 = 33.3 is cut to 33 ms.
        nextFrameTime = now + (long) (1000 / requestedFps);
        Frame frame = new Frame.Builder()
                .setImageData(ByteBuffer.wrap(data), previewSize.width, previewSize.height, ImageFormat.NV21)
                .setRotation(rotation)
                .build();
        frameThread.execute(() -> {
            try {
                detector.receiveFrame(frame);
            } finally {
                reading = false;
                // Under the lock, the buffer goes back only to the camera that filled it and only
                // while that camera is still open; after stop or a new start it is dropped.
                synchronized (cameraLock) {
                    if (camera == source) {
                        source.addCallbackBuffer(data);
                    }
                }
            }
        });
    }

    /**
     * Stops the preview and frees the camera; start opens it again.
     */
    public void stop() {
        synchronized (cameraLock) {
            if (camera == null) {
                return;
            }
            // Shutdown lets a frame already queued finish but takes no more, and the next start
            // makes a new executor.
            frameThread.shutdown();
            camera.stopPreview();
            camera.setPreviewCallbackWithBuffer(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Stops the camera and releases the detector (and with it its processor).
     */
    public void release() {
        stop();
        ExecutorService thread = frameThread;
        if (thread != null) {
            thread.shutdown();
            try {
                // Waiting for the frame thread means the detector is not released while
                // receiveFrame still runs.
                thread.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        detector.release();
    }

    /**
     * Multiplies the zoom ratio by scale, as far as the camera's zoom steps go.
     */
    public void zoom(float scale) {
        synchronized (cameraLock) {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                return;
            }
            List<Integer> ratios = parameters.getZoomRatios();
            // Zoom ratios are in hundredths (100 is 1x) and ascending. At ratio 200 with scale 1.5
            // the target is 300, and the loop stops at the highest step whose ratio is at most
            // 300; a target below the first ratio gives step 0.
            float target = ratios.get(parameters.getZoom()) * scale;
            int zoom = 0;
            while (zoom < parameters.getMaxZoom() && ratios.get(zoom + 1) <= target) {
                zoom++;
            }
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        }
    }

    /** Width of the upright frames the detector reads (its boxes are in these coordinates). */
    int getFrameWidth() {
        // With rotation 1 or 3, a 1024x768 preview gives frames 768 wide.
        return rotation % 2 == 0 ? previewSize.width : previewSize.height;
    }

    int getFrameHeight() {
        return rotation % 2 == 0 ? previewSize.height : previewSize.width;
    }

    int getCameraFacing() {
        return facing;
    }

    private int distance(int width, int height) {
        return Math.abs(width - requestedWidth) + Math.abs(height - requestedHeight);
    }

    private float fpsDistance(int[] range) {
        return Math.abs(requestedFps * 1000 - range[0]) + Math.abs(requestedFps * 1000 - range[1]);
    }

    /**
     * A null mode means none was requested, and a null list means the camera offers no such
     * setting.
     */
    private static boolean supports(List<String> modes, String mode) {
        return mode != null && modes != null && modes.contains(mode);
    }

    /**
     * The setters write straight into the one CameraSource that build returns.
     */
    public static class CameraSourceBuilder {
        private final CameraSource cameraSource;

        public CameraSourceBuilder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource(context, detector);
        }

        public CameraSourceBuilder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public CameraSourceBuilder setRequestedPreviewSize(int width, int height) {
            cameraSource.requestedWidth = width;
            cameraSource.requestedHeight = height;
            return this;
        }

        public CameraSourceBuilder setRequestedFps(float fps) {
            cameraSource.requestedFps = fps;
            return this;
        }

        public CameraSourceBuilder setFlashMode(String mode) {
            cameraSource.flashMode = mode;
            return this;
        }

        public CameraSourceBuilder setFocusMode(String mode) {
            cameraSource.focusMode = mode;
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }
}
