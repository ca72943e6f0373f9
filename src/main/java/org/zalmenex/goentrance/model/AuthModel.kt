/*
 * Gson sends both under the keys username and password; a default Gson omits whichever is still
 * null.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request body of an email/password login.
 */
class AuthModel {
    @field:Expose
    @field:SerializedName("username")
    var username: String? = null

    @field:Expose
    @field:SerializedName("password")
    var password: String? = null
}
