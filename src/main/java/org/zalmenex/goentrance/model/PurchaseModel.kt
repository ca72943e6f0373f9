/*
 * Purchase record mapped to JSON by Gson, each property bound to the snake_case key in its
 * SerializedName.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PurchaseModel(
    @field:Expose @field:SerializedName("start_date") var startDate: String?,
    @field:Expose @field:SerializedName("end_date") var endDate: String?,
    @field:Expose @field:SerializedName(
        "package_name"
    ) var packageName: String?,
    @field:Expose @field:SerializedName("valid_days") var validDays: Double,
    @field:Expose @field:SerializedName("token") var token: String?
) {
    /**
     * Declared outside the constructor, so it stays 0 unless the JSON carries package_id.
     */
    @field:Expose
    @field:SerializedName("package_id")
    var packageId = 0
}
