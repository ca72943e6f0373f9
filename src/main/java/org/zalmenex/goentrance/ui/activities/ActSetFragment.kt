package org.zalmenex.goentrance.ui.activities

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.zalmenex.goentrance.R

/**
 * A simple [Fragment] subclass.
 * Use the [ActSetFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ActSetFragment : Fragment() {

    private lateinit var viewModel: ActViewModel

    private var courseId: Int = 0
    private var courseName: String = ""

    private lateinit var actList: RecyclerView
    private lateinit var noItemLayout: ImageView
    var linearLayoutManager: LinearLayoutManager? = null
    private lateinit var adapter: ActivitySetAdapter

    private var mContext: Context? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Defaults to 0 when absent, and that 0 is then passed to getSetModels and
            // refreshSetModels.
            courseId = getInt("course_id")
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
        adapter = ActivitySetAdapter(mContext)
        // Tied to viewLifecycleOwner, so the observer goes away with the view.
        viewModel.getSetModels(courseId).observe(viewLifecycleOwner, Observer {
            // An empty result is submitted too, so earlier items are cleared under the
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
        // Reloads sets for the same courseId on every resume, including right after the first
        // observation.
        viewModel.refreshSetModels(courseId)
    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        @JvmStatic
        fun newInstance(courseId: Int, courseName: String?) =
            ActSetFragment().apply {
                // These keys must stay identical to the ones read in onCreate.
                arguments = Bundle().apply {
                    putInt("course_id", courseId)
                    putString("course_name", courseName)
                }
            }
    }
}
