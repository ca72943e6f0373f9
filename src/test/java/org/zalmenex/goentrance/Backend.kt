package org.zalmenex.goentrance

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.DataSet
import com.google.firebase.auth.FirebaseAuth
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.zalmenex.goentrance.util.ObjectBox
import org.zalmenex.goentrance.util.RestApiFactory
import stubs.server.StubServer
import java.util.concurrent.ThreadPoolExecutor

/**
 * The backend stand-in, started once per test JVM, with the app's base-URL settings pointed at
 * it; and the steps most tests share.
 */
object Backend {
    val server: StubServer by lazy {
        StubServer.start().also { s ->
            for (base in listOf("goentrance.api.base", "goentrance.blog.base", "goentrance.oembed.base")) {
                System.setProperty(base, s.url())
            }
        }
    }

    /** Fresh backend data before a test, and no snackbar kept from the last one. */
    fun reset() {
        SnackbarKeeper.kept.clear()
        server.reset()
    }

    /** After a test: the store App opened is closed and the sign-in stand-in signed out. */
    fun tearDown() {
        ObjectBox.boxStore.close()
        FirebaseAuth.getInstance().signOut()
    }

    /** Runs the main looper until the condition holds (requests run on RxJava's io threads). */
    fun waitFor(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(10)
        }
    }

    /**
     * Runs the main looper until, for half a second, no API call runs, ObjectBox publishes no
     * query result and nothing is due on the main looper: the refreshes a screen started have
     * landed, and no late result will overwrite what a test does next.
     */
    fun settle() {
        val client = RestApiFactory::class.java.getDeclaredField("okHttpClient\$delegate").apply { isAccessible = true }.get(RestApiFactory) as Lazy<*>
        val pool = ObjectBox.boxStore.internalThreadPool() as ThreadPoolExecutor
        var quietSince = System.currentTimeMillis()
        waitFor {
            if ((client.value as OkHttpClient).dispatcher().runningCallsCount() > 0 || pool.activeCount > 0 || pool.queue.isNotEmpty() ||
                !shadowOf(Looper.getMainLooper()).isIdle) quietSince = System.currentTimeMillis()
            System.currentTimeMillis() - quietSince > 500
        }
    }

    /** MainActivity's navigation controller. */
    fun nav(main: Activity): NavController = Navigation.findNavController(main, R.id.frame_parent)

    /** The fragments of MainActivity's navigation host; its primary one is the screen on top. */
    fun screens(main: FragmentActivity): FragmentManager =
        main.supportFragmentManager.findFragmentById(R.id.frame_parent)!!.childFragmentManager

    /** Measures and lays out the view's window tall, so lists bind their rows (no frames are drawn). */
    fun layout(view: View, height: Int = 2400) = view.rootView.run {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, height)
    }

    /** Every text shown in the view tree (snackbars included). */
    fun shown(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A pull-to-refresh gesture: runs the layout's refresh listener as the swipe does. */
    fun swipe(layout: SwipeRefreshLayout) {
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** The y values of one of a chart's data sets. */
    fun ys(data: ChartData<*>, set: Int = 0) = (data.getDataSetByIndex(set) as DataSet<*>).values.map { it.y }

    /** Records a scored attempt of student@example.com (user 1), as the stand-in stores it. */
    fun record(type: String, courseId: Int, name: String, obtained: Float = 3f, negative: Float = 1f,
               date: String? = "2024-06-05 10:30:00") {
        server.activities.add(StubServer.Activity().apply {
            id = server.activities.size + 1
            userId = 1
            this.type = type
            this.courseId = courseId
            courseName = "Course $courseId"
            subjectName = if (type == "chapter") "Physics" else null
            this.name = name
            obtainMarks = obtained; negativeMarks = negative; totalMarks = obtained - negative; fullMarks = 4f
            timeTaken = 90
            this.date = date; startTime = date; endTime = date
        })
    }

    /** Signs in on LoginActivity as a user does and starts the MainActivity it opens. */
    fun signIn(email: String = "student@example.com", password: String = "secret123"): MainActivity {
        server
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.email).setText(email)
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<android.view.View>(R.id.email_sign_in_button).performClick()
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        val main = shadowOf(login).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
    }
}
