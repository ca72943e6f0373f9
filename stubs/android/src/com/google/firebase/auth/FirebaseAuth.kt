/*
 * Stand-in for Firebase Authentication (not served by any registry here), with only the members
 * the app calls. A sign-in service is not rebuilt: signInWithCredential signs in the user named by
 * the claims (email, name, picture) of the Google ID token it is given, without verifying it.
 */
package com.google.firebase.auth

import android.net.Uri
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

class FirebaseUser(val email: String?, val displayName: String?, val photoUrl: Uri?)

class AuthResult(val user: FirebaseUser)

class AuthCredential(val idToken: String?)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?) = AuthCredential(idToken)
}

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = try {
        // An ID token is a JWT: its second part is the base64url JSON of the claims.
        val payload = credential.idToken!!.split(".")[1]
        val claims = JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
        val user = FirebaseUser(
            claims.getString("email"),
            claims.optString("name", null),
            claims.optString("picture", null)?.let { Uri.parse(it) }
        )
        currentUser = user
        Tasks.forResult(AuthResult(user))
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}
