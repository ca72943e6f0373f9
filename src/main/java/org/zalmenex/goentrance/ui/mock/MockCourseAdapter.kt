/*
 * Shows mock courses as tiles with their names, and tapping a tile navigates to the mock screen
 * with that course's id and name. setMockCourses replaces the whole list and redraws it; until it
 * is called, the adapter reports zero items. Binding also runs an entry animation the first time
 * each position is reached. It passes the position to ItemAnimation only until the user first
 * scrolls, and -1 after that.
 */
package org.zalmenex.goentrance.ui.mock

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.objectbox.MockCourseObjectBox
import org.zalmenex.goentrance.util.ItemAnimation

class MockCourseAdapter(val context: Context?) : RecyclerView.Adapter<MockCourseAdapter.ViewHolder>() {
    private var models: List<MockCourseObjectBox>? = null
    /**
     * Highest position already animated; starting at -1 lets position 0 animate on its first bind.
     */
    private var lastPosition = -1
    /**
     * Stays true until the first scroll state change and is never set back to true.
     */
    private var onAttach = true

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val lyt_parent: LinearLayout = itemView.findViewById(R.id.lyt_parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = models?.get(position)?.name
        holder.lyt_parent.setOnClickListener {
            // position is the value captured at bind time, but the list is read when the tap
            // happens. The id is converted with toInt for the bundle.
            val courseId = models?.get(position)?.id?.toInt()
            val courseName = models?.get(position)?.name
            val bundle = bundleOf(
                "course_id" to courseId,
                "course_name" to courseName
            )
            Navigation.findNavController(it).navigate(
                R.id.action_mockCourseFragment_to_mockFragment,
                bundle
            )
        }
        setAnimation(holder.itemView, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.item_subject, parent,
            false
        )
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return models?.size ?: 0
    }

    fun setMockCourses(list: List<MockCourseObjectBox>) {
        models = list
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                onAttach = false
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        super.onAttachedToRecyclerView(recyclerView)
    }

    private fun setAnimation(viewToAnimate: View, position: Int) {
        // Each position animates at most once, and only while moving forward. For example, binding
        // 0, 1 and 2 animates all three and leaves lastPosition at 2, so rebinding 1 after
        // scrolling back does nothing.
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, if (onAttach) position else -1, ItemAnimation.BOTTOM_UP)
            lastPosition = position
        }
    }
}
