/*
 * Tests the path from a course's subjects grid into a subject's Chapters and Videos tabs, and on
 * into QuestionActivity or VideoActivity. openSubjects signs in and navigates to the subjects
 * destination with course id 1 and its name. openPhysics taps the first tile and returns the tab
 * page of the requested type. until runs the main looper with layout passes, so RecyclerViews
 * create their child rows before the tests read them. Server state, such as access tokens and an
 * earlier answer submission, is changed directly before the screens fetch it.
 */
package org.zalmenex.goentrance.subjects

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.zalmenex.goentrance.Backend
import org.zalmenex.goentrance.MainActivity
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.VideoActivity
import org.zalmenex.goentrance.model.QuestionSetModel
import org.zalmenex.goentrance.model.SubmitAnswerModel
import org.zalmenex.goentrance.ui.chapters.ChapterListFragment
import org.zalmenex.goentrance.ui.chapters.VideoAdapter
import org.zalmenex.goentrance.ui.chapters.VideoFragment
import org.zalmenex.goentrance.ui.chapters.VideoSubAdapter
import org.zalmenex.goentrance.ui.questions.QuestionActivity
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory

@RunWith(RobolectricTestRunner::class)
class SubjectsChaptersVideosTest {
    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() = Backend.tearDown()

    /** Signs in and opens course 1's subjects with the bundle the course screens pass. */
    private fun openSubjects(): MainActivity {
        val main = Backend.signIn()
        Backend.nav(main).navigate(
            R.id.subjectFragment, bundleOf("course_id" to 1, "course_name" to "Engineering Entrance")
        )
        until(main)
        return main
    }

    /** Runs the main looper, laying the screen out as frames would, until the condition holds. */
    private fun until(activity: Activity, condition: () -> Boolean = { true }) = Backend.waitFor {
        // Layout runs on every pass because RecyclerView adds child rows only when laid out, and
        // rows() reads those children.
        Backend.layout(activity.window.decorView)
        condition()
    }

    /**
     * The last visible fragment of the navigation host is the destination now on screen.
     */
    private fun screen(main: MainActivity): Fragment =
        Backend.screens(main).fragments.last { it.isVisible }

    /**
     * Lists only the children that are attached, not the adapter's items, so a count means rows on
     * screen after layout.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    /**
     * Returns null when the row has no view with that id; the videos test relies on this to tell
     * header rows from video rows.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    /** Opens Physics from the subjects grid; answers the ChapterFragment page of type T. */
    private inline fun <reified T : Fragment> openPhysics(main: MainActivity): T {
        val grid = screen(main).requireView().findViewById<RecyclerView>(R.id.list_subjects)
        until(main) { grid.childCount == 2 }
        grid.getChildAt(0).performClick()
        until(main)
        // The Chapters and Videos pages are children of the chapter screen's fragment manager.
        // single() fails if there is no page of type T or more than one.
        return screen(main).childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    @Test
    fun subjectsGridOpensChapterAndVideoTabs() {
        val main = openSubjects()
        val subjects = screen(main).requireView()
        val grid = subjects.findViewById<RecyclerView>(R.id.list_subjects)
        until(main) { grid.childCount == 2 }
        assertEquals("Engineering Entrance", subjects.text(R.id.course_name))
        assertEquals(listOf("Physics", "Mathematics"), grid.rows().map { it.text(R.id.name) })
        assertEquals(View.GONE, subjects.findViewById<View>(R.id.progress_bar).visibility)
        // A pull-to-refresh that fails (the session has lapsed) hides the progress bar again.
        val tokens = synchronized(Backend.server) { HashMap(Backend.server.accessTokens).also { Backend.server.accessTokens.clear() } }
        Backend.swipe(subjects.findViewById(R.id.refresh_subjects))
        Backend.settle()
        assertEquals(View.GONE, subjects.findViewById<View>(R.id.progress_bar).visibility)
        synchronized(Backend.server) { Backend.server.accessTokens.putAll(tokens) }

        // The second tile is Mathematics, going by the grid order checked above.
        grid.getChildAt(1).performClick()
        until(main)
        assertEquals(R.id.chapterFragment, Backend.nav(main).currentDestination!!.id)
        val tabs = screen(main).requireView().findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Chapters", "Videos"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val list = screen(main).childFragmentManager.fragments.filterIsInstance<ChapterListFragment>().single()
        assertEquals("Mathematics", list.requireView().text(R.id.course_name))
        val chapters = list.requireView().findViewById<RecyclerView>(R.id.list_sets)
        // Both chapters must be laid out before their names are read.
        until(main) { chapters.childCount == 2 }
        assertEquals(listOf("1. Algebra", "2. Calculus"), chapters.rows().map { it.text(R.id.set_name) })
        // Mathematics has no videos: the Videos tab says so.
        tabs.getTabAt(1)!!.select()
        until(main)
        val videos = screen(main).childFragmentManager.fragments.filterIsInstance<VideoFragment>().single().requireView()
        assertEquals(View.VISIBLE, videos.findViewById<View>(R.id.no_items).visibility)
        assertEquals(0, videos.findViewById<RecyclerView>(R.id.list_videos).childCount)
    }

    @Test
    fun chapterUpgradeCodeIsRefusedAndTheBannerStays() {
        val main = openSubjects()
        val list = openPhysics<ChapterListFragment>(main).requireView()
        val banner = list.findViewById<View>(R.id.txt_package_upgrade)
        // The banner is tapped directly here, with no layout or hit test as in SetsTest.
        banner.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.upgrade_code).setText("FREE-2024")
        dialog.findViewById<View>(R.id.btn_submit).performClick()
        // The snackbar's text view exists only once the refused reply has come back.
        until(main) { main.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("Unauthorized", main.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text)
        assertEquals(View.VISIBLE, banner.visibility)
    }

    @Test
    fun chapterTestFetchesQuestionsAndStartsQuestionActivity() {
        val main = openSubjects()
        // One earlier try at Motion without a package: 2 right, 1 wrong of 3 (4 marks, 25% negative).
        val token = "Bearer " + PrefUtils.getToken(main)
        val answers = SubmitAnswerModel().apply { answer = hashMapOf(1 to 2, 2 to 3, 3 to 1) }
        // blockingFirst waits for the reply, so the attempt is recorded before the chapter list
        // fetches its percentages.
        RestApiFactory.goService.submitAnswers(token, 1, 1, 1, answers).blockingFirst()

        val list = openPhysics<ChapterListFragment>(main).requireView().findViewById<RecyclerView>(R.id.list_sets)
        // The wait also covers the percent text, which can be empty until the chapter's score
        // arrives.
        until(main) { list.childCount == 2 && list.getChildAt(0).text(R.id.percent) != "" }
        val (motion, optics) = list.rows()
        assertEquals("1. Motion", motion.text(R.id.set_name))
        // 2 right at 4 marks, less 1 wrong at 25% of 4 marks, gives 8 − 1 = 7 of 3 × 4 = 12, which
        // is 58.33%.
        assertEquals("58.33%", motion.text(R.id.percent))
        val fill = motion.findViewById<View>(R.id.lyt_fill)
        assertEquals(View.VISIBLE, fill.visibility)
        assertEquals(ContextCompat.getColor(main, R.color.yellow_500), (fill.background as ColorDrawable).color)
        // Optics has no attempt, so it shows no fill bar.
        assertEquals(View.GONE, optics.findViewById<View>(R.id.lyt_fill).visibility)
        // All chapters are free to practise: both show the open lock, even after an attempt.
        for (row in listOf(motion, optics)) {
            assertEquals(R.drawable.ic_unlocked, shadowOf(row.findViewById<ImageView>(R.id.btn_locked).drawable).createdFromResId)
        }

        motion.performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_test).performClick()
        Backend.waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(QuestionActivity::class.java.name, intent.component!!.className)
        assertEquals("chapter", intent.getStringExtra("question_type"))
        // A default of -1 makes a missing extra fail, not pass as 0 or 1.
        assertEquals(listOf(1, 1, 1, 1), listOf("course_id", "subject_id", "chapter_id", "mode").map { intent.getIntExtra(it, -1) })
        val questions = intent.getSerializableExtra("questions") as QuestionSetModel
        assertEquals(listOf(1, 2, 3), questions.setQuestions.map { it.id })
        assertEquals("Motion", questions.set.name)
        assertEquals(listOf(1, 5, 4, 25), listOf(questions.set.id, questions.practiceTime, questions.course.totalMark, questions.course.negativeMark))
        // The main activity finishes once it has started the question screen.
        assertTrue(main.isFinishing)
    }

    @Test
    fun videosListUnderChaptersAndPlayInVideoActivity() {
        val main = openSubjects()
        openPhysics<ChapterListFragment>(main)
        screen(main).requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        until(main)
        val videos = screen(main).childFragmentManager.fragments.filterIsInstance<VideoFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.list_videos)
        // Titles can arrive after the rows are bound (see lateTitle), so the wait includes the
        // last title.
        until(main) { videos.childCount == 5 && videos.getChildAt(4).text(R.id.title) == "Reflection and refraction" }
        assertEquals(
            listOf("Motion", "Motion in a straight line", "Equations of motion", "Optics", "Reflection and refraction"),
            videos.rows().map { it.text(R.id.text) ?: it.text(R.id.title) }
        )
        assertEquals("Mot10nVid02", videos.getChildAt(2).findViewById<View>(R.id.thumbnail).tag)

        videos.getChildAt(2).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, intent.component!!.className)
        // Position 2 counts the header rows, so it is the third row of the flat list.
        assertEquals(2, intent.getIntExtra("current_position", -1))

        // The captured intent starts VideoActivity directly, because Robolectric does not launch
        // it by itself.
        val video = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        until(video) { video.findViewById<View>(R.id.video_control).visibility == View.VISIBLE }
        val play = video.findViewById<ImageView>(R.id.play_video)
        val time = video.findViewById<TextView>(R.id.play_time)
        val seek = video.findViewById<SeekBar>(R.id.video_seekbar)
        // The cued video plays from its start (the stand-in's videos last 5 minutes).
        play.performClick()
        assertEquals(R.drawable.ic_pause, shadowOf(play.drawable).createdFromResId)
        // The clock shows the time left; at the start, that is the whole 300 seconds.
        assertEquals("- 05:00", time.text)
        // The user drags the bar to the middle; one second later 2:29 remain.
        shadowOf(seek).onSeekBarChangeListener.onProgressChanged(seek, 50, true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("- 02:29", time.text)
        assertEquals(50, seek.progress)
        play.performClick()
        assertEquals(R.drawable.ic_play_arrow, shadowOf(play.drawable).createdFromResId)
        // Paused, the clock stays at 02:29 through another second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("- 02:29", time.text)

        val playlist = video.findViewById<RecyclerView>(R.id.list_videos)
        until(video) { playlist.childCount == 5 }
        assertEquals(View.VISIBLE, playlist.getChildAt(2).findViewById<View>(R.id.img_now_playing).visibility)
        // Picking row 4 moves the now-playing mark to it and starts that video from the start, at
        // full length and playing.
        playlist.getChildAt(4).performClick()
        until(video)
        assertEquals(R.drawable.ic_pause, shadowOf(play.drawable).createdFromResId)
        assertEquals("- 05:00", time.text)
        assertEquals(View.VISIBLE, playlist.getChildAt(4).findViewById<View>(R.id.img_now_playing).visibility)
        assertEquals(View.GONE, playlist.getChildAt(2).findViewById<View>(R.id.img_now_playing).visibility)

        video.findViewById<View>(R.id.full_screen).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.requestedOrientation)
    }

    /** Binds a row to Motion's video, then at once to one that has no title; a second row shows Motion. */
    private fun <VH : RecyclerView.ViewHolder> lateTitle(adapter: RecyclerView.Adapter<VH>) {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val (row, other) = List(2) { adapter.createViewHolder(parent, 0) }
        adapter.bindViewHolder(row, 0)
        adapter.bindViewHolder(row, 1)
        adapter.bindViewHolder(other, 2)
        Backend.waitFor { other.itemView.text(R.id.title) == "Motion in a straight line" }
        assertNotEquals("Motion in a straight line", row.itemView.text(R.id.title))
    }

    @Test
    fun aLateTitleStaysOffARowSinceBoundToAnotherVideo() {
        val app = RuntimeEnvironment.getApplication()
        val motion = VideoFragment.VideoEntry(false, null, "https://youtu.be/Mot10nVid01")
        val entries = listOf(motion, VideoFragment.VideoEntry(false, null, "https://youtu.be/NoTitle0001"), motion)
        lateTitle(VideoAdapter(app).apply { setVideos(entries) })
        // Both adapters get the same check, since each binds titles that arrive later.
        lateTitle(VideoSubAdapter(app, entries))
    }
}
