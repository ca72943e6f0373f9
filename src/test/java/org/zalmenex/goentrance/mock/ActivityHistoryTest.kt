package org.zalmenex.goentrance.mock

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.zalmenex.goentrance.Backend
import org.zalmenex.goentrance.MainActivity
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.repo.ActivityRepo
import org.zalmenex.goentrance.ui.activities.ActChapterFragment
import org.zalmenex.goentrance.ui.activities.ActMockFragment
import org.zalmenex.goentrance.ui.activities.ActSetFragment
import stubs.server.StubServer

/** J21: the activity history's three tabs, each a list of the user's recorded activities. */
@RunWith(RobolectricTestRunner::class)
class ActivityHistoryTest {
    @Before
    fun setUp() {
        Backend.reset()
        ActivityRepo.chapterModels.clear()
        ActivityRepo.setModels.clear()
    }

    @After
    fun tearDown() = Backend.tearDown()

    /** Records one scored attempt of student@example.com (user 1), as the stand-in stores it. */
    private fun record(type: String, courseId: Int, name: String) {
        Backend.server.activities.add(StubServer.Activity().apply {
            id = Backend.server.activities.size + 1
            userId = 1
            this.type = type
            this.courseId = courseId
            courseName = "Course $courseId"
            subjectName = if (type == "chapter") "Physics" else null
            this.name = name
            obtainMarks = 3f; negativeMarks = 1f; totalMarks = 2f; fullMarks = 4f
            timeTaken = 90
            date = "2024-06-05 10:30:00"; startTime = date; endTime = date
        })
    }

    @Test
    fun threeTabsListEveryPageOfActivities() {
        for (i in 1..3) {
            record("chapter", 1, "Chapter $i")
            record("set", 1, "Set $i")
            record("mock", 101, "Mock $i")
        }
        val main = Backend.signIn()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_practice, 0)
        val nav = Backend.nav(main)
        Backend.waitFor { nav.currentDestination!!.id == R.id.actFragment && main.findViewById<TabLayout>(R.id.tabs) != null }
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("By Chapter", "By Mock", "By Set"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        val act = Backend.screens(main).primaryNavigationFragment!!
        for ((tab, kind, result) in listOf(Triple(0, ActChapterFragment::class.java, R.id.resultChapterDetailFragment),
                Triple(1, ActMockFragment::class.java, R.id.resultMockDetailFragment),
                Triple(2, ActSetFragment::class.java, R.id.resultSetDetailFragment))) {
            main.findViewById<ViewPager>(R.id.container).currentItem = tab
            val list = act.childFragmentManager.fragments.first { kind.isInstance(it) }.view!!.findViewById<RecyclerView>(R.id.list_activities)
            Backend.waitFor { Backend.layout(main.window.decorView); list.adapter!!.itemCount == 3 && list.childCount == 3 }
            val row = list.getChildAt(0)
            val name = kind.simpleName.removePrefix("Act").removeSuffix("Fragment")
            assertEquals("$name 1", row.findViewById<TextView>(R.id.title).text)
            assertEquals("1.5 mins", row.findViewById<TextView>(R.id.time_taken).text)
            assertEquals("50%", row.findViewById<PieChart>(R.id.chart).centerText)
            row.performClick()
            Backend.waitFor { nav.currentDestination!!.id == result }
            // Recorded per round as chapter, set, mock: ids 1, 2, 3 come first.
            assertEquals(listOf("Chapter", "Set", "Mock").indexOf(name) + 1, nav.currentBackStackEntry!!.arguments!!.getInt("activity_id"))
            main.onBackPressed()
            Backend.waitFor { nav.currentDestination!!.id == R.id.actFragment }
        }
    }
}
