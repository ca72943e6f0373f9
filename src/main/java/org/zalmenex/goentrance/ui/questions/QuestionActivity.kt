/*
 * Runs a timed question set: reads the set and its ids from the launching Intent, builds an answer
 * record, and shows the questions one per page or as a full list. Answers collect in the shared
 * answerSet that the pager fragments and list adapters receive, while correctSet maps each
 * question id to its correct option. Two CountDownTimers run together, one for the total time and
 * one that fires a warning a minute earlier; pause and play rebuild both from the last remaining
 * times. On submit, the activity scores locally when there was no network at launch, and otherwise
 * posts answerSet to the endpoint for the question type. For "mock" sets, the ObjectBox record
 * keyed by setId holds unfinished answers and remaining seconds between sessions.
 */
package org.zalmenex.goentrance.ui.questions

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.muddzdev.styleabletoast.StyleableToast

import io.objectbox.Box

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_questions.*

import org.zalmenex.goentrance.MainActivity
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.adapter.QuestionListAdapter
import org.zalmenex.goentrance.adapter.QuestionNumberAdapter
import org.zalmenex.goentrance.fragments.PlaceholderFragment
import org.zalmenex.goentrance.model.QuestionSetModel
import org.zalmenex.goentrance.model.SubmitAnswerModel
import org.zalmenex.goentrance.model.SubmitSetModel
import org.zalmenex.goentrance.objectbox.AnswerObjectBox
import org.zalmenex.goentrance.objectbox.AnswerObjectBox_
import org.zalmenex.goentrance.util.ApiInterface
import org.zalmenex.goentrance.util.ObjectBox
import org.zalmenex.goentrance.util.RetrofitInstance

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuestionActivity : AppCompatActivity() {
    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null
    /**
     * Set of questions passed in the Intent; most code below unwraps it with !!, so it must be
     * present.
     */
    var questions: QuestionSetModel? = null
    /**
     * Shared by the pager fragments, the list adapter and the goto dialog, so all of them see each
     * selection.
     */
    lateinit var answerSet: SubmitAnswerModel
    var countDownTimer: CountDownTimer? = null
    var alertCountDownTimer: CountDownTimer? = null
    /**
     * Last remaining milliseconds reported by the main timer, used to restart it after a pause.
     */
    var countDownTime : Long = 0;
    /**
     * Remaining milliseconds of the warning timer, used the same way on resume.
     */
    var alertCountDownTime : Long = 0;
    var adapter: QuestionListAdapter? = null;
    private var apiInterface: ApiInterface? = null
    /**
     * Passed to the pager and list adapters; a value of 2 also hides the show-all toggle.
     */
    private var mode: Int = 0
    private var sharedPreferences: SharedPreferences? = null
    private var courseId: Int = 0
    private var setId: Int = 0
    private var subjectId: Int = 0
    private var chapterId: Int = 0
    private var type: String = "set"
    private var submitted = false
    private var isOffline: Boolean = false
    /**
     * Total or restored exam time in seconds, read only when the timers are first built.
     */
    private var timer: Float = 0f
    /**
     * Whole seconds left (millis / 1000), which are saved as remainingTime and read back into
     * timer.
     */
    private var secondsRemaining: Long = 0
    /**
     * Question id to correct option, filled once in onCreate from the question set.
     */
    private val correctSet: HashMap<Int, Int> = HashMap()

    /**
     * Fetched from the BoxStore on every access rather than cached.
     */
    private val modelBox: Box<AnswerObjectBox>
        get() = ObjectBox.boxStore.boxFor(AnswerObjectBox::class.java)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questions)

        // FLAG_SECURE keeps the question screens out of screenshots and non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        val context = this

        // Extras are read in order, so a throw here leaves every later field at its default, with
        // type staying "set".
        try {
            questions = intent.getSerializableExtra("questions") as QuestionSetModel?
            mode = intent.getIntExtra("mode", 0)
            courseId = intent.getIntExtra("course_id", 0)
            setId = intent.getIntExtra("set_id", 0)
            subjectId = intent.getIntExtra("subject_id", 0)
            chapterId = intent.getIntExtra("chapter_id", 0)
            type = intent.getStringExtra("question_type")!!
        }
        catch (e : Exception){
            e.message?.let { Log.d("GoEntrance", it) }
        }

        // Network state is sampled only once, and it decides whether submitAnswers scores locally
        // or calls the API.
        isOffline = !RetrofitInstance.isNetworkAvailable(applicationContext)

        for(qst in questions!!.setQuestions)
            correctSet[qst.id] = qst.correctOption

        // Looks up a saved record whose id equals setId; only "mock" sets reuse it, to resume
        // earlier answers and time.
        val modelList = modelBox.query().equal(AnswerObjectBox_.id, setId.toLong()).build().find()

        if(modelList.isNotEmpty() && type == "mock") {
            answerSet = Gson().fromJson(modelList[0].data, SubmitAnswerModel::class.java)
            // remainingTime was saved in seconds, so it can go straight into timer without
            // conversion.
            modelList[0].remainingTime?.let{
                timer = it.toFloat()
            }
        } else{
            answerSet = SubmitAnswerModel()
            // practiceTime is in minutes; for example 30 becomes 1800 seconds.
            timer = questions?.practiceTime!!.toFloat() * 60
        }
        val c = Calendar.getInstance()
        answerSet.set_started_time = c.time.toString()
        // Question ids are appended once, so a record restored from a saved one keeps its list.
        for(qst in questions!!.setQuestions)
            if (qst.id !in answerSet.question) answerSet.question.add(qst.id)


        // A start time sent with the set replaces the local clock time set just above.
        questions?.started_time?.let {
            answerSet.set_started_time = it
        }

        if(mode == 2)
            btn_show_all.visibility = View.GONE

        apiInterface = RetrofitInstance.create()

        // Toggles between the paged view and the full list; the pager adapter is set again when it
        // comes back, and the list is refreshed so it shows answers given in the pager.
        btn_show_all.setOnClickListener {
            if(lyt_parent_all_questions.visibility == View.VISIBLE){
                lyt_parent_all_questions.visibility = View.GONE
                lyt_pager_question.visibility = View.VISIBLE
                bt_next.visibility = View.VISIBLE
                bt_previous.visibility = View.VISIBLE
                container.adapter = mSectionsPagerAdapter
                container.offscreenPageLimit = 3
                }
            else{
                lyt_parent_all_questions.visibility = View.VISIBLE
                adapter?.notifyDataSetChanged()
                lyt_pager_question.visibility = View.GONE
                bt_next.visibility = View.GONE
                bt_previous.visibility = View.GONE
            }

        }


        sharedPreferences = this.getSharedPreferences("mypref", 0)
        // Auth header value, built as token type and access token joined by a space; it is
        // captured by the timers and dialogs below.
        val token = "${sharedPreferences?.getString("token_type", "")} ${sharedPreferences?.getString("access_token", "")}"


        set_name.text = questions!!.set.name

        // Counts down timer seconds in one-second ticks; 125000 ms left shows as "02:05" (125000 /
        // 60000 = 2, 125000 % 60000 / 1000 = 5).
        countDownTimer = object : CountDownTimer((timer*1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {

                val minutes = String.format("%02d", millisUntilFinished / 60000)
                val seconds = String.format("%02d", millisUntilFinished % 60000 / 1000)
                secondsRemaining = millisUntilFinished/1000
                countDownTime = millisUntilFinished
                countdown_timer.text = "$minutes:$seconds"
            }

            override fun onFinish() {
                // Running out of time submits without asking for confirmation.
                submitAnswers(token)
            }
        }
        countDownTimer?.start()

        // Ends 60 seconds before the main timer; with a 1800 s exam it runs 1,740,000 ms and shows
        // the one-minute warning.
        alertCountDownTimer = object : CountDownTimer(((timer - 60) * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                alertCountDownTime = millisUntilFinished
            }

            override fun onFinish() {
                StyleableToast.makeText(applicationContext, "Time is running out. Your answers will be automatically submitted in 1 minute.", Toast.LENGTH_SHORT, R.style.error_toast).show()
            }
        }
        alertCountDownTimer?.start()

        // Cancelling stops both timers, and countDownTime and alertCountDownTime keep their last
        // tick values for play.
        bt_pause.setOnClickListener {
            countDownTimer?.cancel()
            alertCountDownTimer?.cancel()
            bt_play.visibility = View.VISIBLE
            bt_pause.visibility = View.GONE
        }

        // CountDownTimer cannot resume, so play builds new timers from the remaining times saved
        // at the last tick.
        bt_play.setOnClickListener {
            countDownTimer = object : CountDownTimer(countDownTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                    val minutes = String.format("%02d", millisUntilFinished / 60000)
                    val seconds = String.format("%02d", millisUntilFinished % 60000 / 1000)
                    secondsRemaining = millisUntilFinished/1000
                    countDownTime = millisUntilFinished
                    countdown_timer.text = "$minutes:$seconds"
                }

                override fun onFinish() {
                    submitAnswers(token)
                }
            }
            countDownTimer?.start()

            alertCountDownTimer = object : CountDownTimer(alertCountDownTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    alertCountDownTime = millisUntilFinished
                }

                override fun onFinish() {
                    StyleableToast.makeText(applicationContext, "Time is running out. Your answers will be automatically submitted in 1 minute.", Toast.LENGTH_SHORT, R.style.error_toast).show()
                }
            }
            alertCountDownTimer?.start()

            bt_pause.visibility = View.VISIBLE
            bt_play.visibility = View.GONE
        }


        // Create the adapter that returns a fragment for each question.
        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager, questions!!, mode)

        // Set up the ViewPager with the sections adapter.
        container.adapter = mSectionsPagerAdapter

        bt_next.setCompoundDrawablesWithIntrinsicBounds(null,null,
                AppCompatResources.getDrawable(applicationContext, R.drawable.ic_arrow),
                null)
        // The page moves first; if the label already read "Submit" the confirmation opens, then on
        // the last page the label is set to the submit text.
        bt_next.setOnClickListener {
            container.setCurrentItem(getItem(+1), true)
            if (bt_next.text == "Submit"){
                showConfirmationDialog(token)
            }
            // currentItem is zero-based, so on a 20-question set index 19 is the last page.
            if((container.currentItem + 1) == questions?.setQuestions?.size)
                bt_next.text = getString(R.string.submit)
        }

        bt_previous.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(applicationContext, R.drawable.ic_arrow_left),
                null,
                null,
                null)

        // Leaving the last page puts the label back to the next text.
        bt_previous.setOnClickListener {
            container.setCurrentItem(getItem(-1), true)
            if((container.currentItem + 1) != questions?.setQuestions?.size)
                bt_next.text = getString(R.string.next)
        }
        container.offscreenPageLimit = 3
        container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Updates the label during swipes too, so it matches the page shown even without
                // using the buttons.
                if((position + 1) == questions?.setQuestions?.size)
                    bt_next.text = getString(R.string.submit)
                else
                    bt_next.text = getString(R.string.next)
            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        list_all_questions.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        // Receives the same answerSet and correctSet as the pager, so both views show one shared
        // state.
        adapter = QuestionListAdapter(applicationContext, questions!!, mode, answerSet, correctSet)
        list_all_questions.adapter = adapter

        btn_goto.setOnClickListener {
            if (questions != null)
                showGotoDialog(context, questions!!.setQuestions.size)
        }

        bt_submit.setOnClickListener{
            showConfirmationDialog(token)
        }

    }

    override fun onDestroy() {
        // Cancels both timers so their onFinish cannot submit or show a toast after the activity
        // is gone.
        countDownTimer?.cancel()
        alertCountDownTimer?.cancel()
        super.onDestroy()
    }

    private fun showConfirmationDialog(token: String){
        // lateinit so the click listener built before create() can still dismiss the dialog.
        lateinit var dialog: AlertDialog
        // Unanswered count is question count minus entries in the answer map; 50 questions with 47
        // answers gives 3.
        val unansweredQuestions = questions!!.setQuestions.size - answerSet.answer.size
        val builder = AlertDialog.Builder(this@QuestionActivity)

        builder.setTitle("Submit Answers")

        if(unansweredQuestions > 0)
            builder.setMessage("You have $unansweredQuestions unanswered questions. Still continue?")
        else
            builder.setMessage("Are you sure you want to submit the answers?")

        val dialogClickListener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    submitAnswers(token)
                }

                DialogInterface.BUTTON_NEGATIVE -> {
                    dialog.dismiss()
                }
            }
        }
        builder.setPositiveButton(android.R.string.yes, dialogClickListener)
        builder.setNegativeButton(android.R.string.no, dialogClickListener)
        dialog = builder.create()
        dialog.show()
    }

    fun submitAnswers(token: String){

        // The progress bar is shown here and hidden only in the network callbacks; the offline
        // path moves to the result dialog.
        progress_bar.visibility = View.VISIBLE
        progress_bar.bringToFront()
        var netScore = 0f
        var correctScore = 0f
        Log.d("GoEntrance", answerSet.answer.size.toString())
        // Penalty per question is negativeMark percent of totalMark; negativeMark 25 and totalMark
        // 4 give 1.0.
        val negativeMarking = (questions!!.course.negativeMark.toFloat()/100 * (questions!!.course.totalMark.toInt() ))
        // Maximum score is questions times totalMark, for example 50 × 4 = 200.
        val maxMarks = questions!!.setQuestions.size * questions!!.course.totalMark.toInt()

        val gson = GsonBuilder().create()
        if(isOffline) {
            // Pairs each answer with the correct option of its question id, adding totalMark on a
            // match and subtracting the penalty otherwise; unanswered questions count nothing.
            for ((questionId, choice) in answerSet.answer) {
                if (choice == correctSet[questionId]) {
                    netScore += questions!!.course.totalMark.toFloat()
                    correctScore += questions!!.course.totalMark.toFloat()
                } else
                    netScore -= negativeMarking
            }
            // For a mock set the saved record is replaced with the end time, remaining seconds and
            // a true flag, and the scores go to shared preferences.
            if(type == "mock") {
                modelBox.remove(setId.toLong());
                val c = Calendar.getInstance()
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                val end_time = format.format(c.time)
                Log.d("GoEntrance", end_time)
                answerSet.end_time = end_time
                modelBox.put(AnswerObjectBox(setId.toLong(), gson.toJson(answerSet), secondsRemaining, true))

                // submitted is set here and after an online mock submission; while it stays false
                // onPause keeps saving mock progress.
                submitted = true
                sharedPreferences?.edit()?.putString("last_result", netScore.toString())?.apply()
                sharedPreferences?.edit()?.putString("last_positive_score", (correctScore).toString())?.apply()
                sharedPreferences?.edit()?.putString("last_negative_score", (correctScore-netScore).toString())?.apply()
            }
            countDownTimer?.cancel()
            alertCountDownTimer?.cancel()

            showCustomDialog("You got $netScore out of $maxMarks.", this, -1)
        }
        else {
            // The endpoint depends on type: "set" posts with course and set ids, "mock" with only
            // the set id plus an end time, and any other type with course, subject and chapter
            // ids.
            val call = when(type){
                "set" -> {
                    apiInterface?.submitAnswers(token, courseId, setId, answerSet)
                }
                "mock" -> {
                    val c = Calendar.getInstance()
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                    val end_time = format.format(c.time)
                    Log.d("GoEntrance", end_time)
                    answerSet.end_time = end_time
                    apiInterface?.submitAnswers(token, setId, answerSet)
                }
                else -> {
                    apiInterface?.submitAnswers(token, courseId, subjectId, chapterId, answerSet)
                }
            }

            call?.enqueue(object : Callback<SubmitSetModel> {
                // The timers stop only once the server accepts the answers; after a failure or an
                // error status they keep running so the user can try again.
                override fun onResponse(call: Call<SubmitSetModel>, response: Response<SubmitSetModel>) {
                    progress_bar.visibility = View.GONE
                    try {
                        if (response.isSuccessful) {
                            countDownTimer?.cancel()
                            alertCountDownTimer?.cancel()
                            // A successful mock submission removes the local record so the next
                            // launch does not resume it.
                            response.body()?.let { result ->
                                if(type == "mock"){
                                    modelBox.remove(setId.toLong())
                                    submitted = true
                                }
                                // The server message is shown and its result id goes on to
                                // MainActivity.
                                showCustomDialog(result.message, this@QuestionActivity, result.id)
                            }
                        } else {
                            Toast.makeText(applicationContext, "Failed", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {}

                }

                override fun onFailure(call: Call<SubmitSetModel>, t: Throwable) {
                    progress_bar.visibility = View.GONE
                    try {
                        StyleableToast.makeText(applicationContext, t.message, Toast.LENGTH_SHORT, R.style.error_toast).show()
                    } catch (e: Exception) {
                        Log.d("GoEntrance", e.message)
                    }
                }
            })

        }
    }

    /**
     * An unsubmitted mock set is saved each time the activity pauses, including on back-cancel, so
     * onCreate can resume its answers and seconds.
     */
    override fun onPause() {
        super.onPause()
        if(!submitted && type == "mock"){
            val gson = GsonBuilder().create()
            modelBox.remove(setId.toLong());
            val c = Calendar.getInstance()
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            val end_time = format.format(c.time)
            Log.d("GoEntrance", end_time)
            answerSet.end_time = end_time
            // The false flag tells this saved record apart from the one written on offline
            // submission.
            modelBox.put(AnswerObjectBox(setId.toLong(), gson.toJson(answerSet), secondsRemaining, false))
        }

    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out, and it always returns to
     * MainActivity.
     */
    private fun showCustomDialog(result: String, context: Context, activity_id: Int) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_result)
        dialog.setCancelable(false)
        val okBtn = dialog.findViewById<AppCompatButton>(R.id.btn_close)
        val content = dialog.findViewById<TextView>(R.id.content)
        content.text = result

        okBtn.setOnClickListener {
            val i = Intent(context, MainActivity::class.java)
            // With no network at launch the result is only the local score text, so no extras are
            // passed and activity_id (-1 there) is not used.
            if(isOffline) {
                startActivity(i)
                finish()
                dialog.dismiss()
            } else {
                i.putExtra("show_result", true)
                i.putExtra("activity_id", activity_id)
                // mode here carries the question type string, not the numeric mode field.
                i.putExtra("mode", type)
                startActivity(i)
                finish()
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Lists question numbers in a three-column grid, using answerSet so the adapter can reflect
     * answered questions.
     */
    private fun showGotoDialog(context: Context, size: Int) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_goto)
        dialog.setCancelable(true)
        val cancelBtn = dialog.findViewById<TextView>(R.id.btn_cancel)
        val questionNumbers = dialog.findViewById<RecyclerView>(R.id.list_question_numbers)
        questionNumbers.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        val adapter = QuestionNumberAdapter(context, size, questions!!, answerSet)
        questionNumbers.adapter = adapter
        adapter.setOnItemClickListener(object : QuestionNumberAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {

                // Jumps in whichever view is visible: the pager page or the list scroll position.
                if(lyt_pager_question.visibility == View.VISIBLE)
                    container.currentItem = position

                if(list_all_questions.visibility == View.VISIBLE)
                    list_all_questions.smoothScrollToPosition(position)

                dialog.dismiss()

            }
        })
        cancelBtn.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Asks before leaving; confirming stops both timers and returns to MainActivity without
     * submitting.
     */
    override fun onBackPressed() {
        lateinit var dialog: AlertDialog
        val builder = AlertDialog.Builder(this@QuestionActivity)

        builder.setTitle("Cancel")

        builder.setMessage("Are you sure you want to cancel the exam?")

        val dialogClickListener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    countDownTimer?.cancel()
                    alertCountDownTimer?.cancel()
                    val intent = Intent(this@QuestionActivity, MainActivity::class.java)
                    startActivity(intent);
                    finish()
                    dialog.dismiss()
                }

                DialogInterface.BUTTON_NEGATIVE -> {
                    dialog.dismiss()
                }
            }
        }
        builder.setPositiveButton(android.R.string.yes, dialogClickListener)
        builder.setNegativeButton(android.R.string.no, dialogClickListener)
        dialog = builder.create()
        dialog.show()
    }

    /**
     * Returns the current index plus an offset; ViewPager.setCurrentItem clamps values outside the
     * page range.
     */
    private fun getItem(offset: Int): Int {
        return container.currentItem + offset
    }

    /**
     * Inner class so every page fragment gets the activity's answerSet; with
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page shown reaches the resumed state.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager, private val questions: QuestionSetModel, private val mode: Int) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            // Each page is built from the whole set plus its position, and the fragment picks the
            // question itself.
            return PlaceholderFragment.newInstance(questions, position, answerSet, mode)
        }

        override fun getCount(): Int {
            return questions.setQuestions.size
        }
    }
}
