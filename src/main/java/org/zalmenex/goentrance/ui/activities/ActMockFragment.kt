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

/**
 * A simple [Fragment] subclass.
 * Use the [ActMockFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ActMockFragment : Fragment() {

    private lateinit var viewModel: ActViewModel

    /**
     * Stays 0 when the fragment was built without arguments, since Bundle.getInt returns 0 for a
     * missing key.
     */
    private var courseId: Int = 0
    private var courseName: String = ""

    private lateinit var actList: RecyclerView
    private var progressBar: ProgressBar? = null
    private lateinit var noItemLayout: ImageView
    var linearLayoutManager: LinearLayoutManager? = null
    private lateinit var adapter: ActivityMockAdapter
    private var mContext: Context? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            courseId = getInt("course_id")
            // newInstance may store a null name; the check keeps the empty-string default instead
            // of failing on the non-null assertion.
            if (getString("course_name") != null) {
                courseName = getString("course_name")!!
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_sub_course, container, false)
        progressBar = v.findViewById(R.id.progress_bar)
        actList = v.findViewById(R.id.list_activities)
        noItemLayout = v.findViewById(R.id.lyt_no_item)
        return v
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ActViewModel::class.java)

        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = ActivityMockAdapter(mContext)
        // Tied to viewLifecycleOwner, so the observer goes away with the view.
        viewModel.getMockModels().observe(viewLifecycleOwner, Observer {
            // A null or empty list is submitted too, clearing the previous items under the
            // empty-state image.
            adapter.submitList(it)
            if (it != null && it.isNotEmpty()) {
                noItemLayout.visibility = View.GONE
            } else noItemLayout.visibility = View.VISIBLE
        })
        actList.adapter = adapter
        actList.layoutManager = linearLayoutManager
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the list reloads each time the fragment
        // returns to the foreground.
        viewModel.refreshMockModels()
    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        @JvmStatic
        fun newInstance(courseId: Int, courseName: String?) =
            ActMockFragment().apply {
                // Keys here must match the ones read in onCreate; arguments survive fragment
                // recreation, unlike constructor parameters.
                arguments = Bundle().apply {
                    putInt("course_id", courseId)
                    putString("course_name", courseName)
                }
            }
    }
}
