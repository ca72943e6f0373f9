/*
 * Shows a dashboard screen that charts recent activity scores, rotates an ad banner, fills the
 * drawer header with the signed-in user, saves the enrolled course names and ids to preferences,
 * and sends any stored answer records that are waiting to go to the server. onAttach keeps the
 * context, onCreate builds the adapters, and onCreateView inflates the layout, configures the
 * three charts, wires the navigation buttons and registers observers on four view models. When the
 * dashboard model emits, its first record's JSON is parsed separately by setData, setDataPieChart,
 * setBarData and setVisibility, and each fills one widget. onResume asks all four view models to
 * refresh, and onPause stops the banner timer. Many steps dereference mContext with !!, so they
 * need the fragment to be attached first.
 */
package org.zalmenex.goentrance.ui.dashboard

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextPaint
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.github.amlcurran.showcaseview.ShowcaseView
import com.github.amlcurran.showcaseview.targets.ViewTarget
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.LargeValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.MPPointF
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mikhaellopez.circularimageview.CircularImageView
import com.muddzdev.styleabletoast.StyleableToast

import io.objectbox.Box
import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.HashSet

import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.SplashActivity
import org.zalmenex.goentrance.model.CoursesModel
import org.zalmenex.goentrance.model.DashboardModel
import org.zalmenex.goentrance.model.SubmitAnswerModel
import org.zalmenex.goentrance.model.SubmitSetModel
import org.zalmenex.goentrance.objectbox.AdObjectBox
import org.zalmenex.goentrance.objectbox.AnswerObjectBox
import org.zalmenex.goentrance.objectbox.CourseObjectBox
import org.zalmenex.goentrance.objectbox.DashboardObjectBox
import org.zalmenex.goentrance.objectbox.UserObjectBox
import org.zalmenex.goentrance.ui.courses.CourseViewModel
import org.zalmenex.goentrance.ui.profile.UserViewModel
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.ObjectBox
import org.zalmenex.goentrance.util.PicassoCache
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RetrofitInstance

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DashboardFragment : Fragment() {

    /**
     * Built once in onCreate, so it outlives view recreation; the dashboard observer gives it the
     * first dashboard record each time data arrives.
     */
    var adapter: DashboardAdapter? = null
    private lateinit var activityList: RecyclerView
    private lateinit var userViewModel: UserViewModel
    private lateinit var adViewModel: AdViewModel
    /**
     * Banner adapter fed by the ad observer; its count is where the rotation runnable wraps the
     * page index back to 0.
     */
    private var adAdapter: AdBannerAdapter? = null
    private lateinit var adBanner: ViewPager
    /**
     * Index of the banner page the runnable shows next. It goes up by one on each tick and resets
     * to 0 once it equals the banner adapter's count.
     */
    private var page = 0
    /**
     * Created in onCreateView with the calling thread's looper, so the banner runnable runs on the
     * main thread; it stays null until the view has been created.
     */
    private var handler: Handler? = null
    /**
     * Set in onAttach. Later code uses it with !! or casts it to AppCompatActivity, so those steps
     * throw if they run while the fragment is detached.
     */
    private var mContext: Context? = null
    private lateinit var viewModel: DashboardViewModel
    private lateinit var progressBar: ProgressBar
    private lateinit var noItem: RelativeLayout
    private lateinit var courseViewModel: CourseViewModel
    private lateinit var bottomNavigation: BottomNavigationView
    /**
     * Private "mypref" preferences, where the course observer writes the enrolled course sets; it
     * stays null if mContext was not set when the view was created.
     */
    private var sharedPreferences: SharedPreferences? = null
    /**
     * Created in onCreate and cleared in onDestroy, so its lifetime matches the fragment instance
     * rather than its view.
     */
    private lateinit var disposable: CompositeDisposable

    companion object {
        /**
         * Short month labels, January at index 0.
         */
        val months: Array<String> = arrayOf(
            "Jan",
            "Feb",
            "Mar",
            "Apr",
            "May",
            "June",
            "July",
            "Aug",
            "Sep",
            "Oct",
            "Nov",
            "Dec"
        )

        /** Ids of stored answer records whose submission has not been answered yet. */
        private val submitting: MutableSet<Long> = HashSet()
    }


    /**
     * Both adapters are created here rather than in onCreateView, so a recreated view reuses the
     * same adapters and the data they already hold.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter =
            DashboardAdapter(context)
        adAdapter =
            AdBannerAdapter(context)

        disposable = CompositeDisposable()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, since the fragment manager adds the returned view to
        // the container.
        val v = inflater.inflate(R.layout.fragment_dashboard, container, false)
        activityList = v.findViewById(R.id.list_activities)
        adBanner = v.findViewById(R.id.ad_banner)
        // A new handler is made for each view, and the banner observer posts the rotation runnable
        // to it.
        handler = Handler()
        sharedPreferences = mContext?.getSharedPreferences("mypref", AppCompatActivity.MODE_PRIVATE)


        val chart = v.findViewById<LineChart>(R.id.chart)
        val barChart = v.findViewById<BarChart>(R.id.bar_chart)
        val pieChart = v.findViewById<PieChart>(R.id.pie_chart_dashboard)
        progressBar = v.findViewById(R.id.progress_bar)
        noItem = v.findViewById(R.id.lyt_no_activities)
        bottomNavigation = v.findViewById(R.id.bottom_navigation)


        // The view models are scoped to the fragment, but every observer below uses
        // viewLifecycleOwner, so observers from a destroyed view are dropped and are not
        // registered twice.
        viewModel = ViewModelProviders.of(this).get(DashboardViewModel::class.java)
        adViewModel = ViewModelProviders.of(this).get(AdViewModel::class.java)
        userViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        courseViewModel = ViewModelProviders.of(this).get(CourseViewModel::class.java)



        // Only the first stored dashboard record is used. It feeds the list adapter, then the
        // line, pie and bar charts, and then the empty-state layout. The spinner is hidden whether
        // or not a record exists.
        viewModel.models.observe(viewLifecycleOwner,
            Observer<List<DashboardObjectBox>> { t ->
                if (t?.isNotEmpty() == true) {

                    progressBar.visibility = View.GONE
                    adapter?.setDashboard(t[0])
                    setData(t[0])
                    setDataPieChart(t[0])
                    setBarData(t[0])
                    setVisibility(t[0])

                } else {
                    progressBar.visibility = View.GONE
                }
            })


        // Parses the first cached course record and collects the enrolled course names and ids
        // into sets, so duplicate names or ids collapse to one entry each.
        courseViewModel.models.observe(viewLifecycleOwner, Observer<List<CourseObjectBox>> {t ->
            if (t?.isNotEmpty() == true) {

               val coursesModel = Gson().fromJson(t[0].data, CoursesModel::class.java)

                val courseNames: MutableSet<String> = HashSet()
                val courseId: MutableSet<String> = HashSet()


                courseNames.clear()
                courseId.clear()

                coursesModel.data.enrolledCourses.forEach {
                    courseNames.add(it.name)
                    courseId.add(it.id.toString())
                }

                // putStringSet replaces each stored set, so a course that is no longer enrolled
                // drops out of both preferences. The two sets are written through separate
                // editors, and each is applied asynchronously.
                sharedPreferences?.edit()?.putStringSet("enrolled_course_list", courseNames)?.apply()
                sharedPreferences?.edit()?.putStringSet("enrolled_course_id_list", courseId)?.apply()



            }

        })

        // The banner shows only when ads exist and this is not the first app run. Removing the
        // runnable before posting it means repeated emissions never start a second rotation chain.
        // The first page change comes after 2000 ms, and the runnable then reschedules itself
        // every 5000 ms.
        adViewModel.getModels().observe(viewLifecycleOwner,
            Observer<List<AdObjectBox>> { t ->
                if (t?.isNotEmpty() == true && !SplashActivity.firstRun) {
                    adBanner.visibility = View.VISIBLE
                    adAdapter?.setAds(t)
                    handler?.removeCallbacks(runnable)
                    handler?.postDelayed(runnable, 2000)
                } else {
                    adBanner.visibility = View.GONE
                }
            })

        adBanner.adapter = adAdapter

        // Casts the host to AppCompatActivity and takes header view 0 of its navigation drawer.
        // The user observer below fills this header.
        val header =
            (mContext as AppCompatActivity).findViewById<NavigationView>(R.id.nav_view).getHeaderView(
                0
            )

        // Fills the drawer header from the first user record. The avatar URL is a fixed path plus
        // the record's image name, and a failed image load is only logged under "StudyApp", so the
        // name and username are still set.
        userViewModel.getModels().observe(viewLifecycleOwner, object : Observer<List<UserObjectBox>> {
            override fun onChanged(t: List<UserObjectBox>?) {
                if (t?.isNotEmpty() == true) {
                    progressBar.visibility = View.GONE


                    try {

                        PicassoCache.getPicassoInstance(mContext)?.load("https://app.example/images/users/thumb/" + t[0].image)
                            ?.into(header.findViewById(R.id.img_profile) as CircularImageView)

                    } catch (e: Throwable) {
                        e.message?.let {
                            Log.d("StudyApp", it)
                        }
                    }

                    header.findViewById<TextView>(R.id.name).text = t[0].name

                    header.findViewById<TextView>(R.id.txt_username).text = t[0].username

                }
            }
        })

        // Vertical list in normal order, with no reverse layout.
        activityList.layoutManager =
            LinearLayoutManager(
                mContext,
                RecyclerView.VERTICAL,
                false
            )

        activityList.adapter = adapter


        // Makes menu group 0 non-checkable. Together with the listener returning false, this means
        // the bottom bar never keeps an item highlighted after navigating away.
        bottomNavigation.menu.setGroupCheckable(0, false, true)
        bottomNavigation.setOnNavigationItemSelectedListener(object :
            BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.nav_activity -> findNavController().navigate(R.id.action_dashboardFragment_to_blogFragment)
                    // Besides navigating, this collapses the host activity's expandable layout and
                    // resets its arrow rotation to 0, the same as the courses button further down.
                    R.id.nav_courses -> {
                        findNavController().navigate(R.id.action_dashboardFragment_to_courseFragment)
                        (mContext as AppCompatActivity).findViewById<android.widget.LinearLayout>(R.id.lyt_expandable).visibility =
                            View.GONE
                        (mContext as AppCompatActivity).findViewById<android.widget.ImageView>(R.id.btn_arrow).rotation =
                            0F
                    }

                    R.id.nav_mock_test -> findNavController().navigate(R.id.action_dashboardFragment_to_mockCourseFragment)

                }
                // Returning false tells the bottom navigation not to mark the tapped item as
                // selected.
                return false
            }
        })


        // Setup for the line chart, which setData fills later with percentage scores.
        chart.setDrawGridBackground(false)

        // no description text
        val d: Description = chart.getDescription()
        d.setEnabled(false)
        // Touch is turned off, so the drag and scale flags set next take effect only if touch is
        // turned back on.
        chart.setTouchEnabled(false)
        chart.setDragEnabled(true)
        chart.setScaleEnabled(true)

        // An empty string means the line chart shows no message while it has no data.
        chart.setNoDataText("")


        val leftAxis: YAxis = chart.getAxisLeft()
        leftAxis.removeAllLimitLines() // reset all limit lines to avoid overlapping lines
        // The y axis is fixed to 0 through 100 to match the percentage values that setData
        // computes.
        leftAxis.setAxisMaximum(100f)
        leftAxis.setAxisMinimum(0f)
        leftAxis.setDrawZeroLine(false)
        // limit lines are drawn behind data (and not on top)
        leftAxis.setDrawLimitLinesBehindData(true)
        val rightAxis: YAxis = chart.getAxisRight()
        rightAxis.setEnabled(false)

        // The line chart's x axis is hidden, so the entry positions have no visible labels.
        chart.getXAxis().setEnabled(false)


        // modify the legend ...
        val l: Legend = chart.getLegend()
        l.form = Legend.LegendForm.LINE
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.setDrawInside(true)

        // Setup for the bar chart, which holds the same percentages as the line chart; a toggle
        // chooses which of the two is visible.
        barChart.getDescription().setEnabled(false)
        barChart.setTouchEnabled(false)
        barChart.setDrawBarShadow(false)
        barChart.setDrawGridBackground(false)
        barChart.setNoDataText("No recent activities.")


        val barLegend: Legend = barChart.getLegend()
        barLegend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        barLegend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        barLegend.orientation = Legend.LegendOrientation.VERTICAL
        barLegend.setDrawInside(true)
        barLegend.yOffset = 0f
        barLegend.xOffset = 10f
        barLegend.yEntrySpace = 0f
        barLegend.textSize = 8f


        // PAINT_INFO is the paint used for the chart's no-data message. It is tinted with the
        // primary color only when a context is available.
        val barChartPaint: Paint = barChart.getPaint(Chart.PAINT_INFO)
        if (mContext != null) barChartPaint.setColor(
            ContextCompat.getColor(
                mContext!!,
                R.color.colorPrimary
            )
        )


        val xAxis: XAxis = chart.getXAxis()
        xAxis.setGranularity(1f)

        xAxis.setCenterAxisLabels(true)

        val barLeftAxis: YAxis = barChart.getAxisLeft()
        // The left axis is pinned to 0 through 100, like the line chart, and LargeValueFormatter
        // formats its labels.
        barLeftAxis.setValueFormatter(LargeValueFormatter())
        barLeftAxis.setDrawGridLines(false)
        barLeftAxis.setAxisMaximum(100.0f)
        barLeftAxis.setAxisMinimum(0.0f)


        val barRightAxis: YAxis = barChart.getAxisRight()
        barRightAxis.setEnabled(false)


        // Percent mode makes each slice show its share of the two averages rather than their raw
        // values. For example, averages of 6 correct and 2 incorrect read as 75% and 25%.
        pieChart.setUsePercentValues(true)
        pieChart.getDescription().setEnabled(false)
        pieChart.setExtraOffsets(2f, 10f, 2f, 10f)
        pieChart.setDragDecelerationFrictionCoef(0.95f)


        pieChart.setDrawCenterText(false)
        pieChart.setDrawHoleEnabled(true)
        // The hole takes 48 percent of the radius and the translucent ring extends to 61 percent,
        // giving a donut look.
        pieChart.setHoleRadius(48f)
        pieChart.setHoleColor(Color.WHITE)
        pieChart.setTransparentCircleColor(Color.WHITE)
        pieChart.setTransparentCircleAlpha(110)
        pieChart.setTransparentCircleRadius(61f)
        pieChart.setDrawCenterText(true)
        pieChart.setHighlightPerTapEnabled(true)

        pieChart.setRotationEnabled(false)

        // The entry animation is started here, during view creation, before setDataPieChart
        // supplies any data.
        pieChart.animateY(1400, Easing.EaseInOutQuad)
        pieChart.setDrawEntryLabels(false)

        val pieLegend: Legend = pieChart.getLegend()
        pieLegend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        pieLegend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        pieLegend.orientation = Legend.LegendOrientation.HORIZONTAL
        pieLegend.setDrawInside(true)
        pieLegend.yOffset = 4f
        pieLegend.xOffset = 5f
        pieLegend.yEntrySpace = 0f
        pieLegend.textSize = 8f


        pieChart.setNoDataText("Practice a set first.")
        // Tints the pie chart's no-data message with the primary color when a context is present;
        // the let chain skips the tint if mContext is null.
        val pieChartPaint: Paint = pieChart.getPaint(Chart.PAINT_INFO)
        mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) }
            ?.let { pieChartPaint.setColor(it) }


        pieChart.setEntryLabelColor(Color.WHITE)
        pieChart.setEntryLabelTextSize(12f)


        // Brings the toggle in front of the overlapping charts so it is drawn on top and receives
        // taps.
        v.findViewById<LinearLayout>(R.id.btn_toggle).bringToFront()


        // Switches between the two charts based on whether the bar chart is GONE. The button for
        // the chart now visible gets the default button background and the other turns white. The
        // !! throws if the fragment has lost its context.
        v.findViewById<LinearLayout>(R.id.btn_toggle).setOnClickListener {
            if (barChart.visibility == View.GONE) {
                barChart.visibility = View.VISIBLE
                chart.visibility = View.GONE
                v.findViewById<ImageButton>(R.id.show_bar_chart)
                    .setBackgroundResource(android.R.drawable.btn_default)
                v.findViewById<ImageButton>(R.id.show_line_chart).setBackgroundColor(
                    mContext?.let { context ->
                        ContextCompat.getColor(
                            context,
                            android.R.color.white
                        )
                    }!!
                )
            } else {
                chart.visibility = View.VISIBLE
                barChart.visibility = View.GONE
                v.findViewById<ImageButton>(R.id.show_line_chart)
                    .setBackgroundResource(android.R.drawable.btn_default)
                v.findViewById<ImageButton>(R.id.show_bar_chart).setBackgroundColor(
                    mContext?.let { context ->
                        ContextCompat.getColor(
                            context,
                            android.R.color.white
                        )
                    }!!
                )
            }


        }


        // Puts the icon above the label, the top slot of the compound drawables.
        v.findViewById<TextView>(R.id.btn_to_courses).setCompoundDrawablesWithIntrinsicBounds(
            null,
            AppCompatResources.getDrawable(mContext!!, R.drawable.ic_home_courses),
            null,
            null
        )


        // Does the same as the courses item in the bottom bar: it navigates, then collapses the
        // activity's expandable layout and resets its arrow.
        v.findViewById<TextView>(R.id.btn_to_courses).setOnClickListener {

            Navigation.findNavController(it).navigate(R.id.action_dashboardFragment_to_courseFragment)
            (mContext as AppCompatActivity).findViewById<android.widget.LinearLayout>(R.id.lyt_expandable).visibility =
                View.GONE
            (mContext as AppCompatActivity).findViewById<android.widget.ImageView>(R.id.btn_arrow).rotation =
                0F
        }


        v.findViewById<TextView>(R.id.btn_to_activity).setCompoundDrawablesWithIntrinsicBounds(
            null,
            AppCompatResources.getDrawable(mContext!!, R.drawable.ic_home_activity),
            null,
            null
        )



        // After navigating, it checks the drawer menu item at index 1 so the drawer shows the new
        // screen as current.
        v.findViewById<TextView>(R.id.btn_to_activity).setOnClickListener {


            Navigation.findNavController(it).navigate(R.id.action_dashboardFragment_to_actFragment)

            val navigationView =
                (mContext as AppCompatActivity).findViewById<NavigationView>(R.id.nav_view)
            val menuItem = navigationView.menu.getItem(1)
            menuItem.isChecked = true
        }


        // Built once per view and captured by the refresh listener. If the app or its context is
        // null, the let yields null and string concatenation produces "Bearer null".
        val token =
            "Bearer " + App.app?.applicationContext?.let { context ->
                PrefUtils.getToken(
                    context
                )
            }
        // At view creation, answers are sent only when a network is available. The refresh gesture
        // below sends them without that check, and any failure goes to onFailure.
        if (RetrofitInstance.isNetworkAvailable(mContext)) {
            submitAnswers(token, mContext!!)
        }

        // Reloads the dashboard and resends pending answers. The spinner is cleared straight away,
        // without waiting for either result.
        v.findViewById<SwipeRefreshLayout>(R.id.refresh_dashboard).setOnRefreshListener {
            viewModel.refreshModels()
            submitAnswers(token, mContext!!)
            v.findViewById<SwipeRefreshLayout>(R.id.refresh_dashboard).isRefreshing = false
        }


        return v
    }



    /**
     * Shows the empty-state layout only when both the mock list and the chapter list are empty. It
     * checks activitiesByMocks, not the set list that the charts draw.
     */
    private fun setVisibility(data: DashboardObjectBox) {
        val response = Gson().fromJson(data.data, DashboardModel::class.java)

        if (response.activitiesByMocks.isNotEmpty() || response.activitiesByChapter.isNotEmpty()) {
            noItem.visibility = View.GONE
        } else {
            noItem.visibility = View.VISIBLE
        }

    }


    /**
     * Builds a two-slice donut from the average obtained marks and the average negative marks
     * across the set and chapter activities.
     */
    private fun setDataPieChart(data: DashboardObjectBox) {

        val response = data.data?.let { Gson().fromJson(it, DashboardModel::class.java) }

        val entries = ArrayList<PieEntry>()

        var obtainMarks = 0F
        var negativeMarks = 0F

        response?.activitiesBySets?.forEach {
            obtainMarks += it.obtainMarks
        }

        response?.activitiesByChapter?.forEach {
            obtainMarks += it.obtainMarks
        }

        // The divisor counts both lists, and a null set list counts as one. For example, set marks
        // 8 and 6 plus chapter marks 4 give 18 / 3 = 6.
        var correctAnswer =
            obtainMarks / ((response?.activitiesByChapter?.size
                ?: 0) + (response?.activitiesBySets?.size ?: 1))

        response?.activitiesBySets?.forEach {
            negativeMarks += it.negativeMarks
        }

        response?.activitiesByChapter?.forEach {
            negativeMarks += it.negativeMarks
        }

        // The same divisor is used for negative marks, so set values 1 and 0.5 plus a chapter
        // value of 0.5 give 2 / 3 ≈ 0.67, and the chart shows about 90% correct.
        var inCorrectAnswer =
            negativeMarks / ((response?.activitiesByChapter?.size
                ?: 0) + (response?.activitiesBySets?.size ?: 1))



        // With no marks of either kind, the chart shows one full Incorrect slice. This also
        // replaces the NaN that 0 / 0 gives when both lists are empty.
        if (negativeMarks == 0F && obtainMarks == 0F) {
            inCorrectAnswer = 100F
            correctAnswer = 0F
        }


        entries.add(PieEntry(correctAnswer, "Correct"))
        entries.add(PieEntry(inCorrectAnswer, "Incorrect"))


        // A null label leaves the data set unnamed, so the legend shows only the entry labels
        // "Correct" and "Incorrect".
        val dataSet = PieDataSet(entries, null)

        dataSet.setDrawIcons(false)

        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f


        val colors = ArrayList<Int>()


        // The colors follow the entry order: green for Correct and red for Incorrect.
        colors.add(Color.rgb(80, 200, 80))
        colors.add(Color.rgb(200, 80, 80))


        dataSet.colors = colors

        val pieData = PieData(dataSet)
        pieData.setValueTextSize(11f)
        pieData.setValueTextColor(Color.WHITE)
        // requireView throws if no view exists. This is called only from the dashboard observer,
        // which is bound to the view's lifecycle.
        requireView().findViewById<PieChart>(R.id.pie_chart_dashboard).data = pieData

        // undo all highlights
        requireView().findViewById<PieChart>(R.id.pie_chart_dashboard).highlightValues(null)

        // Inverts the draw-values flag of the data set that was just built, so whether the
        // percentages appear depends on the library's default for a new set.
        requireView().findViewById<PieChart>(R.id.pie_chart_dashboard).data.dataSets.forEach {
            it.setDrawValues(!it.isDrawValuesEnabled)
        }

        requireView().findViewById<PieChart>(R.id.pie_chart_dashboard).invalidate()
    }


    /**
     * Fills five x slots per series for the grouped bar chart, one series from set activities and
     * one from chapter activities, each value being a percentage score.
     */
    private fun setBarData(data: DashboardObjectBox) {
        val response = data.data?.let { Gson().fromJson(it, DashboardModel::class.java) }
        val values = java.util.ArrayList<BarEntry>()
        val valuesChapter = java.util.ArrayList<BarEntry>()


        // This branch is taken for 1 to 4 activities, and also for a null list, since null != 0 is
        // true; a null list yields five zero bars. An empty list fails the check and goes to the
        // else branch, which adds nothing.
        if (response?.activitiesBySets?.size ?: 0 < 5 && response?.activitiesBySets?.size != 0) {

            // Pads the left side with zero bars at x 1 up to 5 minus the count, so the real bars
            // finish at x 5.
            val emptySlots = 5.minus(response?.activitiesBySets?.size ?: 0)

            for (i in 0 until emptySlots) {
                values.add(
                    BarEntry(
                        (i.plus(1)).toFloat(),
                        0f
                    )
                )
            }

            // Walks from the last index down to 0, placing index j at x 5 − j. With three
            // activities: padding at x 1 and 2, index 2 at x 3, index 1 at x 4, index 0 at x 5.
            var j = (response?.activitiesBySets?.size ?: 0).minus(1)

            while (j >= 0) {
                values.add(
                    BarEntry(
                        (4.minus(j)).plus(1.0f),
                        when (response?.activitiesBySets?.get(j)?.fullMarks) {
                            // A full mark of 0 uses totalMarks directly as the percentage.
                            // Otherwise the value is totalMarks / fullMarks × 100, so 30 of 40
                            // gives 75. A null fullMarks falls to the divisor 100, which again
                            // returns totalMarks.
                            0F -> ((response?.activitiesBySets?.get(j)?.totalMarks ?: 0F) / 100).times(
                                100
                            )
                            else -> ((response?.activitiesBySets?.get(j)?.totalMarks ?: 0F) / (response?.activitiesBySets?.get(
                                j
                            )?.fullMarks
                                ?: 100F)).times(100)
                        }
                    )
                )
                j--
            }

        } else {
            // With no activities or 5 or more, the newest five are placed in reverse order with no
            // padding, so index 0 lands at x 5 as above.
            for (i in minOf(response?.activitiesBySets?.size ?: 0, 5) - 1 downTo 0) {
                values.add(
                    BarEntry(
                        (5.minus(i)).toFloat(),
                        when (response?.activitiesBySets?.get(i)?.fullMarks) {
                            0F -> ((response?.activitiesBySets?.get(i)?.totalMarks ?: 0F) / 100).times(
                                100
                            )
                            else -> ((response?.activitiesBySets?.get(i)?.totalMarks ?: 0F) / (response?.activitiesBySets?.get(
                                i
                            )?.fullMarks ?: 100F)).times(100)
                        }
                    )
                )
            }
        }



        // Same slotting rule for chapter activities: 1 to 4 activities or a null list are padded
        // on the left, 0 gives no bars, and 5 or more keep only indices 0 through 4.
        if (response?.activitiesByChapter?.size ?: 0 < 5 && response?.activitiesByChapter?.size != 0) {

            val emptySlots = 5.minus(response?.activitiesByChapter?.size ?: 0)

            for (i in 0 until emptySlots) {
                valuesChapter.add(
                    BarEntry(
                        (i.plus(1)).toFloat(),
                        0f
                    )
                )
            }

            var j = (response?.activitiesByChapter?.size ?: 0).minus(1)

            while (j >= 0) {
                valuesChapter.add(
                    BarEntry(
                        (4.minus(j)).plus(1.0f),
                        when (response?.activitiesByChapter?.get(j)?.fullMarks) {
                            0F -> ((response?.activitiesByChapter?.get(j)?.totalMarks ?: 0F) / 100).times(
                                100
                            )
                            else -> ((response?.activitiesByChapter?.get(j)?.totalMarks ?: 0F) / (response?.activitiesByChapter?.get(
                                j
                            )?.fullMarks
                                ?: 100F)).times(100)
                        }
                    )
                )
                j--
            }

        } else {
            for (i in minOf(response?.activitiesByChapter?.size ?: 0, 5) - 1 downTo 0) {
                valuesChapter.add(
                    BarEntry(
                        (5.minus(i)).toFloat(),
                        when (response?.activitiesByChapter?.get(i)?.fullMarks) {
                            0F -> ((response?.activitiesByChapter?.get(i)?.totalMarks ?: 0F) / 100).times(
                                100
                            )
                            else -> ((response?.activitiesByChapter?.get(i)?.totalMarks ?: 0F) / (response?.activitiesByChapter?.get(
                                i
                            )?.fullMarks ?: 100F)).times(100)
                        }
                    )
                )
            }
        }


        // Both data sets are either reused from the chart or created fresh; later calls depend on
        // index 0 being the set series and index 1 the chapter series.
        var set1: BarDataSet
        var set2: BarDataSet

        // On later emissions, the existing data sets get new entries and the chart is told its
        // data changed, so colors and labels stay as first set up.
        if (requireView().findViewById<BarChart>(R.id.bar_chart).data != null &&
            requireView().findViewById<BarChart>(R.id.bar_chart).barData.dataSetCount > 0
        ) {
            set1 = requireView().findViewById<BarChart>(R.id.bar_chart).data.getDataSetByIndex(0) as BarDataSet
            set1.values = values
            set2 = requireView().findViewById<BarChart>(R.id.bar_chart).data.getDataSetByIndex(1) as BarDataSet
            set2.values = valuesChapter
            requireView().findViewById<BarChart>(R.id.bar_chart).data.notifyDataChanged()
            requireView().findViewById<BarChart>(R.id.bar_chart).notifyDataSetChanged()
        } else {
            // The first call creates both series with fixed colors, the same teal and blue as the
            // matching line series.
            set1 = BarDataSet(values, "By Set")
            set1.color = Color.rgb(26, 188, 141)
            set2 = BarDataSet(valuesChapter, "By Chapter")
            set2.color = Color.rgb(26, 112, 195)


            // Only allDataSets ends up on the chart. bySetData and byChapterData are built but never
            // attached.
            val bySetDataSets = java.util.ArrayList<IBarDataSet>()
            bySetDataSets.add(set1)
            val byChapterDataSets = java.util.ArrayList<IBarDataSet>()
            byChapterDataSets.add(set2)
            val bySetData = BarData(bySetDataSets)
            bySetData.setValueTextSize(9f)
            bySetData.setDrawValues(false)
            val byChapterData = BarData(byChapterDataSets)
            byChapterData.setValueTextSize(9f)
            byChapterData.setDrawValues(false)


            val allDataSets = java.util.ArrayList<IBarDataSet>()
            allDataSets.add(set1)
            allDataSets.add(set2)


            // Values are hidden on the bars, so the LargeValueFormatter here changes what is drawn
            // only if value drawing is turned back on.
            val data = BarData(allDataSets)
            data.setValueFormatter(LargeValueFormatter())
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            requireView().findViewById<BarChart>(R.id.bar_chart).data = data
        }


        // Runs after either branch, so width, axis range and grouping are applied again on every
        // update.
        requireView().findViewById<BarChart>(R.id.bar_chart).run {
            this.barData.barWidth = .30f
            this.xAxis.axisMinimum = 0f

            this.xAxis.axisMaximum = 6f
            // groupBars sets each entry's x by its position in the list rather than by the x it
            // was given. Each group is (0.30 + 0.03) × 2 + 0.34 = 1.0 wide, so five groups run
            // from 0.5 to 5.5, inside the axis range 0 to 6.
            this.groupBars(0.5f, 0.34f, 0.03f)
            this.invalidate()
        }
    }

    /**
     * Builds the two line-chart series, set activities and chapter activities, as percentage
     * scores on x positions ending at 4.
     */
    private fun setData(data: DashboardObjectBox) {
        val response = data.data?.let { Gson().fromJson(it, DashboardModel::class.java) }
        val values = java.util.ArrayList<Entry>()
        val valuesChapter = java.util.ArrayList<Entry>()


        // The cases are the same as in the bar chart: 1 to 4 activities or a null list are padded,
        // and an empty list goes to the else branch and adds no points.
        if (response?.activitiesBySets?.size ?: 0 < 5 && response?.activitiesBySets?.size != 0) {

            val emptySlots = 5.minus(response?.activitiesBySets?.size ?: 0)

            // The padding here starts at x 0, not 1, so five slots span x 0 to 4.
            for (i in 0 until emptySlots) {
                values.add(
                    Entry(
                        (i).toFloat(),
                        0f
                    )
                )
            }

            // Index j goes to x 4 − j. Two activities give padding at x 0, 1 and 2, index 1 at x 3
            // and index 0 at x 4. Points are added in ascending x order.
            var j = (response?.activitiesBySets?.size ?: 0).minus(1)

            while (j >= 0) {
                values.add(
                    Entry(
                        (4.minus(j)).plus(.0f),
                        when (response?.activitiesBySets?.get(j)?.fullMarks) {
                            // The percentage is computed the same way as for the bars: totalMarks
                            // itself when fullMarks is 0 or null, and otherwise totalMarks /
                            // fullMarks × 100.
                            0F -> ((response?.activitiesBySets?.get(j)?.totalMarks ?: 0F) / 100).times(
                                100
                            )
                            else -> ((response?.activitiesBySets?.get(j)?.totalMarks ?: 0F) / (response?.activitiesBySets?.get(
                                j
                            )?.fullMarks
                                ?: 100F)).times(100)
                        }
                    )
                )
                j--
            }

        } else {
            // With no activities or 5 or more, points are placed in reverse order, so index 0
            // lands at x 4 as above.
            for (i in (response?.activitiesBySets?.size ?: 0) - 1 downTo 0) {
                // Unlike the bar version, this branch is not capped at five, so every activity
                // gets a point. Seven activities put indices 6 through 0 at x −2 through 4.
                values.add(
                    Entry(
                        (4.minus(i)).toFloat(),
                        when (response?.activitiesBySets?.get(i)?.fullMarks) {
                            0F -> ((response?.activitiesBySets?.get(i)?.totalMarks ?: 0F) / 100).times(
                                100
                            )
                            else -> ((response?.activitiesBySets?.get(i)?.totalMarks ?: 0F) / (response?.activitiesBySets?.get(
                                i
                            )?.fullMarks ?: 100F)).times(100)
                        }
                    )
                )
            }
        }



        // Same cases for chapter activities, with the same uncapped branch when five or more
        // exist.
        if (response?.activitiesByChapter?.size ?: 0 < 5 && response?.activitiesByChapter?.size != 0) {

            val emptySlots = 5.minus(response?.activitiesByChapter?.size ?: 0)

            for (i in 0 until emptySlots) {
                valuesChapter.add(
                    Entry(
                        (i).toFloat(),
                        0f
                    )
                )
            }

            var j = (response?.activitiesByChapter?.size ?: 0).minus(1)

            while (j >= 0) {
                valuesChapter.add(
                    Entry(
                        (4.minus(j)).plus(.0f),
                        when (response?.activitiesByChapter?.get(j)?.fullMarks) {
                            0F -> ((response?.activitiesByChapter?.get(j)?.totalMarks ?: 0F) / 100).times(
                                100
                            )
                            else -> ((response?.activitiesByChapter?.get(j)?.totalMarks ?: 0F) / (response?.activitiesByChapter?.get(
                                j
                            )?.fullMarks
                                ?: 100F)).times(100)
                        }
                    )
                )
                j--
            }

        } else {
            // x stays 4 − i with no cap, matching the set series, so both lines end at x 4.
            for (i in (response?.activitiesByChapter?.size ?: 0) - 1 downTo 0) {
                valuesChapter.add(
                    Entry(
                        (4.minus(i)).toFloat(),
                        when (response?.activitiesByChapter?.get(i)?.fullMarks) {
                            0F -> ((response?.activitiesByChapter?.get(i)?.totalMarks ?: 0F) / 100).times(
                                100
                            )
                            else -> ((response?.activitiesByChapter?.get(i)?.totalMarks ?: 0F) / (response?.activitiesByChapter?.get(
                                i
                            )?.fullMarks ?: 100F)).times(100)
                        }
                    )
                )
            }
        }



        var set1: LineDataSet
        var set2: LineDataSet

        // When the chart already has data, the new entries go into the existing two sets and the
        // chart is notified and redrawn; a fresh style is applied only on the first call.
        if (requireView().findViewById<LineChart>(R.id.chart).data != null &&
            requireView().findViewById<LineChart>(R.id.chart).data.dataSetCount > 0
        ) {
            set1 = requireView().findViewById<LineChart>(R.id.chart).data.getDataSetByIndex(0) as LineDataSet
            set2 = requireView().findViewById<LineChart>(R.id.chart).data.getDataSetByIndex(1) as LineDataSet

            set1.values = values
            set2.values = valuesChapter

            requireView().findViewById<LineChart>(R.id.chart).data.notifyDataChanged()
            requireView().findViewById<LineChart>(R.id.chart).notifyDataSetChanged()

            requireView().findViewById<LineChart>(R.id.chart).invalidate()
        } else {
            // create a dataset and give it a type
            set1 = LineDataSet(values, "By Set")
            // Cubic Bezier mode with intensity 0.2 draws smooth curves through the points. The
            // filled area sits under each line at alpha 90.
            set1.mode = LineDataSet.Mode.CUBIC_BEZIER
            set1.cubicIntensity = 0.2f
            set1.setDrawCircles(true)
            set1.lineWidth = 1.8f
            set1.circleRadius = 4f
            // The circle colors need mContext, so creating the sets throws if the fragment is
            // detached.
            set1.setCircleColor(ContextCompat.getColor(mContext!!, R.color.colorSecondary))
            set1.color = Color.rgb(26, 188, 141)
            set1.fillAlpha = 90
            set1.setDrawFilled(true)
            set1.setDrawHorizontalHighlightIndicator(false)


            set2 = LineDataSet(valuesChapter, "By Chapter")
            set2.mode = LineDataSet.Mode.CUBIC_BEZIER
            set2.cubicIntensity = 0.2f
            set2.setDrawCircles(true)
            set2.lineWidth = 1.8f
            set2.circleRadius = 4f
            set2.setCircleColor(ContextCompat.getColor(mContext!!, R.color.colorPrimary))
            set2.color = Color.rgb(26, 112, 195)
            set2.fillAlpha = 90
            set2.setDrawFilled(true)
            set2.setDrawHorizontalHighlightIndicator(false)
            // Only allDataSets is given to the chart below; the single-series LineData objects
            // built here are not attached.
            val bySetDataSets = java.util.ArrayList<ILineDataSet>()

            bySetDataSets.add(set1)
            val bySetData = LineData(bySetDataSets)
            bySetData.setValueTextSize(9f)
            bySetData.setDrawValues(false)

            val byChapterDataSets = java.util.ArrayList<ILineDataSet>()
            byChapterDataSets.add(set2)
            val byChapterData = LineData(byChapterDataSets)
            byChapterData.setValueTextSize(9f)
            byChapterData.setDrawValues(false)
            val allDataSets = java.util.ArrayList<ILineDataSet>()

            allDataSets.add(set1) // add the data sets
            allDataSets.add(set2)
            // create a data object with the data sets
            val data = LineData(allDataSets)
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            // Only this call attaches the data to the chart, and invalidate redraws it.
            requireView().findViewById<LineChart>(R.id.chart).data = data
            requireView().findViewById<LineChart>(R.id.chart).invalidate();
        }


    }


    /**
     * Asks every view model to reload each time the screen becomes visible; the observers
     * registered in onCreateView then redraw from whatever is emitted.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshModels()
        adViewModel.refreshModels()
        userViewModel.refreshModels()
        courseViewModel.refreshModels()
    }


    /**
     * Banner rotation step. It pages with animation, then posts itself again 5000 ms later while
     * the handler exists; onPause is what stops the chain.
     */
    private var runnable: Runnable = object : Runnable {
        override fun run() {
            // Wraps to the first page once the index equals the adapter's count; otherwise it
            // moves on by one page.
            if (adAdapter != null && adAdapter?.count == page) {
                page = 0
            } else {
                page++
            }
            adBanner.setCurrentItem(page, true)
            if (handler != null)
                handler!!.postDelayed(this, 5000)
        }
    }

    /**
     * Keeps the context for later steps, which in the shown lifecycle all run after attachment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Builds a bold, anti-aliased red title paint at the header text size for the showcase.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = resources.getDimension(R.dimen.text_size_header)
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        paint.color = ContextCompat.getColor(mContext!!, R.color.red_700)

        // On the first app run, points a showcase at the courses button. singleShot with id 1
        // makes ShowcaseView show it only once for that id.
        if (SplashActivity.firstRun) {
            ShowcaseView.Builder(context as Activity).setTarget(
                ViewTarget(
                    R.id.btn_courses,
                    context as Activity
                )
            ).setContentTitle("Enroll now and start a new course to begin!")
                .setContentTitlePaint(paint)
                .setStyle(R.style.showcase_theme)
                .singleShot(1)
                .build()
        }
    }

    /**
     * Clears the disposables when the fragment itself is destroyed, not when its view is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
    }

    /**
     * Stops banner rotation while the screen is paused; the runnable is posted again only when the
     * ad observer emits a non-empty list.
     */
    override fun onPause() {
        super.onPause()
        handler?.removeCallbacks(runnable)
    }

    /**
     * Sends every stored answer record flagged for submission. A record is deleted only after a
     * successful response, so failed ones stay in the box and are retried on the next view
     * creation or refresh; one still in flight is not sent again.
     */
    private fun submitAnswers(token: String, context: Context) {


        // Reads every stored answer record at the moment of the call, so records added while
        // requests are in flight wait for the next call.
        val all = modelBox.all
        val gson = GsonBuilder().create()

        for (item in all) {
            // Skips null records and records not flagged for submission. add returns false for an
            // id already in the shared in-flight set, which keeps one record from being sent twice
            // at once.
            if (item != null && item.submit == true && submitting.add(item.id)) {
                val body = gson.fromJson(item.data, SubmitAnswerModel::class.java)

                // The record's id is narrowed to Int for the request, and its stored JSON is
                // parsed back into the request body.
                val service = RetrofitInstance.create().submitAnswers(
                    token,
                    item.id.toInt(),
                    body
                )

                // enqueue runs the call asynchronously, and Retrofit on Android delivers both
                // callbacks on the main thread, so the toasts below can be shown directly.
                service?.enqueue(object : Callback<SubmitSetModel> {
                    override fun onFailure(call: Call<SubmitSetModel>, t: Throwable) {
                        // The id is released on failure, so the record, which stays in the box,
                        // can be picked up by the next call.
                        submitting.remove(item.id)
                        try {
                            StyleableToast.makeText(
                                context,
                                "Failed to submit answers.",
                                Toast.LENGTH_SHORT,
                                R.style.error_toast
                            ).show()
                        } catch (e: Exception) {
                            Log.d("StudyApp", e.message)
                        }
                    }

                    override fun onResponse(
                        call: Call<SubmitSetModel>,
                        response: Response<SubmitSetModel>
                    ) {
                        // The id is released before anything else so that a later call can retry,
                        // whatever the outcome.
                        submitting.remove(item.id)
                        try {
                            if (response.isSuccessful) {

                                // The record is deleted only on a 2xx response; any other status
                                // keeps it stored for a later attempt.
                                modelBox.remove(item.id)

                                // The success toast appears only when the response carries a body,
                                // although the record has already been deleted by then.
                                response.body()?.let {
                                    StyleableToast.makeText(
                                        context,
                                        "Answers submitted",
                                        Toast.LENGTH_SHORT,
                                        R.style.success_toast
                                    ).show()
                                }
                            } else {
                                StyleableToast.makeText(
                                    context,
                                    "Failed",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } catch (e: NullPointerException) {
                        }
                    }
                })


            }
        }
    }

    /**
     * Looks up the answer box from the shared store on every access instead of holding a
     * reference.
     */
    private val modelBox: Box<AnswerObjectBox>
        get() = ObjectBox.boxStore.boxFor(AnswerObjectBox::class.java)

}
