/*
 * Stand-in for the YouTube Android Player API (not served by any registry here), with only the
 * members the app calls. A video player is a device and renderer: it is not rebuilt. The player
 * keeps its state (video, playing, position, a fixed duration) and calls its listeners as a player
 * does; the thumbnail loader shows a plain placeholder.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

/** Puts a video's thumbnail (here a plain dark placeholder) into its thumbnail view. */
public final class YouTubeThumbnailLoader {
    public enum ErrorReason {
        /** The id given is not a YouTube video id. */
        NOT_PLAYABLE
    }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason reason);
    }

    private YouTubeThumbnailView view;
    private OnThumbnailLoadedListener listener;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }

    /** Loads on the main thread once the call has returned; a released loader does nothing. */
    public void setVideo(String videoId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            YouTubeThumbnailView target = view;
            if (target == null) return;
            if (!YouTubePlayer.isVideoId(videoId)) {
                if (listener != null) listener.onThumbnailError(target, ErrorReason.NOT_PLAYABLE);
                return;
            }
            target.setImageDrawable(new ColorDrawable(Color.DKGRAY));
            if (listener != null) listener.onThumbnailLoaded(target, videoId);
        });
    }

    public void release() {
        view = null;
        listener = null;
    }
}
