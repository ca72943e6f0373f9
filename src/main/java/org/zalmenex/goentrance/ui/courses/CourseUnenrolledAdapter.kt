/*
 * Shows a list of courses, each with a title, a set number and a button that either enrolls in the
 * course or leaves it, depending on the enrolled flag fixed at construction. Pressing the button
 * calls one of two enrollNow overloads. Each disables the tapped row, shows the shared progress
 * bar and sends an authenticated enroll request on the io scheduler. Results come back on the main
 * thread. Success hides the progress bar and fires the registered OnClickListener, and failure
 * re-enables the row.
 */
package org.zalmenex.goentrance.ui.courses

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.CourseModel
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory

class CourseUnenrolledAdapter(val context: Context, val model:List<CourseModel>,private val enrolled:Boolean,val progressBar: ProgressBar?) :RecyclerView.Adapter<CourseUnenrolledAdapter.ViewHolder>(){
    private var onClickListener : OnClickListener?=null
    /**
     * Holds every enroll subscription; it is public and nothing in this class clears it, so
     * disposing pending requests is left to whoever holds the adapter.
     */
    val disposable=CompositeDisposable()
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(R.id.title)
        val total_number = itemView.findViewById<TextView>(R.id.total_number)
        val btn_enroll = itemView.findViewById<Button>(R.id.bt_enroll)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.total_number.text = model[position].setNo.toString()
        // Tapping the row outside the button only shows a hint; it never opens the course.
        holder.itemView.setOnClickListener {
            Snackbar.make(holder.itemView, "Please enroll the course first.", Snackbar.LENGTH_SHORT).show()
        }
        holder.btn_enroll.setOnClickListener {
            // With enrolled true the three-argument overload sends leaveStatus 1, so for course id
            // 7 the call is enroll(token, 7, 1); otherwise the two-argument form sends only the
            // id.
            if(enrolled)
                enrollNow(1,model[position].id,holder.btn_enroll)
            else enrollNow(model[position].id,holder.btn_enroll)
            // Rebinds every row at once, right after the request starts and before any response
            // arrives.
            notifyDataSetChanged()
        }
        holder.title.text=model[position].name
        if (enrolled)
            holder.btn_enroll.text=context.getString(R.string.leave_enrollment)
        else if (!enrolled)
            holder.btn_enroll.text=context.getString(R.string.enroll_now)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_course_unenrolled, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return model.size
    }
    private fun enrollNow(courseId:Int,view: View) {
        view.isEnabled = false
        progressBar?.visibility=View.VISIBLE
        // If App or the token is missing this is null, and the concatenation below then builds the
        // text "Bearer null".
        val token = App.app?.applicationContext?.let { PrefUtils.getToken(it) }
        var observable = RestApiFactory.goService.enroll(
                "Bearer " + token,
                courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // On success the button stays disabled and only the listener is told; on error it is
        // re-enabled so the user can press again.
        disposable.add(observable.subscribeBy(
                onError = {
                    view.isEnabled = true
                    progressBar?.visibility=View.GONE
                    Snackbar.make(view, "Please check your connection and try again.", Snackbar.LENGTH_SHORT).show()
                },
                onNext = {
                    progressBar?.visibility=View.GONE
                    onClickListener?.onItemClick()
                }
        ))
    }
    /**
     * Same flow as the two-argument version, but passes leaveStatus to enroll as a third argument.
     */
    private fun enrollNow(leaveStatus:Int,courseId:Int,view: View) {
        progressBar?.visibility=View.VISIBLE
        view.isEnabled = false
        val token = App.app?.applicationContext?.let { PrefUtils.getToken(it) }
        var observable = RestApiFactory.goService.enroll(
                "Bearer " + token, courseId, leaveStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        disposable.add(observable.subscribeBy(
                onError = {
                    view.isEnabled = true
                    progressBar?.visibility=View.GONE
                    Snackbar.make(view, "Please check your connection and try again.", Snackbar.LENGTH_SHORT).show()
                },
                onNext = {
                    progressBar?.visibility=View.GONE
                    onClickListener?.onItemClick()
                }
        ))
    }
    interface OnClickListener{
        fun onItemClick()
    }
    fun setOnClickListener(onClickListener:OnClickListener){
        this.onClickListener=onClickListener
    }
}
