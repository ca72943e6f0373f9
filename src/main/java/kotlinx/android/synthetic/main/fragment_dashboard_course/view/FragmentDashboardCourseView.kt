/*
 * The view properties of layout fragment_dashboard_course for View code, as the Kotlin Android
 * Extensions would generate them (their compiler plugin is not available to this build).
 */
package kotlinx.android.synthetic.main.fragment_dashboard_course.view

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import org.zalmenex.goentrance.R

/**
 * These extensions take a View receiver, so findViewById searches that view and its descendants,
 * typically the fragment's inflated root, again on every read without caching.
 */
val View.list_activities: RecyclerView get() = findViewById(R.id.list_activities)
val View.chart: LineChart get() = findViewById(R.id.chart)
val View.bar_chart: BarChart get() = findViewById(R.id.bar_chart)
/**
 * The Activity extension of the same name in the activity_questions package reads the same id
 * name; the receiver type and the import decide which one a call uses.
 */
val View.progress_bar: ProgressBar get() = findViewById(R.id.progress_bar)
val View.lyt_no_activities: RelativeLayout get() = findViewById(R.id.lyt_no_activities)
/**
 * btn_all_activities and btn_toggle are typed TextView and LinearLayout, the types the cast
 * expects from the layout.
 */
val View.btn_all_activities: TextView get() = findViewById(R.id.btn_all_activities)
val View.btn_toggle: LinearLayout get() = findViewById(R.id.btn_toggle)
val View.show_bar_chart: TextView get() = findViewById(R.id.show_bar_chart)
val View.show_line_chart: TextView get() = findViewById(R.id.show_line_chart)
val View.btn_set: Button get() = findViewById(R.id.btn_set)
val View.btn_chapter: Button get() = findViewById(R.id.btn_chapter)
val View.refresh_dashboard: SwipeRefreshLayout get() = findViewById(R.id.refresh_dashboard)
