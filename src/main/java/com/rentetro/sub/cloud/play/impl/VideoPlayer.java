/*
 * Holds the playback state of a MediaPlayer meant to draw onto a TextureView. Public fields keep
 * the player, surface, handler and listener, boolean flags track prepared, started, paused and
 * released, and a PlayerState records the last reported phase. notifyStateChange forwards only
 * real changes to the StateListener, and the nested FixTextureView calls that same listener's
 * onShow when it is attached to a window. The constructor ignores its context, so every field
 * keeps its declared default until callers assign it.
 */
package com.rentetro.sub.cloud.play.impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import common.AdLog;

public class VideoPlayer {

    public FixTextureView textureView = null;

    public MediaPlayer mediaPlayer = null;

    public Surface surface = null;

    public Handler handler = null;

    public StateListener listener = null;

    public boolean prepared;

    public double position = 0.0;

    public boolean started = false;

    public boolean paused = false;

    public boolean released = false;

    /**
     * Starts as EL_INVALID, so the first notifyStateChange with any other state reaches the
     * listener.
     */
    public PlayerState state = PlayerState.EL_INVALID;

    public VideoPlayer(Context context) {
    }

    /**
     * Each static setter assigns the flag and returns the same value, so a caller can set it and
     * test it in one expression.
     */
    public static boolean setPrepared(VideoPlayer player, boolean prepared) {
        player.prepared = prepared;
        return prepared;
    }

    public static boolean setPaused(VideoPlayer player, boolean paused) {
        player.paused = paused;
        return paused;
    }

    public static boolean setStarted(VideoPlayer player, boolean started) {
        player.started = started;
        return started;
    }

    /**
     * Any Throwable from MediaPlayer.release is printed and swallowed, and the reference is still
     * cleared, so a second call does nothing.
     */
    public void release() {
        try {
            if (null != mediaPlayer) {
                mediaPlayer.release();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        mediaPlayer = null;
    }

    /**
     * An inner class, so it reads the enclosing player's current listener; onShow fires on each
     * attach, and only if a listener is set at that moment.
     */
    public class FixTextureView extends TextureView {

        public FixTextureView(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (listener != null) {
                listener.onShow();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }
    }

    public void notifyStateChange(PlayerState state) {
        AdLog.debug("VideoPlayer", "notifyStateChange "+state);
        // With no listener, the stored state is not updated either. Example: two EL_START calls in
        // a row log twice but call onStateChange once.
        if (null != listener && this.state != state) {
            this.state = state;
            listener.onStateChange(state);
        }
    }

    public enum PlayerState {
        EL_INVALID,
        EL_PREPARE,
        EL_START,
        EL_COMPLETE,
        EL_ERROR,
        EL_PAUSE,
    }

    public interface StateListener {
        void onShow();

        void onStateChange(PlayerState state);
    }
}
