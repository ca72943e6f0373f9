package org.zalmenex.goentrance.model

import com.google.gson.annotations.SerializedName

/**
 * One advertisement banner.
 */
data class AdModel(
    @SerializedName("name") val name: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null
)
