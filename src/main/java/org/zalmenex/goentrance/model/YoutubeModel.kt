package org.zalmenex.goentrance.model

import com.google.gson.annotations.SerializedName

/**
 * oEmbed answer for a video; only the title is read.
 */
data class YoutubeModel(
    @SerializedName("title") val title: String? = null
)
