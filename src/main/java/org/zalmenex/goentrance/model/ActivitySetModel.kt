package org.zalmenex.goentrance.model

import com.google.gson.annotations.SerializedName

/**
 * One page of the user's set activities; nextPageUrl is null on the last page.
 */
data class ActivitySetModel(
    @SerializedName("data") val data: List<ActivitiesBySet> = emptyList(),
    @SerializedName("next_page_url") val nextPageUrl: String? = null
)
