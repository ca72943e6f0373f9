/*
 * Shows one mock test result: a donut chart of correct versus incorrect marks, four proportional
 * bars for full, obtained, negative and total marks, and a collapsible list of answered questions.
 * onAttach stores the host context, which onCreateView then casts to AppCompatActivity to wire the
 * toolbar's up button. onCreateView styles the chart and starts the network request. The Retrofit
 * callback fills the chart via setData, the bars via fillLayout and the list adapter. The activity
 * id comes from the arguments set in newInstance.
 */
package org.zalmenex.goentrance.fragments

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.google.android.material.snackbar.Snackbar
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.adapter.AnsweredQuestionAdapter
import org.zalmenex.goentrance.model.ActivityMockIndiModel
import org.zalmenex.goentrance.util.RetrofitInstance
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResultMockDetailFragment : Fragment() {
    private var actId: Int = 0
    private var mContext: Context? = null
    private var progressBar: ProgressBar? = null
    private var sharedPreferences: SharedPreferences? = null
    private var mode = ""
    /**
     * Labels for the two pie slices; setData uses index 0 for obtained marks and index 1 for
     * negative marks.
     */
    private   var stat = arrayOf("Correct","Incorrect")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            actId = it.getInt("activity_id")
            it.getString("mode")?.let { m -> mode = m }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_result_details, container, false)
        sharedPreferences = this.context?.getSharedPreferences("mypref", Context.MODE_PRIVATE)
        val chart: PieChart = v.findViewById(R.id.chart)

        // Needs the host to be an AppCompatActivity with a Toolbar of id toolbar, and mContext
        // already set by onAttach, which runs before onCreateView.
        val toolbar =
            (mContext as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar)
        (mContext as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (mContext as AppCompatActivity).onBackPressed()
            }

        })
        progressBar = v.findViewById(R.id.progress_bar)
        // With percent values on, each slice shows its share of the sum, so obtained 30 and
        // negative 10 display as 75% and 25%.
        chart.setUsePercentValues(true)
        chart.description.isEnabled = false
        chart.setExtraOffsets(5f, 10f, 5f, 5f)
        chart.dragDecelerationFrictionCoef = 0.95f
        chart.setCenterText("Your Performance")
        chart.setCenterTextSize(20f)

        chart.isDrawHoleEnabled = true
        chart.holeRadius = 58f
        chart.setHoleColor(Color.WHITE)
        chart.setTransparentCircleColor(Color.WHITE)
        chart.setTransparentCircleAlpha(110)
        chart.transparentCircleRadius = 61f
        chart.setDrawCenterText(true)
        chart.isHighlightPerTapEnabled = true
        chart.animateY(1400, Easing.EaseInOutQuad)
        val legend: Legend = chart.legend
        legend.isEnabled = false
        chart.setNoDataText("")
        chart.setEntryLabelColor(Color.WHITE)
        chart.setEntryLabelTextSize(CHART_TEXT_SIZE)

        // Starts the request while the chart and toggle are still being set up; results are
        // applied later on the callback.
        getIndividualResult(v)

        // Toggles the question list: visible list becomes gone with the show label and arrow at 0
        // degrees, otherwise it becomes visible with the hide label and arrow turned 90 degrees.
        v.findViewById<CardView>(R.id.btn_show_questions).setOnClickListener {
            if (v.findViewById<RecyclerView>(R.id.list_answered_questions).visibility == View.VISIBLE) {
                v.findViewById<TextView>(R.id.txt_show_questions).text = getString(R.string.show_question)
                v.findViewById<RecyclerView>(R.id.list_answered_questions).visibility = View.GONE
                v.findViewById<ImageView>(R.id.btn_arrow).rotation = 0f
            } else {
                v.findViewById<RecyclerView>(R.id.list_answered_questions).visibility = View.VISIBLE
                v.findViewById<TextView>(R.id.txt_show_questions).text = getString(R.string.hide_questions)
                v.findViewById<ImageView>(R.id.btn_arrow).rotation = 90f
            }
        }
        return v
    }


    private fun setData(result: ActivityMockIndiModel) {
        val entries = ArrayList<PieEntry>()
        // When both marks are zero, a 0/100 split is used so the chart still shows a full
        // incorrect slice instead of being empty.
        if(result.activity.obtainedMarks==0.toFloat() && result.activity.negativeMarks==0.toFloat()){
            entries.add(PieEntry(0F, stat[0]))
            entries.add(PieEntry(100F,stat[1]))
        }else{
            entries.add(PieEntry(result.activity.obtainedMarks, stat[0]))
            entries.add(PieEntry(result.activity.negativeMarks, stat[1]))
        }


        val dataSet = PieDataSet(entries, "Test Results")
        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = CHART_SLICE_SPACE
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f
        val colors = ArrayList<Int>()
        // Colour order matches entry order: green for the correct slice, red for the incorrect
        // slice.
        colors.add(ColorTemplate.rgb("#50c850"))
        colors.add(ColorTemplate.rgb("#c85050"))
        dataSet.colors = colors
        val data = PieData(dataSet)
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        data.setValueFormatter(PercentFormatter())
        requireView().findViewById<PieChart>(R.id.chart).setData(data)
        // Clears any highlighted slice before the redraw triggered by invalidate.
        requireView().findViewById<PieChart>(R.id.chart).highlightValues(null)
        requireView().findViewById<PieChart>(R.id.chart).invalidate()
    }

    override fun onResume() {
        (context as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        super.onResume()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Sets the bar width as a share of PROGRESS_BAR_WIDTH dp, rounded to pixels; e.g. 50 percent
     * at density 2 gives 0.5 × 335 × 2 + 0.5 = 335.5, so 335 px wide and 10 × 2 + 0.5 = 20 px
     * high. Negative percentages are clamped to width 0. The margins are raw pixels and are not
     * scaled by density.
     */
    private fun fillLayout(percentage: Float, layout: LinearLayout) {
        val metrics: DisplayMetrics = context!!.resources.displayMetrics
        val density = metrics.density
        val width = (percentage / 100 * PROGRESS_BAR_WIDTH * density + 0.5f).toInt().coerceAtLeast(0)
        val params = LinearLayout.LayoutParams(width, (PROGRESS_BAR_HEIGHT * density + 0.5f).toInt())
        params.setMargins(PROGRESS_BAR_PADDING_LEFT, 0, 0, 10)
        layout.layoutParams = params
    }

    private fun getIndividualResult(view: View) {
        // Builds the Authorization value as token type, a space, then access token, both from the
        // mypref preferences.
        val authToken = sharedPreferences?.getString("token_type", "") + " " + sharedPreferences?.getString("access_token", "")

        val apiInterface = RetrofitInstance.create()
        // Content stays hidden behind the progress bar until a response arrives; on failure it
        // stays hidden.
        view.findViewById<LinearLayout>(R.id.lyt_parent).visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        progressBar?.bringToFront()

        apiInterface.getMockActivity(authToken, actId).enqueue(object : Callback<ActivityMockIndiModel> {
            override fun onResponse(call: Call<ActivityMockIndiModel>, response: Response<ActivityMockIndiModel>) {
                progressBar?.visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.lyt_parent).visibility = View.VISIBLE
                // Any exception while filling views is logged and swallowed, for example
                // requireView throwing IllegalStateException if the view was destroyed before the
                // response arrived.
                try {
                    if (response.isSuccessful) {
                        response.body()?.let { data ->
                            requireView().findViewById<LinearLayout>(R.id.lyt_parent).visibility = View.VISIBLE
                            setData(data)
                            // Each value becomes a percentage of full marks; e.g. obtained 40 of
                            // 80 gives 50. With zero full marks the raw mark is used as the
                            // percentage.
                            val accuracy = if (data.activity.fullMarks != 0.toFloat()) data.activity.obtainedMarks/data.activity.fullMarks * 100 else data.activity.obtainedMarks
                            val badMarks = if (data.activity.fullMarks != 0.toFloat() ) data.activity.negativeMarks/data.activity.fullMarks * 100 else data.activity.negativeMarks
                            val finalPercentage = if (data.activity.fullMarks != 0.toFloat()) data.activity.totalMarks/data.activity.fullMarks * 100 else data.activity.totalMarks

                            requireView().findViewById<TextView>(R.id.course_name).text = data.activity.examName
                            requireView().findViewById<TextView>(R.id.full_marks).text = data.activity.fullMarks.toString()
                            requireView().findViewById<TextView>(R.id.obtained_marks).text = data.activity.obtainedMarks.toString()
                            requireView().findViewById<TextView>(R.id.negative_marks).text = data.activity.negativeMarks.toString()
                            requireView().findViewById<TextView>(R.id.total_marks).text = data.activity.totalMarks.toString()
                            requireView().findViewById<TextView>(R.id.title).text = data.activity.examName

                            // The full-marks bar is always drawn at 100 percent, giving a
                            // reference length for the other three bars.
                            fillLayout(100F, requireView().findViewById(R.id.fill_full))
                            fillLayout(accuracy, requireView().findViewById(R.id.fill_obtained))
                            fillLayout(badMarks, requireView().findViewById(R.id.fill_negative))
                            fillLayout(finalPercentage, requireView().findViewById(R.id.fill_total))


                            requireView().findViewById<RecyclerView>(R.id.list_answered_questions).layoutManager =
                                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)

                            val adapter = AnsweredQuestionAdapter(context!!, data.questions)
                            requireView().findViewById<RecyclerView>(R.id.list_answered_questions).adapter = adapter
                        }
                    } else {
                        // A non-2xx response only shows a toast and leaves the content visible but
                        // unfilled.
                        Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    e.message?.let { Log.d("GoEntrance", it) }
                }
            }

            override fun onFailure(call: Call<ActivityMockIndiModel>, t: Throwable) {
                // Only the progress bar is hidden here, so lyt_parent remains gone.
                progressBar?.visibility = View.GONE
                Snackbar.make(view, "No connection available.", Snackbar.LENGTH_SHORT).show()
            }
        })
    }

    companion object {
        const val CHART_SLICE_SPACE = 3f
        const val CHART_TEXT_SIZE = 12f
        /**
         * Left margin in pixels used by fillLayout.
         */
        const val PROGRESS_BAR_PADDING_LEFT = 20
        const val PROGRESS_BAR_HEIGHT = 10
        /**
         * Full bar length in dp, used as the 100 percent width by fillLayout.
         */
        const val PROGRESS_BAR_WIDTH = 335
        @JvmStatic
        fun newInstance(actId: Int): ResultMockDetailFragment {
            return ResultMockDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt("activity_id", actId)
                }
            }
        }
    }
}
