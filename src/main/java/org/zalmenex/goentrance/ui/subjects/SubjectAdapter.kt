/*
 * Binds subject models to grid items that show each name and, on tap, navigate to the chapter
 * screen with the course id and that subject's id and name. setSubjects replaces the list and
 * rebinds everything. lastPosition and a scroll listener decide which items animate, so each
 * position animates at most once.
 */
package org.zalmenex.goentrance.ui.subjects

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
import org.zalmenex.goentrance.model.SubjectModel
import org.zalmenex.goentrance.util.ItemAnimation

class SubjectAdapter(
    val context: Context?,
    private val courseId: Int
) : RecyclerView.Adapter<SubjectAdapter.ViewHolder>() {


    /**
     * Null until setSubjects runs, so getItemCount reports 0.
     */
    private var models: List<SubjectModel>? = null
    private var lastPosition = -1
    private var onAttach = true

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = models?.get(position)?.name
        // The lambda captures the position given at bind time, and the bundle puts the subject's
        // name under the course_name key.
        holder.lyt_parent.setOnClickListener { view ->
            val bundle = bundleOf(
                "course_id" to courseId,
                "subject_id" to models?.get(position)?.id,
                "course_name" to models?.get(position)?.name
            )
            Navigation.findNavController(view)
                .navigate(R.id.action_subjectFragment_to_chapterFragment, bundle)
        }
        setAnimation(holder.itemView, position)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_subject, parent, false))
    }

    override fun getItemCount(): Int {
        return models?.size ?: 0
    }

    fun setSubjects(list: List<SubjectModel>) {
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

    private fun setAnimation(view: View, position: Int) {
        // lastPosition starts at -1, so position 0 animates. With items bound as 0,1,2,3 and a
        // scroll back to 1, 1 is not above 3, so nothing animates.
        if (position > lastPosition) {
            // onAttach stays true until the first scroll state change, so only items bound before
            // any scrolling get their position; later ones get -1.
            ItemAnimation.animate(view, if (onAttach) position else -1, ItemAnimation.BOTTOM_UP)
            lastPosition = position
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val lyt_parent: LinearLayout = itemView.findViewById(R.id.lyt_parent)
    }

}
