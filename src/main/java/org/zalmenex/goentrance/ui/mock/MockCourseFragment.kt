/*
 * Displays the mock courses of one course in a two-column grid, with the course name from the
 * navigation arguments shown as a header. onAttach keeps the host context, which onCreateView
 * later casts to AppCompatActivity to connect the toolbar's back arrow to the back action. The
 * list comes from the models LiveData of MockCourseViewModel. A reload is requested on every
 * resume and on each pull-to-refresh. The progress bar stays visible until a non-empty list
 * arrives.
 */
package org.zalmenex.goentrance.ui.mock

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.util.GridRecyclerView
import org.zalmenex.goentrance.util.RetrofitInstance
import org.zalmenex.goentrance.util.SpacingItemDecoration

class MockCourseFragment : Fragment() {
    private var courseId = 0
    private var courseName: String = ""
    private lateinit var viewModel: MockCourseViewModel
    private var mContext: Context? = null
    private var adapter: MockCourseAdapter? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var progressBar:  ProgressBar? = null
    private var sharedPreferences: SharedPreferences? = null
    private var token: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getInt gives 0 when course_id is missing; courseName stays empty unless course_name
            // holds a non-null string.
            courseId = arguments?.getInt("course_id")!!
            arguments?.getString("course_name")?.let { courseName = it }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_mock_course, container, false)
        progressBar = v.findViewById(R.id.progress_bar)
        sharedPreferences = context?.getSharedPreferences("mypref", Context.MODE_PRIVATE)
        // Joins the token type and access token with a space, each defaulting to an empty string
        // when absent. If no preferences could be obtained, each part becomes the text null.
        token = "${sharedPreferences?.getString("token_type","")} ${sharedPreferences?.getString("access_token","")}"
        gridLayoutManager = GridLayoutManager(context, 2)
        val cName = v.findViewById<TextView>(R.id.course_name)
        cName.text = courseName

        // Converts 8 dp to pixels for the gaps. The span count of 2 given to SpacingItemDecoration
        // matches the grid's two columns.
        val spacing = RetrofitInstance.dpToPx(context!!, 8)
        v.findViewById<GridRecyclerView>(R.id.list_subjects).addItemDecoration(SpacingItemDecoration(2, spacing, true))
        // mContext is set in onAttach, which runs before onCreateView, so it is non-null here. The
        // cast throws if the host is not an AppCompatActivity.
        val toolbar: Toolbar = (mContext as AppCompatActivity).findViewById(R.id.toolbar)
        (mContext as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener {
            (mContext as AppCompatActivity).onBackPressed()
        }
        viewModel = ViewModelProviders.of(this).get(MockCourseViewModel::class.java)
        adapter = MockCourseAdapter(mContext)
        viewModel.models.observe(
            viewLifecycleOwner,
            Observer {
                // Empty emissions are ignored, so the adapter keeps its previous list and the
                // progress bar stays visible.
                if (it.isNotEmpty()) {
                    adapter?.setMockCourses(it)
                    progressBar?.visibility = View.GONE
                }
            }
        )
        v.findViewById<GridRecyclerView>(R.id.list_subjects).adapter = adapter
        v.findViewById<GridRecyclerView>(R.id.list_subjects).layoutManager = gridLayoutManager
        v.findViewById<SwipeRefreshLayout>(R.id.refresh_subjects).setOnRefreshListener {
            progressBar?.visibility = View.VISIBLE
            viewModel.refreshModels()
            // The swipe indicator is dismissed at once. progressBar serves as the loading
            // indicator instead and is hidden by the observer once a non-empty list arrives.
            v.findViewById<SwipeRefreshLayout>(R.id.refresh_subjects).isRefreshing = false
        }
        return v
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onResume() {
        // Reloads each time the fragment resumes. viewModel is already initialized because
        // onCreateView runs before onResume.
        viewModel.refreshModels()
        super.onResume()
    }
}
