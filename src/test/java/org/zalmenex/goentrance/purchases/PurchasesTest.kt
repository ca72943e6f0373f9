/*
 * Checks the purchases list reached from the drawer of a signed-in MainActivity against the
 * purchases held by Backend's server. Tests add purchases straight to the server with buy().
 * open() navigates to the list and waits for a fresh PurchaseListFragment whose list is laid out
 * with the expected count, and rows() reads each attached row's five texts. A single test walks
 * through an empty list, a mixed active and expired list, a later revisit, and a refresh after the
 * server's list is emptied.
 */
package org.zalmenex.goentrance.purchases

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.zalmenex.goentrance.Backend
import org.zalmenex.goentrance.MainActivity
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.ui.purchases.PurchaseListFragment
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class PurchasesTest {
    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() = Backend.tearDown()

    /**
     * Formats the start and end times into the text form that buy() passes to each Purchase.
     */
    private val time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    /** Paid by test code only: the stand-in sells nothing. */
    private fun buy(token: String, start: LocalDateTime, end: LocalDateTime) = Backend.server.purchases.add(
        StubServer.Purchase(1, 1, "Engineering Full", start.format(time), end.format(time), 30.0, token)
    )

    /** Opens Purchases from the drawer and answers its view once its list holds [count] rows. */
    private fun open(main: MainActivity, count: Int): View {
        // The navigation fragment that is current before the tap is kept so the wait can insist on
        // a new one; without this, a revisit would match the old screen at once.
        val host = Backend.screens(main)
        val before = host.primaryNavigationFragment
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_purchases, 0)
        lateinit var screen: View
        Backend.waitFor {
            // Until the new fragment exists and has a view, the lambda returns false and the wait
            // goes on.
            screen = host.primaryNavigationFragment.takeIf { it is PurchaseListFragment && it != before }?.view
                ?: return@waitFor false
            val list = screen.findViewById<RecyclerView>(R.id.list_purchases)
            // Both a finished layout and the adapter count are required, because rows() reads
            // laid-out children, and these lag behind the adapter.
            !list.isLayoutRequested && list.adapter?.itemCount == count
        }
        return screen
    }

    /** The texts of each row the list shows. */
    private fun rows(screen: View): List<List<String>> {
        val list = screen.findViewById<RecyclerView>(R.id.list_purchases)
        // Only children currently attached to the RecyclerView are read, so rows scrolled out of
        // view are missing from the result.
        return (0 until list.childCount).map { i ->
            listOf(R.id.txt_package_name, R.id.txt_token, R.id.txt_validity, R.id.txt_end_date, R.id.txt_valid_days)
                .map { list.getChildAt(i).findViewById<TextView>(it).text.toString() }
        }
    }

    @Test
    fun drawerOpensThePurchasesTheServerLists() {
        // Building MainActivity from the signed-in activity's intent gives a controller that can
        // later pause and resume this activity.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Backend.signIn().intent).setup()
        val main = controller.get()
        val empty = open(main, 0)
        Backend.waitFor { empty.findViewById<View>(R.id.lyt_no_item).visibility == View.VISIBLE }

        // An active purchase ending at 12:30 (past noon on a 12-hour clock) and an expired one.
        val end = LocalDateTime.now().plusDays(30).withHour(12).withMinute(30).withSecond(0)
        // The purchase runs 30 days and ends at 12:30:00, so the row's length reads 30 days and
        // its end-date field shows the time.
        buy("TOKEN-A", end.minusDays(30), end)
        // Both times lie in the past, so this row shows its date range and Expired.
        buy("TOKEN-B", LocalDateTime.of(2024, 1, 5, 9, 0), LocalDateTime.of(2024, 2, 4, 9, 0))
        val screen = open(main, 2)
        val rows = rows(screen)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.lyt_no_item).visibility)
        assertEquals(listOf("Engineering Full", "TOKEN-A"), rows[0].take(2))
        // An active row shows its end time in the end-date field where an expired row shows
        // Expired.
        assertEquals("Ends at 12:30", rows[0][3])
        assertEquals("30 days", rows[0][4])
        assertEquals(listOf("Engineering Full", "TOKEN-B", "Jan 5, 2024 - Feb 4, 2024", "Expired", "30 days"), rows[1])

        // A later visit refreshes the stored list again.
        buy("TOKEN-C", end.minusDays(30), end)
        val again = open(main, 3)
        val list = again.findViewById<RecyclerView>(R.id.list_purchases)
        // The third row may lie below the visible area; scrolling to it and waiting for layout
        // makes it the last attached child.
        list.scrollToPosition(2)
        Backend.waitFor { !list.isLayoutRequested }
        assertEquals("TOKEN-C", rows(again).last()[1])

        // Purchases gone at a refresh of the same screen leave no old rows behind.
        Backend.server.purchases.clear()
        // Pausing and resuming the same activity is the refresh here; the list is not navigated to
        // again.
        controller.pause().resume()
        // The RecyclerView from the previous visit is watched, so any stale rows would keep the
        // count above zero.
        Backend.waitFor { list.adapter?.itemCount == 0 }
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.lyt_no_item).visibility)
    }
}
