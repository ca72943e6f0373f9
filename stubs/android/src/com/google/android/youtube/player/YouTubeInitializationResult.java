/*
 * Stand-in for the YouTube Android Player API (not served by any registry here), with only the
 * members the app calls. A video player is a device and renderer: it is not rebuilt. The player
 * keeps its state (video, playing, position, a fixed duration) and calls its listeners as a player
 * does; the thumbnail loader shows a plain placeholder.
 */
package com.google.android.youtube.player;

/** Why a player or thumbnail view could not be initialised. */
public enum YouTubeInitializationResult {
    /** initialize was given no developer key. */
    DEVELOPER_KEY_INVALID
}
