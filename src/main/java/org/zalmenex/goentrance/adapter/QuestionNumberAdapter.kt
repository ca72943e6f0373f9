/*
 * Shows one numbered cell per question in a RecyclerView, highlights cells whose question already
 * has an answer, and reports taps to a listener. The cell at position index shows index + 1 and
 * looks up model.setQuestions[index].id in answerSet.answer. A non-null entry there gives the cell
 * the rounded yellow background. A caller registers an OnItemClickListener through
 * setOnItemClickListener, and a tap passes the cell's zero-based position to it.
 */
package org.zalmenex.goentrance.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.QuestionSetModel
import org.zalmenex.goentrance.model.SubmitAnswerModel

/**
 * count alone sets the number of cells, so it must not exceed model.setQuestions.size, or binding
 * the last positions indexes past that list.
 */
class QuestionNumberAdapter(val context: Context, private val count: Int, val model: QuestionSetModel, val answerSet: SubmitAnswerModel) :
        RecyclerView.Adapter<QuestionNumberAdapter.ViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_text, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        // The yellow background is set for answered questions and never cleared here, so holders
        // are kept out of recycling to stop a highlighted view from being reused for an unanswered
        // question.
        holder.setIsRecyclable(false)
        holder.text.text = (index + 1).toString()

       // A question is marked answered when its id has a non-null entry in answerSet.answer.
       if (answerSet.answer[model.setQuestions[index].id]  != null) {
           Log.d("Answer", answerSet.answer[model.setQuestions[index].id]!!.toString() + " q"+ model.setQuestions[index].id)

           holder.text.setBackgroundResource(R.drawable.btn_rounded_yellow)
       }


       holder.text.setOnClickListener(object : View.OnClickListener{
           override fun onClick(view: View?) {
               // With no listener registered, a tap does nothing; the position passed is
               // zero-based, so cell "1" reports 0.
               if (onItemClickListener != null) onItemClickListener?.onItemClick(index)
           }
       })
    }

    override fun getItemCount(): Int {
        return count
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.text)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

}
