/*
 * Drives MainActivity under Robolectric to check the navigation shell: enrolled courses in the
 * drawer header, menu routes and back returning to the dashboard, the exit confirmation, state
 * kept across recreation, the offline banner and logout. Each test starts with Backend.reset and
 * ends with Backend.tearDown. Most reach the activity through Shell.start, which installs a
 * FragmentFactory so that only DashboardFragment is built for real and every other destination is
 * an empty Fragment. Routes are read from the controller returned by Backend.nav, and asynchronous
 * work is awaited with Backend.waitFor. Shell.back presses back and then drains the main looper,
 * so the pop has landed before the next assertion.
 */
package org.zalmenex.goentrance.dashboard

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.RecyclerView
import com.facebook.AccessToken
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.zalmenex.goentrance.Backend
import org.zalmenex.goentrance.LoginActivity
import org.zalmenex.goentrance.MainActivity
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.objectbox.CourseObjectBox
import org.zalmenex.goentrance.objectbox.UserObjectBox
import org.zalmenex.goentrance.ui.dashboard.DashboardFragment
import org.zalmenex.goentrance.util.ObjectBox

/** The main shell (J6, J7): drawer, routes through KeepStateNavigator, back, exit, logout. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() = Backend.tearDown()

    @Test
    fun drawerListsEnrolledCoursesAndRoutesWithBackToTheDashboard() {
        val main = Shell.start()
        val nav = Backend.nav(main)
        val header = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // Clicking the courses row in the drawer header opens the course list. The wait re-lays
        // out the decor view on every poll because RecyclerView only creates child views during
        // layout, and exactly one child is expected.
        header.findViewById<View>(R.id.lyt_parent_courses).performClick()
        val courses = header.findViewById<RecyclerView>(R.id.courses_list)
        Backend.waitFor { Backend.layout(main.window.decorView); courses.childCount == 1 }
        assertEquals("Engineering Entrance", courses.getChildAt(0).findViewById<TextView>(R.id.name).text)

        courses.getChildAt(0).findViewById<View>(R.id.lyt_parent).performClick()
        // The layout runs before the background is read, so any rebind caused by the click is
        // applied to the row that is checked.
        Backend.layout(main.window.decorView)
        assertEquals(main.getColor(R.color.colorAccent), (courses.getChildAt(0).findViewById<View>(R.id.lyt_parent).background as ColorDrawable).color)
        Backend.waitFor { nav.currentDestination?.id == R.id.courseDashboardFragment }
        // The selected course's id reaches the course dashboard as the course_id argument, which
        // is 1 for the single row here.
        assertEquals(1, nav.currentBackStackEntry!!.arguments!!.getInt("course_id"))
        Shell.back(main)
        assertEquals(R.id.dashboardFragment, nav.currentDestination?.id)
        // Shell.shown must return the real DashboardFragment, not one of the empty fragments that
        // Shell.start substitutes.
        assertTrue(Shell.shown(main) is DashboardFragment)

        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        // Each pair maps a drawer menu item to the destination it must open. Because those screens
        // are empty Fragments here, only the route and the return to the dashboard are checked,
        // not their content.
        for ((item, screen) in listOf(R.id.nav_purchases to R.id.purchaseListFragment,
                R.id.nav_practice to R.id.actFragment, R.id.profile to R.id.profileFragment)) {
            menu.performIdentifierAction(item, 0)
            Backend.waitFor { nav.currentDestination?.id == screen }
            assertFalse(Shell.shown(main) is DashboardFragment)
            Shell.back(main)
            assertEquals(R.id.dashboardFragment, nav.currentDestination?.id)
        }
        header.findViewById<View>(R.id.btn_all_courses).performClick()
        Backend.waitFor { nav.currentDestination?.id == R.id.courseFragment }
        // The all-courses button routes to courseFragment and also leaves the header's expandable
        // section GONE.
        assertEquals(View.GONE, header.findViewById<View>(R.id.lyt_expandable).visibility)
        Shell.back(main)

        // Back on the dashboard asks before closing; "No" stays, "Yes" closes.
        main.onBackPressed()
        // ShadowAlertDialog keeps the most recently shown dialog, so this is the confirmation that
        // onBackPressed just opened.
        val ask = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Are you sure you want to exit the app?", shadowOf(ask).message)
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Idling runs anything the negative click posted before isFinishing is read, so the
        // activity really stayed open.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Backend.waitFor { main.isFinishing }
    }

    @Test
    fun recreatingTheActivityKeepsTheOpenScreenAndTheWayBack() {
        // Building through the controller keeps a handle for recreate(). It reuses the intent of
        // the activity that Backend.signIn opened.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Backend.signIn().intent).setup()
        controller.get().findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_purchases, 0)
        Backend.waitFor { Backend.nav(controller.get()).currentDestination?.id == R.id.purchaseListFragment }
        // After recreate() the nav controller and fragments are new objects, so they are fetched
        // again from the returned activity.
        val main = controller.recreate().get()
        assertEquals(R.id.purchaseListFragment, Backend.nav(main).currentDestination?.id)
        Shell.back(main)
        // Back must still reach the dashboard, which shows that the back stack survived and not
        // just the top destination.
        assertEquals(R.id.dashboardFragment, Backend.nav(main).currentDestination?.id)
        assertTrue(Shell.shown(main) is DashboardFragment)
    }

    @Test
    fun noConnectionBannerShowsOnlyWhenOffline() {
        val main = Shell.start()
        assertEquals(View.GONE, main.findViewById<View>(R.id.lyt_no_connection).visibility)
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the app see no connection. A new activity is built after the
        // change, while the first one, started online, showed the banner GONE.
        shadowOf(cm).setActiveNetworkInfo(null)
        val offline = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, offline.findViewById<View>(R.id.lyt_no_connection).visibility)
    }

    @Test
    fun logoutClearsTokenStoreAndSessionsThenOpensLogin() {
        val main = Shell.start()
        val store = ObjectBox.boxStore
        // The boxes must hold data first, so the zero counts after logout show they were emptied
        // rather than never filled.
        Backend.waitFor { store.boxFor(CourseObjectBox::class.java).count() > 0 && store.boxFor(UserObjectBox::class.java).count() > 0 }
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        menu.performIdentifierAction(R.id.nav_logout, 0)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming logout must finish the activity. The checks then cover the saved tokens, both
        // ObjectBox boxes, the Firebase user, the Facebook token and finally the LoginActivity
        // intent.
        Backend.waitFor { main.isFinishing }
        val prefs = main.getSharedPreferences("mypref", 0)
        assertNull(prefs.getString("access_token", null))
        assertNull(prefs.getString("refresh_token", null))
        assertEquals(0, store.boxFor(CourseObjectBox::class.java).count())
        assertEquals(0, store.boxFor(UserObjectBox::class.java).count())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(AccessToken.getCurrentAccessToken())
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}

/** Steps the part-3 tests share. */
object Shell {
    /**
     * Signs in and returns the MainActivity it opens, with the screens of other parts replaced by
     * blank fragments, so routes to them are checked here without their code.
     */
    fun start(): MainActivity {
        val main = Backend.signIn()
        // The factory is set after sign-in, so it only applies to fragments instantiated later.
        // Matching on the class name keeps DashboardFragment real, and every other requested class
        // gets an empty Fragment.
        Backend.screens(main).fragmentFactory = object : FragmentFactory() {
            override fun instantiate(loader: ClassLoader, name: String): Fragment =
                if (name == DashboardFragment::class.java.name) super.instantiate(loader, name) else Fragment()
        }
        return main
    }

    /** The fragment on top of the navigation host. */
    fun shown(main: MainActivity): Fragment? = Backend.screens(main).fragments.lastOrNull { it.isVisible }

    /**
     * The cast throws when the top visible fragment is missing or of another type.
     */
    fun dashboard(main: MainActivity) = shown(main) as DashboardFragment

    fun back(main: MainActivity) {
        main.onBackPressed()
        // Draining the main looper runs the queued back navigation, so callers can assert the
        // destination right away without waitFor.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
