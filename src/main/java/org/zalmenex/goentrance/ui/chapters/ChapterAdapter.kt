/*
 * Displays chapters from stored ChapterObjectBox rows whose data field holds a ChapterModel as
 * JSON, parsing it again on every bind. Each row gets its number and name, a lock or unlock icon,
 * and a coloured bar sized to the earned percentage. Tapping an unlocked row opens a dialog whose
 * two buttons pass the chapter to the listener with isTest set to 0 or 1. The rows come from
 * setChapters, and setValidity and setOnClickListener supply the state that binds and clicks read.
 */
package org.zalmenex.goentrance.ui.chapters

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.ChapterModel
import org.zalmenex.goentrance.objectbox.ChapterObjectBox

class ChapterAdapter(
    val context: Context,
    val courseId: Int,
    val subjectId: Int,
    val progressBar: ProgressBar?
) :
    RecyclerView.Adapter<ChapterAdapter.ViewHolder>() {
    var sharedPreferences: SharedPreferences? = null
    private var models: List<ChapterObjectBox>? = null
    private var onClickListener: OnClickListener? = null
    /**
     * Starts at 1, so every row is unlocked until setValidity passes zero or less.
     */
    private var validity: Int = 1
    private var lastPosition = -1
    private var onAttach = true

    interface OnClickListener {
        fun onItemClick(item: ChapterModel?, isTest:Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = models?.get(position)
        // The JSON is parsed on each bind, and the name is numbered from the position, so position
        // 0 shows "1. name".
        val chapter = Gson().fromJson(model?.data, ChapterModel::class.java)
        holder.name.text = (position + 1).toString() + ". " + chapter.name

        // Only chapters with a non-null wholeTotalMarks are locked, and only while validity is
        // zero or below; chapters without marks stay open.
        if (validity<=0 && chapter.wholeTotalMarks!=null){
            holder.ic_locked_status.setImageResource(R.drawable.ic_locked)
        }else{
            holder.ic_locked_status.setImageResource(R.drawable.ic_unlocked)
        }

        holder.lyt_parent.setOnClickListener {
            // Reads the current validity at click time, so a later setValidity changes what a tap
            // does before the icon is rebound.
            if (validity<=0 && chapter.wholeTotalMarks!=null){
                val snack: Snackbar =
                    Snackbar.make(
                        holder.itemView,
                        "Please upgrade your package to access this set.",
                        Snackbar.LENGTH_SHORT
                    )
                snack.show()

            }else{
                showCustomDialog(chapter)
            }


        }
        // The bar shows only when full and earned marks are both present; it is hidden in every
        // other case because a recycled holder may still show the bar of an earlier row.
        if (chapter.wholeFullMarks!=null){
            val fullMarks = chapter.wholeFullMarks!!.toFloat()
            if (chapter.wholeTotalMarks!=null){
                val earnedMarks = chapter.wholeTotalMarks!!.toFloat()
                holder.lyt_fill.visibility = View.VISIBLE
                var percent = 0F
                // Zero earned marks keep the percent at 0; otherwise, for example, 45 of 60 gives
                // 75, shown as "75.00%".
                if (earnedMarks != 0f){
                    percent = earnedMarks / fullMarks * 100
                }
                fillLayout(percent, holder.lyt_fill)
                holder.txtPercent.text = String.format("%.2f%%", percent)
            }else{
                holder.lyt_fill.visibility = View.GONE
            }
        }else{
            holder.lyt_fill.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chapter, parent, false)
        return ViewHolder(v)
    }

    private fun showCustomDialog(chapter: ChapterModel) {
        val dialog = Dialog(context)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_mode)
        dialog.setCancelable(true)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window?.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // The casts assume that dialog_mode contains Buttons with these ids.
        val btnPractice = dialog.findViewById(R.id.btn_practice) as Button
        val btnTest = dialog.findViewById(R.id.btn_test) as Button
        btnPractice.setOnClickListener {
            // 0 means practice and 1 means test; the dialog closes even when no listener is set.
            onClickListener?.onItemClick(chapter, 0)
            dialog.dismiss()
        }
        btnTest.setOnClickListener {
            onClickListener?.onItemClick(chapter, 1)
            dialog.dismiss()
        }
        dialog.show()
        // Set after show(), so the full-width layout parameters copied above apply to the window
        // being shown.
        dialog.window?.attributes = lp
    }

    override fun getItemCount(): Int {
        // With no list set yet, the adapter reports zero rows.
        return models?.size?:0
    }

    private fun fillLayout(percentage: Float, layout:LinearLayout){

        val greenThreshold = 80F
        val blueThreshold = 60F
        val yellowThreshold = 30F

        val scale = context.resources.displayMetrics.density
        val padding_px: Float = 80 * scale
        // The usable width is the screen width minus 80dp of padding.
        val screenWidth = context.resources.displayMetrics.widthPixels - padding_px

        // The width is percent × usable width, rounded by adding 0.5 before truncation; at density
        // 2 on a 1080px screen the usable width is 920px, so 75% gives 690px and the height is
        // 10px.
        val params = RelativeLayout.LayoutParams((percentage*0.01*screenWidth + 0.5f).toInt(), (5 * scale + 0.5f).toInt());
        params.setMargins((10 * scale).toInt(), 0, (50 * scale).toInt(), 0)
        // Replaces the row's layout params with RelativeLayout params, so lyt_fill's parent must
        // be a RelativeLayout.
        layout.layoutParams = params
        // The comparisons are strict, so exactly 80 is blue, exactly 60 is yellow and exactly 30
        // is red.
        val color =  when {
            percentage > greenThreshold -> R.color.green_500
            percentage > blueThreshold -> R.color.blue_500
            percentage > yellowThreshold -> R.color.yellow_500
            else -> R.color.red_500
        }
        layout.setBackgroundColor(ContextCompat.getColor(context,color));

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.set_name)
        val ic_locked_status: ImageView = itemView.findViewById(R.id.btn_locked)
        val lyt_parent: CardView = itemView.findViewById(R.id.lyt_parent)
        val lyt_fill: LinearLayout = itemView.findViewById(R.id.lyt_fill)
        val txtPercent: TextView = itemView.findViewById(R.id.percent)

    }

    fun setChapters(list: List<ChapterObjectBox>) {
        this.models = list
        // Rebinds every row with the new list.
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    fun setValidity(validity: Int) {
        // No notify call is made, so icons change only when rows are next bound.
        this.validity = validity

    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Set to false on the first scroll-state change and never set back to true.
                onAttach=false
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        super.onAttachedToRecyclerView(recyclerView)
    }

}
