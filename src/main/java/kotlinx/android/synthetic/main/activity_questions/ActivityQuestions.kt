/*
 * The view properties of layout activity_questions for Activity code, as the Kotlin Android
 * Extensions would generate them (their compiler plugin is not available to this build).
 */
package kotlinx.android.synthetic.main.activity_questions

import android.app.Activity
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.zalmenex.goentrance.R

/**
 * Each property calls findViewById on every read and caches nothing, so it returns the view with
 * that id in the activity's current content view; code that reads one repeatedly can keep it in a
 * local.
 */
val Activity.set_name: TextView get() = findViewById(R.id.set_name)
val Activity.countdown_timer: TextView get() = findViewById(R.id.countdown_timer)
val Activity.bt_pause: ImageButton get() = findViewById(R.id.bt_pause)
val Activity.bt_play: ImageButton get() = findViewById(R.id.bt_play)
val Activity.btn_show_all: Button get() = findViewById(R.id.btn_show_all)
val Activity.btn_goto: Button get() = findViewById(R.id.btn_goto)
val Activity.bt_submit: Button get() = findViewById(R.id.bt_submit)
val Activity.lyt_pager_question: LinearLayout get() = findViewById(R.id.lyt_pager_question)
/**
 * findViewById casts to the declared type, so each type here must match the view the layout gives
 * that id, or reading the property fails with a cast error.
 */
val Activity.container: ViewPager get() = findViewById(R.id.container)
val Activity.lyt_parent_all_questions: LinearLayout get() = findViewById(R.id.lyt_parent_all_questions)
val Activity.list_all_questions: RecyclerView get() = findViewById(R.id.list_all_questions)
val Activity.bt_previous: Button get() = findViewById(R.id.bt_previous)
val Activity.bt_next: Button get() = findViewById(R.id.bt_next)
/**
 * progress_bar is also declared for View receivers in the fragment_dashboard_course package.
 */
val Activity.progress_bar: ProgressBar get() = findViewById(R.id.progress_bar)
