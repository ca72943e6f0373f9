/*
 * Robolectric tests of the set list for a course: which sets open, their lock icons and free
 * badges, the upgrade-code dialog, and the launch of QuestionActivity. Each test starts from
 * Backend.reset and signs in. openSets then taps a course's sets button and waits until the list
 * rows are bound, and row, opens and icon find rows by set name to tap or read them. The tests
 * change Backend.server's purchases and the ObjectBox store directly, then check whether the
 * screen follows those changes.
 */
package org.zalmenex.goentrance.sets

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.zalmenex.goentrance.Backend
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.courses.Steps
import org.zalmenex.goentrance.model.QuestionSetModel
import org.zalmenex.goentrance.objectbox.SetObjectBox
import org.zalmenex.goentrance.ui.questions.QuestionActivity
import org.zalmenex.goentrance.util.ObjectBox
import stubs.server.StubServer
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class SetsTest {
    /**
     * The message the app shows when a locked set is tapped; test
     * setLockRuleByFreeAttemptsAndPackage waits for it after a refused tap.
     */
    private val locked = "Please upgrade your package to access this set."

    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() = Backend.tearDown()

    /** The sets button of [course] on the courses screen; answers the set list once its rows show. */
    private fun openSets(main: FragmentActivity, course: String, courses: RecyclerView = Steps.openAllCourses(main)): RecyclerView {
        Steps.row(courses, course).findViewById<View>(R.id.bt_sets).performClick()
        val list = Steps.find<RecyclerView>(main, R.id.list_sets)
        // The first wait only needs more than one row. The second holds once every adapter item
        // has a set_name text, so rows that are not bound yet, or have no name view, keep the
        // helper from returning too early.
        Backend.waitFor { list.adapter!!.itemCount > 1 }
        Backend.waitFor { Steps.texts(list, R.id.set_name).size == list.adapter!!.itemCount }
        return list
    }

    private fun row(list: RecyclerView, name: String) = Steps.row(list, name, R.id.set_name)

    /** Taps a set; true when its mode dialog opened (it is closed again). */
    private fun opens(list: RecyclerView, name: String): Boolean {
        // The dialog from before the tap is kept so that a dialog left over from an earlier tap is
        // not mistaken for a new one; the identity check (!==) does that.
        val before = ShadowDialog.getLatestDialog()
        row(list, name).performClick()
        // A condition that is already true still lets Backend.waitFor run the queued click
        // handling once before the dialog is read.
        Backend.waitFor { true }
        val dialog = ShadowDialog.getLatestDialog()
        // Requiring btn_test separates the mode dialog from other dialogs. The dialog is dismissed
        // so that the next call to opens starts with nothing showing.
        val opened = dialog !== before && dialog.isShowing && dialog.findViewById<View>(R.id.btn_test) != null
        if (opened) dialog.dismiss()
        return opened
    }

    private fun icon(list: RecyclerView, name: String) =
        shadowOf(row(list, name).findViewById<ImageView>(R.id.btn_locked).drawable).createdFromResId

    /**
     * One timestamp is a day in the past and the other is 30 days ahead, both in the yyyy-MM-dd
     * HH:mm:ss form, so the present moment falls between them.
     */
    private fun purchase(userId: Int, courseId: Int) = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").let { f ->
        StubServer.Purchase(userId, courseId, "Full package", LocalDateTime.now().minusDays(1).format(f),
            LocalDateTime.now().plusDays(30).format(f), 30.0, "test")
    }

    @Test
    fun anOpenSetStartsQuestionsInTheChosenMode() {
        val main = Backend.signIn()
        val list = openSets(main, "Engineering Entrance")
        assertEquals(listOf("Model Set 1", "Model Set 2", "Model Set 3", "Model Set 4"), Steps.texts(list, R.id.set_name))
        row(list, "Model Set 1").performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_test).performClick()
        // Waits for the launch queued by the mode button; peek leaves the intent in place for
        // nextStartedActivity to take.
        Backend.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val started = shadowOf(main).nextStartedActivity
        assertEquals(QuestionActivity::class.java.name, started.component!!.className)
        assertEquals("set", started.getStringExtra("question_type"))
        // Model Set 1 is set 1 of course 1, and the test button gives mode 1.
        assertEquals(1, started.getIntExtra("set_id", 0))
        assertEquals(1, started.getIntExtra("mode", 0))
        assertEquals(1, started.getIntExtra("course_id", 0))
        assertEquals(3, (started.getSerializableExtra("questions") as QuestionSetModel).setQuestions.size)
    }

    @Test
    fun anUpgradeCodeIsRefusedAndTheBannerStays() {
        val main = Backend.signIn()
        openSets(main, "Engineering Entrance")
        val banner = Steps.find<View>(main, R.id.txt_package_upgrade)
        assertEquals(View.VISIBLE, banner.visibility)
        // Laid out at phone size, the banner is on screen over the list, and a tap there reaches it.
        val window = main.window.decorView
        // Without a layout pass, every view has zero size and the bounds check below could not
        // pass.
        Backend.layout(window)
        val at = IntArray(2).also { banner.getLocationInWindow(it) }
        // The banner has height and lies wholly inside the window vertically.
        assertTrue(banner.height > 0 && at[1] >= 0 && at[1] + banner.height <= window.height)
        val x = at[0] + banner.width / 2f
        val y = at[1] + banner.height / 2f
        // A down and an up at the banner's centre, sent through the window, go through hit
        // testing. A view lying over the banner would take them, which performClick would skip.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        // The safe call is needed because no dialog may exist yet while the tap is still being
        // handled.
        Backend.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.upgrade_code) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.upgrade_code).setText("FREE-FOR-ALL")
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        // The stand-in refuses every code with a 401; the app shows the answer's status text.
        Steps.waitForText(main.window.decorView, "Unauthorized")
        assertEquals(View.VISIBLE, banner.visibility)
        // A refused code leaves the server with no purchase.
        assertTrue(Backend.server.purchases.isEmpty())
    }

    @Test
    fun setLockRuleByFreeAttemptsAndPackage() {
        val main = Backend.signIn("bikash@example.com", "bikash2024")
        // One attempt each at sets 1 and 4 of course 1, made before the list loads. With 2 free
        // attempts for set 1 and 1 for set 4, set 1 stays open and set 4 locks.
        Steps.submitSet(1, 1)
        Steps.submitSet(1, 4)
        var list = openSets(main, "Engineering Entrance")
        assertTrue(opens(list, "Model Set 1")) // free, 1 of 2 attempts used
        assertEquals(R.drawable.ic_unlocked, icon(list, "Model Set 1"))
        assertEquals(View.VISIBLE, row(list, "Model Set 1").findViewById<View>(R.id.img_free).visibility)
        assertFalse(opens(list, "Model Set 4")) // free, its 1 attempt used
        Steps.waitForText(main.window.decorView, locked)
        assertFalse(opens(list, "Model Set 2")) // paid
        assertEquals(R.drawable.ic_locked, icon(list, "Model Set 2"))
        assertEquals(View.GONE, row(list, "Model Set 2").findViewById<View>(R.id.img_free).visibility)

        // Billing accepts no code; only test code adds a purchase.
        Backend.server.purchases.add(purchase(2, 1))
        // The pull-to-refresh makes the list fetch again and pick up the purchase added above for
        // user 2 on course 1.
        Backend.swipe(Steps.find<SwipeRefreshLayout>(main, R.id.refresh_sets))
        Backend.waitFor { icon(list, "Model Set 2") == R.drawable.ic_unlocked }
        assertEquals(View.GONE, Steps.find<View>(main, R.id.txt_package_upgrade).visibility)
        assertTrue(opens(list, "Model Set 2"))
        assertTrue(opens(list, "Model Set 4"))

        // Another course shows its own sets; the first list's view is gone, and a later store no longer reaches it.
        val first = list.adapter!!
        Backend.nav(main).popBackStack()
        // After going back, the course is found in the enrolled list already on screen rather than
        // through openAllCourses.
        list = openSets(main, "Medical Entrance", Steps.find(main, R.id.enrolled_list))
        assertEquals(listOf("Medical Set 1", "Medical Set 2"), Steps.texts(list, R.id.set_name))
        Backend.settle()
        val sets = ObjectBox.boxStore.boxFor(SetObjectBox::class.java)
        // Removes every stored set of course 1. The old adapter must still count 4 afterwards, so
        // the store change does not reach the list that was left.
        sets.remove(sets.all.filter { it.courseId == 1L })
        Backend.settle()
        assertEquals(4, first.itemCount)
    }
}
