/*
 * Builds a three-tab screen for one course: a ViewPager whose pages come from
 * SectionsPagerAdapter, with a TabLayout bound to it so that titles and selection follow the
 * pager. The course id and name are read from the arguments in onCreate and handed to the chapter
 * and set pages when the adapter creates them. Pages are added through childFragmentManager, so
 * they are nested inside this fragment's lifecycle.
 */
package org.zalmenex.goentrance.ui.activities

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.zalmenex.goentrance.R

class ActFragment : Fragment() {
    private var courseId: Int = 0
    private lateinit var mContext: Context
    private lateinit var mSectionsPagerAdapter: SectionsPagerAdapter
    private var courseName:String? = null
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
        val rootView = inflater.inflate(R.layout.fragment_chapter, container, false)
        val viewPager: ViewPager = rootView.findViewById(R.id.container)
        mSectionsPagerAdapter = SectionsPagerAdapter(childFragmentManager)
        viewPager.adapter = mSectionsPagerAdapter
        val tabLayout: TabLayout = rootView.findViewById(R.id.tabs)
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
        // setupWithViewPager also fills the tabs from getPageTitle, so the tab labels come from
        // the adapter.
        tabLayout.setupWithViewPager(viewPager)
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }
    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds off-screen pages at STARTED, so only the visible
     * page receives onResume.
     */
    inner class SectionsPagerAdapter(fm:FragmentManager): FragmentPagerAdapter(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
        override fun getPageTitle(position: Int): CharSequence? {
            return when(position){
                0 -> "By Chapter"
                1 -> "By Mock"
                2 -> "By Set"
                else -> null
            }
        }

        override fun getItem(position: Int): Fragment {
            return when(position){
                0 -> ActChapterFragment.newInstance(courseId,courseName)
                // The mock page gets a literal 1 and a null name rather than this fragment's
                // courseId and courseName.
                1 -> ActMockFragment.newInstance(1,null)
                else -> ActSetFragment.newInstance(courseId,courseName)
            }
        }

        /**
         * Must match the positions handled above, 0 to 2, with position 2 caught by the else
         * branch of getItem.
         */
        override fun getCount(): Int {
            return 3
        }

    }

}
