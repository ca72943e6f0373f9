/*
 * Checks SplashActivity's first-run walkthrough under Robolectric. The pager has four pages and
 * the "got it" button shows only on the last one. Skip opens LoginActivity and clears the
 * first_run flag, and a second launch goes straight to LoginActivity. Each launch opens the
 * ObjectBox store, so the store is closed after the test.
 */
package org.zalmenex.goentrance

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.zalmenex.goentrance.util.ObjectBox

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * The launcher intent starts the activity as the home screen does, and setup runs it through
     * create, start and resume.
     */
    private fun launch() = Robolectric.buildActivity(
        SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    ).setup().get()

    @After
    fun closeStore() = ObjectBox.boxStore.close()

    @Test
    fun walkthroughShowsFourPagesThenLoginAndOnlyOnce() {
        val splash = launch()
        assertFalse(ObjectBox.boxStore.isClosed)
        val pager = splash.findViewById<ViewPager>(R.id.view_pager)
        val gotIt = splash.findViewById<Button>(R.id.btn_got_it)
        assertEquals(4, pager.adapter!!.count)
        assertEquals("Ready", pager.getChildAt(0).findViewById<TextView>(R.id.title).text)
        assertEquals(View.GONE, gotIt.visibility)
        // Index 3 is the fourth and last page. Going back to index 2 shows that the button hides
        // again, not only that it appears once.
        pager.currentItem = 3
        assertEquals(View.VISIBLE, gotIt.visibility)
        pager.currentItem = 2
        assertEquals(View.GONE, gotIt.visibility)

        splash.findViewById<Button>(R.id.btn_skip).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0)
        assertFalse(prefs.getBoolean("first_run", true))

        // first_run is now false in the same preferences, so this launch skips the walkthrough and
        // forwards at once.
        val again = launch()
        assertEquals(LoginActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
    }
}
