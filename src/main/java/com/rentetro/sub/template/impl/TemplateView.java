/*
 * Base FrameLayout for template-driven content: it owns a TemplateEngine whose extra commands go
 * to the host that a subclass returns, and it lets callers set an element's bitmap or text by id.
 * Bitmaps that arrive before the view is ready with content are kept in pendingBitmaps, while text
 * that arrives then is dropped.
 */
package com.rentetro.sub.template.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.rentetro.sub.template.internal.engine.view.ImageElementView;
import com.rentetro.sub.template.internal.engine.view.TextElementView;

import java.util.HashMap;

import common.AdLog;
import common.ContainerHost;
import common.TemplateEngine;

public abstract class TemplateView extends FrameLayout {

    public TemplateEngine engine;
    /**
     * Both ready and a non-null contentView are required before element updates touch engine.root.
     */
    public boolean ready = false;
    public View contentView;

    /**
     * Keyed by element id; a later bitmap for the same id replaces the earlier one.
     */
    public final HashMap<String, Bitmap> pendingBitmaps = new HashMap<>();

    public TemplateView(final Context context) {
        super(context);
        engine = new TemplateEngine(context) {
            @Override
            public void doExtraCommand(String cmd) {
                // The host is asked for on each command, so it may change over time; with no host,
                // the command is dropped.
                ContainerHost host = getContainerHost();
                if (host != null)
                    host.notifyTemplateCommand(cmd);
            }
        };

        // 默认背景色为黄色
        this.setBackgroundColor(0xffffff00);
    }

    // 由子类提供接收模板命令的宿主
    protected abstract ContainerHost getContainerHost();

    public void logDisplaySize(int w, int h) {
        AdLog.info("TemplateView","onSizeChanged " + w + " " + h);
        // The root may not exist yet, so the display variables are logged only once it does.
        if (engine != null && engine.root != null) {
            AdLog.info("TemplateView","onSizeChanged.display_width " + engine.root.getVariable("display_width"));
            AdLog.info("TemplateView","onSizeChanged.display_height " + engine.root.getVariable("display_height"));
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Logs the sizes from the specs rather than the measured size; any failure in logging is
        // printed and does not break measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            logDisplaySize(w, h);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setElementBitmap(String id, Bitmap bitmap) {
        if (TextUtils.isEmpty(id) || bitmap == null)
            return;

        // Once ready, the bitmap goes straight to the ImageElementView with that id; an id that is
        // missing or belongs to another element kind is ignored.
        if (ready && contentView != null) {
            View render = engine.root.findElementView(id);
            if (render != null && render instanceof ImageElementView) {
                ImageElementView imageView = (ImageElementView) render;
                imageView.src = null;
                imageView.bitmap = bitmap;
                imageView.invalidate();
            }
        } else
            pendingBitmaps.put(id, bitmap);
    }

    public void setElementText(String id, String text) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(text))
            return;

        // Unlike bitmaps, text set before the view is ready is not kept for later.
        if (!ready || contentView == null)
            return;
        View render = engine.root.findElementView(id);
        if (render != null && render instanceof TextElementView)
            ((TextElementView)render).onStringExpressionChange(text);
    }
}
