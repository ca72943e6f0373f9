/*
 * Binds paged ActivityObjectBox records for chapter activities into list rows. Each row shows a
 * date, chapter and course names, time, marks and a two-slice pie chart. Each bind fills the row's
 * views and writes the row's slices into the shared results field. It then styles the chart and
 * calls setData, which reads that field, so the field must be set first. Tapping a row opens the
 * chapter result detail for that activity.
 */
package org.zalmenex.goentrance.ui.activities

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.MPPointF
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.objectbox.ActivityObjectBox
import org.zalmenex.goentrance.ui.dashboard.DashboardFragment

class ActivityChapterAdapter(val context: Context?) :
    PagedListAdapter<ActivityObjectBox, ActivityChapterAdapter.ActivityViewHolder>(DIFF_CALLBACK) {

    /**
     * Labels for the two pie entries, matched to results by index; entry labels and the legend are
     * turned off during bind, so they are not drawn.
     */
    private var stat = arrayOf("Correct", "Incorrect")
    /**
     * Slices of the row being bound, set on each bind; a row with both marks zero gets 0/100.
     */
    private var results = arrayOf(0f, 100f)

    class ActivityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val chart: PieChart = itemView.findViewById(R.id.chart)
        val chapter: TextView = itemView.findViewById(R.id.chapter)
        val timeTaken: TextView = itemView.findViewById(R.id.time_taken)
        val accuracy: TextView = itemView.findViewById(R.id.accuracy)
        val date: TextView = itemView.findViewById(R.id.date)
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        val date: String
        // In a paged list the item can be null for a placeholder; the let then skips the whole
        // bind, so a recycled view keeps whatever it last showed.
        val activity: ActivityObjectBox? = getItem(position)
        activity?.let { activity ->
            date = try {
                // Uses a fixed English locale; text that does not match the pattern throws
                // ParseException, and the row then shows an empty date.
                val dateObj: Date = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).parse(activity.date)
                // Calendar.MONTH is zero-based, so it indexes DashboardFragment.months directly;
                // the day of month follows after a space.
                val calendar = Calendar.getInstance()
                calendar.time = dateObj
                "${DashboardFragment.months[calendar[Calendar.MONTH]]} ${calendar[Calendar.DAY_OF_MONTH]}"
            } catch (e: ParseException) {
                ""
            }
            holder.date.text = date
            holder.title.text = activity.chapterName
            holder.chapter.text = activity.courseName
            // Both marks zero shows 0/100 so the pie is never given two zero entries.
            results = if (activity.obtainedMarks != 0F || activity.negativeMarks != 0F)
                arrayOf(activity.obtainedMarks, activity.negativeMarks) else arrayOf(0f, 100f)
            // time taken is stored in seconds
            val timeTaken = activity.timeTaken?.let { it.toInt() / 60f } ?: 0f
            holder.timeTaken.text = String.format("%.1f mins", timeTaken)
            holder.accuracy.text = "${activity.totalMarks}/${activity.fullMarks}"
            holder.chart.bringToFront()
            // Slices are shown as shares of their sum, so obtained 30 and negative 10 display as
            // 75% and 25%.
            holder.chart.setUsePercentValues(true)
            holder.chart.description.isEnabled = false
            holder.chart.isRotationEnabled = false
            holder.chart.setExtraOffsets(2f, 2f, 2f, 2f)
            holder.chart.dragDecelerationFrictionCoef = 0.95f
            holder.chart.isDrawHoleEnabled = true
            holder.chart.holeRadius = 72f
            // A null context throws here at bind time; past this elvis the compiler treats context
            // as non-null, so the later getColor calls need no check.
            holder.chart.holeColor = ContextCompat.getColor(context ?: throw NullPointerException(), R.color.chart_background)
            holder.chart.centerTextSize = 10f
            holder.chart.setCenterTextColor(
                    ContextCompat.getColor(context, android.R.color.white))
            // The ratio is scaled to percent and truncated by toInt, so a product of 66.6 shows
            // 66%.
            var percentage: Int = ((activity.totalMarks / activity.fullMarks) * 100).toInt()
            holder.chart.centerText = "$percentage%"
            holder.chart.isHighlightPerTapEnabled = true
            holder.chart.legend.isEnabled = false
            holder.chart.setDrawEntryLabels(false)
            setData(holder.chart)
            holder.itemView.setOnClickListener {
                // Sends the id, converted with toInt, under activity_id; the NavController is
                // looked up from the clicked view.
                Navigation.findNavController(it).navigate(R.id.action_actFragment_to_resultChapterDetailFragment, bundleOf("activity_id" to activity.id.toInt()))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_activities, parent, false)
        return ActivityViewHolder(view)
    }

    /**
     * Builds a new two-entry set from stat and results on every call, with slice 0 white and slice
     * 1 blue-grey. It replaces the chart's data, clears any highlight and redraws.
     */
    private fun setData(chart: PieChart) {
        val entries: ArrayList<PieEntry> = ArrayList()
        for (i: Int in 0..1) {
            entries.add(PieEntry(results[i], stat[i]))
        }
        val dataSet: PieDataSet = PieDataSet(entries, "Test Results")
        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f
        val colors: ArrayList<Int> = ArrayList()
        colors.add(Color.rgb(255, 255, 255))
        colors.add(Color.rgb(81, 132, 152))
        dataSet.colors = colors
        val data: PieData = PieData(dataSet)
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        chart.data = data
        chart.highlightValues(null)
        // Inverts each set's draw-values flag from whatever it was when the set was created.
        for (set in chart.data.dataSets) {
            set.setDrawValues(!set.isDrawValuesEnabled)
        }
        chart.invalidate()
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ActivityObjectBox>() {
            // Rows match by id, so an activity whose fields change is rebound in place rather than
            // removed and inserted.
            override fun areItemsTheSame(
                oldItem: ActivityObjectBox,
                newItem: ActivityObjectBox
            ): Boolean = (oldItem.id == newItem.id)

            // Relies on ActivityObjectBox's equals to decide whether a matched row must be
            // rebound.
            override fun areContentsTheSame(
                oldItem: ActivityObjectBox,
                newItem: ActivityObjectBox
            ): Boolean = oldItem == newItem
        }
    }
}
