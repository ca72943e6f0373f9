/*
 * Runs a first-launch walkthrough of four swipeable pages and then hands off to LoginActivity.
 * onCreate reads a saved "first_run" flag from preferences: if it is false it goes straight to
 * login, and otherwise it saves false so the walkthrough appears only once. initComponent connects
 * the ViewPager to the inner adapter and a page-change listener. On every page change, the
 * listener redraws the dot indicator and shows the "got it" button only on the last page. Both the
 * skip button and the "got it" button open LoginActivity and finish this activity.
 */
package org.zalmenex.goentrance

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class SplashActivity : AppCompatActivity() {
    private var viewPager: ViewPager? = null
    private var myViewPagerAdapter: MyViewPagerAdapter? = null
    private var btn_got_it: Button? = null
    /**
     * Number of indicator dots drawn by bottomProgressDots. The current pager position is used as
     * an index into the dots, so this value must match title_array.size.
     */
    private val MAX_STEP = 4

    /**
     * The title, description, image and colour arrays are read in parallel by position in
     * instantiateItem, so all four must have as many entries as getCount returns.
     */
    private val title_array: Array<String> = arrayOf(
        "Ready",
        "Pick the Course",
        "Practice exam",
        "Submit "
    )
    private val description_array = arrayOf(
        "You can choose between the available courses.",
        "You can choose whether you want to pick by sets or chapters.",
        "Choose practice mode for hints or test mode if you're feeling confident.",
        "Submit your answers and analyze your performance."
    )
    private val about_images_array = intArrayOf(
        R.drawable.img_wizard_1,
        R.drawable.img_wizard_2,
        R.drawable.img_wizard_3,
        R.drawable.img_wizard_4
    )
    private val color_array = intArrayOf(
        R.color.red_600,
        R.color.blue_600,
        R.color.green_600,
        R.color.yellow_600
    )

    companion object{
        // Stored in the companion so other classes can read it statically. It holds whatever
        // onCreate last read from preferences, before the flag was overwritten with false.
        @JvmStatic
        var firstRun: Boolean = false
    }

    /**
     * The preference default is true, so on the very first launch the wizard is shown and false is
     * written straight away. From the second launch on, the read gives false and the user is sent
     * to login.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // gets the shared preferences
        val mypref = getSharedPreferences("mypref", MODE_PRIVATE)

        // picks the users preference, if no preference is defined then takes true.
        firstRun = mypref.getBoolean("first_run", true)

        // from setting the default (true) meaning the app is running for the first time
        if (!firstRun) {
            // opens the login screen
            val startAnotherActivity = Intent(this, LoginActivity::class.java)
            startActivity(startAnotherActivity)
            finish() //Ends the splash Activity
        } else {
            // marks the wizard as seen
            mypref
                .edit()
                .putBoolean("first_run", false)
                .apply()
        }

        initComponent()
    }

    private fun initComponent() {
        // The dots are drawn for page 0 before the adapter is attached, because onPageSelected
        // does not fire for the starting page.
        viewPager = findViewById<View>(R.id.view_pager) as ViewPager?
        btn_got_it = findViewById<View>(R.id.btn_got_it) as Button?
        bottomProgressDots(0)

        myViewPagerAdapter =  MyViewPagerAdapter()
        viewPager?.setAdapter(myViewPagerAdapter)
        viewPager?.addOnPageChangeListener(viewPagerPageChangeListener)

        // The button starts hidden, and only onPageSelected makes it visible, on the final page.
        btn_got_it?.visibility  = View.GONE
        btn_got_it?.setOnClickListener(View.OnClickListener {
            // opens the login screen
            val startLogin =
                Intent(this@SplashActivity, LoginActivity::class.java)
            startActivity(startLogin)
            finish() //Ends the splash Activity
        })

        // Skip is available on every page and does the same thing as the final button: open login
        // and close the wizard.
        findViewById<Button>(R.id.btn_skip).setOnClickListener(View.OnClickListener {
            // opens the login screen
            val startLogin =
                Intent(this@SplashActivity, LoginActivity::class.java)
            startActivity(startLogin)
            finish() //Ends the splash Activity
        })
    }

    //    viewpager change listener
    internal var viewPagerPageChangeListener: ViewPager.OnPageChangeListener = object :
        ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        // The last index is title_array.size - 1, which is 3 for four pages. Only that position
        // shows the button, and swiping back hides it again.
        override fun onPageSelected(position: Int) {
            bottomProgressDots(position)

            // shows the button only on the last page
            if (position == title_array.size - 1) {
                btn_got_it?.visibility = View.VISIBLE
            } else {
                btn_got_it?.visibility = View.GONE
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Adding bottom dots indicating page position
     *
     * @param current_index
     */
    private fun bottomProgressDots(current_index: Int) {
        val layout = findViewById<LinearLayout>(R.id.layoutDots)
        // The indicator is rebuilt from scratch on every call: the old views are removed and
        // MAX_STEP new ImageViews are created.
        val dots = arrayOfNulls<ImageView>(MAX_STEP)

        // removes the dots
        layout.removeAllViews()

        // adds the dots
        for (i in dots.indices) {
            dots[i] = ImageView(this)
            // LayoutParams sizes and margins are raw pixels, so each dot is 15×15 px with 10 px of
            // space on every side.
            val params =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams(15, 15))
            params.setMargins(10, 10, 10, 10) // margin between each circle
            dots[i]!!.layoutParams = params

            dots[i]!!.setImageResource(R.drawable.shape_circle) // sets the circle shape
            // SRC_IN tints the circle shape's opaque pixels with the colour, so every dot starts
            // in the dim overlay colour.
            dots[i]!!.setColorFilter(
                ContextCompat.getColor(applicationContext, R.color.overlay_dark_30),
                PorterDuff.Mode.SRC_IN
            )
            layout.addView(dots[i])
        }

        // highlights the dot of the current page
        if (dots.isNotEmpty()) {
            // current_index comes from the pager position, which is in the range 0..3. Only that
            // one dot is recoloured to the light grey.
            dots[current_index]!!.setImageResource(R.drawable.shape_circle)
            dots[current_index]!!.setColorFilter(
                ContextCompat.getColor(applicationContext, R.color.grey_10),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * View pager adapter
     */
    inner class MyViewPagerAdapter() : PagerAdapter() {
        private var layoutInflater: LayoutInflater? = null

        /**
         * Each page inflates the wizard item layout and fills it from the four arrays at the same
         * index. For example, position 1 gets "Pick the Course", img_wizard_2 and a blue_600
         * background.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            layoutInflater =
                getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view: View =
                layoutInflater!!.inflate(R.layout.item_stepper_wizard_color, container, false)

            (view.findViewById<View>(R.id.title) as TextView).text = title_array[position]
            (view.findViewById<View>(R.id.description) as TextView).text =
                description_array[position]
            (view.findViewById<View>(R.id.image) as ImageView).setImageResource(about_images_array[position])
            (view.findViewById<View>(R.id.lyt_bg) as RelativeLayout).setBackgroundColor(
                ContextCompat.getColor(
                    applicationContext,
                    color_array[position]
                )
            )

            // inflate was called with attachToRoot false, so the page has to be added to the
            // container here by hand.
            container.addView(view)

            return view
        }

        override fun getCount(): Int {
            return title_array.size
        }

        /**
         * instantiateItem returns the page view itself as its key, so a plain identity check is
         * enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        /**
         * The key is the view that instantiateItem added, so removing it undoes that addView.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val view = `object` as View
            container.removeView(view)
        }
    }
}
