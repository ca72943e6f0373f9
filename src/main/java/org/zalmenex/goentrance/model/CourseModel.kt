/*
 * Holds one course record that Gson reads from and writes to JSON, with each property bound to a
 * snake_case key by SerializedName. The constructor holds the core course and enrollment values.
 * The body properties start as null and keep that value unless the JSON supplies their keys.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CourseModel(
    @field:Expose
    @field:SerializedName("id")
    var id: Int = 0,
    @field:Expose
    @field:SerializedName("name")
    var name: String = "",
    @field:Expose
    @field:SerializedName("total_mark")
    var totalMark: Int = 0,
    @field:Expose
    @field:SerializedName("negative_mark")
    var negativeMark: Int = 0,
    @field:Expose
    @field:SerializedName("description")
    var description: String?,
    @field:Expose
    @field:SerializedName("enroll_status")
    var enrollStatus: Int?,
    @field:Expose
    @field:SerializedName("que_no")
    var queNo: Int?,
    @field:Expose
    @field:SerializedName("set_no")
    var setNo: Int?
) {
    @SerializedName("status")
    @Expose
    var status: Int? = null

    @SerializedName("added_by_admin")
    @Expose
    var addedByAdmin: Int? = null

    /**
     * This is typed Any?, so Gson keeps whatever JSON shape arrives here, such as a number as a
     * Double or text as a String.
     */
    @SerializedName("admin_id")
    @Expose
    var adminId: Any? = null

    @SerializedName("created_by")
    @Expose
    var createdBy: Int? = null

    @SerializedName("total_times")
    @Expose
    var totalTimes: Any? = null

    @SerializedName("user_id")
    @Expose
    var userId: String? = null

    @SerializedName("enrolled_id")
    @Expose
    var enrolledId: Int? = null
}
