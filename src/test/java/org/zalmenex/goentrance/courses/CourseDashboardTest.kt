/*
 * Opens a course dashboard from the drawer header and checks its activity list, its charts and
 * where its buttons and rows lead. Results are put on the server first, either by submitting a set
 * through GoService or by recording attempts directly, so the dashboard finds them when it loads.
 * open taps the header's course entry, picks Engineering Entrance by its name view and returns the
 * navigation controller.
 */
package org.zalmenex.goentrance.courses

import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.zalmenex.goentrance.Backend
import org.zalmenex.goentrance.MainActivity
import org.zalmenex.goentrance.R

@RunWith(RobolectricTestRunner::class)
class CourseDashboardTest {
    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() = Backend.tearDown()

    /** Opens Engineering Entrance's dashboard from the drawer; answers the navigation controller. */
    private fun open(main: MainActivity): NavController {
        val header = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // The header's course entry is tapped before its list is searched, and Steps.row then
        // waits until Engineering Entrance shows in R.id.name.
        header.findViewById<View>(R.id.lyt_parent_courses).performClick()
        val courses = header.findViewById<RecyclerView>(R.id.courses_list)
        Steps.row(courses, "Engineering Entrance", R.id.name).performClick()
        val nav = Backend.nav(main)
        assertEquals(R.id.courseDashboardFragment, nav.currentDestination!!.id)
        return nav
    }

    @Test
    fun drawerCourseOpensItsDashboardOfRecordedActivities() {
        val main = Backend.signIn()
        // Model Set 1: one right (4 marks), one wrong (-1), one left out, of 12; and a set of another course.
        Steps.submitSet(1, 1, mapOf(1 to 2, 4 to 1))
        // Course 3's set must not show on course 1's dashboard, which the single-title assertion
        // below checks.
        Steps.submitSet(3, 7, mapOf(15 to 1))
        val nav = open(main)

        val list = Steps.find<RecyclerView>(main, R.id.list_activities)
        val row = Steps.row(list, "Model Set 1")
        assertEquals(listOf("Model Set 1"), Steps.texts(list))
        assertEquals("Engineering Entrance", row.findViewById<TextView>(R.id.chapter).text)
        // One right answer at 4 marks minus 1 for the wrong one gives 3, out of 3 questions at 4
        // marks each, which is 12.
        assertEquals("3.0/12.0", row.findViewById<TextView>(R.id.accuracy).text)
        val bySet = Steps.find<LineChart>(main, R.id.chart).data.getDataSetByIndex(0) as LineDataSet
        // 3 of 12 is 25%, and the last point on the line is the newest set.
        assertEquals(25f, bySet.values.last().y)
        assertEquals(View.GONE, Steps.find<View>(main, R.id.lyt_no_activities).visibility)
        assertEquals(View.VISIBLE, Steps.find<View>(main, R.id.btn_all_activities).visibility)

        for ((button, screen) in listOf(R.id.btn_set to R.id.setsFragment, R.id.btn_chapter to R.id.subjectFragment,
                R.id.btn_all_activities to R.id.actFragment)) {
            // Steps.route taps the view, reads the destination and its arguments and pops back, so
            // every button is tapped on the dashboard.
            val (id, args) = Steps.route(main, Steps.find(main, button))
            assertEquals(screen, id)
            assertEquals(1, args.getInt("course_id"))
        }
        // The row opens its set's result, and the set submitted first carries activity id 1.
        val (id, args) = Steps.route(main, row)
        assertEquals(R.id.resultSetDetailFragment, id)
        assertEquals(1, args.getInt("activity_id"))
    }

    @Test
    fun fiveSetsRunOldestToNewestAndAnUnscoredRowDrawsItsOwnPie() {
        // Set i scores (i - 1) * 0.5 out of 4 with no negative marks, which runs from 0% to 50% in
        // steps of 12.5. For example, set 3 has 1.0 of 4, which is 25%.
        for (i in 1..5) Backend.record("set", 1, "Set $i", (i - 1) * 0.5f, 0f)
        val main = Backend.signIn()
        open(main)
        val list = Steps.find<RecyclerView>(main, R.id.list_activities)
        // Set 1 scored 0, so its pie holds 0 obtained and 100 remaining. These must be the row's
        // own values.
        assertEquals(listOf(0f, 100f), Backend.ys(Steps.row(list, "Set 1").findViewById<PieChart>(R.id.chart).data))
        val scores = listOf(0f, 12.5f, 25f, 37.5f, 50f)
        assertEquals(scores, Backend.ys(Steps.find<BarChart>(main, R.id.bar_chart).data))
        assertEquals(scores, Backend.ys(Steps.find<LineChart>(main, R.id.chart).data))
    }
}
