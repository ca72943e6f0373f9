package org.zalmenex.goentrance.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One chapter. youtubeUrls is a comma-separated list of video URLs; the whole marks are the
 * user's summed results in this chapter and stay null before a first attempt.
 */
class ChapterModel(
    @field:Expose @field:SerializedName("id") var id: Int = 0,
    @field:Expose @field:SerializedName("name") var name: String?
) {
    @field:Expose
    @field:SerializedName("youtube_urls")
    var youtubeUrls: String? = null

    @field:Expose
    @field:SerializedName("whole_total_marks")
    var wholeTotalMarks: Float? = null

    @field:Expose
    @field:SerializedName("whole_full_marks")
    var wholeFullMarks: Float? = null
}
