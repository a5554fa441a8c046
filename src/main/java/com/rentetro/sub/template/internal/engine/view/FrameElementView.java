/*
 * Element view that parses a background, given either as a '#' color or as a bitmap loaded through
 * the engine, along with optional resource and ad attributes, and draws that bitmap beneath its
 * own content. A clickable flag, set or toggled by clickable triggers, gates touch dispatch, and
 * the path getters join stored names with engineContext.resourcePath.
 */
package com.rentetro.sub.template.internal.engine.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import java.io.File;

import org.xmlpull.v1.XmlPullParser;

import core.BitmapResource;
import core.EngineContext;

public class FrameElementView extends ElementView {
    public BitmapResource background;
    public float needScale = 1.0f;
    public String resourceName;
    public String adUrl = null;
    public String adResourceName = null;
    public boolean clickable = true;

    public FrameElementView(EngineContext ec) {
        super(ec);
    }

    public boolean parseAttributes(XmlPullParser parser, String startTag) {
        // Any exception while parsing, such as an empty bg string or an unparsable color or
        // number, makes the method return false.
        try {
            super.parseCommonAttributes(parser);
            String bg;
            if ((bg = parser.getAttributeValue((String)null, "bg")) != null) {
                // 35 is the character '#', so values like "#RRGGBB" become a background color and
                // anything else is loaded as a bitmap at the engine scale.
                if (bg.charAt(0) == 35) {
                    this.setBackgroundColor(Color.parseColor(bg));
                } else {
                    this.background = this.engineContext.loadBitmap(bg, this, (float)this.engineContext.scale);
                }
            }

            String resource;
            if ((resource = parser.getAttributeValue((String)null, "resource")) != null) {
                this.resourceName = resource;
                if (parser.getAttributeValue((String)null, "needscale") != null) {
                    this.needScale = Float.parseFloat(parser.getAttributeValue((String)null, "needscale"));
                }

                this.adUrl = parser.getAttributeValue((String)null, "adurl");
                this.adResourceName = parser.getAttributeValue((String)null, "adresourcename");
                String onlyLocal;
                if ((onlyLocal = parser.getAttributeValue((String)null, "onlylocal")) != null) {
                    onlyLocal.equals("true");
                }
            }

            // Common attributes are parsed first and the remaining ones last, around this class's
            // own.
            if (!super.parseRemainingAttributes(parser, startTag)) {
                return false;
            } else {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // A frame that is not clickable refuses the whole event, so its children receive nothing
        // either.
        if (!this.clickable) {
            return false;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    public void onClickableTrigge(String value) {
        if (value.equals("true")) {
            this.clickable = true;
        } else if (value.equals("false")) {
            this.clickable = false;
        } else if (value.equals("toggle")) {
            this.clickable = !this.clickable;
        }

    }

    public void draw(Canvas canvas) {
        if (this.background != null && this.background.getBitmap() != null) {
            // Drawn unscaled at the origin before super.draw, so the view's content paints over
            // it.
            canvas.drawBitmap(this.background.getBitmap(), 0.0f, 0.0f, null);
        }

        super.draw(canvas);
    }

    public float getNeedScale() {
        return this.needScale;
    }

    public String getAdUrl() {
        return this.adUrl;
    }

    public String getResourcePath() {
        // A separator is added only when resourcePath does not already end with one; with "/" as
        // separator, "res" and "a.png" give "res/a.png".
        return this.engineContext.resourcePath.endsWith(File.separator)?this.engineContext.resourcePath + this.resourceName:this.engineContext.resourcePath + File.separator + this.resourceName;
    }

    public String getAdResourceName() {
        // Null when no adresourcename attribute was parsed.
        return this.adResourceName != null?this.engineContext.resourcePath + File.separator + this.adResourceName:null;
    }
}
