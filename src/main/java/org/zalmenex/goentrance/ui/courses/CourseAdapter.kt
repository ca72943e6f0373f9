/*
 * Shows a list of courses as RecyclerView rows, each with its name, its set count and buttons that
 * open the sets or subjects screen, passing the course id and name in a bundle. The `enrolled`
 * flag chosen at construction decides what tapping the row does: it opens the course dashboard, or
 * it only shows a snackbar. The cancel icon sends an enroll request off the main thread and shows
 * the optional progress bar. On success it notifies the registered listener. `setCourses` swaps in
 * a new list, and each row animates once, the first time its position is bound.
 */
package org.zalmenex.goentrance.ui.courses

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.CourseModel
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.ItemAnimation
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory

/**
 * `progressBar` may be null; every use goes through a safe call, so the adapter then works without
 * one.
 */
class CourseAdapter(val context: Context, private val enrolled: Boolean, val progressBar: ProgressBar?) : RecyclerView.Adapter<CourseAdapter.ViewHolder>() {
    /**
     * Stays null until `setCourses` is called, and `getItemCount` reports 0 until then.
     */
    private var model: List<CourseModel>? = null
    private var onClickListener: OnClickListener? = null
    var sharedPreferences: SharedPreferences? = null
    val disposable = CompositeDisposable()

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private var lastPosition = -1
    /**
     * True from construction until the RecyclerView reports its first scroll state change.
     */
    private var onAttach = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course, parent, false))
    }

    /**
     * Each listener captures `position` from this bind, so it reads whatever entry `model` holds
     * at that index when the tap happens.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A recycled holder may carry a row that `enrollNow` disabled, so every bind turns it back
        // on.
        holder.itemView.isEnabled = true
        // If `model` or the entry is null, `toString` on the null value shows the text "null".
        holder.total_number.text = model?.get(position)?.setNo.toString()
        if (enrolled) {
            holder.itemView.setOnClickListener{
                val bundle = bundleOf("course_id" to model?.get(position)?.id, "course_name" to model?.get(position)?.name)
                Navigation.findNavController(it).navigate(R.id.action_courseFragment_to_courseDashboardFragment, bundle)
            }

        } else{
            holder.itemView.setOnClickListener{
                Snackbar.make(holder.itemView, "Please enroll the course first.", Snackbar.LENGTH_SHORT).show()
            }
        }
        holder.bt_sets.setOnClickListener{
            val bundle = bundleOf("course_id" to model?.get(position)?.id, "course_name" to model?.get(position)?.name)
            Navigation.findNavController(it).navigate(R.id.action_courseFragment_to_setsFragment, bundle)
        }
        holder.bt_subjects.setOnClickListener{
            val bundle = bundleOf("course_id" to model?.get(position)?.id, "course_name" to model?.get(position)?.name)
            Navigation.findNavController(it).navigate(R.id.action_courseFragment_to_subjectFragment, bundle)
        }
        holder.bt_cancel.setOnClickListener{
            // Clicking again while a request is in flight starts a second request, because only
            // the row view is disabled, not this icon.
            enrollNow(model?.get(position)?.id, holder.itemView)
        }
        setAnimation(holder.itemView, position)
        holder.title.text = model?.get(position)?.name
    }

    override fun getItemCount(): Int {
        return if (model == null) 0 else model!!.size
    }

    private fun enrollNow(id: Int?, itemView: View) {
        progressBar?.visibility = View.VISIBLE
        // The row stays disabled after a successful call until it is bound again; onError enables
        // it at once, and the listener then decides what follows.
        itemView.isEnabled = false
        // The header is rebuilt from the stored token on each call, and the last argument is
        // always 1.
        val observable = RestApiFactory.goService.enroll("Bearer ${App.app?.applicationContext?.let { PrefUtils.getToken(it) }}", id, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // The subscription goes into the disposable, which CourseFragment clears when its view is
        // destroyed.
        disposable.add(observable.subscribeBy(       // named arguments for lambda Subscribers
                onError = {
                    progressBar?.visibility = View.GONE
                    itemView.isEnabled = true
                    Snackbar.make(itemView, "Please check your connection and try again.", Snackbar.LENGTH_SHORT).show()
                },
                onNext = {
                    progressBar?.visibility = View.GONE

                    onClickListener?.onItemClick()
                }
        ))
    }

    /**
     * The listener is called only after a successful enroll response.
     */
    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val total_number: TextView = itemView.findViewById(R.id.total_number)
        val bt_subjects: Button = itemView.findViewById(R.id.bt_subjects)
        val bt_sets: Button = itemView.findViewById(R.id.bt_sets)
        val bt_cancel: ImageView = itemView.findViewById(R.id.bt_cancel)

    }

    /**
     * Has no arguments, so the receiver must reload on its own to see what changed.
     */
    interface OnClickListener {
        fun onItemClick()
    }

    fun setCourses(list: List<CourseModel>) {
        // `lastPosition` is not reset here, so after rows 0 to 4 have animated, a new three-item
        // list shows no animation.
        model = list
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Any change of scroll state clears `onAttach`, so rows bound after that get -1 instead of
        // their position.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                onAttach = false
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        super.onAttachedToRecyclerView(recyclerView)
    }

    private fun setAnimation(view: View, position: Int) {
        // Binding 0, 1, 2 animates each row; scrolling back to 1 does not animate it, since 1 is
        // not above 2.
        if (position > lastPosition) {
            ItemAnimation.animate(view, if (onAttach) position else -1, ItemAnimation.BOTTOM_UP)
            lastPosition = position
        }
    }



}
