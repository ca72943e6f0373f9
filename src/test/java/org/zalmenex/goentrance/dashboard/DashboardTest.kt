/*
 * Exercises the dashboard against the server. Results come from raw HTTP submissions or from
 * records added directly, and the tests cover row order and chart points, the ad banner and
 * profile header, the bottom and shortcut routes, the first-run hint, token refresh on expiry and
 * the upload of mock answers kept in ObjectBox. Views are read only inside Backend.waitFor, since
 * results are applied on the main looper. tearDown clears SplashActivity.firstRun, so a first-run
 * state never carries over into the next test.
 */
package org.zalmenex.goentrance.dashboard

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.github.amlcurran.showcaseview.ShowcaseView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.zalmenex.goentrance.Backend
import org.zalmenex.goentrance.MainActivity
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.SplashActivity
import org.zalmenex.goentrance.dao.AdDao
import org.zalmenex.goentrance.model.SubmitAnswerModel
import org.zalmenex.goentrance.objectbox.AdObjectBox
import org.zalmenex.goentrance.objectbox.AnswerObjectBox
import org.zalmenex.goentrance.util.ObjectBox
import stubs.server.StubServer
import java.time.Duration

/** The dashboard (J8), token refresh (J9) and the upload of queued mock answers (J10). */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /**
     * Read again on each use, so values the app writes after start are seen.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0)

    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() {
        // firstRunShowsTheCourseHintAndNoBanner launches SplashActivity first, and clearing the
        // flag keeps the following tests out of that first-run state.
        SplashActivity.firstRun = false
        Backend.tearDown()
    }

    /**
     * requireView throws if the dashboard fragment has no view yet.
     */
    private fun view(main: MainActivity) = Shell.dashboard(main).requireView()

    /** A pull to refresh on the dashboard. */
    private fun pull(main: MainActivity) {
        Backend.swipe(view(main).findViewById(R.id.refresh_dashboard))
    }

    /** Submits answers as the practice screens do, with the signed-in user's token. */
    private fun submit(path: String, answers: String) {
        // Sends a bare JSON object holding only "answer", without going through GoService.
        val body = RequestBody.create(MediaType.parse("application/json"), """{"answer":$answers}""")
        val request = Request.Builder().url(Backend.server.url() + path).post(body)
            .header("Authorization", "Bearer " + prefs.getString("access_token", null)).build()
        // The call runs on the test thread, so the submission is stored before the pull below. The
        // response is closed unread.
        OkHttpClient().newCall(request).execute().close()
    }

    @Test
    fun dashboardShowsRecordedResultsAdsAndProfile() {
        val main = Shell.start()
        val v = view(main)
        // Waiting for the empty state first shows the initial load has finished with no results,
        // so the pull below is what brings them in.
        Backend.waitFor { v.findViewById<View>(R.id.lyt_no_activities).visibility == View.VISIBLE }
        submit("api/practice/course/1/sets/1/submit_answer", """{"1":2,"4":3,"6":2}""")
        submit("api/practice/course/1/subjects/1/chapters/1/submit_answer", """{"1":2,"2":1}""")
        pull(main)
        val list = v.findViewById<RecyclerView>(R.id.list_activities)
        // Rows bind only after a layout pass, so the window is laid out on each poll until the
        // list holds its one row.
        Backend.waitFor { Backend.layout(main.window.decorView); list.childCount == 1 }

        // Set 1: 12 of 12; chapter 1 (Motion): 4 - 1 = 3 of 12.
        val line = v.findViewById<LineChart>(R.id.chart).data
        // Each series has five slots with the newest on the right. The set series ends at 100 (12
        // of 12) and the chapter series at 25.
        assertEquals(listOf(0f, 0f, 0f, 0f, 100f), Backend.ys(line, 0))
        assertEquals(listOf(0f, 0f, 0f, 0f, 25f), Backend.ys(line, 1))
        assertEquals(listOf(0f, 0f, 0f, 0f, 25f), Backend.ys(v.findViewById<BarChart>(R.id.bar_chart).data, 1))
        assertEquals(listOf(8f, 0.5f), Backend.ys(v.findViewById<PieChart>(R.id.pie_chart_dashboard).data, 0))
        assertEquals(View.GONE, v.findViewById<View>(R.id.lyt_no_activities).visibility)
        val row = list.getChildAt(0)
        assertEquals("Motion", row.findViewById<TextView>(R.id.title).text)
        assertEquals("Engineering Entrance", row.findViewById<TextView>(R.id.chapter).text)
        assertEquals("3.0/12.0", row.findViewById<TextView>(R.id.accuracy).text)
        // 3 of 12 is 25%, shown as the centre text of the row's pie.
        assertEquals("25%", row.findViewById<PieChart>(R.id.chart).centerText)

        // The toggle swaps the line chart for the bar chart.
        v.findViewById<View>(R.id.btn_toggle).performClick()
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.bar_chart).visibility)
        assertEquals(View.GONE, v.findViewById<View>(R.id.chart).visibility)

        val banner = v.findViewById<ViewPager>(R.id.ad_banner)
        // The banner becomes visible once it holds the two ads from the server's initial data.
        Backend.waitFor { banner.visibility == View.VISIBLE && banner.adapter!!.count == 2 }
        val header = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        Backend.waitFor { header.findViewById<TextView>(R.id.name).text == "Asha Karki" }
        assertEquals("asha", header.findViewById<TextView>(R.id.txt_username).text)

        // The profile is fetched again on the next start and replaces the stored one.
        Backend.server.users[0].name = "Asha K."
        // A second MainActivity shows the new name only if the profile is fetched again and not
        // just read from storage.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val header2 = again.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        Backend.waitFor { header2.findViewById<TextView>(R.id.name).text == "Asha K." }

        // A tap on the row opens its result.
        val nav = Backend.nav(main)
        // The row from the first activity is still attached. The chapter submission was the second
        // result recorded, hence activity_id 2.
        row.performClick()
        Backend.waitFor { nav.currentDestination?.id == R.id.resultChapterDetailFragment }
        assertEquals(2, nav.currentBackStackEntry!!.arguments!!.getInt("activity_id"))
    }

    @Test
    fun rowsRunNewestFirstAndChartsOldestToNewest() {
        // Set i scores i * 0.5 out of 4, so the sets run from 12.5% to 62.5%.
        for (i in 1..5) Backend.record("set", 1, "Set $i", i * 0.5f, 0f)
        Backend.record("mock", 101, "Mock A")
        // Mock B has no date at all, while Chapter C is dated a day later than the rest, so it
        // leads the list.
        Backend.record("mock", 101, "Mock B", 0f, 0f, date = null)
        Backend.record("chapter", 1, "Chapter C", date = "2024-06-06 10:30:00")
        val main = Shell.start()
        val v = view(main)
        val list = v.findViewById<RecyclerView>(R.id.list_activities)
        // Only three rows show for eight records, while the five sets appear in the charts
        // instead.
        Backend.waitFor { Backend.layout(main.window.decorView); list.childCount == 3 }
        // A mock without an end time comes last; its pie is its own, not the row's above.
        val rows = (0 until 3).map { list.getChildAt(it) }
        assertEquals(listOf("Chapter C", "Mock A", "Mock B"), rows.map { it.findViewById<TextView>(R.id.title).text })
        assertEquals(listOf(0f, 100f), Backend.ys(rows[2].findViewById<PieChart>(R.id.chart).data, 0))
        // Five sets fill the five slots, the newest on the right.
        val scores = listOf(12.5f, 25f, 37.5f, 50f, 62.5f)
        assertEquals(scores, Backend.ys(v.findViewById<BarChart>(R.id.bar_chart).data, 0))
        assertEquals(scores, Backend.ys(v.findViewById<LineChart>(R.id.chart).data, 0))
    }

    @Test
    fun bottomItemsAndShortcutsOpenTheirScreens() {
        val main = Shell.start()
        val nav = Backend.nav(main)
        val routes = listOf(R.id.nav_activity to R.id.blogFragment, R.id.nav_courses to R.id.courseFragment,
            R.id.nav_mock_test to R.id.mockCourseFragment, R.id.btn_to_courses to R.id.courseFragment,
            R.id.btn_to_activity to R.id.actFragment)
        // Shell.back returns to the dashboard after each route, so every button is tapped there.
        for ((button, screen) in routes) {
            view(main).findViewById<View>(button).performClick()
            Backend.waitFor { nav.currentDestination?.id == screen }
            // The activities shortcut marks the drawer's practice item.
            assertEquals(button == R.id.btn_to_activity, main.findViewById<NavigationView>(R.id.nav_view).menu.getItem(1).isChecked)
            Shell.back(main)
            assertEquals(R.id.dashboardFragment, nav.currentDestination?.id)
        }
    }

    @Test
    fun adBannerAdvancesOnePageAtATimeAfterAdUpdates() {
        val main = Shell.start()
        val banner = view(main).findViewById<ViewPager>(R.id.ad_banner)
        Backend.waitFor { banner.visibility == View.VISIBLE && banner.adapter!!.count == 2 }
        // The ad is stored locally through AdDao with no server call, and the banner must still
        // pick it up.
        AdDao.insertModel(AdObjectBox(image = "ad-week.png", imageUrl = "https://ads.example/week", name = "Week"))
        Backend.waitFor { banner.adapter!!.count == 3 }
        // Just over two seconds moves the banner from page 0 to page 1. Five more seconds move it
        // exactly one page, to page 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertEquals(1, banner.currentItem)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(2, banner.currentItem)
    }

    @Test
    fun firstRunShowsTheCourseHintAndNoBanner() {
        // Launching SplashActivity first leaves the app in its first-run state.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val main = Shell.start()
        val content = main.findViewById<android.view.ViewGroup>(android.R.id.content)
        Backend.waitFor { (0 until content.childCount).any { content.getChildAt(it) is ShowcaseView } }
        // Waiting until both ads are stored gives the banner every chance to appear, and it must
        // still stay hidden.
        Backend.waitFor { ObjectBox.boxStore.boxFor(AdObjectBox::class.java).count() == 2L }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, view(main).findViewById<View>(R.id.ad_banner).visibility)
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndAnUnknownRefreshTokenAsksToLogIn() {
        val main = Shell.start()
        val old = prefs.getString("access_token", null)
        // With no access token known to the server, the next call is refused. The app then trades
        // its refresh token for a new pair and stores it.
        Backend.server.accessTokens.clear()
        pull(main)
        Backend.waitFor { prefs.getString("access_token", null) != old }
        val renewed = prefs.getString("access_token", null)
        assertTrue(Backend.server.accessTokens.containsKey(renewed))
        // The stored refresh token is one the server also knows.
        assertTrue(Backend.server.refreshTokens.containsKey(prefs.getString("refresh_token", null)))

        // With both token sets cleared the refresh fails too. A toast asks the user to log in, and
        // the stored access token is kept.
        Backend.server.accessTokens.clear()
        Backend.server.refreshTokens.clear()
        pull(main)
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "Refresh token expired. Re-login to continue" }
        assertEquals(renewed, prefs.getString("access_token", null))
    }

    @Test
    fun queuedMockAnswersAreUploadedOnceAndKeptUntilAccepted() {
        val box = ObjectBox.boxStore.boxFor(AnswerObjectBox::class.java)
        // Stores answers as a Gson-serialised SubmitAnswerModel, the form AnswerObjectBox holds.
        fun answers(vararg pairs: Pair<Int, Int>) = Gson().toJson(SubmitAnswerModel().apply {
            answer = hashMapOf(*pairs); question = pairs.map { it.first } })
        box.put(AnswerObjectBox(201, answers(1 to 2, 5 to 2, 7 to 1), 0, true))
        box.put(AnswerObjectBox(202, answers(2 to 3), 0, true))
        // Exam 204 differs in its last two arguments, and this test never uploads it.
        box.put(AnswerObjectBox(204, answers(11 to 3), 600, false))
        val main = Shell.start()
        // The upload of 201 must be done and at least two toasts shown before the server's
        // activities are counted.
        Backend.waitFor { !box.contains(201) && ShadowToast.shownToastCount() >= 2 }
        shadowOf(Looper.getMainLooper()).idle()
        // Exam 201 is open: 2 right, 1 wrong, 1 unanswered. Exam 202 needs a package: kept.
        assertEquals(1, Backend.server.activities.size)
        Backend.server.activities[0].let {
            assertEquals(201, it.refId)
            assertEquals(2, it.right)
            assertEquals(1, it.wrong)
        }
        assertTrue(box.contains(202))
        assertTrue(box.contains(204))

        // A purchase of package 101 for user 1 that runs far into the future lets exam 202 through
        // on the next upload.
        Backend.server.purchases.add(StubServer.Purchase(1, 101, "Engineering Mock", "2024-01-01 00:00:00",
            "2099-01-01 00:00:00", 365.0, "test"))
        pull(main)
        // A second pull while the first upload is under way does not send it again.
        pull(main)
        Backend.waitFor { !box.contains(202) }
        // settle waits until no call is in flight, so a duplicate upload from the second pull
        // would already have reached the server.
        Backend.settle()
        // Exam 202 is recorded exactly once, after 201.
        assertEquals(listOf(201, 202), Backend.server.activities.map { it.refId })
        assertFalse(box.contains(201))
        assertTrue(box.contains(204))
    }
}
