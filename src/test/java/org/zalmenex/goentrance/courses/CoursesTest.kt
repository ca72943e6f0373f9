/*
 * Covers enrolment from the all-courses screen. The add dialog offers only the courses not yet
 * enrolled, enrolling and leaving update the list, and the enrolled set is checked on the server
 * through GoService as well. The second test signs in as a user with no enrolment: the add dialog
 * opens without a tap, and a tap on a row only gives a hint.
 */
package org.zalmenex.goentrance.courses

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.zalmenex.goentrance.Backend
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.util.RestApiFactory

@RunWith(RobolectricTestRunner::class)
class CoursesTest {
    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() = Backend.tearDown()

    /**
     * Asks the server directly with the stored token and blocks on the first emission, so the
     * result reflects server state and not the screen.
     */
    private fun enrolledOnServer() =
        RestApiFactory.goService.getCourses(Steps.token()).blockingFirst().data.enrolledCourses.map { it.name }

    @Test
    fun enrolThenLeaveAndOpenACourse() {
        val main = Backend.signIn()
        val nav = Backend.nav(main)
        val list = Steps.openAllCourses(main)
        assertEquals(R.id.courseFragment, nav.currentDestination!!.id)
        Steps.row(list, "Engineering Entrance")

        Steps.find<View>(main, R.id.bt_add).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val offered = dialog.findViewById<RecyclerView>(R.id.list_courses_not_enrolled)
        assertEquals(listOf("Medical Entrance", "Management Entrance"), Steps.texts(offered))
        val enroll = Steps.row(offered, "Medical Entrance").findViewById<View>(R.id.bt_enroll)
        enroll.performClick()
        // This is checked before any wait, so the button is disabled at the moment of the tap,
        // before the answer arrives.
        assertFalse(enroll.isEnabled)
        Backend.waitFor { Steps.texts(list) == listOf("Engineering Entrance", "Medical Entrance") }
        // The dialog is closed once the list shows the new course.
        assertFalse(dialog.isShowing)
        assertEquals(listOf("Engineering Entrance", "Medical Entrance"), enrolledOnServer())

        // bt_cancel on an enrolled row leaves the course, and both the list and the server must
        // drop it.
        Steps.row(list, "Engineering Entrance").findViewById<View>(R.id.bt_cancel).performClick()
        Backend.waitFor { Steps.texts(list) == listOf("Medical Entrance") }
        assertEquals(listOf("Medical Entrance"), enrolledOnServer())

        val row = Steps.row(list, "Medical Entrance")
        assertTrue(row.isEnabled)
        // The row and both of its buttons must pass course id 2 and its name as arguments.
        for ((view, screen) in listOf(row to R.id.courseDashboardFragment, row.findViewById<View>(R.id.bt_sets) to
                R.id.setsFragment, row.findViewById<View>(R.id.bt_subjects) to R.id.subjectFragment)) {
            val (id, args) = Steps.route(main, view)
            assertEquals(screen, id)
            assertEquals(2, args.getInt("course_id"))
            assertEquals("Medical Entrance", args.getString("course_name"))
        }
    }

    @Test
    fun withNothingEnrolledTheAddDialogOpensByItselfAndRowsOnlyHint() {
        val main = Backend.signIn("chandra@example.com", "chandra55")
        Steps.openAllCourses(main)
        // bt_add is never tapped here, so the dialog must open on its own.
        Backend.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val offered = dialog.findViewById<RecyclerView>(R.id.list_courses_not_enrolled)
        assertEquals(listOf("Engineering Entrance", "Medical Entrance", "Management Entrance"), Steps.texts(offered))
        // A tap on the row, not on its enroll button, only shows the hint, and the server's
        // enrolled list stays empty.
        Steps.row(offered, "Medical Entrance").performClick()
        // waitForText scans every text in the dialog's window, so the hint is found wherever it
        // appears there.
        Steps.waitForText(dialog.window!!.decorView, "Please enroll the course first.")
        assertTrue(enrolledOnServer().isEmpty())
    }
}
