/*
 * Holds a question set's description, mapped to JSON by Gson and Serializable for Java
 * serialization; constructor properties carry the set's grade, practice time and free-use counts,
 * while body properties carry record fields that are set only from their own JSON keys.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SetModel(
    @field:Expose @field:SerializedName("id") var id: Int = 0,
    @field:Expose @field:SerializedName("grade_id") var gradeId: Int?,
    @field:Expose @field:SerializedName("grade_name") var gradeName: String?,
    @field:Expose @field:SerializedName("name") var name: String?,
    @field:Expose @field:SerializedName("description") var description: String = "",
    @field:Expose @field:SerializedName("practice_time") var practiceTime: Int?,
    @field:Expose @field:SerializedName("free_set") var freeSet: Int?,
    @field:Expose @field:SerializedName(
        "free_set_practise_number"
    ) var freeSetPractiseNumber: Int = 0,
    @field:Expose @field:SerializedName("total_times") var totalTimes: Int = 0
) : Serializable {
    /**
     * Timestamps stay as raw strings; no date parsing happens here.
     */
    @field:Expose
    @field:SerializedName("created_at")
    var createdAt: String? = null

    @field:Expose
    @field:SerializedName("updated_at")
    var updatedAt: String? = null

    /**
     * Null, rather than 0, when the JSON omits created_by.
     */
    @field:Expose
    @field:SerializedName("created_by")
    var createdBy: Int? = null

    @field:Expose
    @field:SerializedName("status")
    var status: Int? = null
}
