/*
 * Lists a course's mock sets and, when one is tapped, loads its question rows and opens
 * QuestionActivity for that mock. MockViewModel supplies the list and a loading flag, and
 * QuestionViewModel supplies the click event, its own loading flag and the question rows. A tap
 * first asks QuestionViewModel to refresh that mock's questions, then emits a MockItem. The
 * navigation observer then checks saved answers in the ObjectBox AnswerObjectBox box and either
 * shows an error toast or packs a QuestionSetModel into an Intent. The list is reloaded on every
 * resume and on swipe, and arguments are expected from newInstance.
 */
package org.zalmenex.goentrance.ui.mock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.muddzdev.styleabletoast.StyleableToast
import io.objectbox.Box
import io.reactivex.disposables.CompositeDisposable
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.model.QuestionModel
import org.zalmenex.goentrance.model.QuestionSetModel
import org.zalmenex.goentrance.model.SetCourseModel
import org.zalmenex.goentrance.model.SetModel
import org.zalmenex.goentrance.objectbox.AnswerObjectBox
import org.zalmenex.goentrance.objectbox.AnswerObjectBox_
import org.zalmenex.goentrance.objectbox.MockObjectBox
import org.zalmenex.goentrance.ui.questions.QuestionActivity
import org.zalmenex.goentrance.ui.questions.QuestionViewModel
import org.zalmenex.goentrance.util.ObjectBox

/**
 * Both view models are scoped to the fragment, while every observer is bound to the view
 * lifecycle, so observers are re-registered each time the view is recreated.
 */
class MockFragment : Fragment() {
    /**
     * Stays 0 when no arguments are given, since onCreate only overwrites it from the Bundle.
     */
    private var courseId = 0
    private lateinit var adapter: MockSetAdapter
    private lateinit var questionViewModel: QuestionViewModel
    private lateinit var disposable: CompositeDisposable
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var viewModel: MockViewModel
    private lateinit var progressBar: ProgressBar
    private lateinit var progressSets: ProgressBar
    private lateinit var upgradeView: TextView
    private var courseName: String = ""
    /**
     * Set in onAttach; the adapter receives it and the toast path dereferences it with !!, so that
     * path needs the fragment to be attached.
     */
    internal var mContext: Context? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            courseId = it.getInt("course_id")
            courseName = it.getString("course_name") ?: ""
        }
        // Created once per fragment instance and cleared in onDestroy.
        disposable = CompositeDisposable()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_sets, container, false)
        progressBar = v.findViewById(R.id.progress_bar)
        progressSets = v.findViewById(R.id.loading_sets)
        upgradeView = v.findViewById(R.id.txt_package_upgrade)
        val courseNameView: TextView = v.findViewById(R.id.course_name)
        courseNameView.text = courseName
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        viewModel = ViewModelProviders.of(this).get(MockViewModel::class.java)
        questionViewModel = ViewModelProviders.of(this).get(QuestionViewModel::class.java)
        // The adapter receives the same progressBar that both loading flags below toggle.
        adapter = MockSetAdapter(mContext, progressBar)
        // Tied to the view lifecycle, so this observer ends with the view v it updates.
        viewModel.getModels(courseId).observe(getViewLifecycleOwner(), Observer {
            // An empty result only shows the placeholder image; the adapter list is replaced only
            // when rows arrive.
            if (it.isNotEmpty()) {
                adapter.setMockList(it)
                v.findViewById<ImageView>(R.id.lyt_no_item).visibility = View.GONE
            } else {
                v.findViewById<ImageView>(R.id.lyt_no_item).visibility = View.VISIBLE
            }
        })
        // This flag and QuestionViewModel.isLoading drive one progressBar, so whichever emitted
        // last decides whether it is visible.
        viewModel.isLoading.observe(getViewLifecycleOwner(), Observer {
            if (it) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
            }
        })

        questionViewModel.isLoading.observe(getViewLifecycleOwner(), Observer {
            if (it) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
            }
        })

        // The navigation runs only when getContentIfNotHandled returns non-null content for the
        // emitted event.
        questionViewModel.navigateToMockDetails.observe(getViewLifecycleOwner(), Observer {
            it.getContentIfNotHandled()?.let { mockItem ->
                questionViewModel.getMockModels(mockItem.mockId, mockItem.id)
                    .observe(getViewLifecycleOwner(), Observer {
                        // Nothing happens for an empty row list; otherwise the first row alone
                        // supplies the set's name, course name, practice time and marks.
                        if (it.isNotEmpty()) {
                            // Saved answers for this mock decide whether it may be opened again
                            val savedAnswers = getModelBox().query().equal(AnswerObjectBox_.id, mockItem.id.toLong()).build().find()
                            if(savedAnswers.isNotEmpty()) {
                                // The comparison with false also covers a null flag, so null and
                                // true both lead to the toast, and only an explicit false reopens
                                // the mock.
                                if(savedAnswers[0].submit == false) {
                                    // The cast throws ClassCastException if the hosting context is
                                    // not an Activity.
                                    val intent = Intent(context as Activity, QuestionActivity::class.java)
                                    val setModel = QuestionSetModel()
                                    val questionModels = ArrayList<QuestionModel>()
                                    // Each row's data field is parsed as the JSON of one
                                    // QuestionModel, keeping row order.
                                    it.forEach {
                                        questionModels.add(
                                            Gson().fromJson(
                                                it.data,
                                                QuestionModel::class.java
                                            )
                                        )
                                    }
                                    setModel.setQuestions = questionModels
                                    setModel.setPracticeTime(it[0].practiceTime)
                                    // Built from the tapped item's two ids plus the first row's
                                    // course name, name and practice time, with an empty string
                                    // and three zeros for the remaining arguments.
                                    setModel.set = SetModel(
                                        mockItem.id,
                                        mockItem.mockId,
                                        it[0].courseName,
                                        it[0].name,
                                        "",
                                        it[0].practiceTime,
                                        0,
                                        0,
                                        0
                                    )
                                    setModel.course = SetCourseModel()
                                    setModel.set.gradeName = it[0].courseName
                                    setModel.set.name = it[0].name
                                    setModel.course.totalMark = it[0].totalMarks
                                    setModel.course.negativeMark = it[0].negativeMarks
                                    // QuestionActivity reads these keys back.
                                    intent.putExtra("questions", setModel)
                                    // mockItem.mockId comes from the tapped row's courseId in the
                                    // click listener below, so this extra carries that course id.
                                    // For example, a row with courseId 12 and id 40 sends
                                    // course_id 12 and set_id 40.
                                    intent.putExtra("course_id", mockItem.mockId)
                                    intent.putExtra("question_type", "mock")
                                    intent.putExtra("set_id", mockItem.id)
                                    // Items created by the click listener below always carry mode
                                    // 3.
                                    intent.putExtra("mode", mockItem.mode)
                                    (context as AppCompatActivity).finish()
                                    (context as AppCompatActivity).startActivity(intent)
                                }else {
                                    // Shown when a saved answer exists but its submit flag is not
                                    // false.
                                    StyleableToast.makeText(
                                        mContext!!,
                                        "Refresh dashboard to submit offline answers first.",
                                        Toast.LENGTH_SHORT, R.style.error_toast
                                    ).show()
                                }
                            } else {
                                // No saved answers exist for this id, so the question set is built
                                // the same way and the mock is opened directly.
                                val intent = Intent(context as Activity, QuestionActivity::class.java)
                                val setModel = QuestionSetModel()
                                val questionModels = ArrayList<QuestionModel>()
                                it.forEach {
                                    questionModels.add(
                                        Gson().fromJson(
                                            it.data,
                                            QuestionModel::class.java
                                        )
                                    )
                                }
                                setModel.setQuestions = questionModels
                                setModel.setPracticeTime(it[0].practiceTime)
                                setModel.set = SetModel(
                                    mockItem.id,
                                    mockItem.mockId,
                                    it[0].courseName,
                                    it[0].name,
                                    "",
                                    it[0].practiceTime,
                                    0,
                                    0,
                                    0
                                )
                                setModel.course = SetCourseModel()
                                setModel.set.gradeName = it[0].courseName
                                setModel.set.name = it[0].name
                                setModel.course.totalMark = it[0].totalMarks
                                setModel.course.negativeMark = it[0].negativeMarks
                                intent.putExtra("questions", setModel)
                                intent.putExtra("course_id", mockItem.mockId)
                                intent.putExtra("question_type", "mock")
                                intent.putExtra("set_id", mockItem.id)
                                intent.putExtra("mode", mockItem.mode)
                                (context as AppCompatActivity).startActivity(intent)
                                (context as AppCompatActivity).finish()
                            }
                        }
                    })
            }
        })
        // Inside apply, the plain names adapter and layoutManager refer to the RecyclerView's
        // properties, so the fragment's fields must be qualified with this@MockFragment.
        v.findViewById<RecyclerView>(R.id.list_sets).apply {
            adapter = this@MockFragment.adapter
            layoutManager = this@MockFragment.linearLayoutManager
        }

        adapter.setOnClickListener(object : MockSetAdapter.OnClickListener {
            override fun onItemClick(item: MockObjectBox?) {
                item?.let {
                    // The refresh is requested before the click event is emitted, so the observer
                    // that getMockModels returns can receive the fresh rows. The !! throws if the
                    // row has no courseId, and toInt() keeps only the low 32 bits of the Long id.
                    questionViewModel.refreshMockModels(it.courseId!!, it.id.toInt())
                    questionViewModel.userClicksOnButton(
                        MockItem(
                            it.courseId!!,
                            it.id.toInt(),
                            3
                        )
                    )
                }
            }
        })
        // The spinner is cleared at once after the refresh request; ongoing loading is shown by
        // progressBar through isLoading instead.
        v.findViewById<SwipeRefreshLayout>(R.id.refresh_sets).setOnRefreshListener {
            viewModel.refreshModels(courseId)
            v.findViewById<SwipeRefreshLayout>(R.id.refresh_sets).isRefreshing = false
        }
        return v
    }



    /**
     * Keeps the context for the adapter and the toast.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Runs after onCreateView as well, so the list is requested both on first display and on every
     * return to this screen.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshModels(courseId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes any subscriptions added so far while keeping the container usable.
        disposable.clear()
    }

    /**
     * mockId holds the tapped row's courseId, id holds its id narrowed to Int, and mode is passed
     * on unchanged as the mode extra.
     */
    data class MockItem(val mockId: Int, val id: Int, val mode: Int)

    companion object {
        /**
         * The only shown way to set course_id and course_name, which onCreate reads back by the
         * same keys.
         */
        @JvmStatic
        fun newInstance(courseId: Int, courseName: String) =
            MockFragment().apply {
                arguments = Bundle().apply {
                    putInt("course_id", courseId)
                    putString("course_name", courseName)
                }
            }
    }

    /**
     * Looks up the AnswerObjectBox box from the shared ObjectBox.boxStore on each call, and the
     * navigation observer queries it by AnswerObjectBox_.id.
     */
    internal fun getModelBox(): Box<AnswerObjectBox> {
        return ObjectBox.boxStore.boxFor(AnswerObjectBox::class.java)
    }
}
