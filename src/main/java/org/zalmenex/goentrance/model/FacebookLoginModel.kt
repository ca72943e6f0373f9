/*
 * Carries the profile values of a social login as nullable strings. Each is bound by
 * SerializedName to a JSON key, so Gson can map the class to and from JSON, and it has no logic of
 * its own.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FacebookLoginModel {
    @field:Expose
    @field:SerializedName("email")
    var email: String? = null

    @field:Expose
    @field:SerializedName("gender")
    var gender: String? = null

    @field:Expose
    @field:SerializedName("image")
    var image: String? = null

    @field:Expose
    @field:SerializedName("name")
    var name: String? = null

    @field:Expose
    @field:SerializedName("provider")
    var provider: String? = null

    @field:Expose
    @field:SerializedName("provider_user_id")
    var providerUserId: String? = null

}
