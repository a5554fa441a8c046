/*
 * Wraps one VideoTextureView in a ViewGroup that configures it from template XML, takes its size,
 * and covers it with a poster image until the video is prepared. parseAttributes stores every
 * setting on the child and publishes "<name>.play" and "<name>.sound" into the shared engine
 * variables. The wrapper itself is translated by the parsed x and y values, and measure and layout
 * give the child the whole wrapper. Visibility triggers show or hide the child and start or pause
 * its playback, and the getters at the end delegate to the child.
 */
package com.rentetro.sub.template.internal.engine.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;

import core.EngineContext;
import core.Expression;
import core.VideoComponent;

public class EngineVideoView extends ViewGroup implements VideoComponent {
    public EngineContext engineContext;
    public VideoTextureView videoView;
    public String posterPath;
    /**
     * Holds the decoded poster; it stays null until the first draw that needs it and is not
     * reloaded if posterPath changes later.
     */
    public Bitmap cachedBitmap;

    public EngineVideoView(EngineContext engineContext) {
        super(engineContext.context);
        this.engineContext = engineContext;
        videoView = new VideoTextureView(engineContext);
        // Adding the child here makes this wrapper its parent, which the casts of getParent() in
        // parseAttributes depend on.
        this.addView(videoView);
    }

    public boolean parseAttributes(XmlPullParser parser, String startTag) {
        if (parser.getAttributeValue(null, "resource") != null) {
            float needScale = 1.0f;
            String needScaleStr = parser.getAttributeValue(null, "needscale");
            if (needScaleStr != null)
                needScale = Float.parseFloat(parser.getAttributeValue(null, "needscale"));
            String adUrl = parser.getAttributeValue(null, "adurl");
        }
        VideoTextureView videoView = this.videoView;
        videoView.name = parser.getAttributeValue(null, "name");
        videoView.xExpression = new Expression(videoView.engineContext, "x", parser.getAttributeValue(null, "x"), 0.0F, null, true);
        videoView.yExpression = new Expression(videoView.engineContext, "y", parser.getAttributeValue(null, "y"), 0.0F, null, true);
        // "w" wins over "width" when both are present; "h" and "height" follow the same rule.
        String width = parser.getAttributeValue(null, "w");
        if (width == null) {
            width = parser.getAttributeValue(null, "width");
        }
        // The shorter screen side is the default width, the longer one the default height
        float screenWidth = videoView.engineContext.screenWidth;
        float shortSide = videoView.engineContext.screenHeight;
        float longSide;
        // Example: on a 1080 by 1920 screen shortSide stays 1080 and longSide becomes 1920; on a
        // 1920 by 1080 screen the first branch gives the same pair, so the defaults ignore
        // orientation.
        if (screenWidth > shortSide) {
            longSide = screenWidth;
        } else {
            longSide = shortSide;
            shortSide = screenWidth;
        }
        videoView.widthExpression = new Expression(videoView.engineContext, "width", width, shortSide, null, true);
        String height = parser.getAttributeValue(null, "h");
        if (height == null) {
            height = parser.getAttributeValue(null, "height");
        }
        videoView.heightExpression = new Expression(videoView.engineContext, "height", height, longSide, null, true);
        // Autoplay defaults to true; Boolean.parseBoolean is true only for "true" in any letter
        // case, so "1" or "yes" turn autoplay off.
        String play = parser.getAttributeValue(null, "play");
        if (play != null) {
            videoView.autoPlay = Boolean.parseBoolean(play);
        } else {
            videoView.autoPlay = true;
        }
        // For a view named clip with no play attribute this writes clip.play = "1".
        videoView.engineContext.variables.put(videoView.name + ".play", videoView.autoPlay ? "1" : "0");
        String looping = parser.getAttributeValue(null, "looping");
        if (looping != null) {
            videoView.looping = Boolean.parseBoolean(looping);
        }
        // count is read after looping, so a count attribute turns looping off whatever looping
        // says; Integer.parseInt throws on non-numeric text and nothing here catches it.
        String count = parser.getAttributeValue(null, "count");
        if (count != null) {
            videoView.looping = false;
            videoView.playCount = Integer.parseInt(count);
        }
        String sound = parser.getAttributeValue(null, "sound");
        if (sound != null) {
            videoView.sound = Float.parseFloat(sound);
        }
        // Written even without a sound attribute, using the value the child's sound field already
        // holds.
        videoView.engineContext.variables.put(videoView.name + ".sound", "" + videoView.sound);
        videoView.visibilityExpression = new Expression(videoView.engineContext, "visibility", parser.getAttributeValue(null, "visibility"), 1.0F, null, false);
        String living = parser.getAttributeValue(null, "living");
        if (living != null) {
            videoView.living = Boolean.parseBoolean(living);
        }
        // living has to be parsed before this point because it decides how src is resolved.
        String src = parser.getAttributeValue(null, "src");
        // When src is present, a live source uses it as is, and a local one gets resourcePath
        // followed by src.
        if (src == null) {
            // With no src the path is the empty string, not null.
            videoView.videoPath = "";
        } else if (videoView.living) {
            videoView.videoPath = src;
        } else {
            videoView.videoPath = videoView.engineContext.resourcePath + src;
        }
        // The assignment inside the condition stores the attribute, then "fill" replaces a missing
        // one.
        if ((videoView.scaleType = parser.getAttributeValue(null, "scaleType")) == null) {
            videoView.scaleType = "fill";
        }
        String defaultBitmap = parser.getAttributeValue(null, "defaultBitmap");
        if (defaultBitmap != null) {
            // The poster path is resolved against resourcePath in the same way as a local video.
            EngineVideoView parent = (EngineVideoView) videoView.getParent();
            parent.posterPath = parent.engineContext.resourcePath + defaultBitmap;
        }
        ((ViewGroup) videoView.getParent()).setTranslationX(videoView.xExpression.value);
        ((ViewGroup) videoView.getParent()).setTranslationY(videoView.yExpression.value);
        return true;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The child always fills the wrapper from its top-left corner.
        videoView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wrapper's constraints go straight to the child, and the wrapper adopts whatever size
        // the child measured.
        videoView.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(videoView.getMeasuredWidth(), videoView.getMeasuredHeight());
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children draw first so the poster painted below sits on top of the video surface.
        super.dispatchDraw(canvas);

        // 绘制占位背景
        if (!videoView.prepared && posterPath != null) {
            if (cachedBitmap == null) {
                // Decoded once and kept. If decoding fails, decodeFile returns null and nothing is
                // drawn.
                cachedBitmap = BitmapFactory.decodeFile(posterPath);
            }
            if (cachedBitmap != null) {
                // The poster is stretched to the wrapper's measured size without keeping its
                // aspect ratio.
                canvas.drawBitmap(cachedBitmap, null, new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), null);
            }
        }
    }

    // 当父ViewComponent visibility发生变化时调用的接口
    @Override
    public void onVisibilityTrigge(String value) {
        VideoTextureView videoView = this.videoView;
        // "true" acts only when visibility is exactly 0; playback resumes only if a player exists,
        // autoplay is on, and both media and surface are ready. Strings other than the three
        // handled here are ignored.
        if (value.equals("true")) {
            Expression visibility = videoView.visibilityExpression;
            if (visibility.value == 0.0F) {
                visibility.setValue(1.0F);
                videoView.setVisibility(View.VISIBLE);
                if (videoView.mediaPlayer != null && videoView.autoPlay && videoView.prepared && videoView.surfaceReady) {
                    videoView.startPlayback();
                }
            }
        } else if (value.equals("false")) {
            Expression visibility = videoView.visibilityExpression;
            // "false" acts only when visibility is exactly 1, and pauses only a player that is
            // currently playing.
            if (visibility.value == 1.0F) {
                visibility.setValue(0.0F);
                videoView.setVisibility(View.INVISIBLE);
                MediaPlayer mediaPlayer = videoView.mediaPlayer;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    videoView.pausePlayback();
                }
            }
        } else if (value.equals("toggle")) {
            Expression visibility = videoView.visibilityExpression;
            if (visibility.value == 1.0F) {
                visibility.setValue(0.0F);
                videoView.setVisibility(View.INVISIBLE);
                MediaPlayer mediaPlayer = videoView.mediaPlayer;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    videoView.pausePlayback();
                }
            } else {
                visibility.setValue(1.0F);
                videoView.setVisibility(View.VISIBLE);
                if (videoView.mediaPlayer != null && videoView.autoPlay && videoView.prepared && videoView.surfaceReady) {
                    videoView.startPlayback();
                }
            }
        }
    }

    /**
     * Animation and clickable triggers do nothing for this component.
     */
    @Override
    public void onAnimationTrigge(String value) {
    }

    @Override
    public void onClickableTrigge(String value) {
    }

    @Override
    public String getName() {
        return videoView.getName();
    }

    public void setSound(float value) {
        videoView.setSound(value);
    }

    public float getCurProcess() {
        return videoView.getCurProcess();
    }

    public float getXValue() {
        return videoView.getXValue();
    }

    public float getYValue() {
        return videoView.getYValue();
    }

    public float getWidthValue() {
        return videoView.getWidthValue();
    }

    public float getHeightValue() {
        return videoView.getHeightValue();
    }

    public int getCurPlayCount() {
        return videoView.getCurPlayCount();
    }
}
