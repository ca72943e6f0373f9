/*
 * Fills a drawer list with courses and highlights the most recently clicked row. The highlight
 * comes from the stored `selected` position, and `clearSelected` can suppress it without
 * forgetting that position. A click stores the position, rebinds all rows, opens the course
 * dashboard with the course id and name, closes the drawer, and unchecks every item of the
 * `NavigationView` menu. `clearSelected()` is the outside hook that removes the highlight again.
 */
package org.zalmenex.goentrance.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView

import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.CourseModel

class CourseMenuAdapter(val context: Context, val model: List<CourseModel>, private val drawer : DrawerLayout, private val navView: NavigationView): RecyclerView.Adapter<CourseMenuAdapter.ViewHolder>() {
    /**
     * Position of the last clicked row, or null before any click.
     */
    private var selected: Int? = null
    /**
     * While true, no row is highlighted. The next row click sets it back to false.
     */
    private var clearSelected: Boolean = false


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val name: TextView = itemView.findViewById(R.id.name)
        val lyt_parent: RelativeLayout = itemView.findViewById(R.id.lyt_parent)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_menu_course, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return model.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = model[position].name
        // For example, with `selected` = 2 and `clearSelected` false, row 2 gets the accent colour
        // and every other row gets the secondary colour.
        if (selected != null && position == selected && !clearSelected){
            holder.lyt_parent.setBackgroundColor(context.let { ContextCompat.getColor(it, R.color.colorAccent) })
        }
        else{
            holder.lyt_parent.setBackgroundColor(context.let { ContextCompat.getColor(it, R.color.colorSecondary) })
        }
        // The cast needs `context` to be the Activity that hosts the `frame_parent` navigation
        // host; any other `Context` throws `ClassCastException`.
        val navController = Navigation.findNavController(context as Activity, R.id.frame_parent)

        holder.lyt_parent.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                clearSelected = false
                // Every row is rebound so the new highlight shows and the old one goes.
                selected = position
                notifyDataSetChanged()
                // The id goes through `toString().toInt()`, so it must print as an integer, or
                // `NumberFormatException` is thrown.
                val bundle = bundleOf(
                    "course_id" to model[position].id.toString().toInt(),
                    "course_name" to model[position].name
                )
                // Going to the dashboard first makes it the current destination, from which the
                // `courseDashboard` action is defined.
                navController.navigate(R.id.dashboardFragment)
                navController.navigate(R.id.action_dashboardFragment_to_courseDashboardFragment, bundle )
                drawer.closeDrawers()
                // Unchecks every drawer menu item so that the only visible selection is the
                // highlighted course.
                for (i in 0 until navView.menu.size()) {
                    val item = navView.menu.getItem(i)
                    item.isChecked = false
                }
            }
        })
    }
    /**
     * Drops the highlight from every row but keeps `selected`. A later click replaces `selected`
     * anyway.
     */
    fun clearSelected(){
        clearSelected = true
        notifyDataSetChanged()
    }
}
