package org.zalmenex.goentrance.mock

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.zalmenex.goentrance.Backend
import org.zalmenex.goentrance.MainActivity
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.objectbox.AnswerObjectBox
import org.zalmenex.goentrance.objectbox.MockObjectBox
import org.zalmenex.goentrance.objectbox.QuestionObjectBox
import org.zalmenex.goentrance.objectbox.QuestionObjectBox_
import org.zalmenex.goentrance.repo.MockCourseRepo
import org.zalmenex.goentrance.repo.MockRepo
import org.zalmenex.goentrance.ui.mock.MockSetAdapter
import org.zalmenex.goentrance.ui.questions.QuestionActivity
import org.zalmenex.goentrance.util.ObjectBox
import stubs.server.StubServer

/** J20: mock course grid, exam list, start, resume, offline refusal and download. */
@RunWith(RobolectricTestRunner::class)
class MockTestsTest {
    private lateinit var main: MainActivity
    private lateinit var exams: RecyclerView

    @Before
    fun setUp() {
        Backend.reset()
        // A fresh process: the repos' lists live as long as the process.
        MockRepo.models.clear()
        MockCourseRepo.models.clear()
    }

    @After
    fun tearDown() = Backend.tearDown()

    /** The view of the screen on top of the navigation host. */
    private fun <T : View> shown(id: Int): T? =
        Backend.screens(main).primaryNavigationFragment?.view?.findViewById(id)

    private fun RecyclerView.row(text: String): View {
        Backend.waitFor { Backend.layout(main.window.decorView); (0 until childCount).any { Backend.shown(getChildAt(it)).contains(text) } }
        return (0 until childCount).map { getChildAt(it) }.first { Backend.shown(it).contains(text) }
    }

    private fun View.locked() = shadowOf((findViewById<ImageView>(R.id.btn_locked)).drawable).createdFromResId == R.drawable.ic_locked

    /** Signs in, opens the mock grid from the dashboard's bottom bar, then Engineering Mock's exams. */
    private fun openExams() {
        main = Backend.signIn()
        main.findViewById<View>(R.id.nav_mock_test).performClick()
        Backend.waitFor { shown<RecyclerView>(R.id.list_subjects)?.adapter?.itemCount == 3 }
        shown<RecyclerView>(R.id.list_subjects)!!.row("Engineering Mock").performClick()
        assertEquals(R.id.mockFragment, Backend.nav(main).currentDestination!!.id)
        Backend.waitFor { shown<RecyclerView>(R.id.list_sets)?.adapter?.itemCount == 4 }
        exams = shown(R.id.list_sets)!!
    }

    private fun start(exam: String) {
        exams.row(exam).findViewById<View>(R.id.lyt_parent).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_practice).performClick()
    }

    private fun questions(examId: Long) = ObjectBox.boxStore.boxFor(QuestionObjectBox::class.java).query()
        .equal(QuestionObjectBox_.mockId, 101).equal(QuestionObjectBox_.setId, examId).build().find()

    @Test
    fun mockCoursesExamsDownloadAndStart() {
        openExams()
        exams.row("Engineering Mock 3")
        val rows = (0 until 4).map { Backend.shown(exams.findViewHolderForAdapterPosition(it)!!.itemView) }
        assertEquals(listOf("Engineering Mock"), rows[0])
        assertEquals(setOf("Engineering Mock 1", "Engineering Mock 2", "Engineering Mock 3"), rows.drop(1).map { it.single() }.toSet())
        assertTrue(!exams.row("Engineering Mock 1").locked() && exams.row("Engineering Mock 2").locked())

        exams.row("Engineering Mock 2").findViewById<View>(R.id.lyt_parent).performClick()
        Backend.waitFor { Backend.shown(main.window.decorView).contains("Please upgrade your package to access this set.") }
        assertNull(ShadowDialog.getLatestDialog())
        exams.row("Engineering Mock 2").findViewById<View>(R.id.btn_download).performClick()
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "Could not download the questions." }

        // Question 10 with three options: stored with the rest.
        Backend.server.data.getAsJsonArray("questions")[9].asJsonObject.add("option_4", JsonNull.INSTANCE)
        exams.row("Engineering Mock 1").findViewById<View>(R.id.btn_download).performClick()
        Backend.waitFor { questions(201).size == 4 }

        start("Engineering Mock 1")
        Backend.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(QuestionActivity::class.java.name, intent.component!!.className)
        assertEquals(3, intent.getIntExtra("mode", 0))
        assertEquals("mock", intent.getStringExtra("question_type"))
        assertEquals(201, intent.getIntExtra("set_id", 0))
        assertEquals(101, intent.getIntExtra("course_id", 0))
        assertTrue(main.isFinishing)

        // Back on the grid the list's view is gone, and a later store of the exams no longer reaches it.
        Backend.nav(main).popBackStack()
        val stored = ObjectBox.boxStore.boxFor(MockObjectBox::class.java)
        stored.remove(stored.all.first { it.examName == "Engineering Mock 3" })
        Backend.settle()
        assertEquals(4, exams.adapter!!.itemCount)
    }

    @Test
    fun examsWithoutOrWithDifferentlyCasedCourseNamesGroupOnce() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = MockSetAdapter(app, ProgressBar(app))
        adapter.setMockList(listOf("B", null, "a", "A").map { MockObjectBox(0, courseName = it) })
        assertEquals(listOf(null, "a", "A", "B"), adapter.model!!.map { it.courseName })
        assertEquals(listOf(0, 1, 0, 0, 1, 0), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
    }

    @Test
    fun examLockResumeAndOfflineStates() {
        // A valid purchase opens every exam of the course.
        Backend.server.purchases.add(StubServer.Purchase(1, 101, "Engineering Mock", "2024-01-01 00:00:00", "2099-01-01 00:00:00", 365.0, "t"))
        openExams()
        assertFalse(exams.row("Engineering Mock 3").locked())
        // Stored again without it, as a refresh after the purchase ends stores the list (one write,
        // as ObjectBox may deliver the results of a refresh's several writes out of order): the
        // same rows lock again and none is repeated. The screen's own refresh lands first.
        Backend.settle()
        val stored = ObjectBox.boxStore.boxFor(MockObjectBox::class.java)
        stored.put(stored.all.onEach { it.checkValidity = 0 })
        Backend.waitFor { exams.row("Engineering Mock 3").locked() }
        assertEquals(4, exams.adapter!!.itemCount)

        // Submitted offline: refused until the dashboard uploads it.
        val answers = ObjectBox.boxStore.boxFor(AnswerObjectBox::class.java)
        answers.put(AnswerObjectBox(201, "{\"answer\":{\"1\":2}}", 120, true))
        start("Engineering Mock 1")
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "Refresh dashboard to submit offline answers first." }
        assertNull(shadowOf(main).peekNextStartedActivity())

        // Left half done: resumed, with the time it had left.
        answers.put(AnswerObjectBox(201, "{\"answer\":{\"1\":2}}", 120, false))
        start("Engineering Mock 1")
        Backend.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val exam = Robolectric.buildActivity(QuestionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(exam.findViewById<TextView>(R.id.countdown_timer).text in listOf("02:00", "01:59"))
    }
}
