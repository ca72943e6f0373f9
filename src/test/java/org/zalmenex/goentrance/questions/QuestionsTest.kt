/*
 * Runs QuestionActivity under Robolectric against Backend's server. It covers answering in
 * practice and test modes, the timers, leaving an exam, online and offline submission, saving an
 * unfinished mock, and the result screens opened afterwards. setUp signs in by registering a token
 * with the server and writing it into shared preferences; start() then loads questions through
 * QuestionViewModel and launches the activity with the extras it reads. Time moves only when a
 * test advances the main looper with idle(), so every timer, delayed page change or pager scroll
 * needs an explicit idle or settle call. The dialog helpers press buttons on the latest dialog,
 * and pressOk returns the intent that the result dialog starts.
 */
package org.zalmenex.goentrance.questions

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.DataSet
import com.google.gson.Gson
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.zalmenex.goentrance.Backend
import org.zalmenex.goentrance.MainActivity
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.fragments.ResultChapterDetailFragment
import org.zalmenex.goentrance.fragments.ResultMockDetailFragment
import org.zalmenex.goentrance.fragments.ResultSetDetailFragment
import org.zalmenex.goentrance.model.QuestionModel
import org.zalmenex.goentrance.model.QuestionSetModel
import org.zalmenex.goentrance.model.SetCourseModel
import org.zalmenex.goentrance.model.SetModel
import org.zalmenex.goentrance.model.SubmitAnswerModel
import org.zalmenex.goentrance.objectbox.AnswerObjectBox
import org.zalmenex.goentrance.ui.questions.QuestionActivity
import org.zalmenex.goentrance.ui.questions.QuestionViewModel
import org.zalmenex.goentrance.util.ObjectBox

/** J17 answering, J18 submitting online and offline, J22 result details, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class QuestionsTest {
    /**
     * Read through a getter on each access, so it uses the application of the current Robolectric
     * run.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Saved answers are keyed by the question set's id: mock 201 is read back with
     * answers.get(201).
     */
    private val answers get() = ObjectBox.boxStore.boxFor(AnswerObjectBox::class.java)

    @Before
    fun setUp() {
        Backend.reset()
        // Signed in as student@example.com: a token the stand-in knows, stored as LoginActivity stores it.
        Backend.server.accessTokens["part5-token"] = 1
        // commit() writes synchronously, so the values are in place when start() launches the
        // activity.
        app.getSharedPreferences("mypref", 0).edit().putString("access_token", "part5-token").putString("token_type", "Bearer").commit()
    }

    @After
    fun tearDown() {
        // Restores the default time zone that the mock test changes, so later tests run in the
        // JVM's usual zone.
        TimeZone.setDefault(null)
        Backend.tearDown()
    }

    @Test
    fun j17PracticeModeLocksThePickAndShowsMarksHintListAndGoTo() {
        // Mode 0 is practice mode: a pick locks the page and reveals the marks and the hint.
        val a = start("set", 0, 1, 1).get()
        val pager = a.findViewById<ViewPager>(R.id.container)
        assertEquals("Model Set 1", a.text(R.id.set_name))
        assertEquals(3, pager.adapter!!.count)
        val page = a.page(0)
        assertTrue(page.text(R.id.wv_question).startsWith("A body starts from rest"))
        assertEquals("6 m/s", page.text(R.id.option_2))

        page.findViewById<View>(R.id.option_3).performClick()
        // answerSet.answer maps a question id to the option number picked; here the first
        // question's id is 1, and option 3 is stored as 3.
        assertEquals(3, a.answerSet.answer[1])
        assertEquals(R.drawable.ic_wrong, page.icon(R.id.img_correct_3))
        assertEquals(R.drawable.ic_right, page.icon(R.id.img_correct_2))
        // After one pick, no option on the page stays enabled for another click.
        assertTrue((1..4).none { page.option(it).isEnabled })
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.hint).visibility)
        assertTrue(page.text(R.id.hint).startsWith("v = u + at"))

        a.findViewById<View>(R.id.bt_next).performClick()
        assertEquals(1, pager.currentItem)
        a.findViewById<View>(R.id.bt_previous).performClick()
        assertEquals(0, pager.currentItem)
        a.findViewById<View>(R.id.btn_goto).performClick()
        // The go-to dialog exists only after a turn of the looper.
        idle()
        val numbers = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.list_question_numbers)
        assertEquals(3, numbers.adapter!!.itemCount)
        // Tapping the entry at position 2 jumps the pager there; settle lets the smooth scroll
        // finish before the position is read.
        numbers.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        a.settle()
        assertEquals(2, pager.currentItem)
        // On the last page the next button turns into Submit.
        assertEquals("Submit", a.text(R.id.bt_next))

        // The list shows every question with the answers given in the pager.
        a.findViewById<View>(R.id.btn_show_all).performClick()
        idle()
        assertEquals(View.GONE, a.findViewById<View>(R.id.lyt_pager_question).visibility)
        val list = a.findViewById<RecyclerView>(R.id.list_all_questions)
        assertEquals(3, list.adapter!!.itemCount)
        val row = a.row(0)
        assertEquals(R.drawable.ic_wrong, row.icon(R.id.img_correct_3))
        assertEquals(R.drawable.ic_right, row.icon(R.id.img_correct_2))
        // An option that was neither picked nor correct carries no drawable, so icon() returns
        // null.
        assertNull(row.icon(R.id.img_correct_1))
    }

    @Test
    fun testModeLetsTheAnswerChangeAndMovesOn() {
        // Mode 1 is test mode: picks can be changed or withdrawn, and the pager moves on by
        // itself.
        val a = start("set", 1, 1, 1).get()
        val pager = a.findViewById<ViewPager>(R.id.container)
        val page = a.page(0)
        page.findViewById<View>(R.id.option_1).performClick()
        // The move to the next page is delayed: it has not happened 100 ms after the pick but has
        // happened by 200 ms.
        idle(100)
        assertEquals(0, pager.currentItem)
        idle(100)
        assertEquals(1, pager.currentItem)
        // page still holds the first page's view, so this click changes the first answer rather
        // than one on the current page.
        page.findViewById<View>(R.id.option_3).performClick()
        assertEquals(3, a.answerSet.answer[1])
        assertTrue(page.findViewById<View>(R.id.option_1).isEnabled)
        assertNull(page.icon(R.id.img_correct_3))
        // A second click on the picked option removes the answer from the map.
        page.findViewById<View>(R.id.option_3).performClick()
        assertFalse(a.answerSet.answer.containsKey(1))
    }

    @Test
    fun leavingRightAfterAPickIsSafeAndAnErrorStatusKeepsTheClockRunning() {
        val first = start("set", 1, 1, 1)
        first.get().page(0).option(1).performClick()
        // The activity is destroyed while the delayed page change is still pending; idling past
        // that delay runs it after destruction.
        first.pause().stop().destroy()
        idle(300)

        val a = start("set", 1, 1, 1).get()
        // With no tokens left the server refuses the submission, and the Failed toast appears.
        Backend.server.accessTokens.clear()
        a.findViewById<View>(R.id.bt_submit).performClick()
        confirm(DialogInterface.BUTTON_POSITIVE)
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "Failed" }
        val shown = a.text(R.id.countdown_timer)
        idle(5_000)
        // The countdown must still change over the next five seconds, which shows the failed
        // submit did not stop the clock.
        assertNotEquals(shown, a.text(R.id.countdown_timer))
    }

    @Test
    fun timersPauseResumeWarnAMinuteBeforeTheEndAndSubmit() {
        val a = start("set", 1, 1, 1).get()
        // The clock starts at ten minutes: 30 s later it reads 09:30, or 09:29 if a tick lands
        // just before.
        idle(30_000)
        val atPause = a.text(R.id.countdown_timer)
        assertTrue(atPause, atPause in listOf("09:30", "09:29"))
        a.findViewById<View>(R.id.bt_pause).performClick()
        // Two minutes of paused time leave the reading untouched and show the play button.
        idle(120_000)
        assertEquals(atPause, a.text(R.id.countdown_timer))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.bt_play).visibility)
        a.findViewById<View>(R.id.bt_play).performClick()
        // 30 s plus 509 s of running time leaves 61 s, so there is no warning yet; two more
        // seconds leave 59 s, and the last-minute toast appears.
        idle(509_000)
        assertFalse(ShadowToast.getTextOfLatestToast().orEmpty().startsWith("Time is running out"))
        idle(2_000)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Time is running out"))
        // Once the final minute runs out, the set is submitted by itself with all three questions
        // unattempted.
        idle(60_000)
        assertEquals("You got 0.0 out of 12.", resultText())
        assertEquals(3, Backend.server.activities.single().unattempted)
    }

    @Test
    fun backAsksBeforeLeaving() {
        val a = start("set", 1, 1, 1).get()
        // The first back press is dismissed with the negative button, and the activity stays open.
        a.onBackPressed()
        confirm(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertEquals("Are you sure you want to cancel the exam?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        confirm(DialogInterface.BUTTON_POSITIVE)
        assertTrue(a.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Idling well past the ten-minute clock records no activity, so the timer does not submit
        // after the exam is left.
        idle(700_000)
        assertTrue(Backend.server.activities.isEmpty())
    }

    @Test
    fun j18SubmitOnlineShowsTheServerScoreAndOpensTheResult() {
        val a = start("set", 1, 1, 1).get()
        // Page 0 option 2 is right and page 1 option 1 is wrong; page 2 stays unanswered, which
        // the dialog counts.
        a.answer(0, 2)
        a.answer(1, 1)
        assertEquals("Submit", a.text(R.id.bt_next))
        a.findViewById<View>(R.id.bt_next).performClick()
        assertEquals("You have 1 unanswered questions. Still continue?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        confirm(DialogInterface.BUTTON_POSITIVE)
        // One right and one wrong answer give 3.0. With three questions worth 12 marks, that is 4
        // for the right answer less 1 for the wrong one, the same 1 per wrong answer that gives −2
        // in aNegativeTotal.
        assertEquals("You got 3.0 out of 12.", resultText())
        val recorded = Backend.server.activities.single()
        assertEquals(listOf("set", 1, 1, 1, 1), listOf(recorded.type, recorded.refId, recorded.right, recorded.wrong, recorded.unattempted))
        // The OK intent carries show_result, the server's activity id and the mode;
        // submitAndOpenResult starts MainActivity with such an intent to reach the result screen.
        val main = pressOk(a)
        assertTrue(main.getBooleanExtra("show_result", false))
        assertEquals(recorded.id, main.getIntExtra("activity_id", 0))
        assertEquals("set", main.getStringExtra("mode"))
    }

    @Test
    fun j18OfflineScoresOnTheDeviceAndQueuesTheMock() {
        // With no active network, the submission is scored on the device and nothing reaches the
        // server.
        offline()
        // Mock mode 3 with course 101 and mock id 201; its four questions make the total 16.
        val a = start("mock", 3, 101, 201).get()
        a.answer(3, 1)
        a.findViewById<View>(R.id.bt_submit).performClick()
        confirm(DialogInterface.BUTTON_POSITIVE)
        assertEquals("You got 4.0 out of 16.", resultText())
        assertTrue(Backend.server.activities.isEmpty())
        val saved = answers.get(201)
        assertTrue(saved.submit!!)
        // Page 3 holds question id 10, so the queued answer map is {10: 1}, and submit is true
        // because the mock was finished.
        assertEquals(mapOf(10 to 1), Gson().fromJson(saved.data, SubmitAnswerModel::class.java).answer)
        // Without a server activity there is no result to open, so show_result is absent.
        assertFalse(pressOk(a).hasExtra("show_result"))
    }

    @Test
    fun offlineScoreCountsUnansweredQuestionsAsTheStandInDoes() {
        // q1 unanswered, q4 right (chosen in the list, deselected there, then chosen in the pager), q6 wrong.
        val scores = listOf(false, true).map { isOffline ->
            if (isOffline) offline()
            // The online run comes first because offline() is not undone within the test, so the
            // second pass stays offline.
            val a = start("set", 1, 1, 1).get()
            a.findViewById<View>(R.id.btn_show_all).performClick()
            idle()
            // row() scrolls and looks up the holder afresh for each click, so both clicks reach
            // the same row.
            a.row(1).option(3).performClick()
            a.row(1).option(3).performClick()
            a.findViewById<View>(R.id.btn_show_all).performClick()
            idle()
            a.answer(1, 3)
            a.answer(2, 1)
            a.findViewById<View>(R.id.bt_submit).performClick()
            confirm(DialogInterface.BUTTON_POSITIVE)
            resultText().also { pressOk(a) }
        }
        assertEquals(listOf("You got 3.0 out of 12.", "You got 3.0 out of 12."), scores)
    }

    @Test
    fun mockIsSavedOnPauseResumedOnceAndDroppedWhenSubmitted() {
        // A zone where it is now 15:xx, so a 12-hour end_time would read 03.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // Example: at 10:00 UTC the offset is (15 − 10 + 36) % 24 − 12 = +5, so local time is
        // 15:xx; at 20:00 UTC it is −5. The +36 keeps the operand of % non-negative, and the −12
        // maps the result into −12..+11.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%+03d:00".format((15 - utcHour + 36) % 24 - 12)))
        val first = start("mock", 3, 101, 201)
        first.get().answer(0, 2)
        idle(30_000)
        // Pausing, stopping and destroying the activity before any submit is what leaves the
        // unfinished mock saved.
        first.pause().stop().destroy()
        val saved = answers.get(201)
        assertFalse(saved.submit!!)
        val left = saved.remainingTime!!
        // After 30 s of running, the saved remaining seconds fall within 860 to 870, which allows
        // for tick timing.
        assertTrue(left in 860L..870L)
        val data = Gson().fromJson(saved.data, SubmitAnswerModel::class.java)
        // Characters 11 to 13 are the hour digits of end_time; 16 is allowed for an end that
        // crosses into the next hour.
        assertTrue(data.end_time.substring(11, 13) in listOf("15", "16"))

        val again = start("mock", 3, 101, 201)
        val a = again.get()
        // The second start restores the saved pick and the saved question order.
        assertEquals(2, a.answerSet.answer[1])
        assertEquals(listOf(1, 5, 7, 10), a.answerSet.question)
        // The mm:ss reading is converted back to seconds; up to 2 s less than the saved value is
        // accepted for the time spent starting.
        val shown = a.text(R.id.countdown_timer).split(":").let { it[0].toLong() * 60 + it[1].toLong() }
        assertTrue(shown in left - 2..left)
        a.findViewById<View>(R.id.bt_submit).performClick()
        confirm(DialogInterface.BUTTON_POSITIVE)
        resultText()
        pressOk(a)
        // Destroying the activity after a completed submit must delete the saved entry, unlike the
        // pause above.
        again.pause().stop().destroy()
        assertNull(answers.get(201))
    }

    @Test
    fun j22ResultScreenShowsTheRecordedMarksAndAnsweredQuestions() {
        val v = submitAndOpenResult("set", 1, 1)
        val recorded = Backend.server.activities.single()
        assertEquals(listOf("Model Set 1", "Engineering Entrance"), listOf(v.text(R.id.title), v.text(R.id.course_name)))
        // The pie chart's first data set is expected to hold 4 and then 1 for this submission.
        val chart = v.findViewById<PieChart>(R.id.chart).data
        assertEquals(listOf(4f, 1f), (chart.getDataSetByIndex(0) as DataSet<*>).values.map { it.y })
        v.findViewById<View>(R.id.btn_show_questions).performClick()
        assertEquals("Hide Questions", v.text(R.id.txt_show_questions))
        // Backend.layout with 4000 is applied before the rows' view holders are looked up, so that
        // all three rows can be checked below.
        Backend.layout(v, 4000)
        val list = v.findViewById<RecyclerView>(R.id.list_answered_questions)
        assertEquals(3, list.adapter!!.itemCount)
        // The rows follow the question order: answered right, answered wrong, then unanswered.
        val (right, wrong, none) = (0..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertTrue(right.text(R.id.wv_question).startsWith("A body starts from rest"))
        assertEquals("6 m/s", right.text(R.id.given_answer))
        assertEquals(R.drawable.ic_right, right.icon(R.id.img_status))
        assertEquals(View.GONE, right.findViewById<View>(R.id.show_correct_answer).visibility)
        assertEquals(listOf("glass", "vacuum"), listOf(wrong.text(R.id.given_answer), wrong.text(R.id.correct_option)))
        assertEquals(R.drawable.ic_wrong, wrong.icon(R.id.img_status))
        // Showing the correct answer swaps the given-answer block for the correct option.
        wrong.findViewById<View>(R.id.show_correct_answer).performClick()
        assertEquals(View.VISIBLE, wrong.findViewById<View>(R.id.correct_option).visibility)
        assertEquals(View.GONE, wrong.findViewById<View>(R.id.lyt_parent_given_answer).visibility)
        wrong.findViewById<View>(R.id.show_hint).performClick()
        assertTrue(wrong.text(R.id.hint).startsWith("The refractive index of vacuum"))
        assertEquals("No answer", none.text(R.id.given_answer))
        // The result texts and bars must agree with the figures the server recorded.
        assertMarks(v, recorded.fullMarks, recorded.obtainMarks, recorded.negativeMarks, recorded.totalMarks)
    }

    @Test
    fun chapterAndMockAnswersGoToTheirEndpointsAndResultScreens() {
        // Chapters run with course 1 and subject 1, set in submitAndOpenResult; mocks use course
        // 101 and id 201.
        for ((type, course, id) in listOf(Triple("chapter", 1, 1), Triple("mock", 101, 201))) {
            val v = submitAndOpenResult(type, course, id)
            val recorded = Backend.server.activities.last()
            assertEquals(listOf(type, id), listOf(recorded.type, recorded.refId))
            assertMarks(v, recorded.fullMarks, recorded.obtainMarks, recorded.negativeMarks, recorded.totalMarks)
        }
    }

    @Test
    fun aNegativeTotalLeavesTheTotalBarEmpty() {
        for ((type, course, id) in listOf(Triple("set", 1, 1), Triple("chapter", 1, 1), Triple("mock", 101, 201))) {
            // first = 1 makes both answers wrong, so each type's total drops below zero.
            val v = submitAndOpenResult(type, course, id, first = 1)
            val recorded = Backend.server.activities.last()
            assertEquals(-2f, recorded.totalMarks)
            assertMarks(v, recorded.fullMarks, recorded.obtainMarks, recorded.negativeMarks, recorded.totalMarks)
        }
    }

    /** Answers the first question ([first] 2 is right) and the second wrong, submits, and opens the result screen as OK does. */
    private fun submitAndOpenResult(type: String, course: Int, id: Int, first: Int = 2): View {
        // Mocks run in mode 3 and the others in mode 1; subject 1 only matters for chapters.
        val a = start(type, if (type == "mock") 3 else 1, course, id, subjectId = 1).get()
        a.answer(0, first)
        a.answer(1, 1)
        a.findViewById<View>(R.id.bt_submit).performClick()
        confirm(DialogInterface.BUTTON_POSITIVE)
        resultText()
        // The OK intent is started as a new MainActivity, just as the result dialog would start
        // it.
        val main = Robolectric.buildActivity(MainActivity::class.java, pressOk(a)).setup().get()
        val host = Backend.screens(main)
        // The result fragment fills in its title once its data arrives; waiting for that makes the
        // later reads see filled views.
        Backend.waitFor { host.fragments.lastOrNull()?.view?.findViewById<TextView>(R.id.title)?.text?.isNotEmpty() == true }
        val shown = host.fragments.last()
        // Each type must open its own result fragment class.
        assertEquals(mapOf("set" to ResultSetDetailFragment::class, "chapter" to ResultChapterDetailFragment::class,
            "mock" to ResultMockDetailFragment::class)[type], shown::class)
        return shown.requireView()
    }

    /** The marks texts, and the bars as shares of the full-marks bar (none below zero). */
    private fun assertMarks(v: View, full: Float, obtained: Float, negative: Float, total: Float) {
        assertEquals(listOf(full, obtained, negative, total).map { it.toString() },
            listOf(R.id.full_marks, R.id.obtained_marks, R.id.negative_marks, R.id.total_marks).map { v.text(it) })
        // Example at density 1: full 12 and obtained 3 give 3 / 12 × 335 + 0.5 = 84.25, so the
        // width is 84. A total of −2 gives −55.3, which is truncated to −55 and raised to 0.
        val bar = 335 * v.resources.displayMetrics.density
        assertEquals(listOf(full, obtained, negative, total).map { (it / full * bar + 0.5f).toInt().coerceAtLeast(0) },
            listOf(R.id.fill_full, R.id.fill_obtained, R.id.fill_negative, R.id.fill_total).map { v.findViewById<View>(it).layoutParams.width })
    }

    // ---- helpers ----

    /** Fetches the questions as QuestionViewModel does and starts QuestionActivity with the extras its callers put. */
    private fun start(type: String, mode: Int, courseId: Int, id: Int, subjectId: Int = 0): ActivityController<QuestionActivity> {
        val vm = QuestionViewModel()
        // Each type reads the view model's LiveData and asks it to refresh; await then waits for
        // the first non-empty list.
        val rows = when (type) {
            "set" -> vm.getModels(courseId, id).also { vm.refreshModels(courseId, id) }
            "chapter" -> vm.getModels(courseId, subjectId, id).also { vm.refreshModels(courseId, subjectId, id) }
            else -> vm.getMockModels(courseId, id).also { vm.refreshMockModels(courseId, id) }
        }.await()
        val set = QuestionSetModel()
        // Each row's data is a JSON question. The set's time, names and marks come from the first
        // row, so the rows must not be empty.
        set.setQuestions = rows.map { Gson().fromJson(it.data, QuestionModel::class.java) }
        set.practiceTime = rows[0].practiceTime
        set.set = SetModel(id, courseId, rows[0].courseName, rows[0].name, "", rows[0].practiceTime, 0, 0, 0)
        set.course = SetCourseModel()
        set.course.totalMark = rows[0].totalMarks
        set.course.negativeMark = rows[0].negativeMarks
        val intent = Intent(app, QuestionActivity::class.java).putExtra("questions", set)
            .putExtra("course_id", courseId).putExtra("question_type", type).putExtra("mode", mode)
        // Chapters are identified by subject and chapter id; sets and mocks are identified by
        // set_id.
        if (type == "chapter") intent.putExtra("subject_id", subjectId).putExtra("chapter_id", id)
        else intent.putExtra("set_id", id)
        // One idle after setup lets posted work, such as creating the first pages, run before
        // tests look those pages up.
        return Robolectric.buildActivity(QuestionActivity::class.java, intent).setup().also { idle() }
    }

    private fun <T> LiveData<List<T>>.await(): List<T> {
        // The observer replaces rows on each emission, and only a non-empty list ends the wait, so
        // an empty first emission is skipped.
        var rows = emptyList<T>()
        observeForever { rows = it }
        Backend.waitFor { rows.isNotEmpty() }
        return rows
    }

    /**
     * A null active network makes the device look offline to callers of ConnectivityManager.
     */
    private fun offline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)


    /**
     * Advances the main looper's clock by ms and runs whatever falls due; the default 20 ms is
     * shorter than the delayed page change.
     */
    private fun idle(ms: Long = 20) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so a page can be
     * found by its index.
     */
    private fun QuestionActivity.page(i: Int): View =
        supportFragmentManager.findFragmentByTag("android:switcher:${R.id.container}:$i")!!.requireView()

    /** Picks an option on a page in a mode that moves on by itself. */
    private fun QuestionActivity.answer(page: Int, option: Int) {
        // Setting the page directly and idling creates that page before its option is clicked.
        findViewById<ViewPager>(R.id.container).currentItem = page
        idle()
        page(page).option(option).performClick()
        // settle waits out the automatic move to the next page that the pick starts.
        settle()
    }

    /** Lets the pager's smooth scroll run to its end, as drawing frames would. */
    private fun QuestionActivity.settle() {
        // A second of looper time lets the delayed move begin; ViewPager advances its scroll in
        // computeScroll, which drawing would call, so the test calls it here directly.
        idle(1_000)
        repeat(2) { findViewById<ViewPager>(R.id.container).computeScroll() }
    }

    private fun QuestionActivity.row(i: Int): View {
        val list = findViewById<RecyclerView>(R.id.list_all_questions)
        // Scrolling first attaches a holder for positions outside the visible rows.
        list.scrollToPosition(i)
        idle()
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * n is 1-based, matching the option ids and the numbers stored in answerSet.
     */
    private fun View.option(n: Int): View = findViewById(listOf(R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4)[n - 1])

    private fun confirm(button: Int) {
        // Presses a button of the latest AlertDialog, then idles so the work its handler posts can
        // run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        idle()
    }

    private fun resultText(): String {
        // The score dialog appears only after the submission answers, so the wait is for its
        // content view.
        Backend.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.content) != null }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.content).text.toString()
    }

    /** OK on the result dialog: the Intent it starts. */
    private fun pressOk(a: QuestionActivity): Intent {
        // The close button finishes the activity and starts MainActivity; the started intent is
        // returned for further checks.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_close).performClick()
        assertTrue(a.isFinishing)
        return shadowOf(a).nextStartedActivity.also { assertEquals(MainActivity::class.java.name, it.component!!.className) }
    }

    private fun android.app.Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Gives the resource id the ImageView's drawable was created from, or null when it has no
     * drawable.
     */
    private fun View.icon(id: Int) = findViewById<ImageView>(id).drawable?.let { shadowOf(it).createdFromResId }
}
