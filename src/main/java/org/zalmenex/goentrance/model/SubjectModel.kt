/*
 * Subject record within a grade, mapped to JSON by Gson; the constructor holds id, grade, name and
 * description, and the body holds record and publication fields left null until their JSON keys
 * are read.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * description is typed Any?, so Gson fills it with whatever JSON shape arrives: a String, a
 * Double, a Map, a List or null.
 */
class SubjectModel(
    @field:Expose @field:SerializedName("id") var id: Int = 0,
    @field:Expose @field:SerializedName("grade_id") var gradeId: Int?,
    @field:Expose @field:SerializedName("name") var name: String = "",
    @field:Expose @field:SerializedName(
        "description"
    ) var description: Any?
) {
    @field:Expose
    @field:SerializedName("created_at")
    var createdAt: String? = null

    @field:Expose
    @field:SerializedName("updated_at")
    var updatedAt: String? = null

    @field:Expose
    @field:SerializedName("created_by")
    var createdBy: Int? = null

    @field:Expose
    @field:SerializedName("status")
    var status: Int? = null

    @field:Expose
    @field:SerializedName("writer")
    var writer: String? = null

    @field:Expose
    @field:SerializedName("publication")
    var publication: String? = null

    @field:Expose
    @field:SerializedName("published_year")
    var publishedYear: String? = null

    @field:Expose
    @field:SerializedName("added_by_admin")
    var addedByAdmin: Int? = null

    @field:Expose
    @field:SerializedName("admin_id")
    var adminId: Int? = null
}
