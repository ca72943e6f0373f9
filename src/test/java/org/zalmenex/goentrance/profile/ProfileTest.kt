/*
 * Drives the profile screen inside a signed-in MainActivity under Robolectric, and checks both
 * what the screen shows and what Backend's server ends up holding. Each test resets Backend first
 * and tears it down after. open() navigates through the drawer and waits for the profile to load
 * before any view is touched, so field reads and button clicks act on filled-in data. The tests
 * follow the edit buttons' label cycle, the sign-out that a password change triggers, and edits
 * that are refused either locally or by the server.
 */
package org.zalmenex.goentrance.profile

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.zalmenex.goentrance.Backend
import org.zalmenex.goentrance.LoginActivity
import org.zalmenex.goentrance.MainActivity
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.util.PrefUtils

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() = Backend.tearDown()

    /**
     * Read on each access, so it gives the server's first user as it is at that moment, including
     * after Backend.reset() in setUp.
     */
    private val asha get() = Backend.server.users[0]

    /**
     * Opens Profile from the drawer once the stand-in's profile has loaded into it, and the
     * dashboard's and this screen's profile refreshes have landed.
     */
    private fun open(main: MainActivity): View {
        // Opening the screen through the drawer menu takes the same route a tap would; the wait
        // that follows holds until the email text view shows the signed-in account's email.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.profile, 0)
        Backend.waitFor { main.findViewById<TextView>(R.id.txt_email)?.text == "student@example.com" }
        // Waiting for the remaining requests to finish keeps a late refresh from overwriting texts
        // the test is about to read or edit.
        Backend.settle()
        return main.findViewById(R.id.lyt_profile_details)
    }

    /**
     * Converts the CharSequence to a String so it compares equal to Kotlin string literals.
     */
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * Searches the texts Backend.shown collects from the whole window, so messages shown outside
     * the profile view are also found.
     */
    private fun waitForMessage(main: MainActivity, message: String) =
        Backend.waitFor { Backend.shown(main.window.decorView).contains(message) }

    @Test
    fun drawerOpensTheProfileAndSavesANewName() {
        val main = Backend.signIn()
        val profile = open(main)
        assertEquals(View.VISIBLE, profile.visibility)
        // The three detail fields are compared as one list, so a failure reports all three values
        // together.
        assertEquals(listOf("Asha Karki", "asha", "Kathmandu"), listOf(R.id.txt_name, R.id.txt_username, R.id.txt_address).map { text(profile, it) })

        val button = profile.findViewById<Button>(R.id.btn_edit_name)
        // The edit button's label follows the form's state: Cancel once the form opens, Save once
        // the name is changed, and Edit Profile again after a saved update.
        button.performClick()
        assertEquals("Cancel", button.text)
        profile.findViewById<EditText>(R.id.edit_name).setText("Asha K. Karki")
        assertEquals("Save", button.text)
        button.performClick()
        // The label and the name text are checked only after the success message, because the
        // update answers asynchronously.
        waitForMessage(main, "Profile updated successfully.")
        assertEquals("Asha K. Karki", text(profile, R.id.txt_name))
        assertEquals("Edit Profile", button.text)
        // The server's copy is checked too, so a change made only in the view would fail the test.
        assertEquals("Asha K. Karki", asha.name)
    }

    @Test
    fun passwordChangeSignsOutAndTheNewPasswordSignsIn() {
        val main = Backend.signIn()
        val profile = open(main)
        val button = profile.findViewById<Button>(R.id.btn_edit_password)
        button.performClick()
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.lyt_edit_password).visibility)
        profile.findViewById<EditText>(R.id.edit_password).setText("fresh-pass")
        profile.findViewById<EditText>(R.id.edit_password_confirm).setText("fresh-pass")
        // With both fields matching, this second click submits the new password.
        button.performClick()

        // A successful change finishes MainActivity, starts LoginActivity and clears the stored
        // token; the server then holds the new password, and a fresh sign-in with it succeeds.
        Backend.waitFor { main.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertNull(PrefUtils.getToken(RuntimeEnvironment.getApplication()))
        assertEquals("fresh-pass", asha.password)
        assertNotNull(Backend.signIn(password = "fresh-pass"))
    }

    @Test
    fun refusedEditsKeepTheSessionAndChangeNothing() {
        val main = Backend.signIn()
        val profile = open(main)
        val name = profile.findViewById<Button>(R.id.btn_edit_name)
        val password = profile.findViewById<Button>(R.id.btn_edit_password)
        password.performClick()
        profile.findViewById<EditText>(R.id.edit_password).setText("fresh-pass")
        profile.findViewById<EditText>(R.id.edit_password_confirm).setText("other-pass")
        // Mismatched entries are refused before any request is sent: the message appears and the
        // button stays on Save with the form still open.
        password.performClick()
        waitForMessage(main, "Passwords do not match.")
        assertEquals("Save", password.text)

        // Matching but too short: the stand-in refuses it.
        profile.findViewById<EditText>(R.id.edit_password).setText("abc")
        profile.findViewById<EditText>(R.id.edit_password_confirm).setText("abc")
        password.performClick()
        // A server refusal surfaces as the generic connection message; it closes the password
        // form, resets both labels, and keeps the old password, the token and the activity.
        waitForMessage(main, "Please check your connection and try again.")
        assertEquals(View.GONE, profile.findViewById<View>(R.id.lyt_edit_password).visibility)
        assertEquals(listOf("Edit Profile", "Edit Password"), listOf(name.text, password.text).map { it.toString() })
        assertEquals("secret123", asha.password)
        assertTrue(PrefUtils.getToken(RuntimeEnvironment.getApplication()) != null && !main.isFinishing)

        name.performClick()
        // A name made only of whitespace counts as empty.
        profile.findViewById<EditText>(R.id.edit_name).setText(" ")
        name.performClick()
        waitForMessage(main, "Name cannot be empty.")
        assertEquals("Save", name.text)
        assertEquals("Asha Karki", asha.name)

        // A name the server does not take (the session ended elsewhere) is not shown as saved.
        profile.findViewById<EditText>(R.id.edit_name).setText("Asha K. Karki")
        // Dropping every access token makes the next request unauthorised on the server's side.
        Backend.server.accessTokens.clear()
        name.performClick()
        // The name button becoming visible marks the end of the request, and only then is the
        // shown name compared.
        Backend.waitFor { name.visibility == View.VISIBLE }
        assertEquals("Asha Karki", text(profile, R.id.txt_name))
    }
}
