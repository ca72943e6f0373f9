/*
 * Stand-in for the YouTube Android Player API (not served by any registry here), with only the
 * members the app calls. A video player is a device and renderer: it is not rebuilt. The player
 * keeps its state (video, playing, position, a fixed duration) and calls its listeners as a player
 * does; the thumbnail loader shows a plain placeholder.
 */
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.regex.Pattern;

/**
 * The player of a YouTubePlayerView. Every video is taken to last DURATION_MILLIS; while it plays
 * its position advances with the clock, and at the end it stops.
 */
public final class YouTubePlayer {
    public static final int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 1;
    static final int DURATION_MILLIS = 5 * 60 * 1000;
    private static final Pattern VIDEO_ID = Pattern.compile("[A-Za-z0-9_-]{11}");

    public enum PlayerStyle { DEFAULT, CHROMELESS }

    public enum ErrorReason {
        /** The id given is not a YouTube video id. */
        NOT_PLAYABLE
    }

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = this::end;
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private PlayerStyle style = PlayerStyle.DEFAULT;
    private int fullscreenControlFlags;
    private String videoId;
    private boolean playing;
    private boolean started;
    private int position;
    private long playingSince;
    private int loads;

    YouTubePlayer() {
    }

    static boolean isVideoId(String id) {
        return id != null && VIDEO_ID.matcher(id).matches();
    }

    /** Loads the video without playing it. */
    public void cueVideo(String videoId) {
        load(videoId, false);
    }

    /** Loads the video and plays it. */
    public void loadVideo(String videoId) {
        load(videoId, true);
    }

    /**
     * The current video stops at once; the new one is loaded on the main thread after this call,
     * unless another load came after it.
     */
    private void load(String id, boolean play) {
        int load = ++loads;
        handler.removeCallbacks(end);
        playing = false;
        started = false;
        position = 0;
        videoId = null;
        handler.post(() -> {
            if (load != loads) return;
            if (stateListener != null) stateListener.onLoading();
            if (!isVideoId(id)) {
                if (stateListener != null) stateListener.onError(ErrorReason.NOT_PLAYABLE);
                return;
            }
            videoId = id;
            if (stateListener != null) stateListener.onLoaded(id);
            if (play) play();
        });
    }

    public void play() {
        if (videoId == null || playing) return;
        if (position >= DURATION_MILLIS) position = 0;
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        handler.postDelayed(end, DURATION_MILLIS - position);
        if (playbackListener != null) playbackListener.onPlaying();
        if (!started) {
            started = true;
            if (stateListener != null) stateListener.onVideoStarted();
        }
    }

    public void pause() {
        if (!playing) return;
        position = getCurrentTimeMillis();
        playing = false;
        handler.removeCallbacks(end);
        if (playbackListener != null) playbackListener.onPaused();
    }

    private void end() {
        position = DURATION_MILLIS;
        playing = false;
        if (playbackListener != null) playbackListener.onStopped();
        if (stateListener != null) stateListener.onVideoEnded();
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getDurationMillis() {
        return videoId == null ? 0 : DURATION_MILLIS;
    }

    public int getCurrentTimeMillis() {
        if (!playing) return position;
        return (int) Math.min(DURATION_MILLIS, position + SystemClock.uptimeMillis() - playingSince);
    }

    public void seekToMillis(int millis) {
        if (videoId == null) return;
        position = Math.max(0, Math.min(DURATION_MILLIS, millis));
        if (playing) {
            playingSince = SystemClock.uptimeMillis();
            handler.removeCallbacks(end);
            handler.postDelayed(end, DURATION_MILLIS - position);
        }
        if (playbackListener != null) playbackListener.onSeekTo(position);
    }

    public void setPlayerStyle(PlayerStyle style) {
        this.style = style;
    }

    public void addFullscreenControlFlag(int flag) {
        fullscreenControlFlags |= flag;
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }
}
