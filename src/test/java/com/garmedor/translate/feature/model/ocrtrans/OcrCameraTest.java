/*
 * Robolectric tests, with native graphics, of the OCR camera pipeline. Frames from Robolectric's
 * camera go through CameraSource into a TextRecognizer whose processor collects TextBlocks.
 * TextBlockGraphic draws a block's lines, and after GraphicOverlay.updateResults it draws their
 * translation instead. Test frames come from nv21, which draws black text on a white WIDTH x
 * HEIGHT bitmap and keeps its luminance. drawnTexts records each drawText call with its position
 * instead of painting it.
 */
package com.garmedor.translate.feature.model.ocrtrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garmedor.translate.feature.model.ocrtrans.ui.camera.CameraSource;
import com.garmedor.translate.feature.model.ocrtrans.ui.camera.CameraSourcePreview;
import com.garmedor.translate.feature.model.ocrtrans.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text drawn on a Bitmap needs real pixels
public class OcrCameraTest {
    private static final int WIDTH = 640; // Robolectric's camera comes closest to 1280x1024 with 640x480
    private static final int HEIGHT = 480;

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cameraFramesReachTheProcessorAsTextBlocksWithLinesAndBoxes() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one back-facing camera with id 0, so CameraSource has a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        TextRecognizer recognizer = new TextRecognizer.Builder(context).build();
        assertTrue(recognizer.isOperational());
        // A blank frame yields no blocks, which checks the recognizer on its own before the camera
        // is involved.
        assertEquals(0, recognizer.detect(frame()).size());

        // A blocking queue lets the test thread wait up to 60 seconds for the processor's first
        // result.
        BlockingQueue<SparseArray<TextBlock>> received = new LinkedBlockingQueue<>();
        recognizer.setProcessor(new Detector.Processor<TextBlock>() {
            @Override
            public void receiveDetections(Detector.Detections<TextBlock> detections) {
                received.add(detections.getDetectedItems());
            }

            @Override
            public void release() {
            }
        });
        CameraSource source = new CameraSource.CameraSourceBuilder(context, recognizer)
                .setFacing(0).setRequestedPreviewSize(1280, 1024).setRequestedFps(2.0f).build();
        CameraSourcePreview preview = new CameraSourcePreview(context, null);
        preview.start(source, new GraphicOverlay<TextBlockGraphic>(context, null));
        SurfaceHolder holder = ((SurfaceView) preview.getChildAt(0)).getHolder();
        // The fake holder never creates a surface itself, so the test calls surfaceCreated on
        // every registered callback, which lets the preview start the camera.
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) preview.getChildAt(0)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // CameraSource keeps its camera in a private field, read here by reflection to drive its
        // preview callback.
        Camera camera = ReflectionHelpers.getField(source, "camera");
        // Delivers a single preview frame containing two lines of text.
        shadowOf(camera).invokePreviewCallback(nv21("Hello world", "The cat is black"));

        SparseArray<TextBlock> blocks = received.poll(60, TimeUnit.SECONDS);
        List<String> lines = new ArrayList<>();
        Rect firstLine = null;
        for (int i = 0; i < blocks.size(); i++) {
            for (Text line : blocks.valueAt(i).getComponents()) {
                lines.add(line.getValue());
                // Keeps the box of the first line found, across all blocks.
                firstLine = firstLine == null ? line.getBoundingBox() : firstLine;
            }
        }
        assertEquals(Arrays.asList("Hello world", "The cat is black"), lines);
        // The first line was drawn at x 40 with baseline 150, so its box must have a left near 40
        // (within 10) and a bottom near 150 (within 15).
        assertTrue(firstLine.toString(), Math.abs(firstLine.left - 40) < 10 && Math.abs(firstLine.bottom - 150) < 15);

        preview.release();
        // Releasing the preview must also release the camera.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void blockGraphicDrawsItsLinesThenTheirTranslation() {
        TextBlock block = new TextRecognizer.Builder(context).build().detect(frame("Hello world")).valueAt(0);
        GraphicOverlay<TextBlockGraphic> overlay = new GraphicOverlay<>(context, null);
        TextBlockGraphic graphic = new TextBlockGraphic(overlay, block);
        overlay.add(graphic);
        Rect line = block.getComponents().get(0).getBoundingBox();
        // The graphic draws each line at its box's left and bottom as floats: a box with left 40
        // and bottom 150 gives "@40.0,150.0".
        String at = "@" + (float) line.left + "," + (float) line.bottom;
        assertEquals(Arrays.asList("Hello world" + at), drawnTexts(overlay));

        OcrResult result = new OcrResult();
        result.graphic = graphic;
        result.translation = "Hola mundo";
        ConcurrentHashMap<String, OcrResult> resultsByText = new ConcurrentHashMap<>();
        resultsByText.put(block.getValue(), result);
        // Results are keyed by the block's text; after the update, the translation is drawn at the
        // same point where the line was.
        overlay.updateResults(resultsByText);
        assertEquals(Arrays.asList("Hola mundo" + at), drawnTexts(overlay));
    }

    static List<String> drawnTexts(GraphicOverlay<?> overlay) {
        List<String> texts = new ArrayList<>();
        // Only the drawText(String, float, float, Paint) overload is recorded; other drawing goes
        // to the bitmap.
        overlay.draw(new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text + "@" + x + "," + y);
            }
        });
        return texts;
    }

    private static Frame frame(String... lines) {
        return new Frame.Builder().setImageData(ByteBuffer.wrap(nv21(lines)), WIDTH, HEIGHT, ImageFormat.NV21).build();
    }

    /** Black lines of text on white, 150 px apart, as the luminance plane of an NV21 frame. */
    static byte[] nv21(String... lines) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        for (int i = 0; i < lines.length; i++) {
            // Baselines fall at 150, 300 and 450 with x 40; with HEIGHT 480, a fourth line would
            // fall below the frame.
            canvas.drawText(lines[i], 40, 150 + 150 * i, paint);
        }
        int[] pixels = new int[WIDTH * HEIGHT];
        bitmap.getPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
        // An NV21 frame is a full luma plane plus a half-size interleaved chroma plane: 640*480 =
        // 307200 luma bytes, 460800 in all. Filling with 128 leaves the chroma neutral.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < pixels.length; i++) {
            // Luma uses the weights 0.299, 0.587 and 0.114 in thousandths, so white gives 255 and
            // black 0. Only the first WIDTH*HEIGHT bytes are written.
            frame[i] = (byte) ((Color.red(pixels[i]) * 299 + Color.green(pixels[i]) * 587 + Color.blue(pixels[i]) * 114) / 1000);
        }
        return frame;
    }
}
