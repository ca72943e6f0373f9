package org.zalmenex.goentrance.util

import android.widget.Toast
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

/**
 * Base of the screens that play videos: when the player cannot be initialised, the reason is shown.
 * The screen names the view that provides its player.
 */
abstract class YouTubeFailureRecoveryActivity : YouTubeBaseActivity(),
    YouTubePlayer.OnInitializedListener {

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        errorReason: YouTubeInitializationResult
    ) {
        Toast.makeText(this, "The player could not start: $errorReason", Toast.LENGTH_LONG).show()
    }

    protected abstract fun getYouTubePlayerProvider(): YouTubePlayer.Provider
}
