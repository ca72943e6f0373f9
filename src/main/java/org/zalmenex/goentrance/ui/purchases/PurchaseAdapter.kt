/*
 * Binds a list of PurchaseObjectBox records into item_purchase rows for a RecyclerView.
 * setPurchases replaces the whole list and redraws it. onBindViewHolder turns each record's start
 * and end date strings into a readable validity range and an active or expired label. setAnimation
 * runs an entry animation on rows the first time they appear. The scroll listener added in
 * onAttachedToRecyclerView and the lastPosition counter are shared state that decide how that
 * animation starts.
 */
package org.zalmenex.goentrance.ui.purchases

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.objectbox.PurchaseObjectBox
import org.zalmenex.goentrance.ui.dashboard.DashboardFragment
import org.zalmenex.goentrance.util.ItemAnimation

class PurchaseAdapter(val context: Context?) : RecyclerView.Adapter<PurchaseAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val packageName: TextView = itemView.findViewById(R.id.txt_package_name)
        val token: TextView = itemView.findViewById(R.id.txt_token)
        val validity: TextView = itemView.findViewById(R.id.txt_validity)
        val endDate: TextView = itemView.findViewById(R.id.txt_end_date)
        val validDays: TextView = itemView.findViewById(R.id.txt_valid_days)
    }

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on the first bind.
     */
    private var lastPosition = -1
    /**
     * Stays true until the attached RecyclerView reports its first scroll state change, and is
     * never set back afterwards.
     */
    private var onAttach = true

    var model: List<PurchaseObjectBox>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_purchase, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // Both date strings are parsed with this pattern; a string that does not match throws,
            // and the catch below then skips the validity and end-date text for that row while the
            // remaining fields are still filled.
            val simpleDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            val date = simpleDate.parse(model?.get(position)?.startDate)
            val endDate = simpleDate.parse(model?.get(position)?.endDate)
            val calendar = Calendar.getInstance()
            calendar.time = date
            val currentCal = Calendar.getInstance()
            val endCalendar = Calendar.getInstance()
            endCalendar.time = endDate

            // The month comes from DashboardFragment.months, indexed by the zero-based
            // Calendar.MONTH value, and is followed by the day and the year.
            val startDate =
                "${DashboardFragment.months[calendar.get(Calendar.MONTH)]} " +
                        "${calendar.get(Calendar.DAY_OF_MONTH)}, " +
                        "${calendar.get(Calendar.YEAR)}"

            val end =
                "${DashboardFragment.months[endCalendar.get(Calendar.MONTH)]} " +
                        "${endCalendar.get(Calendar.DAY_OF_MONTH)}, " +
                        "${endCalendar.get(Calendar.YEAR)}"

            val validity = "$startDate - $end"

            holder.validity.text = validity

            // Uses the 24-hour field, so an end at hour 14 minute 5 reads "14:05".
            val endTime =
                "${String.format(
                    "%02d:%02d",
                    endCalendar.get(Calendar.HOUR_OF_DAY),
                    endCalendar.get(Calendar.MINUTE)
                )}"

            val endDateText = "Ends at $endTime"
            // A purchase counts as active only while the current time is strictly before its end;
            // an equal or later time shows the expired string in red.
            if (currentCal.time.compareTo(endCalendar.time) < 0) {
                holder.endDate.text = endDateText
                holder.endDate.setTextColor(ContextCompat.getColor(context!!, R.color.green_700))
            } else {
                holder.endDate.setTextColor(ContextCompat.getColor(context!!, R.color.red_700))
                holder.endDate.text = context.getString(R.string.expired)
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // validDays is converted with toInt, so a stored 30 shows as "30 days".
        holder.validDays.text = "${model?.get(position)?.validDays?.toInt()} days"
        holder.token.text = model?.get(position)?.token
        holder.packageName.text = model?.get(position)?.packageName
        //apply animation
        setAnimation(holder.itemView, position)
    }


    override fun getItemCount(): Int {
        return model?.size ?: 0
    }

    fun setPurchases(model: List<PurchaseObjectBox>) {
        this.model = model
        notifyDataSetChanged()
    }

    /**
     * Any scroll state change ends the staggered phase by clearing onAttach for the rest of this
     * adapter's life.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                onAttach = false
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * Animates items appearing for the first time; staggered by position until the list is scrolled.
     */
    private fun setAnimation(viewToAnimate: View, position: Int) {
        // Rows at or below lastPosition, such as those revealed when scrolling back up, bind
        // without animating.
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, if (onAttach) position else -1, ItemAnimation.BOTTOM_UP)
            lastPosition = position
        }
    }
}
