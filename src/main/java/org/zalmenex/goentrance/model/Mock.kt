/*
 * Pairs a MockSet of exams with the checkValidity number from JSON.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.SerializedName

data class Mock(
    @SerializedName("exams") val exams: MockSet,
    @SerializedName("checkValidity") var checkValidity: Int = 0
)
