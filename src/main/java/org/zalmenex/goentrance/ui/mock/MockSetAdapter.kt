/*
 * Shows mock exam sets in a RecyclerView, grouped under course headers, and downloads a set's
 * questions for offline use. setMockList sorts the incoming sets by course name and flattens them
 * into mMockList as header rows and set rows. It also stores the first set's checkValidity, which
 * onBindViewHolder uses to mark each set locked or unlocked. Tapping an unlocked set opens a
 * dialog whose practice button hands the set to the registered OnClickListener; tapping a locked
 * set shows a snackbar instead. The download button calls getMockQuestions, which fetches the
 * questions over the network, stores them through QuestionDao and prefetches the images and
 * scripts they reference, showing the shared progress bar while it runs.
 */
package org.zalmenex.goentrance.ui.mock

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.muddzdev.styleabletoast.StyleableToast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.dao.QuestionDao
import org.zalmenex.goentrance.model.MHeaderMockObjectBox
import org.zalmenex.goentrance.objectbox.MockObjectBox
import org.zalmenex.goentrance.objectbox.QuestionObjectBox
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.PicassoCache
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory

/**
 * context is used only to build the practice dialog. progressbar is shown and hidden around
 * downloads and also supplies the context for the error toast.
 */
class MockSetAdapter (val context: Context?, val progressbar: ProgressBar) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the last list passed to setMockList, which fillHeaderList sorts in place; the rows
     * actually shown come from mMockList.
     */
    var model:List<MockObjectBox>? = null
    private var onClickListener: OnClickListener? = null
    /**
     * Holds checkValidity of the first set in the latest setMockList call, or 0 when that list was
     * empty or the value null. At 0 only sets whose openToPublic is 1 are unlocked.
     */
    private var validity = 0
    /**
     * Holds every download subscription made by getMockQuestions.
     */
    private val disposable = CompositeDisposable()
    /**
     * Flattened rows backing the adapter: each entry is either a header (header true, headerText
     * set) or a set row wrapping a MockObjectBox. Adapter positions index straight into this list.
     */
    private val mMockList = ArrayList<MHeaderMockObjectBox>()
    private var onAttach = true

    /**
     * Receives the set whose practice button was pressed in the dialog.
     */
    interface OnClickListener {
        fun onItemClick(item: MockObjectBox?)
    }

    /**
     * getItemViewType returns 1 for header rows, which inflate item_header; every other type
     * inflates item_mock.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == 1) {
            val headerView = LayoutInflater.from(parent.context).inflate(R.layout.item_header, parent, false)
            viewHolder = HeaderViewHolder(headerView)
        } else {
            val mockView = LayoutInflater.from(parent.context).inflate(R.layout.item_mock, parent, false)
            viewHolder = MockViewHolder(mockView)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Each branch also checks the holder's class, so a holder whose type and class disagree is
        // left unbound.
        if (holder.itemViewType == 1) {
            if (holder is HeaderViewHolder)
                holder.header.text = mMockList[position].headerText
        } else {
            if (holder is MockViewHolder) {

                val set = mMockList[position].mockObjectBox

                // A set row whose mockObjectBox is null binds nothing and keeps the text, icon and
                // listeners its recycled holder already had.
                set?.let {
                    // A set opens when validity is positive or openToPublic is exactly 1; a null
                    // openToPublic counts as closed. validity is the list's checkValidity.
                    val showDialog = validity > 0 || set.openToPublic?.equals(1) == true
                    holder.name.text = set.examName
                    holder.icLockedStatus.setImageResource(if (showDialog) R.drawable.ic_unlocked else R.drawable.ic_locked)

                    // Listeners are set on every bind, replacing those left on a recycled holder,
                    // and each captures this row's showDialog and set.
                    holder.lytParent.setOnClickListener {
                        if (showDialog) {
                            showCustomDialog(set)
                        } else {
                            Snackbar.make(
                                holder.itemView,
                                "Please upgrade your package to access this set.",
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // The download button is wired whether or not the set is unlocked. courseId
                    // must be non-null here, since !! throws otherwise; it is passed as
                    // getMockQuestions' mockId, and the set id is narrowed to Int.
                    holder.btDownload.setOnClickListener {
                        getMockQuestions(set.courseId!!, set.id.toInt())
                    }
                }
            }
        }
    }

    private fun showCustomDialog(set: MockObjectBox) {
        // Needs the constructor's context to be non-null, since !! throws otherwise.
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_mock)
        dialog.setCancelable(true)
        // lp starts as a copy of the dialog window's attributes, so only the width differs, and it
        // is applied only after show().
        val lp = WindowManager.LayoutParams()
        val window = dialog.window
        lp.copyFrom(window?.attributes)
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        val btnPractice = dialog.findViewById<View>(R.id.btn_practice) as Button
        // With no listener registered, the button just dismisses the dialog.
        btnPractice.setOnClickListener {
            onClickListener?.onItemClick(set)
            dialog.dismiss()
        }
        dialog.show()
        dialog.window?.setAttributes(lp)
    }

    /**
     * Replaces the rows and headers with the given list; its first row's checkValidity gates them.
     */
    fun setMockList(model : List<MockObjectBox>){
        this@MockSetAdapter.model = model
        // This is read before fillHeaderList sorts the list, so it comes from the caller's first
        // element. Example: if the first set has checkValidity 2, validity becomes 2 and every set
        // binds as unlocked.
        validity = model.firstOrNull()?.checkValidity ?: 0
        // Cleared first because fillHeaderList only appends.
        mMockList.clear()
        fillHeaderList(model)
        // Both rows and lock state may have changed, so every row is rebound.
        notifyDataSetChanged()
    }

    class HeaderViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val header: TextView = itemView.findViewById(R.id.text)
    }

    class MockViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.set_name)
        val icLockedStatus: ImageView = itemView.findViewById(R.id.btn_locked)
        val lytParent: CardView = itemView.findViewById(R.id.lyt_parent)
        val btDownload:ImageView = itemView.findViewById(R.id.btn_download)
    }

    override fun getItemCount(): Int {
        return mMockList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The 1 and 0 here must match the viewType tests in onCreateViewHolder and
        // onBindViewHolder.
        return if (mMockList[position].header) 1 else 0
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Cleared on the first scroll state change of the attached list; nothing in this
                // class sets it back to true.
                onAttach = false
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        super.onAttachedToRecyclerView(recyclerView)
    }


    /**
     * setId selects the set on the server, and both ids are copied into every stored question. The
     * progress bar is shown here and hidden again in both onError and onNext.
     */
    fun getMockQuestions(mockId: Int, setId: Int) {

        // Uses the application context from App, not the adapter's context, for both the token and
        // the image cache.
        val context = App.getApp()?.applicationContext
        progressbar.visibility = View.VISIBLE
        val bearerToken = "Bearer ${context?.let {
            PrefUtils.getToken(
                it
            )
        }}"
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can touch the progress bar. The whole onNext body, including the regex scans
        // and insertModels, runs there too.
        disposable.add(
            RestApiFactory.goService.getMockQuestions(bearerToken, setId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        progressbar.visibility = View.GONE
                        StyleableToast.makeText(progressbar.context, "Could not download the questions.", Toast.LENGTH_SHORT, R.style.error_toast).show()
                        it.message?.let { message ->
                            Log.d("GoEntrance", message)
                        }
                    },
                    onNext = {
                        progressbar.visibility = View.GONE
                        val questionList: MutableList<QuestionObjectBox> = mutableListOf()
                        val gson = Gson()
                        for (item in it.setQuestions) {
                            // Each question is serialized back to JSON and stored whole as the
                            // last field. The set, course and timing values beside it are copied
                            // from the response, and three fields are passed as 0.
                            val jsonInString = gson.toJson(item)
                            questionList.add(
                                QuestionObjectBox(
                                    item.id.toLong(),
                                    mockId.toLong(),
                                    0,
                                    0,
                                    0,
                                    setId.toLong(),
                                    it.set.gradeName,
                                    it.set.name,
                                    it.started_time,
                                    it.practiceTime,
                                    it.course.totalMark,
                                    it.course.negativeMark,
                                    jsonInString
                                )
                            )
                            // Prefetch images and math scripts referenced by the question and its options
                            val questionScriptRegex = Pattern.compile("/public/js/[^\"]*")
                            val option1ScriptRegex = Pattern.compile("/public/js/[^\"]*")
                            val option2ScriptRegex = Pattern.compile("/public/js/[^\"]*")
                            val option3ScriptRegex = Pattern.compile("/public/js/[^\"]*")
                            val option4ScriptRegex = Pattern.compile("/public/js/[^\"]*")
                            // A URL runs to the last image extension before a quote or a space, so
                            // two URLs on one line come back as two matches.
                            val questionImageRegex =
                                Pattern.compile("http(s?)://[^\"\\s]*(?:[gG][iI][fF]|[jJ][pP][gG]|[jJ][pP][eE][gG]|[pP][nN][gG]|[bB][mM][pP])")
                            val option1ImageRegex =
                                Pattern.compile("http(s?)://[^\"\\s]*(?:[gG][iI][fF]|[jJ][pP][gG]|[jJ][pP][eE][gG]|[pP][nN][gG]|[bB][mM][pP])")
                            val option2ImageRegex =
                                Pattern.compile("http(s?)://[^\"\\s]*(?:[gG][iI][fF]|[jJ][pP][gG]|[jJ][pP][eE][gG]|[pP][nN][gG]|[bB][mM][pP])")
                            val option3ImageRegex =
                                Pattern.compile("http(s?)://[^\"\\s]*(?:[gG][iI][fF]|[jJ][pP][gG]|[jJ][pP][eE][gG]|[pP][nN][gG]|[bB][mM][pP])")
                            val option4ImageRegex =
                                Pattern.compile("http(s?)://[^\"\\s]*(?:[gG][iI][fF]|[jJ][pP][gG]|[jJ][pP][eE][gG]|[pP][nN][gG]|[bB][mM][pP])")
                            // Five matchers cover the question and its four options; a null
                            // option is matched as empty.
                            val questionImageMatcher = questionImageRegex.matcher(item.question)
                            val option1ImageMatcher = option1ImageRegex.matcher(item.option1.orEmpty())
                            val option2ImageMatcher = option2ImageRegex.matcher(item.option2.orEmpty())
                            val option3ImageMatcher = option3ImageRegex.matcher(item.option3.orEmpty())
                            val option4ImageMatcher = option4ImageRegex.matcher(item.option4.orEmpty())

                            while (questionImageMatcher.find()) {
                                val imageUrl = questionImageMatcher.group()
                                val httpsImageUrl = if (imageUrl.startsWith("http://")) {
                                    imageUrl.replace("http://", "https://")
                                } else {
                                    imageUrl
                                }
                                PicassoCache.getPicassoInstance(context)!!.load(httpsImageUrl).fetch()
                            }

                            // The four option loops handle their text the same way as the
                            // question; an empty or null option yields no matches.
                            while (option1ImageMatcher.find()) {
                                val imageUrl = option1ImageMatcher.group()
                                val httpsImageUrl = if (imageUrl.startsWith("http://")) {
                                    imageUrl.replace("http://", "https://")
                                } else {
                                    imageUrl
                                }
                                PicassoCache.getPicassoInstance(context)!!.load(httpsImageUrl).fetch()
                            }

                            while (option2ImageMatcher.find()) {
                                val imageUrl = option2ImageMatcher.group()
                                val httpsImageUrl = if (imageUrl.startsWith("http://")) {
                                    imageUrl.replace("http://", "https://")
                                } else {
                                    imageUrl
                                }
                                PicassoCache.getPicassoInstance(context)!!.load(httpsImageUrl).fetch()
                            }

                            while (option3ImageMatcher.find()) {
                                val imageUrl = option3ImageMatcher.group()
                                val httpsImageUrl = if (imageUrl.startsWith("http://")) {
                                    imageUrl.replace("http://", "https://")
                                } else {
                                    imageUrl
                                }
                                PicassoCache.getPicassoInstance(context)!!.load(httpsImageUrl).fetch()
                            }

                            while (option4ImageMatcher.find()) {
                                val imageUrl = option4ImageMatcher.group()
                                val httpsImageUrl = if (imageUrl.startsWith("http://")) {
                                    imageUrl.replace("http://", "https://")
                                } else {
                                    imageUrl
                                }
                                PicassoCache.getPicassoInstance(context)!!.load(httpsImageUrl).fetch()
                            }

                            // Script paths are searched only after all image loads for this
                            // question have been queued.
                            val questionScriptMatcher = questionScriptRegex.matcher(item.question)
                            val option1ScriptMatcher = option1ScriptRegex.matcher(item.option1.orEmpty())
                            val option2ScriptMatcher = option2ScriptRegex.matcher(item.option2.orEmpty())
                            val option3ScriptMatcher = option3ScriptRegex.matcher(item.option3.orEmpty())
                            val option4ScriptMatcher = option4ScriptRegex.matcher(item.option4.orEmpty())


                            // A script match runs from /public/js/ up to the next quote, so a path
                            // quoted in a src attribute comes back without the quote. Its /public
                            // prefix is replaced by the fixed host before it is passed to the
                            // image cache; the option loops below do the same.
                            while (questionScriptMatcher.find()) {
                                val matchpath = questionScriptMatcher.group()
                                val newpath = matchpath.replace("/public", "https://examprep.example/")
                                PicassoCache.getPicassoInstance(context)!!.load(newpath).fetch()
                            }

                            while (option1ScriptMatcher.find()) {
                                val matchpath = option1ScriptMatcher.group()
                                val newpath = matchpath.replace("/public", "https://examprep.example/")
                                PicassoCache.getPicassoInstance(context)!!.load(newpath).fetch()
                            }

                            while (option2ScriptMatcher.find()) {
                                val matchpath = option2ScriptMatcher.group()
                                val newpath = matchpath.replace("/public", "https://examprep.example/")
                                PicassoCache.getPicassoInstance(context)!!.load(newpath).fetch()
                            }

                            while (option3ScriptMatcher.find()) {
                                val matchpath = option3ScriptMatcher.group()
                                val newpath = matchpath.replace("/public", "https://examprep.example/")
                                PicassoCache.getPicassoInstance(context)!!.load(newpath).fetch()
                            }

                            while (option4ScriptMatcher.find()) {
                                val matchpath = option4ScriptMatcher.group()
                                val newpath = matchpath.replace("/public", "https://examprep.example/")
                                PicassoCache.getPicassoInstance(context)!!.load(newpath).fetch()
                            }


                        }

                        QuestionDao.insertModels(questionList)

                    }
                )
        )


    }

    /**
     * Example: course names [null, "bio", "Bio", "chem"] after sorting give the rows set(null),
     * header "bio", set, set, header "chem", set. The header text keeps the case of the first set
     * seen for that course.
     */
    private fun fillHeaderList(mockList: List<MockObjectBox>) {

        // Sorts the caller's list in place, so the list passed to setMockList is reordered too.
        // Sets without a courseName sort before the named ones.
        Collections.sort(mockList) { o1, o2 ->
            var compare = 0
            // When both names are present, they are compared upper-cased, so "chem" sorts before
            // "Physics". Sets whose names differ only in case compare equal and keep their
            // relative order.
            if (o1.courseName != null && o2.courseName != null) {
                compare = o1.courseName!!.uppercase(Locale.getDefault())
                    .compareTo(o2.courseName!!.uppercase(Locale.getDefault()))
            } else compare = (o1.courseName != null).compareTo(o2.courseName != null)
            compare
        }
        val size = mockList.size
        // Headers are emitted on each change of courseName; the sort above groups equal names, so
        // each course gets one header. A null name maps to "" and, since lastCourseName starts as
        // "", items with no course name before any named course get no header.
        var lastCourseName = ""
        for (i in 0 until size) {
            // A NullPointerException while building or adding a row skips only that row; the loop
            // goes on with the next set.
            try {
                val courseName = mockList[i].courseName ?: ""
                val setRow = MHeaderMockObjectBox(false, mockList[i])
                // Names are compared upper-cased, as the sort compares them, so "Physics" and
                // "physics" share one header.
                if (!TextUtils.equals(lastCourseName.uppercase(Locale.getDefault()), courseName.uppercase(Locale.getDefault()))) {
                    try {
                        mMockList.add(MHeaderMockObjectBox(true, courseName))
                        lastCourseName = courseName
                    } catch (e: NullPointerException) {
                        // If adding the header throws, lastCourseName still moves on and continue
                        // drops this set's row. The following sets of that course then get no
                        // header either.
                        lastCourseName = courseName
                        e.printStackTrace()
                        continue
                    }

                }

                // A set row is appended right after its header when one was added, so a header
                // sits one position before the first set of its course.
                mMockList.add(setRow)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

        }
    }

}
