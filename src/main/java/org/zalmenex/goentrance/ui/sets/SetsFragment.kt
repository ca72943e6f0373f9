/*
 * Shows one course's question sets in a list and opens the question screen for a set the user
 * taps. Tapping a set asks QuestionViewModel to refresh that set's questions and emit a navigation
 * event. The event's observer then watches the question list and, once it is non-empty, packs it
 * into a QuestionSetModel, starts QuestionActivity and finishes the host activity. A banner
 * appears when the first set's validity is not positive, and it opens a dialog that posts an
 * upgrade code to the server. The CompositeDisposable is created in onCreate and cleared in
 * onDestroy, and it holds those upgrade requests.
 */
package org.zalmenex.goentrance.ui.sets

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
import org.zalmenex.goentrance.model.QuestionModel
import org.zalmenex.goentrance.model.QuestionSetModel
import org.zalmenex.goentrance.model.SetCourseModel
import org.zalmenex.goentrance.model.SetModel
import org.zalmenex.goentrance.model.UpgradeModel
import org.zalmenex.goentrance.ui.chapters.ChapterListFragment
import org.zalmenex.goentrance.ui.questions.QuestionActivity
import org.zalmenex.goentrance.ui.questions.QuestionViewModel
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory

/**
 * A simple [Fragment] subclass.
 * Use the [SetsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SetsFragment : Fragment() {
    /**
     * Stays 0 when no arguments are given. It is the key for every view model query and for the
     * upgrade request.
     */
    private var courseId: Int = 0
    private var courseName: String = ""
    /**
     * Set in onAttach, which runs before onCreateView, so the adapter receives the attached
     * context.
     */
    private var mContext: Context? = null

    private lateinit var viewModel: SetViewModel
    private lateinit var questionViewModel: QuestionViewModel
    /**
     * Created in onCreate and cleared in onDestroy. It only collects the upgrade subscriptions
     * made in the dialog.
     */
    private lateinit var disposable: CompositeDisposable

    private lateinit var adapter: SetAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager

    private lateinit var progressBar: ProgressBar
    private lateinit var progressSets: ProgressBar

    /**
     * Banner that opens the upgrade dialog. Its visibility follows the first set's validity and is
     * hidden after a successful upgrade.
     */
    private lateinit var upgradeView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These arguments come from newInstance. A missing name leaves courseName as the empty
        // default.
        arguments?.let {
            courseId = it.getInt(ARG_PARAMETER_ID)
            it.getString(ARG_PARAMETER_NAME)?.let { name -> courseName = name }
        }

        disposable = CompositeDisposable()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_sets, container, false)

        progressBar = v.findViewById(R.id.progress_bar)
        progressSets = v.findViewById(R.id.loading_sets)

        upgradeView = v.findViewById(R.id.txt_package_upgrade)

        val txtCourse = v.findViewById<TextView>(R.id.course_name)
        txtCourse.text = courseName

        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Both view models are scoped to this fragment, so they outlive view recreation while the
        // fragment itself lives.
        viewModel = ViewModelProviders.of(this).get(SetViewModel::class.java)
        questionViewModel = ViewModelProviders.of(this).get(QuestionViewModel::class.java)

        adapter = SetAdapter(mContext)
        // Tied to the view lifecycle like the other observers, so it ends with this view.
        viewModel.getModels(courseId).observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)

            // Only the first item decides the adapter's validity and the banner. For example,
            // validity 0 shows the banner and 5 hides it. A null or empty list leaves the banner
            // as it was.
            if (it != null && !it.isEmpty()) {
                val item = it[0]

                if (item != null) {
                    adapter.setValidity(item.validity)

                    if (item.validity > 0)
                        upgradeView.visibility = View.GONE
                    else {
                        upgradeView.visibility = View.VISIBLE

                        // Raises the banner above its sibling views so the list does not cover it.
                        upgradeView.bringToFront()
                    }
                }
            }
        })
        // The sets loading flag and the question loading flag below drive the same progressBar, so
        // the most recent emission from either one decides whether it shows.
        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            if (it) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
            }
        })

        questionViewModel.isLoading.observe(viewLifecycleOwner, Observer {
            if (it) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
            }
        })
        // Navigation runs only when getContentIfNotHandled yields content. After that, peekContent
        // supplies the set id and mode.
        questionViewModel.navigateToDetails.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let {
                // A new observer is added on the returned question list for each event. It stays
                // attached until the view is destroyed.
                questionViewModel.getModels(courseId, event.peekContent().id)
                    .observe(viewLifecycleOwner, Observer { list ->
                        if (list.isNotEmpty()) {
                            val i = Intent(context as Activity, QuestionActivity::class.java)
                            val questionSetModel = QuestionSetModel()
                            // Each row's data string is parsed as JSON into one QuestionModel,
                            // keeping the row order.
                            questionSetModel.setSetQuestions(list.map { item ->
                                Gson().fromJson(item.data, QuestionModel::class.java)
                            })

                            questionSetModel.setPracticeTime(list[0].practiceTime)
                            // Set-level values such as names and practice time are read from the
                            // first row only.
                            questionSetModel.set = SetModel(
                                event.peekContent().id,
                                courseId,
                                list[0].courseName,
                                list[0].name,
                                "",
                                list[0].practiceTime,
                                0,
                                0,
                                0
                            )
                            questionSetModel.course = SetCourseModel()
                            // gradeName and name are assigned again after the constructor call,
                            // both from the first row.
                            questionSetModel.set.gradeName =
                                list[0].courseName
                            questionSetModel.set.name =
                                list[0].name
                            // Total and negative marks also come from the first row and are stored
                            // on a fresh SetCourseModel.
                            questionSetModel.course.totalMark =
                                list[0].totalMarks
                            questionSetModel.course.negativeMark =
                                list[0].negativeMarks
                            // The extras carry the packed questions plus course id, the "set"
                            // type, the set id and the mode taken from the event.
                            i.putExtra("questions", questionSetModel)
                            i.putExtra("course_id", courseId)
                            i.putExtra(
                                "question_type",
                                "set"
                            )
                            i.putExtra("set_id", event.peekContent().id)
                            i.putExtra("mode", event.peekContent().mode)
                            (context as AppCompatActivity).startActivity(i)
                            (context as AppCompatActivity).finish()

                        }
                    })
            }

        })

        // The same RecyclerView is looked up twice, once to attach the adapter and once for the
        // vertical layout manager.
        v.findViewById<RecyclerView>(R.id.list_sets).adapter = adapter
        v.findViewById<RecyclerView>(R.id.list_sets).layoutManager = linearLayoutManager

        adapter.setOnClickListener(object : SetAdapter.OnClickListener {
            override fun onItemClick(item: SetModel?, isTest: Int) {
                item?.let {
                    // The question refresh starts before the navigation event is emitted, so the
                    // list the event's observer watches is already being loaded.
                    questionViewModel.refreshModels(courseId, item.id)
                    questionViewModel.userClicksOnButton(ChapterListFragment.ChapterItem(item.id, isTest))
                }
            }

        })

        v.findViewById<SwipeRefreshLayout>(R.id.refresh_sets).setOnRefreshListener {
            // The swipe spinner is cleared right away. Progress is then shown only through
            // progressBar via isLoading.
            viewModel.refreshModels(courseId)
            v.findViewById<SwipeRefreshLayout>(R.id.refresh_sets).isRefreshing = false
        }

        upgradeView.setOnClickListener { showUpgradeDialog(v) }
        return v
    }

    private fun showUpgradeDialog(view: View) {
        // A new dialog is built on each banner click.
        val dialog = Dialog(context as Context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_upgrade)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)

        val lp = WindowManager.LayoutParams()
        // The dialog window's current attributes are copied and only the width is changed to
        // MATCH_PARENT. They are applied after show().
        lp.copyFrom(dialog.window!!.attributes)

        lp.width = WindowManager.LayoutParams.MATCH_PARENT

        dialog.findViewById<ImageView>(R.id.btn_cancel).setOnClickListener {
            dialog.dismiss()
        }
        // The token is read once when the dialog opens and is prefixed with "Bearer ".
        val token = "Bearer " + App.app?.applicationContext?.let { PrefUtils.getToken(it) }

        val txtCode = dialog.findViewById<EditText>(R.id.upgrade_code)

        dialog.findViewById<Button>(R.id.btn_submit).setOnClickListener {
            val code = txtCode.text.toString()
            // An empty code sends nothing and leaves the dialog open.
            if (code.isNotEmpty()) {
                dialog.dismiss()
                val model = UpgradeModel()
                // The course id is sent as a string alongside the entered code.
                model.course_id = courseId.toString()
                model.upgrade_package = code
                // The request runs on the io scheduler and results arrive on the main thread. On
                // success, the server's message is shown, the banner is hidden, and the sets are
                // refreshed so the new validity reaches the adapter.
                disposable.add(
                    RestApiFactory.goService.upgradePackage(token, model)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                            onNext = {
                                Snackbar.make(view, it, Snackbar.LENGTH_SHORT).show()
                                upgradeView.visibility = View.GONE
                                viewModel.refreshModels(courseId)
                            },
                            onError = {
                                if (it is HttpException) {
                                    // Any HTTP error shows its status text; non-HTTP errors are
                                    // reported as no connection.
                                    Snackbar.make(view, it.message(), Snackbar.LENGTH_SHORT)
                                        .show()
                                } else {
                                    Snackbar.make(
                                        view,
                                        "No connection available.",
                                        Snackbar.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        )
                )
            }
        }
        dialog.show()
        dialog.window!!.attributes = lp
    }

    /**
     * Keeps the attached context for the adapter created in onCreateView.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onResume() {
        super.onResume()

        // Reloads the sets every time the fragment resumes, including when the user returns from
        // another screen.
        viewModel.refreshModels(courseId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes any pending upgrade requests, so their callbacks receive no further events
        // after the fragment is destroyed.
        disposable.clear()
    }

    companion object {
        /**
         * These keys are shared by newInstance, which writes them, and onCreate, which reads them.
         */
        const val ARG_PARAMETER_ID = "course_id"
        const val ARG_PARAMETER_NAME = "course_name"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         * @param courseId Course id
         * @param courseName Course name
         * @return A new instance of fragment SetsFragment.
         */
        @JvmStatic
        fun newInstance(courseId: Int, courseName: String) =
            SetsFragment().apply {
                // The values travel in the arguments Bundle, which the framework restores when it
                // recreates the fragment.
                arguments = Bundle().apply {
                    putInt(ARG_PARAMETER_ID, courseId)
                    putString(ARG_PARAMETER_NAME, courseName)
                }
            }
    }
}
