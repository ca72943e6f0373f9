/*
 * Feeds a RecyclerView with a flat list of chapter header rows and YouTube video rows. setVideos
 * replaces the list and triggers a full rebind; getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Video rows store
 * the extracted video id as the thumbnail view's tag. ThumbnailListener reads that tag once the
 * thumbnail view initializes, while the row's title is fetched asynchronously through Retrofit.
 * Tapping a video row opens VideoActivity with the whole list and the tapped position.
 */
package org.zalmenex.goentrance.ui.chapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView

import java.io.Serializable
import java.util.regex.Matcher
import java.util.regex.Pattern

import okhttp3.OkHttpClient

import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.VideoActivity
import org.zalmenex.goentrance.model.YoutubeModel
import org.zalmenex.goentrance.util.ApiInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class VideoAdapter(val context: Context?) : RecyclerView.Adapter<VideoAdapter.ViewHolder>() {
    /**
     * Null until setVideos is called, so the item count is 0 until then.
     */
    private var models: List<VideoFragment.VideoEntry>? = null
    /**
     * Filled by ThumbnailListener with the loader of each thumbnail view that initializes
     * successfully.
     */
    private var thumbnailViewToLoaderMap: MutableMap<YouTubeThumbnailView, YouTubeThumbnailLoader>? = null
    /**
     * One listener instance serves every thumbnail view and is created in onCreateViewHolder
     * before any video row binds.
     */
    private var thumbnailListener: ThumbnailListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder.itemViewType == 0) {
            holder.thumbnail?.tag = getYouTubeId(models?.get(position)?.videoId)
            holder.thumbnail?.initialize(context?.getString(R.string.google_api_key),
                    thumbnailListener)

            holder.itemView.setOnClickListener {
                val intent = Intent(context as Activity, VideoActivity::class.java)
                // The position and the full list, header entries included, are passed on, so
                // current_position indexes that same mixed list.
                intent.putExtra("current_position", position)
                intent.putExtra("video_list", models as Serializable)
                context.startActivity(intent)
            }
            // Passes the raw entry string, not the extracted id, to the title lookup.
            setTitle(models?.get(position)?.videoId, holder.text)
        }else{
            holder.header?.text = models?.get(position)?.header
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder
        if (viewType == 0) {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_video_list, parent, false)
            // Each new video holder replaces the map and the listener with fresh instances, and
            // thumbnail views initialized afterwards use the newest ones.
            thumbnailViewToLoaderMap = HashMap()
            thumbnailListener = ThumbnailListener()
            viewHolder = ViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_header, parent, false)
            viewHolder = ViewHolder(view)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return models?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        val videoEntry = models?.get(position)
        // Header entries get type 1, and everything else, including a missing entry, gets type 0.
        // onCreateViewHolder and onBindViewHolder branch on these same values.
        return if(videoEntry != null && videoEntry.isHeader){
            1
        }else{
            0
        }
    }

    fun setVideos(models: List<VideoFragment.VideoEntry>) {
        this.models = models
        notifyDataSetChanged()
    }

    inner class ThumbnailListener : YouTubeThumbnailView.OnInitializedListener, YouTubeThumbnailLoader.OnThumbnailLoadedListener {

        override fun onInitializationSuccess(view: YouTubeThumbnailView, loader: YouTubeThumbnailLoader) {
            loader.setOnThumbnailLoadedListener(this)
            // Records which loader belongs to this thumbnail view.
            thumbnailViewToLoaderMap!![view] = loader

            // Shows the placeholder until the thumbnail arrives. setVideo takes the id stored as
            // the tag in onBindViewHolder.
            view.setImageResource(R.drawable.bg_no_item_cactus)
            loader.setVideo(view.tag as String)

            // Release the loader once its thumbnail has been loaded or has failed
            loader.setOnThumbnailLoadedListener(object : YouTubeThumbnailLoader.OnThumbnailLoadedListener {
                override fun onThumbnailLoaded(youTubeThumbnailView: YouTubeThumbnailView, videoId: String) {
                    loader.release()
                }

                // A thumbnail error reported here leaves the placeholder set above in place.
                override fun onThumbnailError(youTubeThumbnailView: YouTubeThumbnailView, errorReason: YouTubeThumbnailLoader.ErrorReason) {
                    loader.release()
                }
            })
        }

        /**
         * When the view cannot initialize, only the placeholder is shown and no loader is recorded
         * in the map.
         */
        override fun onInitializationFailure(view: YouTubeThumbnailView, result: YouTubeInitializationResult) {
            view.setImageResource(R.drawable.bg_no_item_cactus)
        }

        override fun onThumbnailLoaded(view: YouTubeThumbnailView, videoId: String) {
        }

        override fun onThumbnailError(view: YouTubeThumbnailView, errorReason: YouTubeThumbnailLoader.ErrorReason) {
            view.setImageResource(R.drawable.bg_no_item_cactus)
        }
    }

    private fun setTitle(youtubeUrl: String?, textView: TextView?) {
        // A new client and Retrofit instance are built on every call, which means once for each
        // video row bound.
        val okHttpClient = OkHttpClient.Builder()
        val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("goentrance.oembed.base", "https://www.youtube.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient.build())
                .build()
        textView?.tag = youtubeUrl
        retrofit.create(ApiInterface::class.java)
                .getYoutubeTitle(youtubeUrl, "json")
                .enqueue(object : Callback<YoutubeModel> {
                    override fun onResponse(call: Call<YoutubeModel>, response: Response<YoutubeModel>) {
                        try {
                            // Only a successful response with a body, for the video the row still
                            // shows, changes the text. Errors and onFailure leave the title as it was.
                            if (response.isSuccessful && textView?.tag == youtubeUrl) {
                                response.body()?.run {
                                    textView?.text = title
                                }
                            }
                        } catch (e: Throwable){
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(call: Call<YoutubeModel>, t: Throwable) {

                    }

                })

    }

    // Extracts the video id from a YouTube URL, or "error" if none is found
    private fun getYouTubeId(youTubeUrl: String?): String {
        val pattern: Pattern = Pattern.compile(
                "(?<=youtu.be/|watch\\?v=|/videos/|embed/)[^#&?]*")
        val matcher: Matcher = pattern.matcher(youTubeUrl)
        return if (matcher.find()) {
            matcher.group()
        } else {
            "error"
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById yields null for ids absent from the inflated layout. Video holders
         * therefore have a null header, and header holders have a null thumbnail and title.
         */
        val thumbnail: YouTubeThumbnailView? = itemView.findViewById(R.id.thumbnail)
        val text: TextView? = itemView.findViewById(R.id.title)
        val header: TextView? = itemView.findViewById(R.id.text)
    }
}
