/*
 * Shows each question of a QuestionSetModel as a row with HTML question text, up to four HTML
 * options and an optional hint, and records taps into two shared maps. answerSet.answer maps
 * question id to the picked option (1 to 4), and correctSet maps question id to that question's
 * correct option; both are changed in place for the caller to read later. In modes 1 and 3 a tap
 * highlights the option and can be undone by tapping it again. In any other mode a tap marks right
 * and wrong icons, locks the four options and toggles the hint. Every bind replays the saved
 * answer, so a rebuilt row shows the same state.
 */
package org.zalmenex.goentrance.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.QuestionSetModel
import org.zalmenex.goentrance.model.SubmitAnswerModel
import org.zalmenex.goentrance.util.HtmlHttpImageGetterRescaled
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * mode picks the behaviour: 1 or 3 gives reversible highlighting, and any other value gives
 * one-shot checking with icons. answerSet and correctSet are shared with the caller, and every
 * selection writes into them.
 */
class QuestionListAdapter(val context: Context,
                          val model: QuestionSetModel,
                          val mode: Int,
                          var answerSet: SubmitAnswerModel,
                          var correctSet: HashMap<Int, Int>)
    : RecyclerView.Adapter<QuestionListAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Bind never resets backgrounds, text colours, icons, enabled flags or hint visibility.
        // Marking holders as non-recyclable keeps one question's state from showing up on another
        // position's row.
        holder.setIsRecyclable(false)

        // The hint getter is built with 3, while the question and option getters below pass 2.
        val hintImageGetter = HtmlHttpImageGetterRescaled(holder.hint, context, 3)

        // The hint section is only ever hidden here and never made visible again, which is safe
        // only because holders are not reused.
        if(model.practice == 1 || model.setQuestions[position].remarks == null)
            holder.lyt_hint_parent.visibility = View.GONE

        // Each tap reloads the hint HTML, or the lorem_ipsum string when remarks is null, and then
        // flips its visibility. Two taps therefore show the hint and then hide it.
        holder.show_hint.setOnClickListener {
            if(model.setQuestions[position].remarks != null)
                holder.hint.setHtml(model.setQuestions[position].remarks!!, hintImageGetter)
            else
                holder.hint.text = context.getString(R.string.lorem_ipsum)

            if(holder.hint.visibility == View.VISIBLE)
                holder.hint.visibility = View.GONE
            else
                holder.hint.visibility = View.VISIBLE
        }

        holder.wv_question.setHtml(model.setQuestions[position].question, HtmlHttpImageGetterRescaled(holder.wv_question, context, 2))

        // A null option gets no text and no click listener, so its row stays blank and can't be
        // tapped.
        if(model.setQuestions[position].option1 != null) {
            holder.option_1.setHtml(model.setQuestions[position].option1!!, HtmlHttpImageGetterRescaled(holder.option_1, context, 2))
            holder.option_1.setOnClickListener {
                // clickToggle is false here, so tapping the option already saved for this question
                // clears it. In the other branch, performClick runs the show_hint listener, which
                // flips hint visibility once per tap.
                if(mode == 1 || mode == 3)
                    selectOption(1, position, holder, false, model.setQuestions[position].correctOption)
                else {
                    selectOptionFixed(1, position, holder, model.setQuestions[position].correctOption)
                    holder.show_hint.performClick()
                }
            }
        }
        if(model.setQuestions[position].option2 != null) {
            holder.option_2.setHtml(model.setQuestions[position].option2!!, HtmlHttpImageGetterRescaled(holder.option_2, context, 2))
            holder.option_2.setOnClickListener {
                if(mode == 1 || mode == 3)
                    selectOption(2, position, holder, false, model.setQuestions[position].correctOption)
                else {
                    selectOptionFixed(2, position, holder, model.setQuestions[position].correctOption)
                    holder.show_hint.performClick()
                }
            }
        }
        if(model.setQuestions[position].option3 != null) {
            holder.option_3.setHtml(model.setQuestions[position].option3!!, HtmlHttpImageGetterRescaled(holder.option_3, context, 2))
            holder.option_3.setOnClickListener {
                if(mode == 1 || mode == 3)
                    selectOption(3, position, holder, false, model.setQuestions[position].correctOption)
                else {
                    selectOptionFixed(3, position, holder, model.setQuestions[position].correctOption)
                    holder.show_hint.performClick()
                }
            }
        }
        if(model.setQuestions[position].option4 != null) {
            holder.option_4.setHtml(model.setQuestions[position].option4!!, HtmlHttpImageGetterRescaled(holder.option_4, context, 2))
            holder.option_4.setOnClickListener {
                if(mode == 1 || mode == 3)
                    selectOption(4, position, holder, false, model.setQuestions[position].correctOption)
                else {
                    selectOptionFixed(4, position, holder, model.setQuestions[position].correctOption)
                    holder.show_hint.performClick()
                }
            }
        }

        // set saved value
        if(answerSet.answer[model.setQuestions[position].id] != null) {
            // Restoring uses clickToggle = true so the toggle rule can't clear the saved answer.
            // It also writes the same value and correctOption back into both maps. In fixed mode
            // it puts the icons back and locks the options again.
            if(mode == 1 || mode == 3)
                selectOption(answerSet.answer[model.setQuestions[position].id]!!, position, holder, true, model.setQuestions[position].correctOption)
            else
                selectOptionFixed(answerSet.answer[model.setQuestions[position].id]!!, position, holder, model.setQuestions[position].correctOption)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_questions, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // There is one row per entry in setQuestions, so position indexes setQuestions directly.
        return model.setQuestions.size
    }

    /**
     * Looks up every child view once per holder. Since holders are not recycled, that happens once
     * per row.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val wv_question: HtmlTextView = itemView.findViewById(R.id.wv_question)
        val option_1: HtmlTextView = itemView.findViewById(R.id.option_1)
        val option_2: HtmlTextView = itemView.findViewById(R.id.option_2)
        val option_3: HtmlTextView = itemView.findViewById(R.id.option_3)
        val option_4: HtmlTextView = itemView.findViewById(R.id.option_4)
        val hint: HtmlTextView = itemView.findViewById(R.id.hint)
        val show_hint: TextView = itemView.findViewById(R.id.show_hint)
        val lyt_hint_parent: LinearLayout = itemView.findViewById(R.id.lyt_hint_parent)
        val lyt_parent_option1: LinearLayout = itemView.findViewById(R.id.lyt_parent_option1)
        val lyt_parent_option2: LinearLayout = itemView.findViewById(R.id.lyt_parent_option2)
        val lyt_parent_option3: LinearLayout = itemView.findViewById(R.id.lyt_parent_option3)
        val lyt_parent_option4: LinearLayout = itemView.findViewById(R.id.lyt_parent_option4)

        /**
         * The icons are only set in fixed mode by onClickChangeLayoutFixed; modes 1 and 3 leave
         * them unchanged.
         */
        val img_correct_1: ImageView = itemView.findViewById(R.id.img_correct_1)
        val img_correct_2: ImageView = itemView.findViewById(R.id.img_correct_2)
        val img_correct_3: ImageView = itemView.findViewById(R.id.img_correct_3)
        val img_correct_4: ImageView = itemView.findViewById(R.id.img_correct_4)
    }

    // clickToggle forces the option to be selected, so that restoring a saved
    // answer does not deselect it (used for mode 1 and mode 3)
    private fun selectOption(value: Int, position: Int, holder: ViewHolder, clickToggle: Boolean, correctOption: Int) {
        // The picked option's layout and text are passed first and the other three follow in
        // order, so onClickChangeLayout can treat layout1 and option1 as the picked one. For
        // example, value 3 passes parent3 first, then 1, 2 and 4. A value outside 1 to 4 matches
        // no branch, so nothing is changed.
        when(value) {
            1 -> {
                onClickChangeLayout(position, value, clickToggle, correctOption, holder.lyt_parent_option1, holder.lyt_parent_option2,
                        holder.lyt_parent_option3, holder.lyt_parent_option4, holder.option_1, holder.option_2, holder.option_3, holder.option_4)
            }
            2 -> {
                onClickChangeLayout(position, value, clickToggle, correctOption, holder.lyt_parent_option2, holder.lyt_parent_option1,
                        holder.lyt_parent_option3, holder.lyt_parent_option4, holder.option_2, holder.option_1, holder.option_3, holder.option_4)
            }
            3 -> {
                onClickChangeLayout(position, value, clickToggle, correctOption, holder.lyt_parent_option3, holder.lyt_parent_option1,
                        holder.lyt_parent_option2, holder.lyt_parent_option4, holder.option_3, holder.option_1, holder.option_2, holder.option_4)
            }
            4 -> {
                onClickChangeLayout(position, value, clickToggle, correctOption, holder.lyt_parent_option4, holder.lyt_parent_option1,
                        holder.lyt_parent_option2, holder.lyt_parent_option3, holder.option_4, holder.option_1, holder.option_2, holder.option_3)
            }
        }
    }

    private fun onClickChangeLayout(
            position: Int, value: Int, clickToggle: Boolean, correctOption: Int, layout1: LinearLayout, layout2: LinearLayout, layout3: LinearLayout, layout4: LinearLayout,
            option1: HtmlTextView, option2: HtmlTextView, option3: HtmlTextView, option4: HtmlTextView) {
        // Selects the option when nothing is saved, a different option is saved, or clickToggle
        // forces it. Tapping the option that is already saved clears the answer, so the question
        // counts as unanswered again; its correct option stays in correctSet.
        if(answerSet.answer[model.setQuestions[position].id] == null || answerSet.answer[model.setQuestions[position].id] != value || clickToggle) {
            // Worked cases: if nothing is saved and option 2 is tapped, option 2 is highlighted
            // and saved. If 2 is saved and 4 is tapped, 4 replaces it. If 2 is saved and 2 is
            // tapped with clickToggle false, the else branch clears it.
            layout1.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSecondary))
            answerSet.answer[model.setQuestions[position].id] = value
            correctSet[model.setQuestions[position].id] = correctOption
            option1.setTextColor(ContextCompat.getColor(context, R.color.secondary_text_dark))
        } else { // FOR DE SELECT
            layout1.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
            option1.setTextColor(ContextCompat.getColor(context, R.color.secondary_text))
            answerSet.answer.remove(model.setQuestions[position].id)
        }
        // The other three options are reset to white and normal text in both branches, so at most
        // one option is highlighted.
        layout2.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        layout3.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        layout4.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))

        option2.setTextColor(ContextCompat.getColor(context, R.color.secondary_text))
        option3.setTextColor(ContextCompat.getColor(context, R.color.secondary_text))
        option4.setTextColor(ContextCompat.getColor(context, R.color.secondary_text))
    }

    /**
     * All four branches pass the same arguments in natural order; only value decides which icon is
     * marked wrong. The when block still restricts value to 1 to 4, which keeps the array index
     * below in range.
     */
    private fun selectOptionFixed(value: Int, position: Int, holder: ViewHolder, correctOption: Int) {
        when(value) {
            1 -> {
                onClickChangeLayoutFixed(position, value, correctOption, holder.option_1, holder.option_2, holder.option_3, holder.option_4,
                        holder.img_correct_1, holder.img_correct_2, holder.img_correct_3, holder.img_correct_4)
            }
            2 -> {
                onClickChangeLayoutFixed(position, value, correctOption, holder.option_1, holder.option_2, holder.option_3, holder.option_4,
                        holder.img_correct_1, holder.img_correct_2, holder.img_correct_3, holder.img_correct_4)
            }
            3 -> {
                onClickChangeLayoutFixed(position, value, correctOption, holder.option_1, holder.option_2, holder.option_3, holder.option_4,
                        holder.img_correct_1, holder.img_correct_2, holder.img_correct_3, holder.img_correct_4)
            }
            4 -> {
                onClickChangeLayoutFixed(position, value, correctOption, holder.option_1, holder.option_2, holder.option_3, holder.option_4,
                        holder.img_correct_1, holder.img_correct_2, holder.img_correct_3, holder.img_correct_4)
            }
        }
    }

    /**
     * image1 to image4 are the icons of options 1 to 4; the picked option's icon is set to wrong
     * first. The when block then sets the right icon on correctOption's, which can overwrite it.
     */
    private fun onClickChangeLayoutFixed(position: Int, value: Int, correctOption: Int, option1: HtmlTextView, option2: HtmlTextView,
                                         option3: HtmlTextView, option4: HtmlTextView, image1: ImageView, image2: ImageView, image3: ImageView, image4: ImageView) {
        // value - 1 turns options 1 to 4 into indexes 0 to 3. For example, value 2 with
        // correctOption 2 first sets image2 to wrong and then to right, while value 2 with
        // correctOption 4 leaves image2 wrong and image4 right.
        arrayOf(image1, image2, image3, image4)[value - 1].setImageResource(R.drawable.ic_wrong)

        when(correctOption) {
            1 -> image1.setImageResource(R.drawable.ic_right)
            2 -> image2.setImageResource(R.drawable.ic_right)
            3 -> image3.setImageResource(R.drawable.ic_right)
            4 -> image4.setImageResource(R.drawable.ic_right)
        }

        // Unlike onClickChangeLayout, there is no deselect path: the picked value is always
        // stored.
        answerSet.answer[model.setQuestions[position].id] = value
        correctSet[model.setQuestions[position].id] = correctOption

        // The !! cannot fail here because both map entries were written just above.
        Log.d("GoEntrance", "${answerSet.answer[model.setQuestions[position].id]!!} q->${model.setQuestions[position].id}")
        Log.d("GoEntrance", "${correctSet[model.setQuestions[position].id]!!} q->${model.setQuestions[position].id}")
        // Disabled views don't deliver clicks, so the answer and the hint toggle can't be
        // triggered again from the options after the first pick.
        option1.isEnabled = false
        option2.isEnabled = false
        option3.isEnabled = false
        option4.isEnabled = false
    }
}
