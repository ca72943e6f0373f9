/*
 * Shows the user's enrolled courses in a shimmer list and offers unenrolled ones in an add dialog.
 * The CourseViewModel publishes stored records. The observer parses the first record's JSON with
 * Gson into a CoursesModel. It passes the enrolled courses to the list adapter and keeps the
 * unenrolled ones for the dialog. Resuming, swiping to refresh and item clicks in either adapter
 * all call refreshModels, and the observer hides the loading indicators when new data arrives. The
 * dialog and both adapters are built from the context stored in onAttach, which Android calls
 * before onCreate.
 */
package org.zalmenex.goentrance.ui.courses

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.CourseModel
import org.zalmenex.goentrance.model.CoursesModel

class CourseFragment : Fragment() {
    private var coursesModel: CoursesModel? = null
    var adapter: CourseAdapter? = null
    private lateinit var enrolledList: ShimmerRecyclerView
    private var unenrolledCourses: List<CourseModel> = ArrayList()
    private lateinit var viewModel: CourseViewModel
    private lateinit var fab: FloatingActionButton
    private var mContext: Context? = null
    private var progressBar: ProgressBar? = null
    private var progressBarMain: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A nullable cast, so a missing argument leaves coursesModel null rather than
            // throwing.
            coursesModel = it.getSerializable(ARG_COURSES_MODEL) as CoursesModel?
        }
        // The fragment creates one Dialog here, and every showAddDialog call reuses it.
        dialog =  Dialog(mContext!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_course, container, false)
        progressBarMain = v.findViewById(R.id.progress_bar_main)
        progressBar = v.findViewById(R.id.progress_bar)
        fab = v.findViewById(R.id.bt_add)
        enrolledList = v.findViewById(R.id.enrolled_list)

        viewModel = ViewModelProviders.of(this).get(CourseViewModel::class.java)

        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        adapter = CourseAdapter(mContext!!, true, progressBar)
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed. An
        // empty record list is ignored, so the loading indicators stay visible until real data
        // arrives.
        viewModel.models.observe(viewLifecycleOwner, Observer {
            if(!it.isEmpty()){
                val model = Gson().fromJson(it[0].data, CoursesModel::class.java)
                adapter?.setCourses(model.data.enrolledCourses)
                unenrolledCourses = model.data.notEnrolled
                progressBarMain?.visibility = View.GONE
                progressBar?.visibility = View.GONE
                enrolledList.hideShimmerAdapter()
                // A user with no enrolled courses gets the add dialog each time data is delivered.
                if(model.data.enrolledCourses.isNullOrEmpty()){
                    showAddDialog(mContext)
                }
            }
        })
        enrolledList.adapter = adapter
        enrolledList.layoutManager = manager

        // After a click in the enrolled list, the list shows shimmer and reloads. The host
        // activity's filter panel is collapsed and its arrow reset. The cast requires the host to
        // be an AppCompatActivity.
        adapter?.setOnClickListener(object: CourseAdapter.OnClickListener{
            override fun onItemClick() {
                enrolledList.showShimmerAdapter()
                viewModel.refreshModels()

                val lytExpandableFilter = (context as AppCompatActivity).findViewById<LinearLayout>(R.id.lyt_expandable)

                lytExpandableFilter.visibility = View.GONE
                val filterIcon = (context as AppCompatActivity).findViewById<ImageView>(R.id.btn_arrow)
                filterIcon.rotation = 0f

                progressBar?.visibility = View.VISIBLE
            }
        })

        v.findViewById<SwipeRefreshLayout>(R.id.refresh_dashboard).setOnRefreshListener {
            progressBarMain?.visibility = View.VISIBLE
            viewModel.refreshModels()
            // The swipe spinner is cleared at once. progressBarMain stays visible as the loading
            // cue until the observer hides it.
            v.findViewById<SwipeRefreshLayout>(R.id.refresh_dashboard).isRefreshing = false
        }

        fab.setOnClickListener {
            // The dialog opens only when there is something to add. Otherwise a snackbar explains
            // why.
            if(unenrolledCourses.isNotEmpty()) {
                showAddDialog(mContext!!)
            }
            else{
                Snackbar.make(v, "All courses enrolled", Snackbar.LENGTH_SHORT).show()
            }
        }
        return v
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onDestroyView() {
        // Clears the adapter's pending subscriptions so they don't outlive the view they update.
        adapter?.disposable?.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Dismisses the reused dialog so it isn't left attached to the window after the fragment
        // ends.
        dialog.dismiss()
        super.onDestroy()
    }

    private lateinit var dialog : Dialog

    /**
     * Each call reloads the dialog layout and builds a new adapter from the current
     * unenrolledCourses. The click handler casts this context parameter, not mContext, so callers
     * must pass an activity.
     */
    private fun showAddDialog(context: Context?) {


        dialog.setContentView(R.layout.dialog_add_course)

        dialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog.setCancelable(true)
        // Back cancels the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false)

        val btnCancel = dialog.findViewById<ImageView>(R.id.bt_cancel)
        val unenrolledList = dialog.findViewById<ShimmerRecyclerView>(R.id.list_courses_not_enrolled)
        val placeholder = dialog.findViewById<ImageView>(R.id.lyt_no_item)

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        unenrolledList.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)

        // The observer can open the dialog while the list is empty, so the placeholder covers that
        // case.
        if (unenrolledCourses.isEmpty()) {
            placeholder.visibility = View.VISIBLE
        } else {
            placeholder.visibility = View.GONE
        }

        val adapter = CourseUnenrolledAdapter(mContext!!, unenrolledCourses, false, progressBar)

        adapter.setOnClickListener(object : CourseUnenrolledAdapter.OnClickListener {
            override fun onItemClick() {
                dialog.dismiss()
                // The shimmer shows as many placeholder rows as there are unenrolled courses. For
                // example, three courses give three rows.
                unenrolledList.setDemoChildCount(unenrolledCourses.size)
                unenrolledList.showShimmerAdapter()
                viewModel.refreshModels()

                val lytExpandableFilter = (context as AppCompatActivity).findViewById<LinearLayout>(R.id.lyt_expandable)

                lytExpandableFilter.visibility = View.GONE
                val filterIcon = (context as Activity).findViewById<ImageView>(R.id.btn_arrow)
                filterIcon.rotation = 0f

                progressBar?.visibility = View.VISIBLE
            }
        })

        unenrolledList.adapter = adapter

        // If the observer fires while the dialog is open, the content is replaced without a second
        // show call.
        if (!dialog.isShowing) dialog.show()
    }

    var setName:HashSet<String> = HashSet()
    var setId:HashSet<String> = HashSet()

    override fun onResume() {
        super.onResume()
        // Every resume reloads the data, so an account with no enrolled courses sees the dialog
        // again.
        viewModel.refreshModels()
    }
}
