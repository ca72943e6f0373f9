/*
 * Shows a list of past activities, each row with a title, course name, date, time spent, a marks
 * fraction and a two-slice pie chart. setDashboard parses a stored JSON string into a
 * DashboardModel, wraps its mock and chapter activities as DashboardSortingMockModel entries,
 * sorts them and rebinds every row. onBindViewHolder fills the row's text by entry type and writes
 * the two slice values into the shared results field. It then styles the chart and calls setData,
 * which reads results, so results must be written before setData within the same bind. Tapping a
 * row navigates to a mock or chapter detail screen with the activity id.
 */
package org.zalmenex.goentrance.ui.dashboard

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.zalmenex.goentrance.BR
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.DashboardModel
import org.zalmenex.goentrance.model.DashboardSortingMockModel
import org.zalmenex.goentrance.objectbox.DashboardObjectBox

class DashboardAdapter(val context: Context?) :
    RecyclerView.Adapter<DashboardAdapter.ViewHolder>() {

    /**
     * Slice labels, index-aligned with results; setData pairs stat[i] with results[i].
     */
    private val stat = arrayOf("Correct", "Incorrect")
    /**
     * Shared by all rows rather than held per row: each bind overwrites it just before setData
     * reads it.
     */
    private var results = arrayOf(0f, 100f)

    /**
     * Null until setDashboard runs, so getItemCount reports 0 until then.
     */
    private var models: List<DashboardSortingMockModel>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_activities_dashboard,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun getItemCount() = models?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Builds a label from the month name in DashboardFragment.months, indexed by the
        // zero-based Calendar.MONTH, plus the day of the month. A null date, unparsable text or
        // any other failure logs the message and leaves the label empty.
        val date = try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH)
            val date = models?.get(position)?.date
            val result = dateFormat.parse(date)
            val cal: Calendar = Calendar.getInstance()
            cal.time = result!!
            DashboardFragment.months[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.DATE)
        } catch (e: Throwable) {
            e.message?.let { Log.d("GoEntrance", it) }
            ""
        }

        holder.chart.bringToFront()
        holder.chart.setCenterTextSize(10f)
        // Requires a non-null context; the `!!` throws otherwise.
        holder.chart.setCenterTextColor(ContextCompat.getColor(context!!, android.R.color.white))
        holder.date.text = date
        // Only the exact type "mock" takes the first branch; any other type, including a missing
        // entry or a null type, is treated as a chapter activity.
        when (models?.get(position)?.type ?: "") {
            "mock" -> {
                // Pushes the title into the row's data-binding variable and applies it at once,
                // before the explicit text assignments below.
                holder.bind(models?.get(position)?.activitiesByMock?.examName)

                models?.get(position)?.activitiesByMock?.let {
                    holder.title.text = it.examName
                    holder.chapter.text = it.courseName
                    // A row whose marks are both zero draws 0 and 100.
                    if (!(it.obtainedMarks == 0f && it.negativeMarks == 0f)) {
                        // For example, obtained 30 and negative 10 give slices of 30 and 10, which
                        // the percent-value chart draws as 75% and 25%.
                        results = arrayOf(it.obtainedMarks, it.negativeMarks)
                    } else results = arrayOf(0f, 100f)
                    // Cleared first, so a recycled row without a time shows none.
                    holder.timeTaken.text = ""
                    it.spentTime?.let { time ->
                        val result = time.toInt() / 60.0f
                        val humanFriendly = "%.1f".format(result) + " mins"
                        holder.timeTaken.text = humanFriendly
                    }
                    val totalMarks = "${it.totalMarks}/${it.fullMarks}"
                    // For example, totalMarks 45 of fullMarks 60 gives 75.0, shown as "75%" in the
                    // chart centre; toInt truncates any fraction.
                    val percentage = it.totalMarks / it.fullMarks * 100
                    holder.chart.centerText = "${percentage.toInt()}%"
                    holder.accuracy.text = totalMarks
                }
            }
            else -> {
                // Chapter activities use obtainMarks and timeTaken where mock activities use
                // obtainedMarks and spentTime.
                holder.bind(models?.get(position)?.activitiesByChapter?.chapterName)

                models?.get(position)?.activitiesByChapter?.let {
                    holder.title.text = it.chapterName
                    holder.chapter.text = it.courseName
                    // Same rule as the mock branch.
                    if (!(it.obtainMarks == 0f && it.negativeMarks == 0f)) {
                        results = arrayOf(it.obtainMarks, it.negativeMarks)
                    } else results = arrayOf(0f, 100f)
                    holder.timeTaken.text = ""
                    it.timeTaken?.let { time ->
                        val result = time.toInt() / 60.0f
                        val humanFriendly = "%.1f".format(result) + " mins"
                        holder.timeTaken.text = humanFriendly
                    }
                    val totalMarks = "${it.totalMarks}/${it.fullMarks}"
                    val percentage = it.totalMarks / it.fullMarks * 100
                    holder.chart.centerText = "${percentage.toInt()}%"
                    holder.accuracy.text = totalMarks
                }
            }
        }
        // The listener re-reads models at click time using the position captured at bind time. It
        // passes the activity id under "activity_id" to the matching detail destination.
        holder.itemView.setOnClickListener {
            when (models?.get(position)?.type ?: "") {
                "mock" -> {
                    val bundle =
                        bundleOf("activity_id" to models?.get(position)?.activitiesByMock?.id)
                    Navigation.findNavController(it)
                        .navigate(
                            R.id.action_dashboardFragment_to_resultMockDetailFragment,
                            bundle
                        )
                }
                else -> {
                    val bundle =
                        bundleOf("activity_id" to models?.get(position)?.activitiesByChapter?.id)
                    Navigation.findNavController(it)
                        .navigate(
                            R.id.action_dashboardFragment_to_resultChapterDetailFragment,
                            bundle
                        )
                }
            }
        }

        // Chart styling is reapplied on every bind, so recycled rows start from the same look.
        // animateY replays the 1400 ms fill animation each time a row is bound.
        holder.chart.setUsePercentValues(true)
        val description = holder.chart.description
        description.isEnabled = false
        holder.chart.isRotationEnabled = false
        holder.chart.setExtraOffsets(2f, 2f, 2f, 2f)
        holder.chart.dragDecelerationFrictionCoef = 0.95f
        holder.chart.isDrawHoleEnabled = true
        holder.chart.holeRadius = 72f
        holder.chart.setHoleColor(
            ContextCompat.getColor(
                context,
                R.color.chart_background
            )
        )
        holder.chart.setHighlightPerTapEnabled(true)
        holder.chart.animateY(1400, Easing.EaseInOutQuad)
        val l = holder.chart.legend
        l.isEnabled = false
        holder.chart.setDrawEntryLabels(false)
        // Must run after the branch above has set results for this row.
        setData(holder.chart)



    }

    /**
     * Replaces the chart's data with two entries built from results and stat. The first slice is
     * white and the second is a blue-grey.
     */
    private fun setData(chart: PieChart) {
        val entries: ArrayList<PieEntry> = ArrayList()
        for (i in 0..1) {
            entries.add(
                PieEntry(
                    results[i], stat[i]
                )
            )
        }
        val dataSet = PieDataSet(entries, "Test Results")
        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0F, 40F)
        dataSet.selectionShift = 5f


        val colors = ArrayList<Int>()

        colors.add(Color.rgb(255, 255, 255))
        colors.add(Color.rgb(81, 132, 152))
        dataSet.colors = colors
        val data = PieData(dataSet)
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        chart.data = data
        // Clears any highlight a recycled chart kept from an earlier row.
        chart.highlightValues(null)
        // Flips each data set's value-drawing flag instead of setting it, so whether values show
        // depends on the flag a new PieDataSet starts with.
        for (pieDataSet in chart.data.dataSets) pieDataSet.setDrawValues(
            !pieDataSet.isDrawValuesEnabled
        )

        chart.invalidate()
    }

    /**
     * Mock activities are keyed by their endTime and chapter activities by their date. The two
     * constructor calls take their arguments in opposite orders. A null activity list is simply
     * skipped.
     */
    fun setDashboard(dashboardObjectBox: DashboardObjectBox) {
        val dashboardModel =
            Gson().fromJson(dashboardObjectBox.data, DashboardModel::class.java)
        val list: ArrayList<DashboardSortingMockModel> =
            ArrayList<DashboardSortingMockModel>()
        if (dashboardModel.activitiesByMocks != null) {
            for ((i, activitiesByMock) in dashboardModel.activitiesByMocks.withIndex()) {
                val createdAt = dashboardModel.activitiesByMocks[i].endTime
                list += DashboardSortingMockModel(createdAt, activitiesByMock)
            }
        }
        if (dashboardModel.activitiesByChapter != null) {
            for ((i, activitiesByChapter) in dashboardModel.activitiesByChapter.withIndex()) {
                list += DashboardSortingMockModel(activitiesByChapter, dashboardModel.activitiesByChapter[i].date)
            }
        }
        // Orders entries by DashboardSortingMockModel's own natural ordering, mixing mocks and
        // chapters in one sequence.
        list.sort()
        models = list
        // Rebinds every row, because the list is replaced wholesale.
        notifyDataSetChanged()
    }

    /**
     * Looks up the row's views once per holder so binds reuse them. bind updates only the actTitle
     * binding variable.
     */
    class ViewHolder(private val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val title: TextView = binding.root.findViewById(R.id.title)
        val chart: PieChart = binding.root.findViewById(R.id.chart)
        val chapter: TextView = binding.root.findViewById(R.id.chapter)
        val timeTaken: TextView = binding.root.findViewById(R.id.time_taken)
        val accuracy: TextView = binding.root.findViewById(R.id.accuracy)
        val date: TextView = binding.root.findViewById(R.id.date)
        fun bind(obj: String?) {
            binding.setVariable(BR.actTitle, obj)
            binding.executePendingBindings()
        }
    }

}
