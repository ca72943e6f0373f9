/*
 * Hosts a tabbed pager with two pages, a chapter list and a video list, and passes both the course
 * and subject ids and the course name from this fragment's arguments to each page. onCreate reads
 * the arguments before onCreateView builds the pager, so the pages are created with those values.
 */
package org.zalmenex.goentrance.ui.chapters

import android.annotation.SuppressLint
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

class ChapterFragment : Fragment(){

    private  var mContext: Context? = null
    /**
     * Stays 0 when no arguments are given, and Bundle.getInt also returns 0 for a missing key.
     */
    private var courseId:Int? = 0
    private var subjectId:Int? = 0
    private var courseName:String = ""
    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            courseId = it.getInt("course_id")
            subjectId = it.getInt("subject_id")
            it.getString("course_name")?.let { name -> courseName = name }

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_chapter, container, false)

        val mViewPager = root.findViewById<ViewPager>(R.id.container)

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        mSectionsPagerAdapter = SectionsPagerAdapter(childFragmentManager)

        mViewPager.adapter = mSectionsPagerAdapter

        val tabLayout: TabLayout = root.findViewById(R.id.tabs)
        // The listeners keep the tab selection and the page in step in both directions;
        // setupWithViewPager also names the tabs from getPageTitle.
        mViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(mViewPager))

        tabLayout.setupWithViewPager(mViewPager)
        return root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    inner class SectionsPagerAdapter @SuppressLint("WrongConstant")
    /**
     * With this behaviour only the visible page is moved to the resumed state.
     */
    constructor(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return when (position) {
                // getCount returns 2, so the only positions are 0 for the chapter list and 1 for
                // videos.
                0 -> ChapterListFragment.newInstance(courseId!!,subjectId!!,courseName)
                else -> VideoFragment.newInstance(courseId,subjectId,courseName)
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> "Chapters"
                1 -> "Videos"
                else -> null
            }
        }

        override fun getCount(): Int {
            return 2
        }
    }


}
