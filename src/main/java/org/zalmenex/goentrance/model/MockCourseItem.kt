/*
 * Immutable course entry that Gson decodes from JSON. Only id has no default, and each other field
 * is nullable and stays null when its key is absent from the JSON.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.SerializedName

data class MockCourseItem(
    @SerializedName("added_by_admin") val addedByAdmin: Int? = null,
    @SerializedName("admin_id") val adminId: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("negative_mark") val negativeMark: Int? = null,
    @SerializedName("total_mark") val totalMark: Int? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("id") val id: Int,
    @SerializedName("created_by") val createdBy: Any? = null,
    @SerializedName("status") val status: Int? = null
)
