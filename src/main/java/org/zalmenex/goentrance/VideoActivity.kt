/*
 * Plays a list of YouTube videos through a chromeless player with its own controls. onCreate reads
 * the video list and starting index from the intent, fills a RecyclerView of entries, and starts
 * player initialisation. onInitializationSuccess then keeps the player, cues the first video and
 * attaches the listeners. While a video plays, a Handler re-runs a runnable every 100 ms to update
 * the seek bar and the remaining-time label. Dragging the seek bar seeks the player, and tapping a
 * list item loads that entry's video. Every video reference is reduced to its bare ID by
 * getYouTubeId before the player sees it.
 */
package org.zalmenex.goentrance

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

import java.util.regex.Pattern

import org.zalmenex.goentrance.ui.chapters.VideoFragment
import org.zalmenex.goentrance.ui.chapters.VideoSubAdapter
import org.zalmenex.goentrance.util.YouTubeFailureRecoveryActivity

class VideoActivity : YouTubeFailureRecoveryActivity(), YouTubePlayer.OnInitializedListener {
    private var videoList: List<VideoFragment.VideoEntry>? = null
    private var mHandler: Handler? = null
    private var videoId = ""
    /**
     * Index into videoList of the video to start with. It is taken from the "current_position"
     * extra and defaults to 0.
     */
    private var videoPosition: Int = 0

    private var mPlayer: YouTubePlayer? = null

    /**
     * The playback listener starts the polling runnable when playback begins or seeks, and cancels
     * it on pause or stop, so the UI refreshes only while something is playing.
     */
    private val mPlaybackEventListener: YouTubePlayer.PlaybackEventListener =
        object : YouTubePlayer.PlaybackEventListener {
            override fun onBuffering(isBuffering: Boolean) {}
            override fun onPaused() {
                mHandler?.removeCallbacks(runnable)
            }

            override fun onPlaying() {
                mHandler?.postDelayed(runnable, 100)
                displayCurrentTime()
            }

            override fun onSeekTo(timeMillis: Int) {
                mHandler?.postDelayed(runnable, 100)
            }

            override fun onStopped() {
                mHandler?.removeCallbacks(runnable)
            }
        }

    /**
     * Of all the player state callbacks, only the start of a video is handled, so the time display
     * appears at once without waiting for the first poll.
     */
    private val mPlayerStateChangeListener: YouTubePlayer.PlayerStateChangeListener =
        object : YouTubePlayer.PlayerStateChangeListener {
            override fun onAdStarted() {}
            override fun onError(errcode: YouTubePlayer.ErrorReason) {}
            override fun onLoaded(video: String) {}
            override fun onLoading() {}
            override fun onVideoEnded() {}
            override fun onVideoStarted() {
                displayCurrentTime()
            }
        }


    /**
     * seekerbar
     */
    private val mVideoSeekBarChangeListener: SeekBar.OnSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {
            //listens to the seek status
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                if (fromUser) {

                    // The seek bar range is treated as a percentage of the duration. For example,
                    // progress 25 on a 200000 ms video gives 200000*25/100 = 50000 ms. With no
                    // player the result is 0.
                    val newTime: Int = ((mPlayer?.durationMillis?.times(progress) ?: 0))/100  //calculates the user defined time

                    mPlayer?.seekToMillis(newTime) //sets the duration of video player to selected time
                }
            }
        }


    /**
     * Reposts itself after each update, which makes a 100 ms polling loop. The loop runs until
     * removeCallbacks is called with this same object.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            displayCurrentTime()
            mHandler?.postDelayed(this, 100)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_video)
        mHandler = Handler()
        videoPosition = intent.getIntExtra("current_position", 0)
        // The list and start index are supplied by the caller as intent extras. The list arrives
        // as a Serializable and is cast back to VideoEntry objects.
        videoList = intent.getSerializableExtra("video_list") as MutableList<VideoFragment.VideoEntry>
        videoList?.let { entries ->
            videoId = getYouTubeId(entries[videoPosition].videoId.toString())
            val recyclerView: RecyclerView = findViewById(R.id.list_videos)

            recyclerView.layoutManager = LinearLayoutManager(applicationContext)
            val adapter = VideoSubAdapter(applicationContext, entries)
            recyclerView.adapter = adapter
            // The adapter is told which entry is current, both here and on every click.
            adapter.setPosition(videoPosition)
            adapter.setOnClickListener(object : VideoSubAdapter.OnClickListener {
                override fun onItemClick(position: Int, videos: List<VideoFragment.VideoEntry>) {
                    // loadVideo switches to the tapped entry and starts playing it, while the
                    // first video was only cued; the button then offers pause.
                    mPlayer?.loadVideo(getYouTubeId(entries[position].videoId.toString()))
                    if (mPlayer != null) (findViewById<View>(R.id.play_video) as AppCompatImageButton).setImageResource(
                        R.drawable.ic_pause
                    )
                    adapter.setPosition(position)
                }
            })

            (findViewById<View>(R.id.youtube_view) as YouTubePlayerView).initialize(
                getString(R.string.google_api_key),
                this
            )
        }

        (findViewById<View>(R.id.video_seekbar) as SeekBar).setOnSeekBarChangeListener(
            mVideoSeekBarChangeListener
        )


        (findViewById<View>(R.id.play_video) as AppCompatImageButton).setOnClickListener {
            // Toggles between play and pause based on the player's live state and swaps the icon
            // to match. Nothing happens until initialisation has produced a player.
            if (mPlayer != null) if (!mPlayer!!.isPlaying) {
                mPlayer!!.play()
                (findViewById<View>(R.id.play_video) as AppCompatImageButton).setImageResource(
                    R.drawable.ic_pause
                )
            } else {
                mPlayer!!.pause()
                (findViewById<View>(R.id.play_video) as AppCompatImageButton).setImageResource(
                    R.drawable.ic_play_arrow
                )
            }
        }

        (findViewById<View>(R.id.full_screen) as AppCompatImageButton).setOnClickListener {
            // Full screen is done by flipping the activity's orientation: portrait goes to
            // landscape, and anything else goes to portrait.
            requestedOrientation =
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                ) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }


    /**
     * Playback is paused whenever the activity leaves the foreground, and the icon is reset to
     * play so it agrees with the player.
     */
    override fun onPause() {
        super.onPause()
        if (mPlayer != null) {
            mPlayer!!.pause()
        }
        (findViewById<View>(R.id.play_video) as AppCompatImageButton).setImageResource(
            R.drawable.ic_play_arrow
        )
    }


    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider,
        player: YouTubePlayer,
        restore: Boolean
    ) {
        mPlayer = player

        // CHROMELESS hides YouTube's own controls, which is why the custom video_control bar is
        // shown below.
        mPlayer!!.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS)
        mPlayer!!.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT)

        // restore is true when the player has restored an earlier state, and then the video is not
        // cued again. cueVideo loads the video without starting it.
        if (!restore) {
            mPlayer!!.cueVideo(videoId)
        }


        (findViewById<View>(R.id.video_control) as LinearLayout).visibility = View.VISIBLE

        mPlayer!!.setPlayerStateChangeListener(mPlayerStateChangeListener)
        mPlayer!!.setPlaybackEventListener(mPlaybackEventListener)
    }

    /**
     * Gives YouTubeFailureRecoveryActivity the player view to initialise again after a recoverable
     * error.
     */
    override fun getYouTubePlayerProvider(): YouTubePlayer.Provider {
        return (findViewById<View>(R.id.youtube_view) as YouTubePlayerView)
    }

    /**
     * shows the current time of video and the seek bar status
     */
    private fun displayCurrentTime() {
        // Returns early when no player exists yet, because the polling runnable or the listeners
        // could fire before then.
        if (null == mPlayer) return
        val formattedTime = formatTime(
            mPlayer!!.durationMillis - mPlayer!!.currentTimeMillis
        )

        // Converts position to a percentage, for example 30000 of 120000 ms gives 25.0. The label
        // shows the time remaining, not the time elapsed.
        val progress = mPlayer!!.currentTimeMillis.toFloat() / mPlayer!!.durationMillis.toFloat() * 100 // sets the progress percentage
        (findViewById<View>(R.id.video_seekbar) as SeekBar).progress = progress.toInt()
        (findViewById<View>(R.id.play_time) as TextView).text = formattedTime
    }

    /**
     * formats the remaining milliseconds as "- H:MM:SS"
     *
     */
    private fun formatTime(millis: Int): String? {
        // Integer division splits the value into units. For example, 3725000 ms becomes 3725 s, 62
        // min and 1 h, then 5 s and 2 min after the modulo steps, which prints "- 1:02:05". Under
        // an hour the hour part is left out, so 65000 ms prints "- 01:05".
        var seconds = millis / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        seconds = seconds % 60
        return "- " + (if (hours == 0) "" else "$hours:") + String.format(
            "%02d:%02d",
            minutes % 60,
            seconds
        )
    }

    fun getYouTubeId(youTubeUrl: String): String {

        lateinit var result: String

        // A lookbehind matches the text after "youtu.be/", "watch?v=", "/videos/" or "embed/", up
        // to the first '#', '&' or '?'. For example, "watch?v=abc&list=x" yields "abc". The dot in
        // "youtu.be" is unescaped, so it matches any character.
        val compiledPattern = Pattern.compile("(?<=youtu.be/|watch\\?v=|/videos/|embed/)[^#&?]*")

        val matcher = compiledPattern.matcher(youTubeUrl)

        // When no marker is found, the literal "error" is returned and passed to the player as if
        // it were an ID.
        result = "error"

        if (matcher.find()) {
            result = matcher.group()
        }
        return result
    }
}
