/*
 * Stand-in for the YouTube Android Player API (not served by any registry here), with only the
 * members the app calls. A video player is a device and renderer: it is not rebuilt. The player
 * keeps its state (video, playing, position, a fixed duration) and calls its listeners as a player
 * does; the thumbnail loader shows a plain placeholder.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The player's place on screen (a black area); initialize hands out its player. */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** Answers on the main thread, as a player service does, once the call has returned. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (developerKey == null || developerKey.isEmpty()) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            } else {
                listener.onInitializationSuccess(this, new YouTubePlayer(), false);
            }
        });
    }
}
