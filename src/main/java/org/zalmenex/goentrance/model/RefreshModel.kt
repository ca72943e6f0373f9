/*
 * Data class carrying one refresh_token value, compared by value.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.SerializedName

data class RefreshModel(
    @field:SerializedName("refresh_token")
    val refreshToken: String? = null
)
