/*
 * Drives LoginActivity under Robolectric against Backend.server, covering email login, field
 * validation, a rejected password, a Google user already signed in on Firebase, and a stored token
 * that skips the form. Helpers fill in and submit the form and wait for a started activity. They
 * also map the saved access token back to a user id through the server's accessTokens table.
 * Success is therefore judged both by the navigation and by which user the saved token belongs to.
 */
package org.zalmenex.goentrance.login

import android.app.Activity
import android.util.Base64
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.zalmenex.goentrance.Backend
import org.zalmenex.goentrance.LoginActivity
import org.zalmenex.goentrance.MainActivity
import org.zalmenex.goentrance.R

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * A getter, so each read fetches the current application's mypref preferences.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0)

    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() = Backend.tearDown()

    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun submit(login: LoginActivity, email: String, password: String) {
        login.findViewById<EditText>(R.id.email).setText(email)
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<TextView>(R.id.email_sign_in_button).performClick()
    }

    private fun opensMain(activity: Activity) {
        // Peeking waits without consuming the queued intent. nextStartedActivity then takes it to
        // check its class.
        Backend.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * Null when no token is saved or when the server's table has no entry for it.
     */
    private fun storedUser(): Int? = Backend.server.accessTokens[prefs.getString("access_token", null)]

    @Test
    fun emailLoginStoresTokensAndOpensMain() {
        val login = login()
        submit(login, "student@example.com", "secret123")
        opensMain(login)
        // The access and refresh tokens must both map to user 1 in the server's tables, and the
        // token type must be Bearer.
        assertEquals(1, storedUser())
        assertEquals("Bearer", prefs.getString("token_type", null))
        assertEquals(1, Backend.server.refreshTokens[prefs.getString("refresh_token", null)])
    }

    @Test
    fun fieldErrorsAndWrongPasswordStayOnLogin() {
        val login = login()
        // An empty email and a three-character password fail the local checks, and each field
        // shows its own error.
        submit(login, "", "abc")
        assertEquals(login.getString(R.string.error_field_required), login.findViewById<EditText>(R.id.email).error)
        assertEquals(login.getString(R.string.error_invalid_password), login.findViewById<EditText>(R.id.password).error)

        submit(login, "student@example.com", "wrong-password")
        // The server's Unauthorized reply appears in a Snackbar. No activity starts and no token
        // is saved.
        Backend.waitFor { login.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("Unauthorized", login.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text)
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(prefs.getString("access_token", null))
    }

    @Test
    fun googleUserSignedInOnFirebaseIsLoggedInThroughSocialAuth() {
        // The bare expression only evaluates Backend.server before the Firebase sign-in.
        Backend.server
        val claims = """{"email":"chandra@example.com","name":"Chandra","picture":"http://127.0.0.1/c.png"}"""
        // The ID token is three dot-separated pieces. The claims are encoded URL-safe, unpadded
        // and unwrapped as the middle piece, and the last piece is fixed text.
        val idToken = "e30." + Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) + ".sig"
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null))
        opensMain(login())
        // The social-auth login must save a token for user 3, a different id from the email user.
        assertEquals(3, storedUser())
    }

    @Test
    fun storedTokenSkipsLogin() {
        // With an access token already saved, setup alone starts MainActivity and no form is
        // submitted.
        prefs.edit().putString("access_token", "kept-from-last-time").apply()
        val login = login()
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }
}
