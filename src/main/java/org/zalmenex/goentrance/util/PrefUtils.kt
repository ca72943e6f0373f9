/*
 * Reads and writes the sign-in tokens and the token type in the app's private "mypref"
 * preferences. Each store or remove opens its own editor and saves with apply, so the file is
 * written in the background while a getter called right after already sees the new value.
 */
package org.zalmenex.goentrance.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The tokens in the "mypref" preferences, under the keys LoginActivity writes.
 */
object PrefUtils {
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE)

    fun getToken(context: Context): String? = prefs(context).getString("access_token", null)

    fun getRefreshToken(context: Context): String? = prefs(context).getString("refresh_token", null)

    fun storeToken(context: Context, token: String?) =
        prefs(context).edit().putString("access_token", token).apply()

    fun storeRefreshToken(context: Context, token: String?) =
        prefs(context).edit().putString("refresh_token", token).apply()

    fun storeTokenType(context: Context, type: String?) =
        prefs(context).edit().putString("token_type", type).apply()

    /**
     * All three keys go through one editor and one apply, so the sign-in is dropped in a single
     * step and other keys in the same file stay.
     */
    fun removeToken(context: Context) =
        prefs(context).edit().remove("access_token").remove("token_type").remove("refresh_token").apply()
}
