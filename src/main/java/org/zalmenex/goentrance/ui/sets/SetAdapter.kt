/*
 * Shows a paged list of stored sets and decides per row whether the set is locked. Each row's JSON
 * is parsed into a SetModel on bind, and the lock state is worked out there from the host-supplied
 * validity and the model's free-practice counters. Tapping an unlocked row opens a dialog whose
 * two buttons report the set, with mode 0 or 1, to the registered listener. Validity is read only
 * while binding, so the host should call setValidity before rows bind. Row entry animations run
 * once per position, staggered only until the list is first scrolled.
 */
package org.zalmenex.goentrance.ui.sets

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.SetModel
import org.zalmenex.goentrance.objectbox.SetObjectBox
import org.zalmenex.goentrance.util.ItemAnimation

/**
 * The context is used only to build the mode dialog; row layouts take their inflater context from
 * the parent view.
 */
class SetAdapter(val context: Context?) :
    PagedListAdapter<SetObjectBox, SetAdapter.SetViewHolder>(
        DIFF_CALLBACK
    ) {

    private var onClickListener: OnClickListener? = null
    /**
     * Any value above zero unlocks every set; at the default of zero only free sets with practice
     * attempts left are open.
     */
    private var validity = 0

    class SetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.set_name)
        val icLockedStatus = itemView.findViewById<ImageView>(R.id.btn_locked)
        val lytParent = itemView.findViewById<CardView>(R.id.lyt_parent)
        val free = itemView.findViewById<ImageView>(R.id.img_free)

        /**
         * Used when a row has no parsed model, so a recycled view doesn't keep showing the
         * previous set's name.
         */
        fun clear() {
            name.text = ""
        }

        fun bindTo(set: SetModel?) {
            name.text = set?.name
        }

    }

    companion object {

        /**
         * Rows are matched by id, and a matched row is redrawn only when the whole stored object
         * differs.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<SetObjectBox> =
            object : DiffUtil.ItemCallback<SetObjectBox>() {
                override fun areItemsTheSame(
                    oldItem: SetObjectBox,
                    newItem: SetObjectBox
                ): Boolean {
                    // Properties may change when reloaded, but the ID is fixed.
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: SetObjectBox,
                    newItem: SetObjectBox
                ): Boolean {
                    // NOTE: if you use equals, your object must properly override Object#equals()
                    // Incorrectly returning false here will result in too many animations.
                    return oldItem == newItem
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): SetViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sets, parent, false)
        return SetViewHolder(view)
    }

    override fun onBindViewHolder(holder: SetViewHolder, position: Int) {

        val item = getItem(position)
        // Gson returns null for a null string, so a paging placeholder (getItem gives null) ends
        // up in clear() rather than crashing.
        val model = Gson().fromJson(item?.data, SetModel::class.java)

            if (model != null) {
                holder.bindTo(model)

                // Captured by the click lambda below, so each bind fixes the row's open or locked
                // behaviour until it is bound again.
                var test = false
                holder.free.visibility = View.GONE
                if (model.freeSet == 1){
                    holder.free.visibility = View.VISIBLE
                }
                holder.icLockedStatus.setImageResource(R.drawable.ic_locked)
                // A set is open with a valid package, or while free practice attempts remain
                if (validity > 0 || (model.freeSet == 1 && model.totalTimes < model.freeSetPractiseNumber))
                {
                    // Example with validity 0, freeSet 1 and freeSetPractiseNumber 3: at
                    // totalTimes 2 the set opens because 2 < 3, but at totalTimes 3 it stays
                    // locked.
                    test = true
                    holder.icLockedStatus.setImageResource(R.drawable.ic_unlocked)
                }

                // The click listener is replaced on every bind, so it always uses this bind's
                // model and test value.
                holder.lytParent.setOnClickListener {
                    if (test)
                    showCustomDialog(model)
                    else{
                        Snackbar.make(holder.itemView, "Please upgrade your package to access this set.", Snackbar.LENGTH_SHORT).show()
                    }
                }

                setAnimation(holder.itemView, position)
            } else {
                holder.clear()
            }
    }

    /**
     * Builds a title-less, cancelable dialog that lets the user pick a mode for the chosen set.
     */
    private fun showCustomDialog(model: SetModel) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_mode)
        dialog.setCancelable(true)

        // The window attributes are copied and widened to full width, then assigned after show().
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window?.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT


        val practiceButton = dialog.findViewById(R.id.btn_practice) as Button
        val testButton = dialog.findViewById(R.id.btn_test) as Button


        // Practice reports 0 and test reports 1. The dialog is dismissed even when no listener is
        // registered.
        practiceButton.setOnClickListener {
            onClickListener?.onItemClick(model, 0)
            dialog.dismiss()
        }

        testButton.setOnClickListener {
            onClickListener?.onItemClick(model, 1)
            dialog.dismiss()
        }
        dialog.show()
        dialog.window?.attributes = layoutParams
    }

    interface OnClickListener {
        /**
         * isTest is 0 for practice mode and 1 for test mode, as sent by the dialog buttons.
         */
        fun onItemClick(item: SetModel?, isTest: Int)
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    /**
     * Rows already on screen keep their old lock state until they are rebound.
     */
    fun setValidity(validity: Int) {
        this.validity = validity
    }

    /**
     * The highest position animated so far. Starting at -1 lets position 0 animate.
     */
    private var lastPosition = -1
    private var onAttach = true

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The first scroll state change turns off staggered entry, and nothing sets it back to
        // true.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                onAttach = false
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * Example: on first layout, rows 0 to 5 animate with their own index. After scrolling, row 6
     * animates with -1, and scrolling back to row 3 doesn't animate because 3 is not above
     * lastPosition.
     */
    private fun setAnimation(view: View, position: Int) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, if (onAttach) position else -1, ItemAnimation.BOTTOM_UP)
            lastPosition = position
        }
    }


}
