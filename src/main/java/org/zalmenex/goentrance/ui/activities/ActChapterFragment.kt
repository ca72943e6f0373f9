/*
 * Shows one course's chapters as a RecyclerView list, with a progress bar while loading and an
 * image when the list is empty. The course id and name arrive in the arguments Bundle built by
 * newInstance and are read in onCreate. Views are found in onCreateView, and the ActViewModel,
 * adapter and observers are wired in onActivityCreated. Each onResume asks the view model to
 * reload chapters for the same course id, and the LiveData observer pushes the result into the
 * adapter.
 */
package org.zalmenex.goentrance.ui.activities

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.zalmenex.goentrance.R

class ActChapterFragment : Fragment() {
    private lateinit var mContext: Context
    private lateinit var actList:RecyclerView
    private lateinit var adapter: ActivityChapterAdapter
    var linearLayoutManager: LinearLayoutManager? =null
    private lateinit var viewModel: ActViewModel
    private lateinit var progressBar:ProgressBar
    /**
     * Stays 0 when the fragment is created without a course_id argument, because Bundle.getInt
     * returns 0 for a missing key.
     */
    private var courseId:Int = 0
    private lateinit var noItemLayout:ImageView
    private var courseName:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            courseId = it.getInt("course_id") // course id
            it.getString("course_name")?.let { name -> courseName = name }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_sub_course, container, false)
        actList = view.findViewById(R.id.list_activities)
        noItemLayout = view.findViewById(R.id.lyt_no_item)
        progressBar = view.findViewById(R.id.progress_bar)
        return view
    }
    /**
     * onAttach runs before onCreate and onActivityCreated, so mContext is set before the adapter
     * and layout manager are built from it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // survives view rebuilds and rotation.
        viewModel =
            ViewModelProviders.of(this).get(ActViewModel::class.java)
        adapter = ActivityChapterAdapter(mContext)
        linearLayoutManager = LinearLayoutManager(mContext)
        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            if(it)progressBar.visibility = View.VISIBLE
            else progressBar.visibility = View.GONE})

        // Tied to viewLifecycleOwner too, so a rebuilt view gets one observer. Every list is
        // submitted, so an empty one clears the rows under the empty-state image.
        viewModel.getChapterModels(courseId).observe(viewLifecycleOwner, Observer { t ->
            adapter.submitList(t)
            if(!t.isNullOrEmpty()){
                noItemLayout.visibility = View.GONE
            }else{
                noItemLayout.visibility = View.VISIBLE
            }
        })
        actList.adapter = adapter
        actList.layoutManager= linearLayoutManager
    }

    /**
     * onResume comes after onActivityCreated, so viewModel is already initialised here. Because
     * the parent pager resumes only the current page, this reload runs when the chapter tab
     * becomes current.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshChapterModels(courseId)
    }

    companion object {
        @JvmStatic
        fun newInstance(courseId: Int,courseName:String?) = ActChapterFragment().apply {
            arguments = Bundle().apply {
                putInt("course_id", courseId)
                putString("course_name",courseName)
            }
        }
    }
}
