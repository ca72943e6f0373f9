/*
 * Shows a paged list of finished activity sets as rows with a date, set name, course name, time
 * taken, marks and a donut chart of obtained against negative marks. onBindViewHolder fills each
 * row and then writes that row's chart values into the shared results field, which setData reads
 * right after to build the chart, so the two must run in that order within one bind. A click on a
 * row navigates to a detail screen with the activity id. Rows are animated when first bound, and
 * the first scroll-state change turns off passing the position to ItemAnimation.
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
import java.util.Calendar
import java.util.Locale

import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.objectbox.ActivityObjectBox
import org.zalmenex.goentrance.ui.dashboard.DashboardFragment
import org.zalmenex.goentrance.util.ItemAnimation

/**
 * context must be non-null by the time a row with data is bound, because binding dereferences it
 * with !!.
 */
class ActivitySetAdapter(val context: Context?) : PagedListAdapter<ActivityObjectBox, ActivitySetAdapter.ActivityViewHolder>(DIFF_CALLBACK) {

    /**
     * Pairs by index with results: setData reads indices 0 and 1 of both arrays.
     */
    private var stat = arrayOf("Correct", "Incorrect")
    /**
     * Chart values of the row being bound, set on each bind before setData reads them.
     */
    private var results = arrayOf(0f, 100f)
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate.
     */
    private var lastPosition: Int = -1
    /**
     * True until the first scroll-state change, after which rows animate with -1 in place of their
     * position.
     */
    private var onAttach: Boolean = true

    class ActivityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val chart: PieChart = itemView.findViewById(R.id.chart)
        val chapter: TextView = itemView.findViewById(R.id.chapter)
        val timeTaken: TextView = itemView.findViewById(R.id.time_taken)
        val accuracy: TextView = itemView.findViewById(R.id.accuracy)
        val date: TextView = itemView.findViewById(R.id.date)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_activities, parent, false)
        return ActivityViewHolder(view)
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet. Nothing in the row is
        // then updated, so a recycled holder keeps its old content.
        val model = getItem(position)

        if (model != null) {
            var date = ""
            try {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH)
                // The parse goes through Calendar to get the month index, which is zero-based, so
                // the third month reads DashboardFragment.months[2], followed by the day of month.
                val parsedDate = dateFormat.parse(model.date)
                val calendar = Calendar.getInstance()
                calendar.time = parsedDate
                date = DashboardFragment.months[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.DAY_OF_MONTH)
            } catch (e: ParseException) {
                // On a parse failure date stays empty, so the row's date view is cleared rather
                // than showing a recycled value.
                e.message?.let { Log.d("GoEntrance", it) }
            }
            holder.date.text = date
            holder.title.text = model.setName
            holder.chapter.text = model.courseName
            // When both marks are zero, 0/100 is shown instead of a zero-sized chart.
            if (!(model.obtainedMarks == 0.0f && model.negativeMarks == 0.0f)) {
                results = arrayOf(model.obtainedMarks, model.negativeMarks)
            } else results = arrayOf(0f, 100f)

            // time is stored in seconds, shown in minutes
            holder.timeTaken.text = String.format("%.1f mins", model.timeTaken?.let { it.toInt().toFloat() / 60 } ?: 0f)
            // Shown as the raw total and full marks, for example "45/60".
            holder.accuracy.text = model.totalMarks.toString() + "/" + model.fullMarks

            holder.chart.bringToFront()
            holder.chart.setUsePercentValues(true)
            val d = holder.chart.description
            d.isEnabled = false
            holder.chart.isRotationEnabled = false
            holder.chart.setExtraOffsets(2f, 2f, 2f, 2f)
            holder.chart.dragDecelerationFrictionCoef = 0.95f
            holder.chart.isDrawHoleEnabled = true
            holder.chart.holeRadius = 56f
            // Throws here if the adapter was built with a null context. The later calls use
            // context without !! because of this check.
            holder.chart.setHoleColor(ContextCompat.getColor(context!!, R.color.chart_background))
            holder.chart.holeRadius = 72f
            holder.chart.setHoleColor(ContextCompat.getColor(context, R.color.chart_background))
            holder.chart.setCenterTextSize(10f)
            holder.chart.setCenterTextColor(ContextCompat.getColor(context, android.R.color.white))
            // The center label is this ratio as a percentage, truncated by toInt, so 99.9 shows as
            // "99%".
            val result = model.totalMarks / model.fullMarks * 100
            holder.chart.centerText = result.toInt().toString() + "%"
            holder.chart.isHighlightPerTapEnabled = true
            val l = holder.chart.legend
            l.isEnabled = false
            holder.chart.setDrawEntryLabels(false)
            // Must follow the results assignment above, since setData takes its values from that
            // field and not from the model.
            setData(holder.chart)
            holder.itemView.setOnClickListener { v ->
                val bundle = bundleOf("activity_id" to (model.id.toInt()))
                Navigation.findNavController(v).navigate(R.id.action_actFragment_to_resultSetDetailFragment, bundle)
            }
            // Called on every bind, but setAnimation only acts on positions past lastPosition.
            setAnimation(holder.itemView, position)
        }

    }

    /**
     * Builds a new two-slice data set from stat and results and replaces the chart's data, so
     * nothing from a recycled row's earlier chart is kept.
     */
    private fun setData(chart: PieChart) {
        val entries = ArrayList<PieEntry>()

        // NOTE: The order of the entries when being added to the entries array determines their position around the center of
        // the chart.
        for (i in 0..1) {
            // Entry 0 ("Correct") gets the first color (white) and entry 1 gets the second,
            // because colors are matched to entries by order.
            entries.add(PieEntry(results[i], stat[i]))
        }
        val dataSet = PieDataSet(entries, "Test Results")
        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f

        val colors = ArrayList<Int>()
        colors.add(Color.rgb(255, 255, 255))
        colors.add(Color.rgb(81, 132, 152))
        dataSet.colors = colors
        val data = PieData(dataSet)
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        chart.data = data

        // undo all highlights
        chart.highlightValues(null)
        // Flips each set's value-drawing flag from whatever it was when the set was built.
        for (set in chart.data.dataSets) set.setDrawValues(!set.isDrawValuesEnabled)
        // Forces a redraw so the new data shows on a recycled view.
        chart.invalidate()
    }

    /**
     * Each attach adds another listener. Any scroll-state change, not just the start of a scroll,
     * clears onAttach.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                onAttach = false
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        super.onAttachedToRecyclerView(recyclerView)
    }

    private fun setAnimation(viewToAnimate: View, position: Int) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Scrolling back up never re-animates rows, because positions at or below lastPosition
            // are skipped.
            ItemAnimation.animate(viewToAnimate, if (onAttach) position else -1, ItemAnimation.BOTTOM_UP)
            lastPosition = position
        }
    }

    companion object {
        /**
         * Rows are matched by id. Whether a matched row is redrawn depends on ActivityObjectBox's
         * equals.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ActivityObjectBox> = object : DiffUtil.ItemCallback<ActivityObjectBox>() {
            override fun areItemsTheSame(oldItem: ActivityObjectBox, newItem: ActivityObjectBox): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ActivityObjectBox, newItem: ActivityObjectBox): Boolean {
                return oldItem == newItem
            }
        }
    }

}
