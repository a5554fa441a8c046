/*
 * Takes text blocks from the OCR detector, draws a box graphic for each, and translates them one
 * at a time on the main thread. receiveDetections refills pendingBlocks and resultsByText and
 * schedules message 0; handling 0 sends the head block's text to the translator; onResult stores
 * the translation on every result whose text matches, drops the head, schedules message 1 to
 * redraw the overlay and message 0 again for the next block. The processor's own lock guards the
 * queue across the detector and main threads, while resultsByText is a concurrent map also read by
 * the overlay when drawing.
 */
package com.garmedor.translate.feature.model.ocrtrans;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;
import com.garmedor.translate.TranslateApp;
import com.garmedor.translate.feature.model.ocrtrans.ui.camera.GraphicOverlay;
import com.garmedor.translate.utils.TranslatePrefs;
import com.garmedor.translatelib.TranslateHelper;
import com.garmedor.translatelib.data.TranslateData;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

/**
 * 将OCR检测到的文本显示给用户
 */
public class OcrDetectorProcessor implements Detector.Processor<TextBlock>, TranslateHelper.ResultCallback {
    private GraphicOverlay<TextBlockGraphic> graphicOverlay;
    /**
     * Created lazily in translateText on the first request.
     */
    private TranslateHelper translator;
    // 记录结果的，以文本为key
    private ConcurrentHashMap<String, OcrResult> resultsByText = new ConcurrentHashMap<>();
    //翻译中的结果队列; the detector thread fills it and the main thread reads it, both under this
    // processor's lock.
    private ArrayList<OcrResult> pendingBlocks = new ArrayList<>();

    /**
     * Bound to the main looper, so translateText and overlay updates always run on the UI thread
     * whatever thread posted the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //请求队列首个文本的翻译
                case 0: {
                    // Locks against receiveDetections, which clears and refills the queue on the
                    // detector thread.
                    synchronized (OcrDetectorProcessor.this) {
                        if (pendingBlocks.size() > 0) {
                            OcrResult result = pendingBlocks.get(0);
                            if (!TextUtils.isEmpty(result.graphic.getTextBlock().getValue())) {
                                // Languages are read from preferences on each request, so a
                                // language picked in the activity applies to the next block sent.
                                String from = TranslatePrefs.accessor.getOcrLanguageCode();
                                String to = TranslatePrefs.accessor.getOcrSendLanguageCode();
                                translateText(result.graphic.getTextBlock().getValue(), from, to);
                            }
                        }
                    }
                    break;
                }
                //跟新Overlay
                case 1: {
                    graphicOverlay.updateResults(resultsByText);
                    break;
                }
            }
        }
    };

    OcrDetectorProcessor(GraphicOverlay<TextBlockGraphic> ocrGraphicOverlay) {
        graphicOverlay = ocrGraphicOverlay;
    }

    /**
     * Called by the detector to deliver detection results.
     */
    @Override
    public synchronized void receiveDetections(Detector.Detections<TextBlock> detections) {
        // Each frame replaces the previous one's graphics and pending requests. resultsByText is
        // not cleared: text not seen again keeps its entry, and repeated text is overwritten by a
        // fresh result with no translation.
        graphicOverlay.clear();
        pendingBlocks.clear();
        SparseArray<TextBlock> blocks = detections.getDetectedItems();
        for (int i = 0; i < blocks.size(); i++) {
            TextBlock block = blocks.valueAt(i);
            TextBlockGraphic graphic = new TextBlockGraphic(graphicOverlay, block);

            //记录结果及原始数据，原始数据用于翻译时继续请求
            OcrResult result = new OcrResult();
            result.graphic = graphic;
            // If two blocks in one frame have the same text, the later result replaces the earlier
            // one in the map while both stay queued.
            resultsByText.put(block.getValue(), result);
            pendingBlocks.add(result);

            graphicOverlay.add(graphic);
        }
        //延迟300ms后触发请求
        handler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * Frees the resources associated with this detection processor.
     */
    @Override
    public synchronized void release() {
        if (graphicOverlay != null) {
            graphicOverlay.clear();
        }
        if (pendingBlocks != null) {
            pendingBlocks.clear();
        }
    }

    /**
     * The request carries this processor as its callback, so the answer comes back through
     * onResult.
     */
    public void translateText(String text, String fromLanguage, String toLanguage) {
        if (translator == null) {
            translator = TranslateHelper.getOrCreate(TranslateApp.getInstance());
        }
        TranslateData data = new TranslateData(text, fromLanguage, toLanguage, TranslateApp.getInstance().getPackageName(), this);
        translator.sendRequest(data);
    }

    @Override
    public synchronized void onResult(int requestCode, @Nullable String sourceText, @Nullable String targetText) {
        if (TextUtils.isEmpty(sourceText) || TextUtils.isEmpty(targetText)) {
            //为空，移除对应队列，继续请求队列中下个
            if (pendingBlocks.size() > 0) {
                pendingBlocks.remove(0);
            }
        } else {
            // Matching is exact on the full block text, so a translation only lands when
            // sourceText equals a key; every equal key is updated.
            for (String text : resultsByText.keySet()) {
                if (!TextUtils.isEmpty(text) && text.equals(sourceText)) {
                    OcrResult t = resultsByText.get(text);
                    t.translation = targetText;
                }
            }
            //不为空，移除对应队列，继续请求队列中下个，跟新VIew即Overlay
            if (pendingBlocks.size() > 0) {
                // The head is removed whichever block the result belongs to, so this relies on
                // results coming back in request order.
                pendingBlocks.remove(0);
            }
            handler.sendEmptyMessageDelayed(1, 10);
        }
        // Posting 0 after every result, empty or not, chains the queue: each answer triggers the
        // request for the new head until the queue is empty.
        handler.sendEmptyMessageDelayed(0, 20);
    }
}
