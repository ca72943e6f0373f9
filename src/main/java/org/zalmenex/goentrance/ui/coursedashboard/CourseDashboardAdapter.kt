/*
 * Shows a course's activities as rows, each with a donut pie chart, title, course name, time
 * taken, marks ratio and date. setDashboard parses the JSON held in a CourseDashboardObjectBox
 * with Gson, wraps every set activity and every chapter activity in a DashboardSortingModel, sorts
 * the combined list and rebinds all rows. onBindViewHolder fills a row from the model at its
 * position, taking the set or chapter branch by the model's type string, and writes the slice
 * values into the shared results field, which setData then reads to build the chart. A tap on a
 * row navigates to the set or chapter result detail screen with the activity id.
 */
package org.zalmenex.goentrance.ui.coursedashboard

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
import java.util.Date
import java.util.Locale
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.DashboardModel
import org.zalmenex.goentrance.model.DashboardSortingModel
import org.zalmenex.goentrance.objectbox.CourseDashboardObjectBox
import org.zalmenex.goentrance.ui.dashboard.DashboardFragment

class CourseDashboardAdapter(val context:Context?):RecyclerView.Adapter<CourseDashboardAdapter.ViewHolder>() {

    /**
     * Slice labels, matched by index to results in setData.
     */
    private val stat= arrayOf("Correct","Incorrect")
    /**
     * Slices of the row being bound, set on each bind; a row whose obtained and negative marks are
     * both zero gets 0/100.
     */
    private var results = arrayOf(0f,100f)

    class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val title:TextView = itemView.findViewById(R.id.title)
        val chart:PieChart = itemView.findViewById(R.id.chart)
        val chapter:TextView = itemView.findViewById(R.id.chapter)
        val timeTaken:TextView = itemView.findViewById(R.id.time_taken)
        val accuracy:TextView = itemView.findViewById(R.id.accuracy)
        val date:TextView = itemView.findViewById(R.id.date)
    }

    /**
     * Null until setDashboard runs; getItemCount gives 0 then.
     */
    private var models:List<DashboardSortingModel>?=null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_activities,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Date
        val dateString = try{
            // A date that does not match this pattern, or a null date, throws inside the try, and
            // the row gets an empty date. Calendar.MONTH is zero-based, so a parsed date in the
            // third month on day 5 gives months[2] + " 5".
            val simpleDate = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH)
            val dateString = models?.get(position)?.date
            val date: Date = simpleDate.parse(dateString)
            val calendar = Calendar.getInstance()
            calendar.time = date
            DashboardFragment.months[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.DAY_OF_MONTH)
        }catch (e:Throwable){
            e.message?.let { Log.d("GoEntrance", it) }
            ""
        }

        holder.chart.bringToFront()
        holder.chart.setCenterTextSize(10f)
        // context must be non-null here and at the hole colour below, or the bind throws.
        holder.chart.setCenterTextColor(ContextCompat.getColor(context!!, android.R.color.white))
        holder.date.text = dateString

        // Any type other than "set", including a missing one, takes the chapter branch.
        val type = models?.get(position)?.type?: ""
        if (type == "set") {
            val activityBySet = models?.get(position)?.activitiesBySet
            if (activityBySet != null) {
                holder.title.text = activityBySet.setName
                holder.chapter.text = activityBySet.courseName
                // Both marks zero gives 0/100, so the pie never gets two zero slices.
                results = if(activityBySet.obtainMarks != 0.0f || activityBySet.negativeMarks != 0.0f)
                    arrayOf(activityBySet.obtainMarks, activityBySet.negativeMarks) else arrayOf(0f,100f)

                // Cleared first, so a recycled row without a time shows none.
                holder.timeTaken.text = ""
                activityBySet.timeTaken?.let {
                    // Converted to a whole number and divided by 60, then shown with one decimal:
                    // 150 gives "2.5 mins". String.format uses the default locale, so the decimal
                    // separator may be a comma.
                    val timeFloat = it.toInt().toFloat() / 60
                    val time = String.format("%.1f", timeFloat) + " mins"
                    holder.timeTaken.text = time
                }

                val ratio = "${activityBySet.totalMarks}/${activityBySet.fullMarks}"
                // toInt drops any fraction of the percentage, so 72.8 shows as "72%".
                val center = activityBySet.totalMarks / activityBySet.fullMarks * 100
                holder.chart.centerText = "${center.toInt()}%"
                holder.accuracy.text = ratio
            }

        } else {
            val activityByChapter = models?.get(position)?.activitiesByChapter
            if (activityByChapter != null) {
                holder.title.text = activityByChapter.chapterName
                holder.chapter.text = activityByChapter.courseName
                // Same zero-marks rule as the set branch.
                results = if(activityByChapter.obtainMarks != 0.0f || activityByChapter.negativeMarks != 0.0f)
                    arrayOf(activityByChapter.obtainMarks, activityByChapter.negativeMarks) else arrayOf(0f,100f)

                holder.timeTaken.text = ""
                activityByChapter.timeTaken?.let {
                    val timeFloat = it.toInt().toFloat() / 60
                    val time = String.format("%.1f", timeFloat) + " mins"
                    holder.timeTaken.text = time
                }

                val ratio = "${activityByChapter.totalMarks}/${activityByChapter.fullMarks}"
                val center = activityByChapter.totalMarks / activityByChapter.fullMarks * 100
                holder.chart.centerText = "${center.toInt()}%"
                holder.accuracy.text = ratio
            }
        }

        // Reads models again at click time, using the position captured when the row was bound.
        holder.itemView.setOnClickListener {
            val checkType = models?.get(position)?.type?: ""
            if(checkType == "set"){
                val id = models?.get(position)?.activitiesBySet?.id
                val bundle = bundleOf("activity_id" to id)
                // Both destinations read the id under the same "activity_id" key; it is null if
                // the activity is absent.
                Navigation.findNavController(it).navigate(R.id.action_courseDashboardFragment_to_resultSetDetailFragment,bundle)
            }
            else{
                val id = models?.get(position)?.activitiesByChapter?.id
                val bundle = bundleOf("activity_id" to id)
                Navigation.findNavController(it).navigate(R.id.action_courseDashboardFragment_to_resultChapterDetailFragment,bundle)
            }
        }


        with(holder){
            // With percentage values, obtained 6 and negative 2 are drawn as 75% and 25%; the
            // 0/100 fallback is drawn as one full slice.
            chart.setUsePercentValues(true)
            chart.description.isEnabled = false
            chart.isRotationEnabled = false
            chart.setExtraOffsets(2f,2f,2f,2f)

            chart.dragDecelerationFrictionCoef = 0.95f


            chart.isDrawHoleEnabled = true
            chart.setHoleColor(ContextCompat.getColor(context!!, R.color.chart_background))
            // The percent center text set above sits inside this hole.
            chart.holeRadius = 72f

            chart.setHighlightPerTapEnabled(true)


            // The animation replays on every bind, including recycled rows.
            chart.animateY(1400, Easing.EaseInOutQuad)
            val l = chart.legend
            l.isEnabled = false

            chart.setDrawEntryLabels(false)

            // Must come after the branches above, because setData reads the results they wrote.
            setData(chart)
        }
    }
    override fun getItemCount() = models?.size?:0

    /**
     * Builds a fresh two-slice data set from results and stat and replaces the chart's data on
     * every call.
     */
    private fun setData(chart: PieChart){
        val entries = ArrayList<PieEntry>()

        // Exactly two entries; results and stat both hold two values.
        for(i in 0..1){
            entries.add(PieEntry(results[i], stat[i]))
        }
        val dataSet = PieDataSet(entries,"Test Results")

        dataSet.setDrawIcons(false)

        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f

        val colors = ArrayList<Int>()

        // Colours follow entry order: white for the first slice, the bluish one for the second.
        colors.add(Color.rgb(255,255,255))
        colors.add(Color.rgb(81,132,152))
        dataSet.colors = colors


        val data = PieData(dataSet)
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        chart.data = data

        // undo all highlights
        chart.highlightValues(null)
        // Flips each data set's draw-values flag, so value labels show the inverse of the data
        // set's default setting.
        for(set in chart.data.dataSets)
            set.setDrawValues(!set.isDrawValuesEnabled)
        chart.invalidate()

    }

    /**
     * Replaces the whole list with the contents of one stored record.
     */
    fun setDashboard(box: CourseDashboardObjectBox){
        val dashboard = Gson().fromJson(box.data,DashboardModel::class.java)
        val dashboardList = ArrayList<DashboardSortingModel>()

        // The two loops pass the date and the activity in opposite argument orders, which selects
        // the set or chapter constructor of DashboardSortingModel.
        dashboard.activitiesBySets.forEachIndexed{ index,dashboardActivityBySet ->
            dashboardList.add(DashboardSortingModel(dashboard.activitiesBySets[index].date,dashboardActivityBySet))
        }
        dashboard.activitiesByChapter.forEachIndexed{ index,dashboardActivityByChapter ->
            dashboardList.add(DashboardSortingModel(dashboardActivityByChapter,dashboard.activitiesByChapter[index].date))
        }
        // Uses DashboardSortingModel's natural ordering, so set and chapter rows end up mixed in
        // one order.
        dashboardList.sort()
        models = dashboardList
        // Every row rebinds, so each chart animates again.
        notifyDataSetChanged()
    }

}
