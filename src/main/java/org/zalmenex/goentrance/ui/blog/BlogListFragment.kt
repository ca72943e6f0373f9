/*
 * Shows the blogs of one category in a scrolling list, with an image that appears when the
 * category has no blogs. The category name travels from newInstance through the fragment arguments
 * and is read in onCreate. onCreateView inflates the views and wires pull-to-refresh to the view
 * model, and onActivityCreated attaches the adapter and starts observing the category's LiveData.
 * The adapter and layout manager are built from the context stored in onAttach, which the fragment
 * lifecycle runs before onCreate.
 */
package org.zalmenex.goentrance.ui.blog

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.objectbox.BlogObjectBox

class BlogListFragment : Fragment() {

    private var linearLayoutManager: LinearLayoutManager? = null
    private lateinit var viewModel: BlogViewModel
    private lateinit var blogList: RecyclerView
    private var adapter: BlogAdapter ?= null
    /**
     * Stays empty when no argument, or a null argument, is supplied.
     */
    var categoryName: String = ""
    private var noItemLayout: ImageView ?= null
    private var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The key must match the one written in newInstance.
            it.getString("category_name")?.let { name -> categoryName = name }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_blog_list, container, false)
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the lookup in
        // onActivityCreated returns this same instance.
        viewModel = ViewModelProviders.of(this).get(BlogViewModel::class.java)
        noItemLayout = rootView.findViewById(R.id.lyt_no_item)

        blogList = rootView.findViewById(R.id.list_blog)
        rootView
                .findViewById<SwipeRefreshLayout>(R.id.refresh_blog)
                .setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener{
                    override fun onRefresh() {
                        // refreshModels only starts an asynchronous request and returns, so the
                        // spinner is hidden before any data arrives; results reach the screen only
                        // through the LiveData observed in onActivityCreated.
                        viewModel.refreshModels()
                        rootView
                                .findViewById<SwipeRefreshLayout>(R.id.refresh_blog)
                                .isRefreshing = false
                    }
                })
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(BlogViewModel::class.java)
        adapter = BlogAdapter(mContext)
        linearLayoutManager = LinearLayoutManager(mContext)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not stack a second observer on the same LiveData.
        viewModel.getModelsByCategory(categoryName).observe(viewLifecycleOwner, Observer {
            // A non-empty list replaces the adapter contents. An empty list only shows the
            // placeholder image and leaves any earlier rows in the adapter.
            if (it.isNotEmpty()) {
                adapter?.setBlog(it!!.toMutableList())
                noItemLayout?.visibility = View.GONE
            } else {
                noItemLayout?.visibility = View.VISIBLE
            }
        })

        blogList.layoutManager = linearLayoutManager
        blogList.adapter = adapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param categoryName Category whose blogs are shown.
         * @return A new instance of fragment BlogListFragment.
         */

        @JvmStatic
        fun newInstance(categoryName: String?) =
            BlogListFragment().apply {
                // Written under the key read in onCreate; a null name is stored as null, which
                // leaves categoryName at its default.
                arguments = Bundle().apply {
                    putString("category_name", categoryName)
                }
            }
    }
}
