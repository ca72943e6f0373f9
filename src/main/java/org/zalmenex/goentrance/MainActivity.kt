/*
 * Hosts the app's navigation drawer and a navigation-graph fragment container, and picks the first
 * screen from its launching intent. onCreate reads the result flags, builds the drawer header with
 * a course list filled from the course view model's stored JSON, wires the toolbar and drawer menu
 * to the NavController, and then navigates. Drawer menu taps go through onNavigationItemSelected.
 * Most of those routes first go to the dashboard and then follow an action from it, so the
 * dashboard stays at the bottom of the back stack. Back on the dashboard asks before closing the
 * app. Logout clears local state and returns to login.
 */
package org.zalmenex.goentrance

import android.animation.LayoutTransition
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.login.LoginManager
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import io.objectbox.Box
import org.zalmenex.goentrance.adapter.CourseMenuAdapter
import org.zalmenex.goentrance.model.CoursesModel
import org.zalmenex.goentrance.objectbox.AnswerObjectBox
import org.zalmenex.goentrance.ui.courses.CourseViewModel
import org.zalmenex.goentrance.util.EndDrawerToggle
import org.zalmenex.goentrance.util.KeepStateNavigator
import org.zalmenex.goentrance.util.ObjectBox
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RetrofitInstance

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    private var courseMenuAdapter:CourseMenuAdapter?=null
    /**
     * When true, onCreate opens a result detail screen instead of only the dashboard; actId and
     * mode are read only in that case.
     */
    private var showResult=false
    private var actId=0
    private var mode=""
    private lateinit var navigationView: NavigationView
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var courseViewModel:CourseViewModel
    private var toggle: EndDrawerToggle?=null
    var sharedPreferences: SharedPreferences?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        showResult= intent.getBooleanExtra(ARG_SHOW_RESULT,false)
        if(showResult){
            actId= intent.getIntExtra(ARG_ACTIVITY_ID,0)
            // Callers that set ARG_SHOW_RESULT to true must also pass ARG_MODE, or the non-null
            // assertion throws.
            mode= intent.getStringExtra(ARG_MODE)!!
        }
        courseViewModel= ViewModelProviders.of(this).get(CourseViewModel::class.java)
        sharedPreferences=getSharedPreferences("mypref",Context.MODE_PRIVATE)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        drawerLayout = findViewById(R.id.drawer_layout)
        navigationView = findViewById(R.id.nav_view)
        val headerView=navigationView.getHeaderView(0)
        courseViewModel.refreshModels()
        val headerCourseList=headerView.findViewById<RecyclerView>(R.id.courses_list)
        headerCourseList.layoutManager=LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        // Each emission rebuilds the adapter, and an empty list leaves the previous adapter in
        // place.
        courseViewModel.models.observe(this,
            Observer { courseObjectBoxes ->
                if (courseObjectBoxes.isNotEmpty()) {
                    // Only the first stored record is parsed; its JSON must match CoursesModel.
                    val coursesModel = Gson().fromJson(courseObjectBoxes[0].data,CoursesModel::class.java)
                    courseMenuAdapter=CourseMenuAdapter(this,coursesModel.data.enrolledCourses,findViewById<DrawerLayout>(R.id.drawer_layout)!!,findViewById(R.id.nav_view))
                    headerView.findViewById<RecyclerView>(R.id.courses_list).adapter=courseMenuAdapter
                }
            })
        navigationView.setNavigationItemSelectedListener(this@MainActivity)
        // Connectivity is checked once at creation, so the banner does not change later while the
        // screen is open.
        if (!RetrofitInstance.isNetworkAvailable(applicationContext)){
            findViewById<LinearLayout>(R.id.lyt_no_connection).visibility=View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.lyt_no_connection).visibility=View.GONE
        }
        // Animates the header's course section as its children appear and disappear when the
        // expandable list is toggled.
        val transition = LayoutTransition()
        transition.enableTransitionType(LayoutTransition.CHANGE_APPEARING)
        transition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        headerView.findViewById<LinearLayout>(R.id.lyt_parent_courses).layoutTransition=transition
        val navController = Navigation.findNavController(this, R.id.frame_parent)
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.frame_parent)!!
        // The dashboard is a top-level destination, so the toolbar shows no up arrow there.
        val appBarConfiguration = AppBarConfiguration.Builder(R.id.dashboardFragment,R.id.frame_parent).build()
        val navigator = KeepStateNavigator(this, navHostFragment.childFragmentManager, R.id.frame_parent)
        // Registering the navigator lets graph destinations of its type be handled through the
        // host fragment's child manager.
        navController.navigatorProvider.addNavigator(navigator)
        NavigationUI.setupWithNavController(navigationView,navController)
        // setupWithNavController installs its own item listener, so this activity is set again
        // afterwards to keep handling drawer taps.
        navigationView.setNavigationItemSelectedListener(this)
        findViewById<Toolbar>(R.id.toolbar).setupWithNavController(navController,appBarConfiguration)
        // The toggle is tied to the same drawer and toolbar and is registered as a drawer
        // listener; syncState matches the icon to the current drawer state.
        toggle = EndDrawerToggle(this, findViewById(R.id.drawer_layout),findViewById(R.id.toolbar),R.string.navigation_drawer_open,R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(toggle!!)
        toggle?.syncState()
        headerView.findViewById<TextView>(R.id.btn_all_courses).setOnClickListener {
            // Item 0 is taken to be the dashboard entry, so it stays checked while the all-courses
            // screen is shown.
            navigationView.menu.getItem(0).isChecked=true
            courseMenuAdapter?.clearSelected()
            navController.navigate(R.id.dashboardFragment)
            // The course action starts from the dashboard, so the dashboard is navigated to first
            // and back then returns to it.
            navController.navigate(R.id.action_dashboardFragment_to_courseFragment)
            findViewById<LinearLayout>(R.id.lyt_expandable).visibility=View.GONE
            findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawers()
        }
        // Each case navigates to the dashboard and then follows a result action with activity_id
        // in its bundle. For example, mode "set" with actId 5 opens the set result detail with
        // activity_id=5. "mock" opens the mock detail. Any other mode, including an empty one,
        // falls through to the chapter detail. A recreated activity keeps its restored screens.
        if (savedInstanceState == null && !showResult){
            navController.navigate(R.id.dashboardFragment)
            navigationView.menu.getItem(0).isChecked=true
        }else if (savedInstanceState == null){
            if (mode=="set"){
                val bundle=bundleOf(ARG_ACTIVITY_ID to actId)
                navController.navigate(R.id.dashboardFragment)
                navController.navigate(R.id.action_dashboardFragment_to_resultSetDetailFragment,bundle)
            } else if (mode=="mock"){
                val bundle=bundleOf(ARG_ACTIVITY_ID to actId)
                navController.navigate(R.id.dashboardFragment)
                navController.navigate(R.id.action_dashboardFragment_to_resultMockDetailFragment,bundle)
            }else{
                val bundle=bundleOf(ARG_ACTIVITY_ID to actId)
                navController.navigate(R.id.dashboardFragment)
                navController.navigate(R.id.action_dashboardFragment_to_resultChapterDetailFragment,bundle)
            }
        }
        headerView.findViewById<LinearLayout>(R.id.lyt_parent_courses).setOnClickListener {
            // Expanding shows the list and turns the arrow 90 degrees, and collapsing turns it
            // back to 0, so the arrow always matches the list state.
            if (findViewById<LinearLayout>(R.id.lyt_expandable).visibility==View.GONE){
                findViewById<LinearLayout>(R.id.lyt_expandable).visibility=View.VISIBLE
                headerView.findViewById<ImageView>(R.id.btn_arrow).rotation=90f
            }else{
                findViewById<LinearLayout>(R.id.lyt_expandable).visibility=View.GONE
                headerView.findViewById<ImageView>(R.id.btn_arrow).rotation=0f
            }
        }


    }

    override fun onBackPressed() {
        val navControl=Navigation.findNavController(this, R.id.frame_parent)
        // Only the dashboard asks for confirmation; every other destination uses the normal back
        // behaviour. On the dashboard, "Yes" finishes the task and removes it from recents.
        when(navControl.currentDestination?.id){
            R.id.dashboardFragment-> {
                AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_exit_alert)
                    .setTitle("Exit")
                    .setMessage("Are you sure you want to exit the app?")
                    .setPositiveButton("Yes") { dialog, which ->
                        finishAndRemoveTask()
                    }.setNegativeButton("No", null).show()
            }
            else-> super.onBackPressed()
        }

    }
    private fun getModelBox(): Box<AnswerObjectBox> =ObjectBox.boxStore.boxFor(AnswerObjectBox::class.java)
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val navControl=Navigation.findNavController(this, R.id.frame_parent)
        // The dashboard, purchases, practice and profile routes clear the course adapter's
        // selection so no course stays highlighted after moving to a general screen.
        when(item.itemId){
            R.id.nav_dashboard->{
                navControl.navigate(R.id.dashboardFragment)
                findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawers()
                navigationView.menu.getItem(0).isChecked=true
                courseMenuAdapter?.clearSelected()
            }
            R.id.nav_purchases ->{
                navControl.navigate(R.id.dashboardFragment)
                navControl.navigate(R.id.action_dashboardFragment_to_purchaseListFragment)
                drawerLayout.closeDrawers()
                courseMenuAdapter?.clearSelected()
            }
            R.id.nav_practice ->{
                navControl.navigate(R.id.dashboardFragment)
                navControl.navigate(R.id.action_dashboardFragment_to_actFragment)
                drawerLayout.closeDrawers()
                courseMenuAdapter?.clearSelected()
            }
            R.id.nav_logout->{
                AlertDialog.Builder(this)
                    .setTitle("Logout")
                    .setMessage("All saved data will be cleared. Continue?")
                    .setPositiveButton("Yes"){dialog,which->
                        PrefUtils.removeToken(applicationContext)
                        applicationContext.cacheDir.deleteRecursively()
                        LoginManager.getInstance().logOut()
                        FirebaseAuth.getInstance().signOut()
                        ObjectBox.boxStore.removeAllObjects()
                        val intent=Intent(this@MainActivity, LoginActivity::class.java)
                        startActivity(intent)
                        finish()
                    }.setNegativeButton("No",null).show()
            }
            R.id.profile ->{
                navControl.navigate(R.id.dashboardFragment)
                navControl.navigate(R.id.action_dashboardFragment_to_profileFragment)
                drawerLayout.closeDrawers()
                courseMenuAdapter?.clearSelected()
            }
            else ->{
            }
        }
        // Runs for every item, including logout and unknown ids. Returning true marks the tap as
        // handled.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.END)
        return true
    }
}
