/*
 * Shows one chapter test result. The activity id comes from the fragment arguments, and the result
 * is fetched through Retrofit with a token read from shared preferences. The result fills a
 * two-slice pie chart, four horizontal bars scaled to percentages of full marks, several text
 * fields and a collapsible list of answered questions. onAttach must run before onCreateView,
 * because the view setup casts the stored context to AppCompatActivity to wire the toolbar's back
 * button. The content layout stays hidden behind the progress bar until the request returns; a
 * response reveals it, and a failure only hides the spinner and shows a snackbar.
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
import org.zalmenex.goentrance.model.ActivityChapterIndiModel
import org.zalmenex.goentrance.util.ApiInterface
import org.zalmenex.goentrance.util.RetrofitInstance
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResultChapterDetailFragment : Fragment() {
    /**
     * Defaults to 0 when the fragment has no arguments, and is sent as the activity id in the
     * request.
     */
    private var actId = 0
    /**
     * Index 0 labels the first pie slice and index 1 the second, matching the green and red colors
     * that setData adds in the same order.
     */
    private val stat = arrayOf("Correct", "Incorrect")
    private var sharedPreferences: SharedPreferences? = null
    private var progressBar: ProgressBar? = null
    /**
     * Set in onAttach; the forced casts in onCreateView rely on it already holding the host
     * activity.
     */
    private var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The key must match the one newInstance writes; getInt returns 0 if the key is
            // absent.
            actId = requireArguments().getInt("activity_id")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_result_details, container, false)
        sharedPreferences = requireContext().getSharedPreferences("mypref", Context.MODE_PRIVATE)
        val chart = view.findViewById<PieChart>(R.id.chart)
        // The toolbar is looked up in the host activity's layout, not in this fragment's inflated
        // view.
        val toolbar = (mContext as AppCompatActivity?)!!.findViewById<Toolbar>(R.id.toolbar)
        (mContext as AppCompatActivity?)!!.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { (mContext as AppCompatActivity?)!!.onBackPressed() }
        progressBar = view.findViewById(R.id.progress_bar)
        // The chart shows each slice as its share of the sum, so obtained 30 and negative 10
        // appear as 75% and 25%.
        chart.setUsePercentValues(true)
        chart.description.isEnabled = false
        chart.setExtraOffsets(5f, 10f, 5f, 5f)
        chart.dragDecelerationFrictionCoef = 0.95f
        chart.centerText = "Your Performance"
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
        val legend = chart.legend
        legend.isEnabled = false
        chart.setNoDataText("")
        chart.setEntryLabelColor(Color.WHITE)
        chart.setEntryLabelTextSize(12f)
        // The request starts while the view is being built, so its callback fills views that
        // already exist.
        getIndividualResult(view)
        view.findViewById<CardView>(R.id.btn_show_questions).setOnClickListener {
            // Toggles the answer list: a visible list is hidden, with the arrow reset to 0 degrees
            // and the label set to show; otherwise the list is shown, the arrow turns 90 degrees
            // and the label switches to hide.
            if (view.findViewById<View>(R.id.list_answered_questions).visibility == View.VISIBLE) {
                (view.findViewById<View>(R.id.txt_show_questions) as TextView).text = getString(R.string.show_questions)
                view.findViewById<View>(R.id.list_answered_questions).visibility = View.GONE
                (view.findViewById<View>(R.id.btn_arrow) as ImageView).rotation = 0f
            } else {
                view.findViewById<View>(R.id.list_answered_questions).visibility = View.VISIBLE
                (view.findViewById<View>(R.id.txt_show_questions) as TextView).text = getString(R.string.hide_questions)
                (view.findViewById<View>(R.id.btn_arrow) as ImageView).rotation = 90f
            }
        }
        return view
    }

    private fun setData(result: ActivityChapterIndiModel) {
        val entries = java.util.ArrayList<PieEntry>()
        // When both marks are zero the slices would sum to nothing, so a 0/100 split is used
        // instead and the whole ring shows as Incorrect at 100%.
        if (result.activity.obtainMarks == 0f && result.activity.negativeMarks == 0f) {
            entries.add(PieEntry(0F, stat[0]))
            entries.add(PieEntry(100F, stat[1]))
        } else {
            // The slices take raw marks rather than percentages of full marks; the percentages
            // come from setUsePercentValues on the chart.
            entries.add(PieEntry(result.activity.obtainMarks, stat[0]))
            entries.add(PieEntry(result.activity.negativeMarks, stat[1]))
        }
        val dataSet = PieDataSet(entries, "Test Results")
        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f
        val colors: MutableList<Int> = java.util.ArrayList()
        // Colors are applied in entry order, so the first slice is green and the second is red.
        colors.add(Color.rgb(80, 200, 80))
        colors.add(Color.rgb(200, 80, 80))
        dataSet.colors = colors
        val data = PieData(dataSet)
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        // PercentFormatter prints each slice's normalized value with a percent sign.
        data.setValueFormatter(PercentFormatter())
        (requireView().findViewById<View>(R.id.chart) as PieChart?)?.data = data
        (requireView().findViewById<View>(R.id.chart) as PieChart?)?.highlightValues(null)
        (requireView().findViewById<View>(R.id.chart) as PieChart?)?.invalidate()
    }

    /**
     * Turns the up arrow on again each time the fragment resumes, for example on returning from
     * another screen.
     */
    override fun onResume() {
        (context as AppCompatActivity?)!!.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        super.onResume()
    }

    companion object {
        /**
         * Stores the id in the arguments bundle under the key that onCreate reads; arguments are
         * kept when the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(actId: Int): ResultChapterDetailFragment {
            val fragment = ResultChapterDetailFragment()
            val args = Bundle()
            args.putInt("activity_id", actId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        mContext = context
        super.onAttach(context)
    }

    /**
     * Sets the bar width to the given percentage of 335dp, converted to pixels and rounded. For
     * example, 50 at density 2 gives 50/100*335*2+0.5 = 335.5, which becomes 335 px. Negative
     * percentages are clamped to a width of 0.
     */
    private fun fillLayout(obtainedMarks: Float, layout: LinearLayout) {
        val scale = resources.displayMetrics.density
        //conversion from dp to pixels
        val pixels = (obtainedMarks / 100 * 335 * scale + 0.5f).toInt().coerceAtLeast(0)
        // The bar height is fixed at 10dp, so 10*2+0.5 gives 20 px at density 2.
        val dpTopixels = (10 * scale + 0.5f).toInt()
        val params = LinearLayout.LayoutParams(pixels, dpTopixels)
        // These margins are raw pixels, not dp, so their size on screen varies with density.
        params.setMargins(20, 0, 0, 10)
        layout.layoutParams = params
    }

    private fun getIndividualResult(view: View) {
        // Joins token_type and access_token with a space; a missing preference gives an empty part
        // on that side.
        val token = sharedPreferences?.getString("token_type", "") + " " + sharedPreferences?.getString("access_token", "")
        val apiInterface: ApiInterface = RetrofitInstance.create()
        // Hides the content while loading so that empty views are never shown under the spinner.
        view.findViewById<View>(R.id.lyt_parent).visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        progressBar?.bringToFront()
        apiInterface.getActivity(token, actId, "chapter").enqueue(object : Callback<ActivityChapterIndiModel> {
            override fun onResponse(call: Call<ActivityChapterIndiModel>, response: Response<ActivityChapterIndiModel>) {
                progressBar?.visibility = View.GONE
                // The content is revealed for every response, including unsuccessful ones, which
                // leaves it empty.
                view.findViewById<View>(R.id.lyt_parent).visibility = View.VISIBLE
                // Exceptions here are caught and only logged. This includes the
                // IllegalStateException that requireView throws if the fragment's view is gone by
                // the time the response arrives.
                try {
                    val data = response.body()
                    if (response.isSuccessful) {
                        if (data != null) {
                            requireView().findViewById<View>(R.id.lyt_parent).visibility = View.VISIBLE
                            setData(data)

                            //Extracting Marks
                            val obtainedScore: Float?
                            obtainedScore = if (data.activity.fullMarks != 0.0f) {
                                // Converts marks to a percentage of full marks, so 45 of 60 gives
                                // 75. When full marks are 0, the raw marks are used instead to
                                // avoid dividing by zero.
                                data.activity.obtainMarks / data.activity.fullMarks!! * 100
                            } else {
                                data.activity.obtainMarks
                            }
                            val negScore: Float?
                            negScore = if (data.activity.fullMarks != 0.0f) {
                                data.activity.negativeMarks / data.activity.fullMarks!! * 100
                            } else {
                                data.activity.negativeMarks
                            }
                            val totalScore: Float?
                            totalScore = if (data.activity.fullMarks != 0.0f) {
                                data.activity.totalMarks / data.activity.fullMarks!! * 100
                            } else {
                                data.activity.totalMarks
                            }
                            //Setting data to views
                            (requireView().findViewById<View>(R.id.course_name) as TextView).text = data.activity.courseName
                            (requireView().findViewById<View>(R.id.full_marks) as TextView).text = String.format("%s", data.activity.fullMarks)
                            (requireView().findViewById<View>(R.id.obtained_marks) as TextView).text = String.format("%s", data.activity.obtainMarks)
                            (requireView().findViewById<View>(R.id.negative_marks) as TextView).text = String.format("%s", data.activity.negativeMarks)
                            (requireView().findViewById<View>(R.id.total_marks) as TextView).text = String.format("%s", data.activity.totalMarks)
                            // The title is built as subject name, a slash and a space, then
                            // chapter name.
                            val chapterTextInView = data.activity.subjectName + "/ " + data.activity.chapterName
                            (requireView().findViewById<View>(R.id.title) as TextView).text = chapterTextInView
                            //Filling Bars
                            fillLayout(100f, (requireView().findViewById<View>(R.id.fill_full) as LinearLayout))
                            // The full-marks bar is always drawn at 100%, so it spans the
                            // reference width against which these three bars are compared.
                            fillLayout(obtainedScore!!, (requireView().findViewById<View>(R.id.fill_obtained) as LinearLayout))
                            fillLayout(negScore!!, (requireView().findViewById<View>(R.id.fill_negative) as LinearLayout))
                            fillLayout(totalScore!!, (requireView().findViewById<View>(R.id.fill_total) as LinearLayout))
                            (requireView().findViewById<View>(R.id.list_answered_questions) as RecyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                            // The list's visibility is controlled only by the show/hide button in
                            // onCreateView.
                            val adapter = AnsweredQuestionAdapter(requireContext(), data.questions)
                            (requireView().findViewById<View>(R.id.list_answered_questions) as RecyclerView).adapter = adapter
                        }
                    } else {
                        // A successful response with a null body falls through silently; only an
                        // unsuccessful status shows this toast.
                        Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    // Only exceptions that carry a message are logged; the rest are dropped.
                    if (e.message != null) Log.d("GoEntrance", e.message!!)
                }
            }

            // Called on network or conversion failures. The content layout stays hidden here, so
            // only the snackbar remains.
            override fun onFailure(call: Call<ActivityChapterIndiModel>, t: Throwable) {
                progressBar?.visibility = View.GONE
                Snackbar.make(view, "Problem connecting to Loksewa Pro.", Snackbar.LENGTH_SHORT).show()
            }
        })
    }
}
