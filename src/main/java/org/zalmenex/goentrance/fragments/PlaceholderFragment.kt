/*
 * Shows one question of a question set as a page, with four HTML options and a hint, and records
 * the chosen option per question id in the answer model's map. newInstance packs the set, the page
 * index, the answer model and a mode into arguments; onCreate unpacks them, and onCreateView
 * renders the page and wires the clicks. A tap goes through selectOption or selectOptionFixed,
 * which arrange the matching views and hand them to onClickChangeLayout or
 * onClickChangeLayoutFixed, and those write or remove the answer. In modes 1 and 3 a tap toggles a
 * highlight and then, through the handler, turns the ViewPager to the next page; in other modes it
 * marks right and wrong and disables the options. An answer already in the map is redrawn when the
 * view is created, so a revisited page shows its earlier choice.
 */
package org.zalmenex.goentrance.fragments

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.QuestionSetModel
import org.zalmenex.goentrance.model.SubmitAnswerModel
import org.zalmenex.goentrance.util.HtmlHttpImageGetterRescaled
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * Must be created through newInstance. onCreate fills every field from arguments, and answerSet is
 * lateinit, so a fragment without those arguments fails at its first use of answerSet in
 * onCreateView.
 */
class PlaceholderFragment : Fragment() {

    /**
     * When null, onCreateView inflates the layout but fills nothing and wires no clicks. The
     * layout-change methods still dereference it with !!, so they are reached only through
     * listeners set while it is non-null.
     */
    private var questions: QuestionSetModel? = null
    /**
     * Maps a question id to the chosen option number 1 to 4; a missing key means unanswered. Both
     * layout-change methods write into it, and onCreateView reads it to restore a choice.
     */
    private lateinit var answerSet: SubmitAnswerModel
    /**
     * Index into setQuestions for this page, and the base for the next page index in goToNext.
     */
    internal var position: Int = 0
    /**
     * 1 and 3 select the toggling, auto-advancing flow; any other value selects the fixed, marking
     * flow.
     */
    internal var mode: Int = 0
    /**
     * Bound to the looper of the thread that constructs the fragment, so posted runnables run
     * there; goToNext posts to it and onDestroyView clears it.
     */
    private val handler = Handler()

    companion object{
        // The mode key is written and read as the literal "mode" rather than through a constant
        // like these, so both sites must change together.
        private const val ARG_QUESTIONS = "questions_set"
        private const val ARG_POSITION = "position"
        private const val ARG_ANSWER_SUBMIT = "submit_set"

        fun newInstance(
            questions:QuestionSetModel,
            position: Int,
            answerSet: SubmitAnswerModel,
            mode:Int
        ): PlaceholderFragment{
            val fragment = PlaceholderFragment()
            val args = Bundle()
            // The set and the answer model go in as Serializable and are read back in onCreate
            // under the same keys.
            args.putSerializable(ARG_QUESTIONS, questions)
            args.putInt(ARG_POSITION, position)
            args.putSerializable(ARG_ANSWER_SUBMIT, answerSet)
            args.putInt("mode", mode)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key returns null, and null cannot be cast to these non-null types, so it
            // throws here instead of leaving a null field. A null arguments bundle skips the whole
            // block.
            questions = it.getSerializable(ARG_QUESTIONS) as QuestionSetModel
            answerSet = it.getSerializable(ARG_ANSWER_SUBMIT) as SubmitAnswerModel
            position= it.getInt(ARG_POSITION)
            // A missing int key reads as 0, which falls into the fixed, marking branch.
            mode= it.getInt("mode")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        val rootView = inflater.inflate(R.layout.fragment_questions, container, false)

        // One image getter for the hint is built up front and reused on every hint tap.
        val hint=rootView.findViewById<HtmlTextView>(R.id.hint)
        val imgHandler=
            HtmlHttpImageGetterRescaled(hint, context!!,3)
        questions?.let {
            // The hint block is hidden for practice sets and for questions without remarks; the
            // show_hint listener below is attached in either case.
            if (it.practice==1 || it.setQuestions[position].remarks==null)
                rootView.findViewById<LinearLayout>(R.id.lyt_hint_parent).visibility = View.GONE


            // Each tap reloads the hint HTML, falling back to the lorem_ipsum string when remarks
            // is null, then flips the hint between VISIBLE and GONE; a hint in the INVISIBLE state
            // counts as not visible and becomes VISIBLE.
            rootView.findViewById<TextView>(R.id.show_hint).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View){
                    val res=it.setQuestions[position].remarks
                    if (res!=null){
                        rootView.findViewById<HtmlTextView>(R.id.hint).setHtml(res, imgHandler)
                    }else rootView.findViewById<HtmlTextView>(R.id.hint).text = context?.getString(
                        R.string.lorem_ipsum)
                    if(rootView.findViewById<HtmlTextView>(R.id.hint).visibility == View.VISIBLE )
                        rootView.findViewById<HtmlTextView>(R.id.hint).visibility = View.GONE
                    else {
                        rootView.findViewById<HtmlTextView>(R.id.hint).visibility =
                            View.VISIBLE
                        rootView.findViewById<HtmlTextView>(R.id.hint).requestFocus()
                    }
                }
            })
            rootView.findViewById<HtmlTextView>(R.id.wv_question).setHtml(it.setQuestions[position].question,HtmlHttpImageGetterRescaled(rootView.findViewById<HtmlTextView>(R.id.wv_question), context!!,1))

            // Modes 1 and 3 let the answer change and move on; other modes lock it and show the hint
            // Options that are null keep their layout text and get no click listener, so they
            // cannot be selected.
            it.setQuestions[position].option1?.let { option ->
                rootView.findViewById<HtmlTextView>(R.id.option_1).setHtml(option, HtmlHttpImageGetterRescaled(rootView.findViewById<HtmlTextView>(R.id.option_1), context!!,1))

                // In the toggling branch the page still advances after a tap that clears the
                // choice, because goToNext runs whatever selectOption stored.
                rootView.findViewById<HtmlTextView>(R.id.option_1).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View){
                        if (mode == 1 || mode == 3  ){
                            selectOption(1,rootView,false,it.setQuestions[position].correctOption)
                            goToNext(handler)
                        }
                        else{
                            selectOptionFixed(1, rootView,it.setQuestions[position].correctOption)
                            // performClick runs the show_hint listener, so the hint text is loaded
                            // and its visibility flipped; a hint that is already open closes.
                            rootView.findViewById<TextView>(R.id.show_hint).performClick()
                        }
                    }

                })
            }
            // Options 2 to 4 repeat the option 1 wiring with their own number, so a change to the
            // click logic has to be made in all four listeners.
            it.setQuestions[position].option2?.let { option ->
                rootView.findViewById<HtmlTextView>(R.id.option_2).setHtml(option, HtmlHttpImageGetterRescaled(rootView.findViewById<HtmlTextView>(R.id.option_2), context!!,1))
                rootView.findViewById<HtmlTextView>(R.id.option_2).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View){
                        if (mode == 1 || mode == 3  ){
                            selectOption(2,rootView,false,it.setQuestions[position].correctOption)
                            goToNext(handler)
                        }
                        else{
                            selectOptionFixed(2, rootView,it.setQuestions[position].correctOption)
                            rootView.findViewById<TextView>(R.id.show_hint).performClick()
                        }
                    }

                })
            }
            it.setQuestions[position].option3?.let { option ->
                rootView.findViewById<HtmlTextView>(R.id.option_3).setHtml(option, HtmlHttpImageGetterRescaled(rootView.findViewById<HtmlTextView>(R.id.option_3), context!!,1))
                rootView.findViewById<HtmlTextView>(R.id.option_3).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View){
                        if (mode == 1 || mode == 3  ){
                            selectOption(3,rootView,false,it.setQuestions[position].correctOption)
                            goToNext(handler)
                        }
                        else{
                            selectOptionFixed(3, rootView,it.setQuestions[position].correctOption)
                            rootView.findViewById<TextView>(R.id.show_hint).performClick()
                        }
                    }

                })
            }
            it.setQuestions[position].option4?.let { option ->
                rootView.findViewById<HtmlTextView>(R.id.option_4).setHtml(option, HtmlHttpImageGetterRescaled(rootView.findViewById<HtmlTextView>(R.id.option_4), context!!,1))
                rootView.findViewById<HtmlTextView>(R.id.option_4).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View){
                        if (mode == 1 || mode == 3  ){
                            selectOption(4,rootView,false,it.setQuestions[position].correctOption)
                            goToNext(handler)
                        }
                        else{
                            selectOptionFixed(4, rootView,it.setQuestions[position].correctOption)
                            rootView.findViewById<TextView>(R.id.show_hint).performClick()
                        }
                    }

                })
            }

            // Restores a saved choice for this question id. In the toggling modes force=true
            // matters: the stored value equals opt, so without it onClickChangeLayout would take
            // the deselect branch and remove the answer. Example: the map holds 2, so
            // selectOption(2, force=true) highlights option 2 and writes 2 back.
            if(answerSet.answer[it.setQuestions[position].id]!=null)
            {
                if (mode == 1 || mode == 3  ){
                    val res=answerSet.answer[it.setQuestions[position].id]!!
                    selectOption(res,rootView,true,it.setQuestions[position].correctOption)
                }
                else{
                    // In the fixed modes the restore redraws the marks and disables the options
                    // again, so a locked answer stays locked after the view is recreated.
                    val res=answerSet.answer[it.setQuestions[position].id]!!
                    selectOptionFixed(res, rootView,it.setQuestions[position].correctOption)
                }

            }
        }


        return rootView

    }

    /**
     * Puts the tapped option's row and text first and the other three after it in ascending order,
     * so onClickChangeLayout can treat them the same way. Values outside 1 to 4, including an
     * out-of-range stored value, change nothing.
     */
    internal fun selectOption(opt:Int, rootView : View, force: Boolean, correctOption:Int){
        when(opt){
            1->{
                onClickChangeLayout(position,opt,force,correctOption,rootView.findViewById(R.id.lyt_parent_option1),
                    rootView.findViewById(R.id.lyt_parent_option2), rootView.findViewById(R.id.lyt_parent_option3), rootView.findViewById(R.id.lyt_parent_option4),
                    rootView.findViewById(R.id.option_1), rootView.findViewById(R.id.option_2), rootView.findViewById(R.id.option_3), rootView.findViewById(R.id.option_4))
            }

            2->{
                onClickChangeLayout(position,opt,force,correctOption,rootView.findViewById(R.id.lyt_parent_option2),
                    rootView.findViewById(R.id.lyt_parent_option1), rootView.findViewById(R.id.lyt_parent_option3), rootView.findViewById(R.id.lyt_parent_option4),
                    rootView.findViewById(R.id.option_2), rootView.findViewById(R.id.option_1), rootView.findViewById(R.id.option_3), rootView.findViewById(R.id.option_4))
            }
            3->{
                onClickChangeLayout(position,opt,force,correctOption,rootView.findViewById(R.id.lyt_parent_option3),
                    rootView.findViewById(R.id.lyt_parent_option1), rootView.findViewById(R.id.lyt_parent_option2), rootView.findViewById(R.id.lyt_parent_option4),
                    rootView.findViewById(R.id.option_3),  rootView.findViewById(R.id.option_1), rootView.findViewById(R.id.option_2), rootView.findViewById(R.id.option_4))
            }
            4->{
                onClickChangeLayout(position,opt,force,correctOption,rootView.findViewById(R.id.lyt_parent_option4),
                    rootView.findViewById(R.id.lyt_parent_option1), rootView.findViewById(R.id.lyt_parent_option2), rootView.findViewById(R.id.lyt_parent_option3),
                    rootView.findViewById(R.id.option_4),  rootView.findViewById(R.id.option_1), rootView.findViewById(R.id.option_2), rootView.findViewById(R.id.option_3))
            }
            else ->{

            }
        }
    }

    /**
     * Only the first marker argument varies with opt, so the chosen option's marker is passed
     * twice, once as selected and once among right1 to right4. Values outside 1 to 4 change
     * nothing.
     */
    internal fun selectOptionFixed(opt:Int, rootView : View,correctOption:Int){
        when(opt){
            1->{
                // The first ImageView is the marker for the clicked option; the next four are
                // always the markers for options 1 to 4 in order, matched to correctOption.
                onClickChangeLayoutFixed(position,opt,correctOption,rootView.findViewById(R.id.option_1),
                    rootView.findViewById(R.id.option_2), rootView.findViewById(R.id.option_3), rootView.findViewById(R.id.option_4),
                   rootView.findViewById(R.id.img_correct_1), rootView.findViewById(R.id.img_correct_1), rootView.findViewById(R.id.img_correct_2), rootView.findViewById(R.id.img_correct_3), rootView.findViewById(R.id.img_correct_4)
                )
            }

            2->{
                onClickChangeLayoutFixed(position,opt,correctOption,rootView.findViewById(R.id.option_1),
                    rootView.findViewById(R.id.option_2), rootView.findViewById(R.id.option_3), rootView.findViewById(R.id.option_4),
                    rootView.findViewById(R.id.img_correct_2), rootView.findViewById(R.id.img_correct_1), rootView.findViewById(R.id.img_correct_2), rootView.findViewById(R.id.img_correct_3), rootView.findViewById(R.id.img_correct_4)
                )
            }
            3->{
                onClickChangeLayoutFixed(position,opt,correctOption,rootView.findViewById(R.id.option_1),
                    rootView.findViewById(R.id.option_2), rootView.findViewById(R.id.option_3), rootView.findViewById(R.id.option_4),
                    rootView.findViewById(R.id.img_correct_3), rootView.findViewById(R.id.img_correct_1), rootView.findViewById(R.id.img_correct_2), rootView.findViewById(R.id.img_correct_3), rootView.findViewById(R.id.img_correct_4)
                )
            }
            4->{
                onClickChangeLayoutFixed(position,opt,correctOption,rootView.findViewById(R.id.option_1),
                    rootView.findViewById(R.id.option_2), rootView.findViewById(R.id.option_3), rootView.findViewById(R.id.option_4),
                    rootView.findViewById(R.id.img_correct_4), rootView.findViewById(R.id.img_correct_1), rootView.findViewById(R.id.img_correct_2), rootView.findViewById(R.id.img_correct_3), rootView.findViewById(R.id.img_correct_4)
                )
            }
            else ->{

            }
        }
    }



    /**
     * Toggles the tapped option. If nothing is stored, a different option is stored, or force is
     * set, the row is highlighted and value stored; otherwise the same option was tapped again, so
     * the highlight is dropped and the entry removed. Example: with 3 stored, tapping 3 removes
     * it, while tapping 1 stores 1.
     */
    private fun onClickChangeLayout(position: Int, value: Int, force: Boolean, correctOption:Int, clickedLytOptParent: LinearLayout, unclickedLytOptParent1: LinearLayout, unclickedLytOptParent2: LinearLayout, unclickedLytOptParent3: LinearLayout, selected: HtmlTextView, notselected1:HtmlTextView, notselected2:HtmlTextView, notselected3:HtmlTextView) {
        if(answerSet.answer[questions!!.setQuestions[position].id] == null || answerSet.answer[questions!!.setQuestions[position].id]!=value || force){
            clickedLytOptParent.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorSecondary))
            answerSet.answer[questions!!.setQuestions[position].id]=value
            selected.setTextColor(ContextCompat.getColor(context!!, R.color.secondary_text_dark))
        }
        else{
            clickedLytOptParent.setBackgroundColor(ContextCompat.getColor(context!!, android.R.color.white))
            selected.setTextColor(ContextCompat.getColor(context!!, R.color.secondary_text))
            answerSet.answer.remove(questions!!.setQuestions[position].id)
        }
        // The reset runs after either branch, so the row chosen before loses its highlight when
        // another is picked, and at most one row stays highlighted.
        unclickedLytOptParent1.setBackgroundColor((ContextCompat.getColor(context!!,android.R.color.white)))
        unclickedLytOptParent2.setBackgroundColor((ContextCompat.getColor(context!!,android.R.color.white)))
        unclickedLytOptParent3.setBackgroundColor((ContextCompat.getColor(context!!,android.R.color.white)))
        notselected1.setTextColor(ContextCompat.getColor(context!!, R.color.secondary_text))
        notselected2.setTextColor(ContextCompat.getColor(context!!, R.color.secondary_text))
        notselected3.setTextColor(ContextCompat.getColor(context!!, R.color.secondary_text))
        // Logs null after a deselect, since the entry was just removed.
        Log.d("GoEntrance",answerSet.answer[questions!!.setQuestions[position].id].toString()+" q->"+questions!!.setQuestions[position].id)
    }

    /**
     * Puts the wrong icon on the tapped option's marker first and then the right icon on the
     * correct option's marker. This order lets a correct tap end as a tick, because both writes
     * hit the same ImageView. Example: value 2 with correctOption 2 gives a tick on marker 2;
     * value 1 with correctOption 3 gives a cross on 1 and a tick on 3.
     */
    private fun onClickChangeLayoutFixed(position: Int, value: Int, correctOption:Int, option1View: HtmlTextView, option2View: HtmlTextView, option3View: HtmlTextView, option4View: HtmlTextView, selected: ImageView,  right1: ImageView, right2: ImageView, right3: ImageView, right4: ImageView) {
        selected.setImageResource(R.drawable.ic_wrong)
        selected.bringToFront()
        // A correctOption outside 1..4 leaves no tick at all, so only the wrong mark is shown.
        when(correctOption) {
            1-> {
                right1.setImageResource(R.drawable.ic_right)
                right1.bringToFront()
            }
            2-> {
                right2.setImageResource(R.drawable.ic_right)
                right2.bringToFront()
            }
            3-> {
                right3.setImageResource(R.drawable.ic_right)
                right3.bringToFront()
            }
            4-> {
                right4.setImageResource(R.drawable.ic_right)
                right4.bringToFront()
            }
        }
        // Unlike onClickChangeLayout there is no toggle: the value is always stored, replacing any
        // earlier one.
        answerSet.answer[questions!!.setQuestions[position].id] = value

        Log.d("GoEntrance",answerSet.answer[questions!!.setQuestions[position].id].toString()+" q->"+questions!!.setQuestions[position].id)
        // Disabled views ignore taps, so after one answer no option listener fires again; the
        // restore path in onCreateView also ends here, which keeps the lock on a recreated view.
        option1View.isEnabled = false
        option2View.isEnabled = false
        option3View.isEnabled = false
        option4View.isEnabled = false
    }

    override fun onDestroyView() {
        // A move to the next page still pending would otherwise run after the page is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Every call in this class passes the handler field, which is the one onDestroyView clears.
     */
    internal fun goToNext(handler: Handler){
        handler.postDelayed(object : Runnable{
            override fun run(){
                // Moves to the next page after 200 ms so the highlight is briefly visible. On the
                // last page, ViewPager clamps the index, so no page change happens. onDestroyView
                // removes it before the activity goes.
                val viewPager = activity!!.findViewById<ViewPager>(R.id.container)
                // position+1 is computed when the runnable runs, and activity!! requires the
                // fragment to still be attached at that moment.
                viewPager.currentItem = position+1
            }
        },200)
    }
}
