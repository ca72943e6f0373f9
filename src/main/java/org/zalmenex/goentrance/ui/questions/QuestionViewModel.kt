/*
 * Holds question lists for chapter, set and mock screens and refreshes them from the REST service
 * into the local store. The get methods return LiveData straight from QuestionRepo, while the
 * refresh methods return nothing: they fetch, build QuestionObjectBox rows and hand them to
 * QuestionDao.insertModels. isLoading tracks a fetch in flight, and every subscription lives in
 * one CompositeDisposable until onCleared. Clicks on chapter and mock items are posted as
 * Event-wrapped navigation values for the fragment to observe.
 */
package org.zalmenex.goentrance.ui.questions

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.zalmenex.goentrance.dao.QuestionDao
import org.zalmenex.goentrance.objectbox.QuestionObjectBox
import org.zalmenex.goentrance.repo.QuestionRepo
import org.zalmenex.goentrance.ui.chapters.ChapterListFragment.ChapterItem
import org.zalmenex.goentrance.ui.mock.MockFragment.MockItem
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.Event
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory
import org.zalmenex.goentrance.viewmodel.BaseViewModel

class QuestionViewModel : BaseViewModel() {

    /**
     * In this class it is written only by the MockItem overload of userClicksOnButton, so it holds
     * the last mock item clicked.
     */
    var mock: MutableLiveData<MockItem?> = MutableLiveData()

    /**
     * Collects every network subscription started by the refresh methods so onCleared can stop
     * them together.
     */
    private val disposable = CompositeDisposable()
    /**
     * Set to true as a refresh starts and back to false in that fetch's onNext or onError.
     */
    var isLoading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Kept private so only this class posts navigation; observers get the read-only
     * navigateToDetails below.
     */
    private val _navigateToDetails = MutableLiveData<Event<ChapterItem>>()
    val navigateToDetails: LiveData<Event<ChapterItem>>
        get() = _navigateToDetails

    /**
     * Assigns value rather than calling postValue, so callers must be on the main thread.
     */
    fun userClicksOnButton(item: ChapterItem) {
        _navigateToDetails.value = Event(item)
    }

    private val _navigateToMockDetails = MutableLiveData<Event<MockItem>>()
    val navigateToMockDetails: LiveData<Event<MockItem>>
        get() = _navigateToMockDetails

    /**
     * Besides firing navigation, also keeps the item in mock so it stays readable after the event
     * is handled.
     */
    fun userClicksOnButton(item: MockItem) {
        _navigateToMockDetails.value = Event(item)
        mock.value = item
    }

    /**
     * The list comes from the repository, filtered by course, subject and chapter; refreshModels
     * fills the store behind it.
     */
    fun getModels(courseId: Int, subjectId: Int, chapterId: Int): LiveData<List<QuestionObjectBox>> =
        QuestionRepo.getChapterModelsLiveData(courseId, subjectId, chapterId)

    fun getModels(courseId: Int, setId: Int): LiveData<List<QuestionObjectBox>> =
        QuestionRepo.getSetModelsLiveData(courseId, setId)

    fun getMockModels(mockId: Int, setId: Int): LiveData<List<QuestionObjectBox>> =
        QuestionRepo.getMockModelsLiveData(mockId, setId)

    /**
     * Set-based fetch: every stored row has the mock, subject and chapter ids set to 0, with
     * course and set ids filled.
     */
    fun refreshModels(courseId: Int, setId: Int) {
        isLoading.value = true
        // The stored token is read through the application context and sent with a "Bearer "
        // prefix.
        val token = "Bearer " + App.app?.applicationContext?.let { PrefUtils.getToken(it) }
        // Network work runs on the io scheduler, but results are observed on the main thread,
        // because isLoading.value may only be assigned there.
        disposable.add(
            RestApiFactory.goService.getQuestions(token, courseId, setId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { err ->
                        isLoading.value = false
                        err.message?.let { Log.d("GoEntrance", it) }
                    },
                    onNext =
                    { model ->
                        isLoading.value = false
                        val list = arrayListOf<QuestionObjectBox>()
                        val gson = Gson()
                        model.setQuestions.forEach {
                            // Each question object is turned into JSON as a whole and becomes the
                            // last constructor argument.
                            val setJson = gson.toJson(it)

                            // Id slots follow the same order in all three refresh methods:
                            // question id, mock, course, subject, chapter, set. With courseId 3
                            // and setId 7 that is (id, 0, 3, 0, 0, 7). Grade, set name, times and
                            // marks come from the response header, so they repeat on every row of
                            // one response.
                            list.add(
                                QuestionObjectBox(
                                    it.id.toLong(),
                                    0,
                                    courseId.toLong(),
                                    0,
                                    0,
                                    setId.toLong(),
                                    model.set.gradeName,
                                    model.set.name,
                                    model.started_time,
                                    model.practiceTime,
                                    model.course.totalMark,
                                    model.course.negativeMark,
                                    setJson
                                )
                            )
                        }
                        QuestionDao.insertModels(list)
                    }
                )
        )
    }

    /**
     * Chapter-based fetch; it differs from the set version only in the ids sent and in which id
     * slots get stored.
     */
    fun refreshModels(courseId: Int, subjectId: Int, chapterId: Int) {
        isLoading.value = true
        val token = "Bearer " + App.app?.applicationContext?.let { PrefUtils.getToken(it) }
        disposable.add(
            RestApiFactory.goService.getQuestions(token, courseId, subjectId, chapterId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { err ->
                        isLoading.value = false
                        err.message?.let { Log.d("GoEntrance", it) }
                    },
                    onNext =
                    { model ->
                        isLoading.value = false
                        val list = arrayListOf<QuestionObjectBox>()
                        val gson = Gson()
                        model.setQuestions.forEach {
                            val setJson = gson.toJson(it)

                            // With courseId 3, subjectId 5 and chapterId 9 the ids stored are (id,
                            // 0, 3, 5, 9, 0).
                            list.add(
                                QuestionObjectBox(
                                    it.id.toLong(),
                                    0,
                                    courseId.toLong(),
                                    subjectId.toLong(),
                                    chapterId.toLong(),
                                    0,
                                    model.set.gradeName,
                                    model.set.name,
                                    model.started_time,
                                    model.practiceTime,
                                    model.course.totalMark,
                                    model.course.negativeMark,
                                    setJson
                                )
                            )
                        }
                        QuestionDao.insertModels(list)
                    }
                )
        )
    }

    /**
     * Only setId is sent to the service; mockId is used solely to tag the stored rows.
     */
    fun refreshMockModels(mockId: Int, setId: Int) {
        isLoading.value = true
        val token = "Bearer " + App.app?.applicationContext?.let { PrefUtils.getToken(it) }
        disposable.add(
            RestApiFactory.goService.getMockQuestions(token, setId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { err ->
                        isLoading.value = false
                        err.message?.let { Log.d("GoEntrance", it) }
                    },
                    onNext =
                    { model ->
                        isLoading.value = false
                        val list = arrayListOf<QuestionObjectBox>()
                        val gson = Gson()
                        model.setQuestions.forEach {
                            // As in the other refreshes, the full question object goes into the
                            // row as JSON.
                            val setJson = gson.toJson(it)

                            // Here set is read with safe calls, so a missing set header stores
                            // null grade and set name instead of throwing. With mockId 4 and setId
                            // 7 the ids stored are (id, 4, 0, 0, 0, 7).
                            list.add(
                                QuestionObjectBox(
                                    it.id.toLong(),
                                    mockId.toLong(),
                                    0,
                                    0,
                                    0,
                                    setId.toLong(),
                                    model.set?.gradeName,
                                    model.set?.name,
                                    model.started_time,
                                    model.practiceTime,
                                    model.course.totalMark,
                                    model.course.negativeMark,
                                    setJson
                                )
                            )
                        }
                        QuestionDao.insertModels(list)
                    }
                )
        )
    }

    /**
     * Runs when the ViewModel is discarded, so pending fetches no longer assign isLoading or
     * insert rows.
     */
    override fun onCleared() {
        super.onCleared()
        // clear disposes the current subscriptions but leaves the container open for further adds.
        disposable.clear()
    }
}
