package org.zalmenex.goentrance.courses

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import org.robolectric.RuntimeEnvironment
import org.zalmenex.goentrance.Backend
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.SubmitAnswerModel
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory

/** Steps the course, course dashboard and set tests share. */
object Steps {
    /** View [id] of the screen on top of the navigation host, once it shows (screens below stay, hidden). */
    fun <T : View> find(main: FragmentActivity, id: Int): T {
        val top = { Backend.screens(main).primaryNavigationFragment?.view?.findViewById<T>(id) }
        Backend.waitFor { top() != null }
        return top()!!
    }

    fun token() = "Bearer " + PrefUtils.getToken(RuntimeEnvironment.getApplication())

    /** Taps [view]; answers the screen it opens with that screen's arguments, then goes back. */
    fun route(main: FragmentActivity, view: View): Pair<Int, Bundle> {
        view.performClick()
        val entry = Backend.nav(main).currentBackStackEntry!!
        Backend.waitFor { true }
        Backend.nav(main).popBackStack()
        Backend.waitFor { true }
        return entry.destination.id to entry.arguments!!
    }

    /** The drawer header's "all courses" entry; answers the enrolled list of the screen it opens. */
    fun openAllCourses(main: FragmentActivity): RecyclerView {
        main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
            .findViewById<View>(R.id.btn_all_courses).performClick()
        return find(main, R.id.enrolled_list)
    }

    /** The texts of view [id] in the list's rows, in order. */
    fun texts(list: RecyclerView, id: Int = R.id.title): List<String> {
        Backend.waitFor { !list.isLayoutRequested }
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    /** The list row whose view [id] shows [text], once it is there. */
    fun row(list: RecyclerView, text: String, id: Int = R.id.title): View {
        Backend.waitFor { texts(list, id).contains(text) }
        return list.getChildAt(texts(list, id).indexOf(text))
    }

    fun waitForText(root: View, text: String) = Backend.waitFor { Backend.shown(root).contains(text) }

    /** Records a submission of a set on the server for the signed-in user. */
    fun submitSet(courseId: Int, setId: Int, answers: Map<Int, Int> = emptyMap()) {
        val body = SubmitAnswerModel().apply { answer = HashMap(answers); question = answers.keys.toList() }
        RestApiFactory.goService.submitAnswers(token(), courseId, setId, body).blockingFirst()
    }
}
