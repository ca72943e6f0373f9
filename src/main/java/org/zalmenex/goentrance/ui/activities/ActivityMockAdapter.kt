/*
 * Binds paged ActivityObjectBox records for mock tests into list rows, titled by set name. Each
 * row shows a date, course name, time in minutes, marks and a two-slice pie chart, and tapping it
 * opens the mock result detail. Each bind writes the shared results field before calling setData,
 * which builds the chart from it. A row also gets an entry animation, but only for positions past
 * the highest one animated so far. A scroll listener added on attach changes what position is
 * passed to the animation after the first scroll-state change.
 */
package org.zalmenex.goentrance.ui.activities

import android.content.Context
import android.graphics.Color
import android.util.Log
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
import org.zalmenex.goentrance.util.ItemAnimation

class ActivityMockAdapter(val context: Context?) :
    PagedListAdapter<ActivityObjectBox, ActivityMockAdapter.ActivityViewHolder>(DIFF_CALLBACK) {

    /**
     * Entry labels for the two slices; since entry labels and the legend are disabled, they are
     * only carried in the data.
     */
    private var stat = arrayOf("Correct", "Incorrect")
    /**
     * Slices of the row being bound, set on each bind; a row with both marks zero gets 0/100.
     */
    private var results = arrayOf(0f, 100f)
    /**
     * Highest position animated so far; it starts at -1, so position 0 animates first.
     */
    private var lastPosition = -1
    /**
     * True from creation until the attached list's scroll state first changes; nothing in this
     * class sets it back to true.
     */
    private var onAttach = true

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
        // A null item (paged placeholder) skips the whole bind, so a recycled view keeps its
        // previous content and is not animated.
        val activity: ActivityObjectBox? = getItem(position)
        activity?.let { activity ->
            date = try {
                val dateObj: Date = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).parse(activity.date)
                val calendar = Calendar.getInstance()
                calendar.time = dateObj
                "${DashboardFragment.months[calendar[Calendar.MONTH]]} ${calendar[Calendar.DAY_OF_MONTH]}"
            } catch (e: ParseException) {
                // Logs the parser's message under the GoEntrance tag before the empty fallback.
                e.message?.let { Log.d("GoEntrance", it) }
                ""
            }
            holder.date.text = date
            holder.title.text = activity.setName
            holder.chapter.text = activity.courseName
            // Both marks zero shows 0/100 so the pie is never given two zero entries.
            results = if (activity.obtainedMarks != 0F || activity.negativeMarks != 0F)
                arrayOf(activity.obtainedMarks, activity.negativeMarks) else arrayOf(0f, 100f)
            // time taken is stored in seconds
            val timeTaken = activity.timeTaken?.let { it.toInt() / 60f } ?: 0f
            holder.timeTaken.text = String.format("%.1f mins", timeTaken)
            holder.accuracy.text = "${activity.totalMarks}/${activity.fullMarks}"
            holder.chart.bringToFront()
            holder.chart.setUsePercentValues(true)
            holder.chart.description.isEnabled = false
            holder.chart.isRotationEnabled = false
            holder.chart.setExtraOffsets(2f, 2f, 2f, 2f)
            holder.chart.dragDecelerationFrictionCoef = 0.95f
            holder.chart.isDrawHoleEnabled = true
            holder.chart.holeRadius =56F
            // Throws if the adapter was made with a null context; from here on the compiler treats
            // context as non-null.
            holder.chart.holeColor = ContextCompat.getColor(context ?: throw NullPointerException(), R.color.chart_background)
            holder.chart.holeRadius = 72f
            holder.chart.holeColor = ContextCompat.getColor(context, R.color.chart_background)
            holder.chart.centerTextSize = 10f
            holder.chart.setCenterTextColor(
                    ContextCompat.getColor(context, android.R.color.white))
            // Percent of full marks, truncated by toInt: a product of 82.9 shows 82%.
            var percentage: Int = ((activity.totalMarks / activity.fullMarks) * 100).toInt()
            holder.chart.centerText = "$percentage%"
            holder.chart.isHighlightPerTapEnabled = true
            holder.chart.legend.isEnabled = false
            holder.chart.setDrawEntryLabels(false)
            // Reads results, so it must follow the assignment above.
            setData(holder.chart)
            holder.itemView.setOnClickListener{
                // Opens the mock result detail with the id, converted by toInt, as activity_id.
                Navigation.findNavController(it).navigate(R.id.action_actFragment_to_resultMockDetailFragment,  bundleOf("activity_id" to activity.id.toInt()))
            }
            setAnimation(holder.itemView, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_activities, parent, false)
        return ActivityViewHolder(view)
    }

    /**
     * Replaces the chart's data with a new set built from stat and results, white then blue-grey.
     * It then clears highlights, toggles value drawing and redraws.
     */
    private fun setData(chart: PieChart) {
        val entries: ArrayList<PieEntry> = ArrayList()
        for (i: Int in 0..1) {
            entries.add(PieEntry(results[i], stat[i]))
        }
        val dataSet = PieDataSet(entries, "Test Results")
        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f
        val colors: ArrayList<Int> = ArrayList()
        colors.add(Color.rgb(255, 255, 255))
        colors.add(Color.rgb(81, 132, 152))
        dataSet.colors = colors
        val data = PieData(dataSet)
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        chart.data = data
        chart.highlightValues(null)
        for (set in chart.data.dataSets) {
            // Flips each set's flag from its value at creation, so the fresh set ends with the
            // opposite of that default.
            set.setDrawValues(!set.isDrawValuesEnabled)
        }
        chart.invalidate()
    }
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ActivityObjectBox>() {
            // Identity is the id; contents are compared with ActivityObjectBox's equals to decide
            // on a rebind.
            override fun areItemsTheSame(
                oldItem: ActivityObjectBox,
                newItem: ActivityObjectBox
            ): Boolean = (oldItem.id == newItem.id)

            override fun areContentsTheSame(
                oldItem: ActivityObjectBox,
                newItem: ActivityObjectBox
            ): Boolean = oldItem == newItem
        }
    }
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // One listener is added per attach; any state change, including the start of a drag,
        // clears onAttach.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                onAttach = false
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        super.onAttachedToRecyclerView(recyclerView)
    }
    // Items are staggered by position only until the list is first scrolled
    private fun setAnimation(view: View, position: Int) {
        // Only forward progress animates: with rows 0 to 5 bound, rebinding row 3 does nothing,
        // while row 6 animates and becomes lastPosition.
        if (position > lastPosition) {
            ItemAnimation.animate(view, if (onAttach) position else -1, ItemAnimation.BOTTOM_UP)
            lastPosition = position
        }
    }
}
