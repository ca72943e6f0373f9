/*
 * Checks the activity history screen opened from the drawer's practice item. It covers the three
 * tabs, the rows each tab lists from recorded activities, the detail route a row opens, rows
 * without marks, and lists emptying when the stored activities are removed. setUp clears
 * ActivityRepo's chapter and set model lists as well as calling Backend.reset, so rows from
 * another test are not shown. open signs in, routes to actFragment and returns the primary
 * navigation fragment, whose childFragmentManager holds the tab fragments, found by class.
 */
package org.zalmenex.goentrance.mock

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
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
import org.zalmenex.goentrance.dao.ActivityDao
import org.zalmenex.goentrance.repo.ActivityRepo
import org.zalmenex.goentrance.ui.activities.ActChapterFragment
import org.zalmenex.goentrance.ui.activities.ActMockFragment
import org.zalmenex.goentrance.ui.activities.ActSetFragment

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

    /** Opens the activity history from the drawer; answers the activity and the tabs' host. */
    private fun open(): Pair<MainActivity, Fragment> {
        val main = Backend.signIn()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_practice, 0)
        val nav = Backend.nav(main)
        // The wait covers both the destination and the TabLayout, since the destination can be
        // current before the view holding the tabs exists.
        Backend.waitFor { nav.currentDestination!!.id == R.id.actFragment && main.findViewById<TabLayout>(R.id.tabs) != null }
        return main to Backend.screens(main).primaryNavigationFragment!!
    }

    @Test
    fun threeTabsListEveryPageOfActivities() {
        // Three rounds each record a chapter, a set and a mock activity in that order. Mocks use
        // course 101 and the others course 1.
        for (i in 1..3) {
            Backend.record("chapter", 1, "Chapter $i")
            Backend.record("set", 1, "Set $i")
            Backend.record("mock", 101, "Mock $i")
        }
        val (main, act) = open()
        val nav = Backend.nav(main)
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        // Tab order is chapter, mock, set, which differs from the recording order.
        assertEquals(listOf("By Chapter", "By Mock", "By Set"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        for ((tab, kind, result) in listOf(Triple(0, ActChapterFragment::class.java, R.id.resultChapterDetailFragment),
                Triple(1, ActMockFragment::class.java, R.id.resultMockDetailFragment),
                Triple(2, ActSetFragment::class.java, R.id.resultSetDetailFragment))) {
            main.findViewById<ViewPager>(R.id.container).currentItem = tab
            // view!! needs the tab's fragment to have a view, which selecting the tab on the line
            // above provides.
            val list = act.childFragmentManager.fragments.first { kind.isInstance(it) }.view!!.findViewById<RecyclerView>(R.id.list_activities)
            // Laying out on each poll lets RecyclerView create its rows. Both the adapter count
            // and the on-screen count must reach 3.
            Backend.waitFor { Backend.layout(main.window.decorView); list.adapter!!.itemCount == 3 && list.childCount == 3 }
            val row = list.getChildAt(0)
            // Derives the recorded name from the class, so ActMockFragment gives Mock and the
            // first row must read Mock 1.
            val name = kind.simpleName.removePrefix("Act").removeSuffix("Fragment")
            assertEquals("$name 1", row.findViewById<TextView>(R.id.title).text)
            // Records made without explicit values show 1.5 mins and a 50% pie in every tab.
            assertEquals("1.5 mins", row.findViewById<TextView>(R.id.time_taken).text)
            assertEquals("50%", row.findViewById<PieChart>(R.id.chart).centerText)
            row.performClick()
            Backend.waitFor { nav.currentDestination!!.id == result }
            // Recorded per round as chapter, set, mock: ids 1, 2, 3 come first.
            assertEquals(listOf("Chapter", "Set", "Mock").indexOf(name) + 1, nav.currentBackStackEntry!!.arguments!!.getInt("activity_id"))
            main.onBackPressed()
            // Back must return to actFragment before the next tab is selected.
            Backend.waitFor { nav.currentDestination!!.id == R.id.actFragment }
        }
    }

    @Test
    fun rowsWithoutMarksDrawTheirOwnPieAndAnEmptiedStoreEmptiesTheTabs() {
        for ((type, course) in listOf("chapter" to 1, "mock" to 101, "set" to 1)) {
            Backend.record(type, course, "Scored")
            // Each kind gets a scored row and then a Blank row recorded with both values 0, so
            // Blank is the second row in every list.
            Backend.record(type, course, "Blank", 0f, 0f)
        }
        val (main, act) = open()
        // Each tab loads its rows when shown; the middle one keeps both others' views.
        for (tab in listOf(2, 1)) { main.findViewById<ViewPager>(R.id.container).currentItem = tab; Backend.settle() }
        // The second row of each tab's list is read.
        val lists = listOf(ActChapterFragment::class.java, ActMockFragment::class.java, ActSetFragment::class.java).map { kind ->
            act.childFragmentManager.fragments.first { kind.isInstance(it) }.view!!.findViewById<RecyclerView>(R.id.list_activities) }
        Backend.waitFor { Backend.layout(main.window.decorView); lists.all { it.childCount == 2 } }
        for (list in lists) {
            assertEquals("Blank", list.getChildAt(1).findViewById<TextView>(R.id.title).text)
            // Backend.ys reads the pie's y values. A row with zero values still draws a pie of 0
            // and 100 instead of an empty chart.
            assertEquals(listOf(0f, 100f), Backend.ys(list.getChildAt(1).findViewById<PieChart>(R.id.chart).data))
        }
        Backend.settle()
        ActivityDao.removeAll()
        // ActivityDao.removeAll empties the store, and every tab's adapter must drop to zero items
        // without the screen being reopened.
        Backend.waitFor { lists.all { it.adapter!!.itemCount == 0 } }
    }
}
