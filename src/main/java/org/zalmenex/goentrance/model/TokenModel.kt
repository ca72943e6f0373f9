/*
 * Gson fills the three properties from access_token, token_type and refresh_token; any key missing
 * from the answer leaves its property null.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Tokens answered by login, social login and refresh.
 */
class TokenModel {
    @field:Expose
    @field:SerializedName("access_token")
    var accessToken: String? = null

    @field:Expose
    @field:SerializedName("token_type")
    var tokenType: String? = null

    @field:Expose
    @field:SerializedName("refresh_token")
    var refreshToken: String? = null
}
