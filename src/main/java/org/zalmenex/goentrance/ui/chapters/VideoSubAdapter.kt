/*
 * Shows a list mixing header rows and video rows in a RecyclerView. getItemViewType picks the
 * layout from each entry's isHeader flag, and onCreateViewHolder inflates it. onBindViewHolder
 * then fills a video row three ways: a YouTube thumbnail through ThumbnailListener, using the id
 * parsed from the entry's URL; a title fetched asynchronously with Retrofit; and a now-playing
 * marker. setPosition moves that marker and rebinds every row, and row clicks go to the registered
 * OnClickListener together with the whole list.
 */
package org.zalmenex.goentrance.ui.chapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView
import okhttp3.OkHttpClient
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.YoutubeModel
import org.zalmenex.goentrance.util.ApiInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.regex.Pattern

/*
* Adapter class for videos
*/
class VideoSubAdapter(
  val context: Context?, private val models: List<VideoFragment.VideoEntry>
) : RecyclerView.Adapter<VideoSubAdapter.ViewHolder>() {

  /**
   * Index of the row that shows the now-playing icon; it starts at 0, so the first row is marked
   * until setPosition is called.
   */
  private var nowPosition: Int = 0
  private var onClickListener: OnClickListener? = null
  /**
   * onInitializationSuccess fills it with each thumbnail view's loader, and onCreateViewHolder
   * replaces it with an empty HashMap each time it creates a video holder.
   */
  private var thumbnailViewToLoaderMap: MutableMap<YouTubeThumbnailView, YouTubeThumbnailLoader>? =
    null
  private var thumbnailListener: ThumbnailListener? = null

  /* Holder for video and header */
  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * All fields are nullable because one holder class serves both layouts, and a view missing
     * from the inflated layout comes back as null.
     */
    val thumbnail: YouTubeThumbnailView? = itemView.findViewById(R.id.thumbnail)
    val text: TextView? = itemView.findViewById(R.id.title)
    val header: TextView? = itemView.findViewById(R.id.text)
    val imgPosition: ImageView? = itemView.findViewById<AppCompatImageView>(R.id.img_now_playing)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // Type 0 is a video row, matching getItemViewType.
    if (holder.itemViewType == 0) {
      // The tag holds the parsed video id until initialization finishes, when ThumbnailListener
      // reads it back to request the thumbnail.
      holder.thumbnail?.tag = getYouTubeId(
        models[position].videoId
      )
      holder.thumbnail?.initialize(context?.getString(R.string.google_api_key), thumbnailListener)

      holder.itemView.setOnClickListener {
        // The lambda uses the position from this bind, not the adapter position at click time.
        onClickListener?.onItemClick(position, models)
      }

      // After setPosition(3), only the row bound at position 3 shows the icon. Every other row
      // hides it explicitly, because holders are reused across positions.
      if (position == nowPosition) {
        holder.imgPosition?.visibility = View.VISIBLE
        holder.imgPosition?.bringToFront()
      } else {
        holder.imgPosition?.visibility = View.GONE
      }
      // The full URL is passed here, not the parsed id, and the text is set later when the
      // response arrives.
      setTitle(models[position].videoId, holder.text)
    } else {
      holder.header?.text = models[position].header
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val holder: ViewHolder
    if (viewType == 0) {  // if view type is video
      val view = LayoutInflater.from(context).inflate(R.layout.item_video_list, parent, false)
      /* Initialize thumbnailViewToLoaderMap and thumbnailListener */
      thumbnailViewToLoaderMap = HashMap()
      thumbnailListener = ThumbnailListener()
      holder = ViewHolder(view)
    } else { // if view type is header
      val view = LayoutInflater.from(context).inflate(R.layout.item_header, parent, false)
      holder = ViewHolder(view)
    }
    return holder
  }

  /*
    Initialize youtube thumbnail listener
   */
  private inner class ThumbnailListener :
    YouTubeThumbnailView.OnInitializedListener,
    YouTubeThumbnailLoader.OnThumbnailLoadedListener {

    /**
     * Registers this listener, stores the loader in the map and shows the placeholder image. It
     * then requests the thumbnail for the id in the view's tag.
     */
    override fun onInitializationSuccess(
      view: YouTubeThumbnailView,
      loader: YouTubeThumbnailLoader
    ) {
      loader.setOnThumbnailLoadedListener(this)
      thumbnailViewToLoaderMap!!.put(view, loader)
      view.setImageResource(R.drawable.bg_no_item_cactus)
      loader.setVideo(
        view.tag as String
      )
      // Replaces the listener registered above; this one releases the loader once a thumbnail
      // loads or fails.
      loader.setOnThumbnailLoadedListener(
        object : YouTubeThumbnailLoader.OnThumbnailLoadedListener {
          override fun onThumbnailLoaded(youTubeThumbnailView: YouTubeThumbnailView, videoId: String) {
            loader.release()
          }

          override fun onThumbnailError(
            youTubeThumbnailView: YouTubeThumbnailView,
            errorReason: YouTubeThumbnailLoader.ErrorReason
          ) {
            loader.release()
          }
        }
      )
    }

    override fun onInitializationFailure(
      view: YouTubeThumbnailView,
      result: YouTubeInitializationResult
    ) {
      view.setImageResource(R.drawable.bg_no_item_cactus)
    }

    override fun onThumbnailLoaded(view: YouTubeThumbnailView, videoId: String) {

    }

    override fun onThumbnailError(
      view: YouTubeThumbnailView,
      errorReason: YouTubeThumbnailLoader.ErrorReason
    ) {
      view.setImageResource(R.drawable.bg_no_item_cactus)
    }
  }

  /**
   * Every row is rebound so the old row hides the icon and the new row shows it.
   */
  fun setPosition(nowPosition: Int) {
    this.nowPosition = nowPosition
    notifyDataSetChanged()
  }

  interface OnClickListener {
    fun onItemClick(position: Int, videos: List<VideoFragment.VideoEntry>)
  }

  override fun getItemCount() = models.size

  override fun getItemViewType(position: Int): Int {
    // A header entry gives 1 and anything else gives 0.
    return if (models[position].isHeader) 1 else 0
  }

  fun setOnClickListener(onClickListener: OnClickListener) {
    this.onClickListener = onClickListener
  }

  /**
   * Each call builds a new OkHttp client and Retrofit instance, then enqueues the request, so the
   * title is set on a callback.
   */
  private fun setTitle(youtubeUrl: String?, textView: TextView?) {
    val httpClient = OkHttpClient.Builder()
    val retrofit = Retrofit.Builder()
      .baseUrl(System.getProperty("goentrance.oembed.base", "https://www.youtube.com/"))
      .addConverterFactory(GsonConverterFactory.create())
      .client(httpClient.build())
      .build()

    textView?.tag = youtubeUrl
    retrofit.create(ApiInterface::class.java)
      .getYoutubeTitle(youtubeUrl, "json")
      .enqueue(object : Callback<YoutubeModel> {
        override fun onResponse(call: Call<YoutubeModel>, response: Response<YoutubeModel>) {
          try {
            // If the response fails, its body is null or the row now shows another video, the
            // title is left as it was; failures in onFailure are ignored.
            if (response.isSuccessful && textView?.tag == youtubeUrl) {
              val model = response.body()
              if (model != null) {
                textView?.text = model.title
              }
            }
          } catch (t: Throwable) {
            t.printStackTrace()
          }
        }

        override fun onFailure(call: Call<YoutubeModel>, t: Throwable) {
        }
      })
  }

  private fun getYouTubeId(youTubeUrl: String?): String {
    val pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed/)[^#&?]*"
    val compiledPattern = Pattern.compile(pattern)
    val matcher = compiledPattern.matcher(youTubeUrl)
    // With no match, the literal "error" is returned and used as the video id.
    return if (matcher.find()) {
      matcher.group()
    } else {
      "error"
    }
  }
}
