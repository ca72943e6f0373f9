package org.zalmenex.goentrance.model

import com.google.gson.annotations.SerializedName

/**
 * One page of the user's chapter activities; nextPageUrl is null on the last page.
 */
data class ActivityChapterModel(
    @SerializedName("data") val data: List<ActivitiesByChapter> = emptyList(),
    @SerializedName("next_page_url") val nextPageUrl: String? = null
)
