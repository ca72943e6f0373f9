/*
 * Shows the result of one activity: it reads an activity id from the fragment arguments, fetches
 * that activity's result through a Retrofit API with a token built from shared preferences, and
 * fills a pie chart, mark labels, percentage bars and a list of answered questions. onAttach
 * stores the host context, onCreate reads the arguments, and onCreateView inflates the layout,
 * sets up the chart and starts the request. The asynchronous callback then calls setData for the
 * chart and fillLayout for each bar. A card button toggles the question list between shown and
 * hidden.
 */
package org.zalmenex.goentrance.fragments

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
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
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.android.material.snackbar.Snackbar

import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.adapter.AnsweredQuestionAdapter
import org.zalmenex.goentrance.model.ActivitySetIndiModel
import org.zalmenex.goentrance.util.RetrofitInstance

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A simple [Fragment] subclass.
 * Use the [ResultSetDetailFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ResultSetDetailFragment : Fragment() {
    /**
     * Set in onAttach; onCreateView casts it to AppCompatActivity, so the host must be one or the
     * cast throws.
     */
    private var mContext: Context? = null
    /**
     * Stays 0 when no arguments were given; sent as the activity id in the request.
     */
    private var actId = 0
    private var mode = ""
    private var progressBar: ProgressBar? = null
    private var sharedPreferences: SharedPreferences? = null
    /**
     * Index 0 is the correct slice and index 1 the incorrect one, matching the green-then-red
     * order of the colors in setData.
     */
    private val stat = arrayOf("Correct", "Incorrect")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            actId = requireArguments().getInt("activity_id")
            // Falls back to an empty string when the key is missing, which is always the case for
            // instances built by newInstance.
            mode = requireArguments().getString("mode") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v =
            inflater.inflate(R.layout.fragment_result_details, container, false)
        // Must be assigned before getIndividualResult runs below, because the request token is
        // read from it.
        sharedPreferences = context?.getSharedPreferences("mypref", Context.MODE_PRIVATE)
        val chart = v.findViewById<PieChart>(R.id.chart)
        // The toolbar is looked up in the host activity's layout, not in this fragment's view.
        val toolbar = (mContext as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar)
        (mContext as AppCompatActivity?)!!.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { (mContext as AppCompatActivity?)!!.onBackPressed() }
        progressBar = v.findViewById(R.id.progress_bar)
        // Slices are drawn as shares of their sum, so values 30 and 10 show as 75% and 25%.
        chart.setUsePercentValues(true)
        chart?.description?.isEnabled = false
        chart?.setExtraOffsets(5f, 10f, 5f, 5f)
        chart?.dragDecelerationFrictionCoef = 0.95f
        chart?.centerText = "Your Performance"
        chart?.setCenterTextSize(20f)
        chart?.setDrawHoleEnabled(true)
        chart?.holeRadius = 58f
        chart?.setHoleColor(Color.WHITE)
        chart?.setTransparentCircleColor(Color.WHITE)
        chart?.setTransparentCircleAlpha(110)
        chart?.setTransparentCircleRadius(61f)
        chart?.setDrawCenterText(true)
        chart?.setHighlightPerTapEnabled(true)
        chart?.animateY(1400, Easing.EaseInOutQuad)
        chart?.legend?.isEnabled = false
        // An empty no-data text keeps the chart blank while the request is in flight.
        chart?.setNoDataText("")
        chart?.setEntryLabelColor(Color.WHITE)
        chart?.setEntryLabelTextSize(12f)
        // Runs after progressBar and sharedPreferences are assigned, since the request uses both.
        getIndividualResult(v)
        v.findViewById<CardView>(R.id.btn_show_questions).setOnClickListener {
            // The current visibility of the list decides the direction; the arrow sits at 0
            // degrees when collapsed and 90 when expanded.
            if (v.findViewById<RecyclerView>(R.id.list_answered_questions).visibility == View.VISIBLE) {
                v.findViewById<TextView>(R.id.txt_show_questions)
                    .text = getString(R.string.show_question)
                v.findViewById<RecyclerView>(R.id.list_answered_questions).visibility =
                    View.GONE
                v.findViewById<ImageView>(R.id.btn_arrow).rotation = 0F
            } else {
                v.findViewById<RecyclerView>(R.id.list_answered_questions).visibility =
                    View.VISIBLE
                v.findViewById<TextView>(R.id.txt_show_questions)
                    .text = getString(R.string.hide_questions)
                v.findViewById<ImageView>(R.id.btn_arrow).rotation = 90F
            }
        }
        return v
    }

    /**
     * Apart from the all-zero case, the slices compare obtained marks with negative marks rather
     * than with full marks, so obtained 6 and negative 2 show as 75% correct and 25% incorrect.
     */
    private fun setData(result: ActivitySetIndiModel) {
        // With no obtained and no negative marks, the whole chart is shown as incorrect
        val entries =
            if (result.activity.obtainMarks == 0F && result.activity.negativeMarks == 0F)
                ArrayList(listOf(PieEntry(0F, stat[0]), PieEntry(100F, stat[1])))
            else ArrayList(
                listOf(*arrayOf<PieEntry>(PieEntry(result.activity.obtainMarks, stat[0]),
                    PieEntry(result.activity.negativeMarks, stat[1])))
            )
        val dataSet = PieDataSet(entries, "Test Results")
        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0F, 40F)
        dataSet.selectionShift = 5f

        // The colors are applied to the entries in order, so the first (green) goes to the correct
        // slice and the second (red) to the incorrect one.
        val colors = ArrayList<Int>()
        colors.add(Color.rgb(80, 200, 80))
        colors.add(Color.rgb(200, 80, 80))
        dataSet.colors = colors

        val data = PieData(dataSet)
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        data.setValueFormatter(PercentFormatter())
        // requireView throws if the view is gone; the caller runs this inside a try block.
        requireView().findViewById<PieChart>(R.id.chart).data = data
        // Clears any slice selection left from earlier data before redrawing.
        requireView().findViewById<PieChart>(R.id.chart).highlightValues(null)
        requireView().findViewById<PieChart>(R.id.chart).invalidate()
    }

    /**
     * Turns the up arrow back on each time the fragment resumes; the double-bang operators throw
     * if the host has no action bar.
     */
    override fun onResume() {
        (context as AppCompatActivity?)!!.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        super.onResume()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Resizes a bar layout to show a percentage. Values above 100 give a bar wider than the
     * full-marks bar, and negative values give a bar of no width.
     */
    private fun fillLayout(percentage: Float, layout: LinearLayout) {
        // At 50% on a screen with density 2, the width is 167.5 * 2 + 0.5 = 335.5, truncated to
        // 335 px, and the height is 10 * 2 + 0.5, giving 20 px.
        val scale = context!!.resources.displayMetrics.density
        val params = LinearLayout.LayoutParams(
            ((percentage / 100 * 335) * scale + 0.5f).toInt().coerceAtLeast(0),
            (10 * scale + 0.5f).toInt()
        )
        // The margins are raw pixels and are not scaled by density.
        params.setMargins(20, 0, 0, 10)
        layout.layoutParams = params
    }

    private fun getIndividualResult(view: View) {
        // The token type and access token are joined with a space; missing keys give empty
        // strings, while a null preferences object turns each part into the text null.
        val token = "${sharedPreferences?.getString("token_type", "")}" +
                " ${sharedPreferences?.getString("access_token", "")}"
        val apiInterface = RetrofitInstance.create()
        val lytParent: LinearLayout = view.findViewById(R.id.lyt_parent)
        // The content is hidden and the progress bar shown until a response or failure arrives.
        lytParent.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        progressBar?.bringToFront()
        apiInterface.getActivity(token, actId).enqueue(object : Callback<ActivitySetIndiModel> {
            override fun onResponse(
                call: Call<ActivitySetIndiModel>,
                response: Response<ActivitySetIndiModel>
            ) {
                // The spinner is hidden and the content shown for every response, including
                // unsuccessful ones.
                progressBar?.visibility = View.GONE
                lytParent.visibility = View.VISIBLE
                // Catches failures such as requireView throwing when the view was destroyed before
                // the response arrived; they are only logged.
                try {
                    if (response.isSuccessful) {
                        val result = response.body()
                        // A null body leaves the layout visible but unfilled.
                        result?.let {
                            requireView().findViewById<LinearLayout>(R.id.lyt_parent).visibility =
                                View.VISIBLE
                            setData(it)
                            // Each mark is turned into a percentage of full marks, so 40 out of 50
                            // gives 80; when full marks are 0 the raw mark is used instead to
                            // avoid dividing by zero.
                            val correctMarks =
                                if (it.activity.fullMarks != 0F) (it.activity.obtainMarks / it.activity.fullMarks) * 100 else it.activity.obtainMarks
                            val negativeMarks =
                                if (it.activity.fullMarks != 0F) (it.activity.negativeMarks / it.activity.fullMarks) * 100 else it.activity.negativeMarks
                            val totalMarks =
                                if (it.activity.fullMarks != 0F) (it.activity.totalMarks / it.activity.fullMarks) * 100 else it.activity.totalMarks
                            requireView().findViewById<TextView>(R.id.course_name).text =
                                it.activity.courseName
                            requireView().findViewById<TextView>(R.id.full_marks).text =
                                String.format(it.activity.fullMarks.toString())
                            requireView().findViewById<TextView>(R.id.obtained_marks).text =
                                String.format(it.activity.obtainMarks.toString())
                            requireView().findViewById<TextView>(R.id.negative_marks).text =
                                String.format(it.activity.negativeMarks.toString())
                            requireView().findViewById<TextView>(R.id.total_marks).text =
                                String.format(it.activity.totalMarks.toString())
                            requireView().findViewById<TextView>(R.id.title).text =
                                it.activity.setName
                            // The full-marks bar is always drawn at 100% as the reference length
                            // for the other bars.
                            fillLayout(100F, requireView().findViewById(R.id.fill_full))
                            fillLayout(correctMarks, requireView().findViewById(R.id.fill_obtained))
                            fillLayout(
                                negativeMarks,
                                requireView().findViewById(R.id.fill_negative)
                            )
                            fillLayout(totalMarks, requireView().findViewById(R.id.fill_total))
                            requireView().findViewById<RecyclerView>(R.id.list_answered_questions).layoutManager =
                                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                            val answeredQuestionAdapter =
                                AnsweredQuestionAdapter(context!!, it.questions)
                            requireView().findViewById<RecyclerView>(R.id.list_answered_questions).adapter =
                                answeredQuestionAdapter
                        }
                    } else {
                        // Non-success HTTP codes show only a toast, and the layout stays visible
                        // but empty.
                        Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    e.message?.let { Log.d("GoEntrance", it) }
                }
            }

            // On a network failure, lytParent stays hidden, so only the snackbar is shown.
            override fun onFailure(call: Call<ActivitySetIndiModel>, t: Throwable) {
                progressBar?.visibility = View.GONE
                Snackbar.make(view, "No connection available.", Snackbar.LENGTH_SHORT).show()
            }
        })
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment ResultSetDetailFragment.
         */
        @JvmStatic
        fun newInstance(actId: Int): ResultSetDetailFragment {
            // Only activity_id is put in the arguments, so mode stays empty for fragments created
            // here.
            val fragment = ResultSetDetailFragment()
            val args = Bundle()
            args.putInt("activity_id", actId)
            fragment.arguments = args
            return fragment
        }
    }
}
