/*
 * Shows blog categories as swipeable tabs, each backed by its own list page. onCreateView binds
 * the progress bar, pager and tab layout, and onActivityCreated then creates the BlogViewModel,
 * attaches SectionsPagerAdapter and observes categories and loading state. Each non-empty category
 * list is handed to the adapter, which makes one BlogListFragment per category name; the tabs are
 * then linked to the pager and given custom views. onResume asks the view model to refresh, which
 * feeds both observers again.
 */
package org.zalmenex.goentrance.ui.blog

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.objectbox.CategoryObjectBox

/**
 *@class BlogFragment
 * Home Fragment of Blogs, which contains tab view of blogs
 */
class BlogFragment : Fragment() {

    private lateinit var viewModel: BlogViewModel
    private lateinit var progressBar: ProgressBar
    private lateinit var viewPager: ViewPager
    private lateinit var tabs: TabLayout
    private lateinit var pagerAdapter: SectionsPagerAdapter
    private var sharedPreferences: SharedPreferences? = null
    private var token: String? = null

    private var mContext: Context? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_category, container, false)

        progressBar = v.findViewById(R.id.progress_bar)                     //handle to the item
        viewPager = v.findViewById(R.id.container)                          //handle to the item
        tabs = v.findViewById(R.id.tabs)                                    //handle to the item
        // When the fragment has no context, the preferences stay null.
        sharedPreferences = context?.getSharedPreferences("mypref", Context.MODE_PRIVATE)
        //create token from the stored token type and access token
        token = "${sharedPreferences?.getString("token_type", "")} ${sharedPreferences?.getString("access_token", "")}"

        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping the view model to this fragment keeps it, and its data, across configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(BlogViewModel::class.java)  //create blogViewModel
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = SectionsPagerAdapter(childFragmentManager)               //instantiate SectionsPagerAdapter
        viewPager.adapter = pagerAdapter                                               //set adapter to viewPager

        viewModel.getModelsCategory().observe(viewLifecycleOwner, Observer {categoryList->
            if(categoryList.isNotEmpty()) {
                pagerAdapter.setCategories(categoryList.toMutableList())                           //set category names to adapter
                // Linking the tabs to the pager rebuilds them from the adapter's page count, so
                // the custom views below must be applied afterwards on every update.
                tabs.setupWithViewPager(requireView().findViewById(R.id.container))
                //create custom tab for every tabs
                for (i in 0 until tabs.tabCount) {
                    val tab = tabs.getTabAt(i)!!
                    tab.customView = pagerAdapter.getTabView(i, mContext!!)
                }
            }
        })

        // A true value shows the progress bar and false removes it from the layout.
        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            if(it){
                progressBar.visibility = View.VISIBLE           //show progressbar
            }else{
                progressBar.visibility = View.GONE              //hide progressbar
            }
        })

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume, the first one included, reloads the categories whenever the
        // user comes back to this screen.
        viewModel.refreshModels()
    }

    /**
     * With this behaviour, only the visible page reaches the resumed state; the other pages stop
     * at started.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private var categories: MutableList<CategoryObjectBox>? = null

        @SuppressLint("InflateParams")
        fun getTabView(position: Int, context: Context):View{
            val inflater = LayoutInflater.from(context)
            // No parent is passed because TabLayout attaches the view itself; the lint warning is
            // suppressed for that.
            val v = inflater.inflate(R.layout.custom_tab_blogs, null)
            v.findViewById<TextView>(R.id.tab_name).text = categories?.get(position)?.name
            return v
        }

        override fun getItem(position: Int): Fragment {
            // The pager calls this only for positions that have no fragment yet, so existing pages
            // are reused.
            return BlogListFragment.newInstance(categories?.get(position)?.name) // Create fragment for the category
        }

        override fun getCount(): Int {

            // Until the first category list arrives, the pager has zero pages.
            return categories?.size?: 0
        }

        fun setCategories(categoryList: MutableList<CategoryObjectBox>) {
            this.categories = categoryList
            // Tells the pager to read getCount again and build pages for the new categories.
            notifyDataSetChanged()
        }


    }


}
