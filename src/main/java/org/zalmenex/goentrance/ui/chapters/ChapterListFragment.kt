/*
 * Shows the chapters of one course subject and turns a tapped chapter into a question session. The
 * ids and subject name come from the arguments written by newInstance and read in onCreate.
 * onCreateView wires ChapterViewModel to the list and QuestionViewModel to the chapter clicks.
 * When a chapter's questions arrive, they are packed into a QuestionSetModel and QuestionActivity
 * starts, and the host activity finishes. A separate upgrade dialog posts a code through
 * RestApiFactory and, on success, reloads the chapters; those calls live in the
 * CompositeDisposable created in onCreate and cleared in onDestroy.
 */
package org.zalmenex.goentrance.ui.chapters

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.ChapterModel
import org.zalmenex.goentrance.model.QuestionModel
import org.zalmenex.goentrance.model.QuestionSetModel
import org.zalmenex.goentrance.model.SetCourseModel
import org.zalmenex.goentrance.model.SetModel
import org.zalmenex.goentrance.model.UpgradeModel
import org.zalmenex.goentrance.ui.questions.QuestionActivity
import org.zalmenex.goentrance.ui.questions.QuestionViewModel
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory

class ChapterListFragment : Fragment() {
    /**
     * Both ids stay 0 and subjectName stays empty when the arguments are missing, and these
     * defaults then go into every view model query.
     */
    internal var courseId = 0
    internal var subjectId = 0
    private var subjectName = ""

    private lateinit var progressBar: ProgressBar
    private lateinit var adapter: ChapterAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Set in onAttach, which Android calls before onCreateView, so the non-null assertion used
     * when the adapter is built holds there.
     */
    private var mContext: Context? = null
    internal lateinit var viewModel: ChapterViewModel
    internal lateinit var questionViewModel: QuestionViewModel
    internal lateinit var disposable:CompositeDisposable
    internal lateinit var upgradeView:TextView
    /**
     * Makes sure the question screen is launched at most once. After the first non-empty question
     * list it becomes true, and no shown code sets it back to false.
     */
    internal var intentHandled = false;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            courseId = it.getInt("course_id")
            subjectId = it.getInt("subject_id")
            it.getString("course_name")?.let {
                subjectName = it
            }
        }
        disposable = CompositeDisposable()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_chapter_list, container, false)
        progressBar = root.findViewById(R.id.progress_bar)

        root.findViewById<TextView>(R.id.course_name).text = subjectName
        viewModel = ViewModelProviders.of(this).get(ChapterViewModel::class.java)
        questionViewModel = ViewModelProviders.of(this).get(QuestionViewModel::class.java)

        adapter = ChapterAdapter(mContext!!, courseId, subjectId, progressBar)
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        viewModel.getModels(courseId, subjectId)
            .observe(viewLifecycleOwner, Observer { chapterObjectBoxes ->
                if (chapterObjectBoxes.isNotEmpty()) {
                    adapter.setChapters(chapterObjectBoxes)
                }
            })

        // Both view models drive the same progress bar, so whichever emits last wins. For example,
        // if questions start loading (true) and the chapter load then reports false, the bar is
        // hidden.
        viewModel.isLoading.observe(viewLifecycleOwner, Observer { isLoading ->
            if (isLoading) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
            }
        })

        questionViewModel.isLoading.observe(viewLifecycleOwner, Observer { isLoading ->
            if (isLoading) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
            }
        })


        questionViewModel.navigateToDetails.observe(viewLifecycleOwner, Observer {
            // The body runs only when getContentIfNotHandled returns non-null; peekContent then
            // rereads the same ChapterItem for its id and mode.
            if (it.getContentIfNotHandled() != null) {
                // Reads the stored questions for the clicked chapter. Each later non-empty
                // emission from this source reaches the intentHandled check again.
                questionViewModel.getModels(courseId, subjectId, it.peekContent().id)
                    .observe(viewLifecycleOwner, Observer { questionObjectBoxes->
                        if(questionObjectBoxes.isNotEmpty()) {
                            if(!intentHandled) {
                                val intent = Intent(context as Activity, QuestionActivity::class.java)
                                val questionSet = QuestionSetModel()
                                // Each stored row keeps its question as JSON in data, and Gson
                                // parses it into a QuestionModel. The set-level values are taken
                                // from element 0, which exists because of the isNotEmpty check.
                                questionSet.setQuestions = questionObjectBoxes.map { Gson().fromJson(it.data, QuestionModel::class.java) }
                                questionSet.practiceTime = questionObjectBoxes[0].practiceTime
                                // The chapter id stands in as the set id, and practiceTime repeats
                                // the first row's value. The remaining positional fields are left
                                // blank or zero, and gradeName and name are filled in just below.
                                questionSet.set =
                                        SetModel(
                                            it.peekContent().id,
                                            courseId,
                                            "",
                                            "",
                                            "",
                                            questionObjectBoxes[0].practiceTime,
                                            0,
                                            0,
                                            0
                                        )
                                questionSet.course = SetCourseModel()
                                questionSet.set.gradeName = questionObjectBoxes[0].courseName
                                questionSet.set.name = questionObjectBoxes[0].name
                                questionSet.course.totalMark = questionObjectBoxes[0].totalMarks
                                questionSet.course.negativeMark = questionObjectBoxes[0].negativeMarks
                                intent.putExtra("questions", questionSet)
                                intent.putExtra("course_id", courseId)
                                intent.putExtra("question_type", "chapter")
                                intent.putExtra("subject_id", subjectId)
                                intent.putExtra("chapter_id", it.peekContent().id)
                                // Forwards the mode that the adapter reported with the click, so
                                // QuestionActivity gets both the chapter and how it was opened.
                                intent.putExtra("mode", it.peekContent().mode)
                                (context as AppCompatActivity).startActivity(intent)
                                (context as AppCompatActivity).finish()
                            }
                            // This is set even when the block above was skipped, so the guard
                            // never relaunches the screen for this fragment instance.
                            intentHandled = true
                        }
                    })
            }
        })


        val list = root.findViewById<RecyclerView>(R.id.list_sets)
        list.adapter = adapter
        list.layoutManager = linearLayoutManager

        adapter.setOnClickListener(object : ChapterAdapter.OnClickListener {
            override fun onItemClick(chapter: ChapterModel?, mode: Int) {
                chapter?.let {
                    // Starts a refresh of the chapter's questions, then emits the item that the
                    // navigateToDetails observer reacts to.
                    questionViewModel.refreshModels(courseId, subjectId, it.id)
                    questionViewModel.userClicksOnButton(ChapterItem(it.id,mode))
                }
            }
        })

        val refresher = root.findViewById<SwipeRefreshLayout>(R.id.refresh_sets)
        refresher.setOnRefreshListener {
            viewModel.refreshModels(courseId, subjectId)
            // The swipe spinner is hidden at once; the refresh progress is shown only through the
            // progress bar bound to isLoading.
            root.findViewById<SwipeRefreshLayout>(R.id.refresh_sets).isRefreshing = false
        }

        upgradeView = root.findViewById(R.id.txt_package_upgrade)

        upgradeView.setOnClickListener {
            showUpgradeDialog(root)
        }
        return root
    }

    /**
     * Builds a title-less, cancelable dialog that asks for an upgrade code and sends it along with
     * the course id.
     */
    private fun showUpgradeDialog(view: View){
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.dialog_upgrade)
        dialog.setCancelable(true)

        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        // Only the width changes; the other attributes are copied from the dialog window so they
        // stay as they were.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT

        dialog.findViewById<ImageView>(R.id.btn_cancel).setOnClickListener{
            dialog.dismiss()
        }

        // The bearer header is built once, when the dialog opens, from the token stored through
        // PrefUtils.
        val token = "Bearer ${App.app?.applicationContext?.let { PrefUtils.getToken(it) }}"
        val upgradecode = dialog.findViewById<EditText>(R.id.upgrade_code)
        dialog.findViewById<Button>(R.id.btn_submit).setOnClickListener{
            val value = upgradecode.text.toString()
            // An empty code does nothing, and the dialog stays open for input.
            if(value.isNotEmpty()) {
                dialog.dismiss()
                val model = UpgradeModel()
                model.course_id = courseId.toString()
                model.upgrade_package= value
                disposable.add(
                    RestApiFactory
                        .goService
                        .upgradePackage(token, model)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                            onError = {
                                if(it is HttpException){
                                    // Only a 401 response shows the server's message; other HTTP
                                    // codes end silently, and any non-HTTP error is reported as no
                                    // connection.
                                    when(it.code()){
                                        401->{
                                            Snackbar.make(
                                                view,
                                                it.message(),
                                                Snackbar.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                                else{
                                    // Any failure that is not an HttpException, such as an IO
                                    // error, lands here.
                                    Snackbar.make(
                                        view,
                                        "No connection available.",
                                        Snackbar.LENGTH_SHORT
                                    ).show()
                                }
                            },
                            onNext = {
                                Snackbar.make(
                                    view,
                                    it,
                                    Snackbar.LENGTH_SHORT
                                ).show()
                                upgradeView.visibility = View.GONE
                                viewModel.refreshModels(courseId, subjectId)
                            }
                        )
                )
            }
        }

        dialog.show()
        // Applies the full-width layout to the window after it is shown.
        dialog.window?.setAttributes(lp)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onResume() {
        super.onResume()
        // Reloads the chapters each time the fragment resumes; viewModel is already set because
        // onCreateView runs before onResume.
        viewModel.refreshModels(courseId, subjectId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending upgrade requests so their callbacks cannot touch views after the fragment
        // is destroyed.
        disposable.clear()
    }
    companion object {
        @JvmStatic
        fun newInstance(courseId: Int, subjectId: Int, subjectName: String) =
            ChapterListFragment().apply {
                // The keys must match the ones read in onCreate; subjectName is stored as course_name
                // and shown as the subject name.
                arguments = Bundle().apply {
                    putInt("course_id", courseId)
                    putInt("subject_id", subjectId)
                    putString("course_name", subjectName)
                }
            }
    }

    /**
     * Carries the clicked chapter id and adapter mode through navigateToDetails to the intent
     * extras.
     */
    data class ChapterItem(val id: Int,val mode:Int)
}
