/*
 * Shows a course subject's YouTube videos grouped under chapter-name headers. onCreate reads the
 * course and subject ids and the course name from the arguments built by newInstance. onCreateView
 * observes ChapterViewModel's models for those ids, decodes each stored JSON string into a
 * ChapterModel, and flattens the results into VideoEntry rows for VideoAdapter. The no-items text
 * is shown or hidden depending on whether any rows resulted.
 */
package org.zalmenex.goentrance.ui.chapters

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.ChapterModel

class VideoFragment : Fragment() {

    private var courseId: Int = 0
    private var subjectId: Int = 0
    private var courseName: String = ""
    private lateinit var viewModel: ChapterViewModel
    private var sharedPreferences: SharedPreferences? = null
    private var token = ""
    private var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // A missing key reads as 0, which is what happens when newInstance received a null id.
            courseId = this.getInt("course_id")
            subjectId = this.getInt("subject_id")
            courseName = this.getString("course_name") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_video, container, false)
        sharedPreferences = context?.getSharedPreferences("mypref", Context.MODE_PRIVATE)
        // Joins the token type and access token with a space, so Bearer and xyz give Bearer xyz. A
        // missing preference contributes an empty string on its side of the space.
        token = "${sharedPreferences?.getString("token_type", "")} ${sharedPreferences?.getString("access_token", "")}"

        viewModel = ViewModelProviders.of(this).get(ChapterViewModel::class.java)
        val videoAdapter = VideoAdapter(context)
        viewModel.getModels(courseId, subjectId).run {
            observe(viewLifecycleOwner, Observer {
                // An empty list from the view model leaves both the adapter and the no-items text
                // untouched.
                if (it.isNotEmpty()) {
                    val videoList = mutableListOf<VideoEntry>()
                    it.forEach {
                        val chapterModel = Gson().fromJson(it.data, ChapterModel::class.java)
                        // Chapters without youtubeUrls add nothing, not even a header. A chapter
                        // named Optics with the URLs a,b yields a header row Optics, then video
                        // rows a and b.
                        chapterModel.youtubeUrls?.run {
                            videoList.add(VideoEntry(true, header = chapterModel.name, videoId = null))
                            split(",").forEach {
                                videoList.add(VideoEntry(false, videoId = it, header = null))
                            }
                        }
                    }

                    if (videoList.isNotEmpty()) {
                        videoAdapter.setVideos(videoList)
                        view.findViewById<TextView>(R.id.no_items).visibility = View.GONE
                    } else {
                        view.findViewById<TextView>(R.id.no_items).visibility = View.VISIBLE
                    }
                }
            })
        }
        // The adapter is attached right away and fills in when the observer first delivers rows.
        view.findViewById<RecyclerView>(R.id.list_videos).adapter = videoAdapter
        view.findViewById<RecyclerView>(R.id.list_videos).layoutManager = LinearLayoutManager(context)

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps the attached context for later use by this fragment.
        this.mContext = context
    }

    companion object {
        @JvmStatic
        fun newInstance(courseId: Int?, subjectId: Int?, courseName: String) =
                VideoFragment().apply {
                    arguments = Bundle().apply {
                        // A null id is left out of the bundle rather than stored.
                        courseId?.apply { putInt("course_id", this) }
                        subjectId?.apply { putInt("subject_id", this) }
                        putString("course_name", courseName)
                    }
                }
    }

    /**
     * Serializable so that VideoAdapter can put the list into an Intent extra. A header entry
     * carries only header, and a video entry carries only videoId.
     */
    data class VideoEntry(
        val isHeader:Boolean,
        val header: String?,
        val videoId: String?
    ): Serializable
}
