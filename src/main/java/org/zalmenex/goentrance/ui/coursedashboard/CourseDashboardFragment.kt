/*
 * Shows one course's dashboard. It observes the cached dashboard rows for the course id from
 * CourseDashboardViewModel and parses the first row's JSON into a DashboardModel. That model feeds
 * the activity list adapter, a line chart, a grouped bar chart and the empty-state layout. The
 * course id and name come from the fragment arguments and are passed unchanged to the activities,
 * sets and chapter screens. onAttach must run before onCreateView because the adapter, layout
 * manager and drawables read mContext. Data is reloaded on every onResume and on swipe-to-refresh,
 * and each emission redraws both charts, reusing their data sets after the first draw.
 */
package org.zalmenex.goentrance.ui.coursedashboard

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.amlcurran.showcaseview.ShowcaseView
import com.github.amlcurran.showcaseview.targets.ViewTarget
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.LargeValueFormatter
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_dashboard_course.view.*
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.DashboardModel
import org.zalmenex.goentrance.objectbox.CourseDashboardObjectBox

class CourseDashboardFragment : Fragment() {
    /**
     * Line chart of percentage scores with two series, by set and by chapter; its data sets are
     * built on the first setData call and updated in place afterwards.
     */
    private lateinit var mChart: LineChart
    /**
     * Grouped bar chart of the same percentages; like mChart, its two data sets are created once
     * in setBarData and then only get new values.
     */
    private lateinit var barChart: BarChart
    private var courseId = 0
    private var courseName = ""
    /**
     * Receives the first dashboard row on every non-empty emission through setDashboard.
     */
    var adapter: CourseDashboardAdapter? = null
    private lateinit var activityList: RecyclerView
    /**
     * Empty-state layout, shown by setVisibility only when both activity lists are empty.
     */
    private lateinit var noItem: RelativeLayout
    private lateinit var viewModel: CourseDashboardViewModel
    private lateinit var btAllActivities: TextView
    /**
     * Set in onAttach; every mContext!! below depends on it being non-null, which holds once the
     * fragment is attached.
     */
    private var mContext: Context? = null
    /**
     * Hidden by the observer on every emission and shown again when the user swipes to refresh, so
     * it marks a pending load.
     */
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to 0 or an empty name; both values are forwarded with the
        // same keys in every navigation bundle below.
        courseId = arguments?.getInt("course_id") ?: 0
        courseName = arguments?.getString("course_name") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_dashboard_course, container, false)
        // Created before the observer is registered so the first emission can already call
        // setDashboard on it.
        adapter = CourseDashboardAdapter(mContext)
        activityList = view.list_activities
        mChart = view.chart
        barChart = view.bar_chart
        progressBar = view.progress_bar
        noItem = view.lyt_no_activities
        btAllActivities = view.btn_all_activities
        // The ViewModel is scoped to the fragment, while the observer is tied to
        // viewLifecycleOwner, so each new view registers a fresh observer and the old one is
        // dropped with the old view.
        viewModel = ViewModelProviders.of(this).get(CourseDashboardViewModel::class.java)
        viewModel.getModels(courseId).observe(viewLifecycleOwner, Observer {
            if (it.isNotEmpty()) {
                // Only the first row is read; the row's data field holds the dashboard as JSON and
                // any further rows are ignored.
                val dashboardModel = Gson().fromJson(it[0].data, DashboardModel::class.java)
                // The all-activities button is hidden under the same condition that makes
                // setVisibility show the empty layout.
                if (dashboardModel.activitiesByChapter.isEmpty() && dashboardModel.activitiesBySets.isEmpty())
                    btAllActivities.visibility = View.GONE
                else
                    btAllActivities.visibility = View.VISIBLE
                adapter?.setDashboard(it[0])
                // setData, setBarData and setVisibility each parse the same JSON again from the
                // row.
                setData(it[0])
                setBarData(it[0])
                setVisibility(it[0])
                progressBar.visibility = View.GONE
            } else {
                // On an empty result the charts, list and empty layout are left as they were; only
                // the spinner and the button are hidden.
                progressBar.visibility = View.GONE
                btAllActivities.visibility = View.GONE
            }
        })
        activityList.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        activityList.adapter = adapter

        mChart.setDrawGridBackground(false)
        mChart.description.isEnabled = false
        mChart.setTouchEnabled(false)
        mChart.isDragEnabled = true
        mChart.setScaleEnabled(true)
        // An empty no-data text leaves the line chart blank until the first emission sets data.
        mChart.setNoDataText("")

        val leftAxis: YAxis = mChart.axisLeft
        leftAxis.removeAllLimitLines()
        // The left axis is fixed at 0 to 100 because every plotted value is a percentage computed
        // in setData.
        leftAxis.axisMaximum = 100f
        leftAxis.axisMinimum = 0f
        leftAxis.setDrawZeroLine(false)
        leftAxis.setDrawLimitLinesBehindData(true)
        mChart.axisRight.isEnabled = false
        // With the x-axis hidden, the x positions built in setData only order the points left to
        // right.
        mChart.xAxis.isEnabled = false
        mChart.legend.apply {
            form = Legend.LegendForm.LINE
            verticalAlignment = Legend.LegendVerticalAlignment.TOP
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            orientation = Legend.LegendOrientation.VERTICAL
            setDrawInside(true)
        }


        barChart.description.isEnabled = false
        barChart.setTouchEnabled(false)
        barChart.setDrawBarShadow(false)
        barChart.setDrawGridBackground(false)
        // The bar chart shows this message until setBarData gives it data.
        barChart.setNoDataText("No recent activities.")

        barChart.legend.apply {
            verticalAlignment = Legend.LegendVerticalAlignment.TOP
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            orientation = Legend.LegendOrientation.VERTICAL
            setDrawInside(true)
            yOffset = 0f
            xOffset = 10f
            yEntrySpace = 0f
            textSize = 8f
        }

        // The info paint draws the no-data text; if mContext were null the colour would simply
        // stay unchanged.
        barChart.getPaint(Chart.PAINT_INFO).apply {
            mContext?.let {
                color = ContextCompat.getColor(
                    it,
                    R.color.colorPrimary
                )
            }
        }

        // These settings apply to the line chart's x-axis, which is disabled above.
        mChart.xAxis.apply {
            granularity = 1f
            setCenterAxisLabels(true)
        }

        barChart.axisLeft.apply {
            valueFormatter = LargeValueFormatter()
            setDrawGridLines(false)
            axisMaximum = 100f
            axisMinimum = 0f
        }
        barChart.axisRight.isEnabled = false

        // Keeps the toggle drawn above the charts that share its parent.
        view.btn_toggle.bringToFront()

        view.btn_toggle.setOnClickListener {
            //this method is used to switch the data representation between line and bar chart
            if (barChart.visibility == View.GONE) {
                // The layout decides which chart is visible first; each tap swaps them and gives
                // the button of the chart now shown the default drawable and the other a white
                // background.
                barChart.visibility = View.VISIBLE
                mChart.visibility = View.GONE
                view.show_bar_chart.setBackgroundResource(android.R.drawable.btn_default)
                view.show_line_chart.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext!!,
                        android.R.color.white
                    )
                )
            } else {
                mChart.visibility = View.VISIBLE
                barChart.visibility = View.GONE
                view.show_line_chart.setBackgroundResource(android.R.drawable.btn_default)
                view.show_bar_chart.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext!!,
                        android.R.color.white
                    )
                )
            }
        }

        //this button expands the recent activities list .
        btAllActivities.setOnClickListener {
            // Carries the same id and name this fragment received, so the activities screen opens
            // for the same course.
            val b: Bundle = bundleOf(
                "course_id" to courseId,
                "course_name" to courseName
            )
            Navigation.findNavController(it).navigate(
                R.id.action_courseDashboardFragment_to_actFragment,
                b
            )
        }
        //these buttons all navigates to the respective fragment with selected courseId
        view.btn_set.setCompoundDrawablesWithIntrinsicBounds(
            null,
            AppCompatResources.getDrawable(mContext!!, R.drawable.ic_assignment),
            null,
            null
        )
        // Opens the sets screen for this course with the same two arguments.
        view.btn_set.setOnClickListener {
            val b: Bundle = bundleOf(
                "course_id" to courseId,
                "course_name" to courseName
            )
            Navigation.findNavController(it).navigate(
                R.id.action_courseDashboardFragment_to_setsFragment,
                b
            )
        }

        view.btn_chapter.setCompoundDrawablesWithIntrinsicBounds(
            null, AppCompatResources.getDrawable(mContext!!, R.drawable.ic_by_chapter),
            null,
            null
        )

        // Opens the chapter screen for this course with the same two arguments.
        view.btn_chapter.setOnClickListener {
            val b: Bundle = bundleOf(
                "course_id" to courseId,
                "course_name" to courseName
            )
            Navigation.findNavController(it).navigate(
                R.id.action_courseDashboardFragment_to_subjectFragment,
                b
            )
        }

        view.refresh_dashboard.setOnRefreshListener {
            progressBar.visibility = View.VISIBLE
            viewModel.refreshModels(courseId)
            // The swipe indicator is cleared at once; the progress bar stays visible until the
            // observer receives the refreshed rows.
            view.refresh_dashboard.isRefreshing = false
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Paint for the showcase title: bold, header-sized and red.
        val targetPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        targetPaint.textSize = resources.getDimension(R.dimen.text_size_header)
        targetPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        targetPaint.color = ContextCompat.getColor(mContext!!, R.color.red_700)

        // Points the showcase at the chapter button; context is cast to Activity, and
        // singleShot(2) makes the library show this tutorial only once for that id.
        ShowcaseView.Builder(context as Activity)
            .setTarget(ViewTarget(R.id.btn_chapter, context as Activity))
            .setContentTitle("All the chapters are free to practice!")
            .setContentTitlePaint(targetPaint)
            .setStyle(R.style.showcase_theme)
            .singleShot(2)
            .build()
    }


    /**
     * Shows the empty layout only when both the set and chapter lists are empty, matching the
     * button rule in the observer.
     */
    private fun setVisibility(dashboard: CourseDashboardObjectBox) {
        val models = Gson().fromJson(dashboard.data, DashboardModel::class.java)
        if (models.activitiesBySets.isEmpty() && models.activitiesByChapter.isEmpty()) {
            noItem.visibility = View.VISIBLE
        } else
            noItem.visibility = View.GONE

    }


    /**
     * Builds at most five bars per series as percentage scores and places the newest item, index
     * 0, rightmost at x = 5. Bars then get regrouped by groupBars. Example: three sets give zero
     * bars at x = 1 and 2, then index 2 at x = 3, index 1 at x = 4 and index 0 at x = 5.
     */
    private fun setBarData(dashboard: CourseDashboardObjectBox) {
        val models = Gson().fromJson(dashboard.data, DashboardModel::class.java)
        val values = ArrayList<BarEntry>()
        val valuesChapter = ArrayList<BarEntry>()

        // With one to four items, the missing slots are filled with zero bars at the left so the
        // chart always has five positions.
        if (models.activitiesBySets.size < 5 && models.activitiesBySets.size != 0) {
            val emptySlots = 5 - models.activitiesBySets.size
            for (i in 0 until emptySlots) {
                values.add(BarEntry(i + 1f, 0f))
            }
            for (i in models.activitiesBySets.size - 1 downTo 0) {
                values.add(
                    BarEntry(
                        5 - i + 0f,
                        if (models.activitiesBySets[i].fullMarks != 0f) {
                            // Score as a percentage of full marks, for example 18 of 25 gives 18 /
                            // 25 * 100 = 72.
                            models.activitiesBySets[i].totalMarks / models.activitiesBySets[i].fullMarks * 100f
                        } else {
                            // When fullMarks is 0 the expression reduces to totalMarks itself, so
                            // the raw mark is plotted as if out of 100.
                            models.activitiesBySets[i].totalMarks / 100f * 100f

                        }
                    )
                )
            }
        } else {
            // This branch covers an empty list (no entries) and 5 or more items. The newest five
            // are placed in reverse too, so index 0 again sits at x = 5.
            for (i in minOf(models.activitiesBySets.size, 5) - 1 downTo 0)
                values.add(
                    BarEntry(
                        5 - i + 0f,
                        if (models.activitiesBySets[i].fullMarks != 0f) {
                            models.activitiesBySets[i].totalMarks / models.activitiesBySets[i].fullMarks * 100f
                        } else {
                            models.activitiesBySets[i].totalMarks / 100f * 100f

                        }
                    )
                )
        }

        // Chapter bars follow the same padding and placement as the set bars.
        if (models.activitiesByChapter.size < 5 && models.activitiesByChapter.size != 0) {
            val emptySlots = 5 - models.activitiesByChapter.size
            for (i in 0 until emptySlots) {
                valuesChapter.add(BarEntry(i + 1f, 0f))
            }
            for (i in models.activitiesByChapter.size - 1 downTo 0) {
                valuesChapter.add(
                    BarEntry(
                        5 - i + 0f,
                        if (models.activitiesByChapter[i].fullMarks != 0f) {
                            models.activitiesByChapter[i].totalMarks / models.activitiesByChapter[i].fullMarks * 100f
                        } else {
                            models.activitiesByChapter[i].totalMarks / 100f * 100f

                        }
                    )
                )
            }
        } else {
            // Only the first five chapter items are drawn, the same cap as for sets.
            for (i in minOf(models.activitiesByChapter.size, 5) - 1 downTo 0)
                valuesChapter.add(
                    BarEntry(
                        5 - i + 0f,
                        if (models.activitiesByChapter[i].fullMarks != 0f) {
                            models.activitiesByChapter[i].totalMarks / models.activitiesByChapter[i].fullMarks * 100f
                        } else {
                            models.activitiesByChapter[i].totalMarks / 100f * 100f

                        }
                    )
                )
        }

        val set1: BarDataSet
        val set2: BarDataSet

        // After the first call, both data sets already exist at indices 0 and 1, so only their
        // values are replaced and the chart is told to recompute.
        if (barChart.data != null && barChart.data.dataSetCount > 0) {
            set1 = barChart.data.getDataSetByIndex(0) as BarDataSet
            set1.setValues(values)
            set2 = barChart.data.getDataSetByIndex(1) as BarDataSet
            set2.setValues(valuesChapter)
            barChart.data.notifyDataChanged()
            // The data object is notified before the chart so axis ranges are recomputed from the
            // new values.
            barChart.notifyDataSetChanged()
        } else {
            // First call: the set series is green, the chapter series blue, and the same colours
            // are used for the line chart.
            set1 = BarDataSet(values, "By Set")
            set1.color = Color.rgb(26, 188, 141)
            set2 = BarDataSet(valuesChapter, "By Chapter")
            set2.color = Color.rgb(26, 112, 195)

            val bySetData = BarData(set1).apply {
                setValueTextSize(9f)
                setDrawValues(false)
            }
            val byChapterData = BarData(set2).apply {
                setValueTextSize(9f)
                setDrawValues(false)
            }

            // make this BarData object grouped
            val data = BarData(set1, set2).apply {
                // Only the combined BarData with both sets is assigned to the chart.
                setValueFormatter(LargeValueFormatter())
                setValueTextSize(9f)
                setDrawValues(false)
            }

            barChart.data = data
        }

        // specify the width each bar should have
        barChart.getBarData().barWidth = 0.3f
        // restrict the x-axis range
        barChart.xAxis.axisMinimum = 0f
        // The groups start at x = 0.5 and each takes 1.0, so five groups fill 0.5 to 5.5 inside
        // this 0 to 6 range.
        barChart.xAxis.axisMaximum = 6f
        // (0.3 + 0.03) * 2 + 0.34 = 1.00 -> interval per "group"
        barChart.groupBars(0.5f, 0.34f, 0.03f)
        // Redraws with the new grouping and values.
        barChart.invalidate()
    }


    /**
     * Builds the line series from the same lists and percentage rule as setBarData, but on x
     * positions 0 to 4 with the newest item, index 0, at x = 4. Example: two chapters give zero
     * points at x = 0, 1 and 2, then index 1 at x = 3 and index 0 at x = 4.
     */
    private fun setData(dashboard: CourseDashboardObjectBox) {
        val models = Gson().fromJson(dashboard.data, DashboardModel::class.java)
        val values = ArrayList<Entry>()
        val valuesChapter = ArrayList<Entry>()

        if (models.activitiesBySets.size < 5 && models.activitiesBySets.size != 0) {
            val emptySlots = 5 - models.activitiesBySets.size
            for (i in 0 until emptySlots) {
                // Padding points start at x = 0 here, one position left of the bar chart's
                // padding.
                values.add(Entry(i + 0f, 0f))
            }
            for (i in models.activitiesBySets.size - 1 downTo 0) {
                values.add(
                    Entry(
                        4 - i + 0f,
                        if (models.activitiesBySets[i].fullMarks != 0f) {
                            (models.activitiesBySets[i].totalMarks / models.activitiesBySets[i].fullMarks * 100f)
                        } else {
                            (models.activitiesBySets[i].totalMarks / 100f * 100f)

                        }
                    )
                )
            }
        } else {
            // An empty list gives an empty series. With 5 or more items, index i is placed at x =
            // 4 - i, in reverse as above.
            for (i in models.activitiesBySets.size - 1 downTo 0)
                values.add(
                    Entry(
                        4 - i + 0f,
                        if (models.activitiesBySets[i].fullMarks != 0f) {
                            (models.activitiesBySets[i].totalMarks / models.activitiesBySets[i].fullMarks * 100f)
                        } else {
                            (models.activitiesBySets[i].totalMarks / 100f * 100f)

                        }
                    )
                )
        }

        if (models.activitiesByChapter.size < 5 && models.activitiesByChapter.size != 0) {
            val emptySlots = 5 - models.activitiesByChapter.size
            for (i in 0 until emptySlots) {
                valuesChapter.add(Entry(i + 0f, 0f))
            }
            for (i in models.activitiesByChapter.size - 1 downTo 0) {
                valuesChapter.add(
                    Entry(
                        4 - i + 0f,
                        if (models.activitiesByChapter[i].fullMarks != 0f) {
                            (models.activitiesByChapter[i].totalMarks / models.activitiesByChapter[i].fullMarks * 100f)
                        } else {
                            (models.activitiesByChapter[i].totalMarks / 100f * 100f)

                        }
                    )
                )
            }
        } else {
            // Unlike the bar chart, this loop has no five-item cap, so every chapter item is
            // added.
            for (i in models.activitiesByChapter.size - 1 downTo 0)
                valuesChapter.add(
                    Entry(
                        4 - i + 0f, if (models.activitiesByChapter[i].fullMarks != 0f) {
                            (models.activitiesByChapter[i].totalMarks / models.activitiesByChapter[i].fullMarks * 100f)
                        } else {
                            (models.activitiesByChapter[i].totalMarks / 100f * 100f)

                        }
                    )
                )
        }

        val set1: LineDataSet
        val set2: LineDataSet

        // Same reuse rule as the bar chart: the two sets created on the first call stay at indices
        // 0 and 1 and only get new values.
        if (mChart.data != null && mChart.data.dataSetCount > 0) {
            set1 = mChart.data.getDataSetByIndex(0) as LineDataSet
            set1.values = values
            set2 = mChart.data.getDataSetByIndex(1) as LineDataSet
            set2.values = valuesChapter
            mChart.data.notifyDataChanged()
            mChart.notifyDataSetChanged()
        } else {

            set1 = LineDataSet(values, "By Set").apply {
                mode = LineDataSet.Mode.CUBIC_BEZIER
                cubicIntensity = 0.2f
                setDrawCircles(true)
                lineWidth = 1.8f
                circleRadius = 4f
                // The circle colour needs mContext; with a null context the !! throws.
                setCircleColor(mContext?.let { ContextCompat.getColor(it, R.color.colorSecondary) }!!)
                color = Color.rgb(26, 188, 141)
                // Fill alpha is on a 0 to 255 scale, so 90 gives a mostly transparent fill under
                // the curve.
                fillAlpha = 90;
                setDrawFilled(true)
                setDrawHorizontalHighlightIndicator(false)

            }
            set2 = LineDataSet(valuesChapter, "By Chapter").apply {
                mode = LineDataSet.Mode.CUBIC_BEZIER
                cubicIntensity = 0.2f
                setDrawCircles(true)
                lineWidth = 1.8f
                circleRadius = 4f
                setCircleColor(mContext?.let { ContextCompat.getColor(it, R.color.colorPrimary) }!!)
                color = Color.rgb(26, 112, 195)
                fillAlpha = 90;
                setDrawFilled(true)
                setDrawHorizontalHighlightIndicator(false)
            }
            val bySetData = LineData(set1).apply {
                setValueTextSize(9f)
                setDrawValues(false)
            }
            val byChapterData = LineData(set2).apply {
                setValueTextSize(9f)
                setDrawValues(false)
            }

            // Only this combined LineData with both series is assigned to the chart.
            val data = LineData(set1, set2).apply {
                setValueTextSize(9f)
                setDrawValues(false)
            }

            mChart.data = data
        }
        mChart.invalidate()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including the first, so cached rows are refreshed
        // each time it becomes visible.
        viewModel.refreshModels(courseId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stores the context that onCreateView, the click listeners and the chart setup read
        // later.
        mContext = context
    }

}
