/*
 * Binds each answered question to one list row: the question HTML, the text of the correct option,
 * the text of the option the user chose, a right or wrong status icon, and a hint that can be
 * shown or hidden. Both `correctOption` and `givenAnswer` are 1-based indices that pick `option1`
 * to `option4`. All per-row state is set once in `onBindViewHolder`. The two click listeners there
 * capture the holder and the position, and they only toggle visibility or refill the hint on that
 * same row.
 */
package org.zalmenex.goentrance.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.AnsweredQuestionModel
import org.zalmenex.goentrance.util.HtmlHttpImageGetterRescaled
import org.sufficientlysecure.htmltextview.HtmlTextView

class AnsweredQuestionAdapter(val context: Context, val model:List<AnsweredQuestionModel>): RecyclerView.Adapter<AnsweredQuestionAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val wv_question: HtmlTextView = itemView.findViewById(R.id.wv_question)
        val correctOption: HtmlTextView = itemView.findViewById(R.id.correct_option)
        val givenAnswer: HtmlTextView = itemView.findViewById(R.id.given_answer)
        val hint: HtmlTextView = itemView.findViewById(R.id.hint)
        val show_hint: TextView = itemView.findViewById(R.id.show_hint)
        val lyt_hint_parent: LinearLayout = itemView.findViewById(R.id.lyt_hint_parent)
        val showCorrectAnswer: ImageView = itemView.findViewById(R.id.show_correct_answer)
        val givenAnswerLayout: LinearLayout = itemView.findViewById(R.id.lyt_parent_given_answer)
        val stat: ImageView = itemView.findViewById(R.id.img_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_answered_question, parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return model.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Visibility changes below are never undone by a later bind, so this holder must not be
        // handed to another position. If it were recycled, a hidden hint section or a hidden
        // reveal button would carry over to an unrelated question.
        holder.setIsRecyclable(false)
        // This getter is built once per bind and reused by every hint click. It takes the hint
        // view with a different last argument from the other fields.
        val htmlImage = HtmlHttpImageGetterRescaled(holder.hint, context, 3)
        // A question with no remarks loses its whole hint section. There is no matching else
        // branch that shows it again, which relies on the holder not being recycled.
        if (model[position].remarks == null){
            holder.lyt_hint_parent.visibility = View.GONE
        }
        holder.show_hint.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // The hint is filled on each click rather than at bind time, so its HTML is parsed
                // again on every click. A null `remarks` falls back to a fixed string resource.
                if (model[position].remarks != null){
                    holder.hint.setHtml(model[position].remarks, htmlImage)
                }
                else{
                    holder.hint.text = context.getString(R.string.lorem_ipsum)
                }
                if(holder.hint.visibility == View.VISIBLE){
                    holder.hint.visibility = View.GONE
                }else{
                    holder.hint.visibility = View.VISIBLE
                }
            }
        })

        holder.wv_question.setHtml(model[position].question, HtmlHttpImageGetterRescaled(holder.wv_question, context, 2))
        // For example, `correctOption` 3 shows `option3`. A value outside 1..4 matches no branch
        // and leaves this view as the layout inflated it.
        when(model[position].correctOption){
            1 ->  holder.correctOption.setHtml(model[position].option1, HtmlHttpImageGetterRescaled(holder.correctOption, context, 2))
            2 ->  holder.correctOption.setHtml(model[position].option2, HtmlHttpImageGetterRescaled(holder.correctOption, context, 2))
            3 ->  holder.correctOption.setHtml(model[position].option3, HtmlHttpImageGetterRescaled(holder.correctOption, context, 2))
            4 -> holder.correctOption.setHtml(model[position].option4, HtmlHttpImageGetterRescaled(holder.correctOption, context, 2))
        }
        // A null `givenAnswer` means the question was skipped. The placeholder text is shown and
        // the status icon keeps its layout default.
        if(model[position].givenAnswer != null) {
            // When the answer is right, the reveal button is hidden, since the given answer
            // already is the correct one.
            if (model[position].correctOption == model[position].givenAnswer){
                holder.stat.setImageResource(R.drawable.ic_right)
                holder.showCorrectAnswer.visibility = View.GONE
            }
            else{
               holder.stat.setImageResource(R.drawable.ic_wrong)
            }
            // Uses the same 1..4 mapping as the correct option. For example, `givenAnswer` 1 with
            // `correctOption` 3 shows `option1` here and a wrong icon above.
            when (model[position].givenAnswer) {
                1 -> holder.givenAnswer.setHtml(
                    model[position].option1, HtmlHttpImageGetterRescaled(
                        holder.givenAnswer, context, 2
                    )
                )
                2 -> holder.givenAnswer.setHtml(
                    model[position].option2, HtmlHttpImageGetterRescaled(
                        holder.givenAnswer, context, 2
                    )
                )
                3 -> holder.givenAnswer.setHtml(
                    model[position].option3, HtmlHttpImageGetterRescaled(
                        holder.givenAnswer, context, 2
                    )
                )
                4 -> holder.givenAnswer.setHtml(
                    model[position].option4, HtmlHttpImageGetterRescaled(
                        holder.givenAnswer, context, 2
                    )
                )
            }
        }
        else{
            holder.givenAnswer.setHtml("No answer")
        }

        // Swaps between the correct option and the given-answer block, so only one of them is
        // shown at a time. The icon is set to the opposite of what is currently shown.
        holder.showCorrectAnswer.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                if (holder.correctOption.visibility == View.VISIBLE){
                    holder.showCorrectAnswer.setImageResource(R.drawable.ic_visibility)
                    holder.correctOption.visibility = View.GONE
                    holder.givenAnswerLayout.visibility = View.VISIBLE

                }
                else {
                    holder.correctOption.visibility = View.VISIBLE
                    holder.showCorrectAnswer.setImageResource(R.drawable.ic_visibility_off)
                    holder.givenAnswerLayout.visibility = View.GONE
                }
            }

        })
    }
}
