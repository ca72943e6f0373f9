/*
 * Shows the subjects of one course in a two-column grid, with the course name as heading. onCreate
 * reads the course id and name from the arguments. The host activity captured in onAttach supplies
 * the toolbar, whose up button goes back. The view model's stored records feed the adapter through
 * LiveData, while onResume and swipe-to-refresh ask the view model to fetch again. The progress
 * bar stays visible until either a non-empty record list arrives or loading ends.
 */
package org.zalmenex.goentrance.ui.subjects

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
import com.google.gson.Gson
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.SubjectsModel
import org.zalmenex.goentrance.util.GridRecyclerView
import org.zalmenex.goentrance.util.RetrofitInstance
import org.zalmenex.goentrance.util.SpacingItemDecoration

class SubjectFragment : Fragment() {

    private var adapter: SubjectAdapter? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var mContext: Context? = null
    private var progressBar: ProgressBar? = null
    private var sharedPreferences: SharedPreferences? = null
    private var token: String? = null

    private lateinit var viewModel: SubjectViewModel

    private var courseId = 0
    private var courseName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments courseId stays 0; a null course_name leaves courseName at its initial
        // value.
        arguments?.let {
            courseId = it.getInt("course_id")
            it.getString("course_name")?.let { name -> courseName = name }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_subject, container, false)
        progressBar = v.findViewById(R.id.progress_bar)
        sharedPreferences = context?.getSharedPreferences("mypref", Context.MODE_PRIVATE)
        // The header value is the stored token_type and access_token joined by one space.
        token = "${sharedPreferences?.getString("token_type", "")} " +
                "${sharedPreferences?.getString("access_token", "")}"
        gridLayoutManager = GridLayoutManager(context, 2)

        v.findViewById<TextView>(R.id.course_name).text = courseName

        // The decoration is set up for 2 columns, matching the span count of the GridLayoutManager
        // above.
        val spacingInPixels = RetrofitInstance.dpToPx(context!!, 8)
        v.findViewById<GridRecyclerView>(R.id.list_subjects)
            .addItemDecoration(SpacingItemDecoration(2, spacingInPixels, true))

        // mContext is set in onAttach, which runs before onCreateView; the casts need the host to
        // be an AppCompatActivity.
        val toolbar: Toolbar = (mContext as AppCompatActivity).findViewById(R.id.toolbar)
        (mContext as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener {
            (mContext as AppCompatActivity).onBackPressed()
        }

        // Scoped to this fragment, so the view model and its requests outlive a recreated view;
        // the observers below use viewLifecycleOwner and are removed with the view.
        viewModel = ViewModelProviders.of(this).get(SubjectViewModel::class.java)

        adapter = SubjectAdapter(mContext!!, courseId)

        viewModel.getModels(courseId).observe(viewLifecycleOwner, Observer {

            // Only the first stored record is parsed. An empty result leaves the progress bar to
            // the isLoading observer below.
            if (it.isNotEmpty()) {
                val subjectsModel = Gson().fromJson(it[0].data, SubjectsModel::class.java)
                adapter?.setSubjects(subjectsModel.subjects)
                progressBar?.visibility = View.GONE
            }

        })
        // A refresh that ends without new records, as on an error, hides the bar too.
        viewModel.isLoading.observe(viewLifecycleOwner, Observer { if (!it) progressBar?.visibility = View.GONE })

        v.findViewById<GridRecyclerView>(R.id.list_subjects).adapter = adapter
        v.findViewById<GridRecyclerView>(R.id.list_subjects).layoutManager = gridLayoutManager

        v.findViewById<SwipeRefreshLayout>(R.id.refresh_subjects)
            .setOnRefreshListener {
                // The bar is hidden again when the observer gets a non-empty list or the refresh ends.
                progressBar?.visibility = View.VISIBLE
                viewModel.refreshModels(courseId)
                // The swipe spinner is stopped at once, leaving the progress bar as the only
                // loading sign.
                v.findViewById<SwipeRefreshLayout>(R.id.refresh_subjects).isRefreshing =
                    false
            }
        return v
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onResume() {
        // A fresh fetch runs on every resume, including the first one after the view is created.
        viewModel.refreshModels(courseId)
        super.onResume()
    }
}
