package org.zalmenex.goentrance.model

import com.google.gson.annotations.SerializedName

/**
 * One page of the user's mock exam results; nextPageUrl is null on the last page.
 */
data class ActivityMockModel(
    @SerializedName("data") val data: List<ActivitiesByMock?> = emptyList(),
    @SerializedName("next_page_url") val nextPageUrl: String? = null
)
