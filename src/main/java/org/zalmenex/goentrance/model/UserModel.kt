/*
 * User profile mapped to JSON by Gson through its SerializedName keys and Serializable so
 * instances can go through Java serialization.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserModel(
    @field:Expose @field:SerializedName("name") var name: String?,
    @field:Expose @field:SerializedName("gender") var gender: String?,
    @field:Expose @field:SerializedName("username") var username: String?,
    @field:Expose @field:SerializedName("email") var email: String?,
    @field:Expose @field:SerializedName("address") var address: String?,
    @field:Expose @field:SerializedName("image") var image: String?
) : Serializable {
    @field:Expose
    @field:SerializedName("created_at")
    var createdAt: String? = null

    /**
     * verified is an Int, not a Boolean, so it keeps the raw JSON number and stays null when the
     * key is missing.
     */
    @field:Expose
    @field:SerializedName("verified")
    var verified: Int? = null
}
