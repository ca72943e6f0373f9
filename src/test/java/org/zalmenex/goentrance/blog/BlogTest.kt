/*
 * Walks the blog from the bottom navigation through its category tabs, a pull to refresh and one
 * post's detail, using the server Backend starts. Each step waits on the views and not on the
 * calls, because results come back on background threads and are applied only when Backend.waitFor
 * runs the main looper. The helpers current and list return only once the fragment has a view, or
 * once the tab's rows show exactly the expected titles.
 */
package org.zalmenex.goentrance.blog

import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.zalmenex.goentrance.Backend
import org.zalmenex.goentrance.MainActivity
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.repo.BlogRepo
import org.zalmenex.goentrance.ui.blog.BlogDetailFragment
import org.zalmenex.goentrance.ui.blog.BlogFragment
import org.zalmenex.goentrance.ui.blog.BlogListFragment

@RunWith(RobolectricTestRunner::class)
class BlogTest {
    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() = Backend.tearDown()

    /** The graph's screen of type [T], once it is the current one. */
    private inline fun <reified T : Fragment> current(main: MainActivity): T {
        val host = Backend.screens(main)
        // The as? cast gives null while another screen is primary, so this single wait covers both
        // the switch of screen and the creation of its view.
        Backend.waitFor { (host.primaryNavigationFragment as? T)?.view != null }
        return host.primaryNavigationFragment as T
    }

    /** The list of the category's tab, once it shows [titles]. */
    private fun list(blog: Fragment, category: String, titles: List<String>): RecyclerView {
        lateinit var list: RecyclerView
        Backend.waitFor {
            // The child fragment manager can hold more than one BlogListFragment, so the page is
            // picked by its category name and by having a view.
            val page = blog.childFragmentManager.fragments.filterIsInstance<BlogListFragment>()
                .firstOrNull { it.categoryName == category && it.view != null }
            list = page?.requireView()?.findViewById(R.id.list_blog) ?: return@waitFor false
            // A pending layout means the rows may not yet match the adapter. The titles must match
            // in full and in order, so an extra or missing row keeps the wait going.
            !list.isLayoutRequested && (0 until list.childCount)
                .map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() } == titles
        }
        return list
    }

    @Test
    fun bottomItemOpensTheBlogByCategoryWithRefreshAndDetail() {
        val main = Backend.signIn()
        // nav_activity leads to the blog destination, as the next assertion checks.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_activity
        val nav = Backend.nav(main)
        assertEquals(R.id.blogFragment, nav.currentDestination!!.id)
        val blog = current<BlogFragment>(main)
        val tabs = blog.requireView().findViewById<TabLayout>(R.id.tabs)
        Backend.waitFor { tabs.tabCount == 2 }
        assertEquals(listOf("News", "Tips"), (0 until 2).map {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tab_name).text.toString()
        })
        list(blog, "News", listOf("Entrance dates announced"))

        // Post 3 comes on the second page of api/blogs.
        tabs.getTabAt(1)!!.select()
        val tips = list(blog, "Tips", listOf("Five habits for exam practice", "How negative marking works"))
        assertEquals("Small daily habits that raise your score.", tips.getChildAt(0).findViewById<TextView>(R.id.subtitle).text)

        // Post 4 has category 2, so after the refresh it must appear in Tips after the two earlier
        // posts.
        Backend.server.data.getAsJsonArray("blogs").add(JsonParser.parseString(
            """{"id": 4, "title": "Mock week", "category_id": 2, "short_info": "Free mocks all week.",
               "description": "<p>Every mock is open.</p>", "image_url": "https://blog.example/images/mock.png"}"""))
        // In the layout the list's parent is the SwipeRefreshLayout, and Backend.swipe calls its
        // refresh listener directly.
        Backend.swipe(tips.parent as SwipeRefreshLayout)
        list(blog, "Tips", listOf("Five habits for exam practice", "How negative marking works", "Mock week"))
        // The second refresh collects each of the 4 blogs once, not again after the first's.
        assertEquals(4, BlogRepo.models.size)

        // Row 1 is "How negative marking works", and the detail's title and HTML body are checked
        // against that post.
        tips.getChildAt(1).performClick()
        assertEquals(R.id.blogDetailFragment, nav.currentDestination!!.id)
        val detail = current<BlogDetailFragment>(main).requireView()
        assertEquals("How negative marking works", detail.findViewById<TextView>(R.id.title).text)
        // The description goes into the WebView as HTML data, so the shadow's last
        // loadDataWithBaseURL call holds the raw markup.
        assertEquals("<p>A wrong answer costs a share of the question's marks; an unanswered one costs nothing.</p>",
            shadowOf(detail.findViewById<WebView>(R.id.description)).lastLoadDataWithBaseURL.data)
    }
}
