/*
 * Fetches activity records of three kinds (by set, by chapter and mock) from
 * RestApiFactory.goService, turns each item into an ActivityObjectBox and passes the gathered list
 * to ActivityDao.insertModels, while the LiveData getters simply delegate to ActivityRepo. Each
 * public refresh method requests page 1; when the response carries a nextPageUrl it hands over to
 * a private update method that calls itself with the next page number, so pages arrive one after
 * another and the insert happens only after the last page. Results gather in the shared lists
 * ActivityRepo.setModels and ActivityRepo.chapterModels, and mock results also go into setModels.
 * Every request runs on the io scheduler, delivers on the main thread where isLoading changes, and
 * joins one CompositeDisposable that onCleared clears.
 */
package org.zalmenex.goentrance.ui.activities

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.zalmenex.goentrance.dao.ActivityDao
import org.zalmenex.goentrance.objectbox.ActivityObjectBox
import org.zalmenex.goentrance.repo.ActivityRepo
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory
import org.zalmenex.goentrance.viewmodel.BaseViewModel

/**
 * Holds no fetched data itself; every fetched item goes into ActivityRepo's lists, so two
 * instances of this class write into the same lists.
 */
class ActViewModel : BaseViewModel() {

    /**
     * Holds every request started by the refresh and update methods, including each page of a
     * paged chain, so that onCleared can dispose them all at once.
     */
    private val disposable = CompositeDisposable()

    /**
     * Turns true when any page request starts and false when that page or an error arrives, so
     * across a multi-page load it flips false and back to true between pages.
     */
    var isLoading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Pass-through to ActivityRepo; the refresh methods below fill the lists it works with.
     */
    fun getSetModels(courseId: Int): LiveData<PagedList<ActivityObjectBox>> {
        return ActivityRepo.getSetModelsLiveData(courseId)
    }

    fun getChapterModels(courseId: Int): LiveData<PagedList<ActivityObjectBox>> {
        return ActivityRepo.getChapterModelsLiveData(courseId)
    }

    fun getMockModels(): LiveData<PagedList<ActivityObjectBox>> {
        return ActivityRepo.getMockModelsLiveData()
    }

    /**
     * Starts a fresh paged load of set activities for courseId; pages after the first are fetched
     * by updateModelSets, which also does the final insert.
     */
    fun refreshSetModels(courseId: Int) {
        // Sets the LiveData value directly, so this method must be called on the main thread.
        isLoading.value = true
        // The same header string is passed unchanged to every later page request of this load.
        val token = "Bearer ${App.app?.applicationContext?.let { PrefUtils.getToken(it) }}"
        // Used only for the first request and the single hand-off to page 2; later pages are
        // counted by the page parameter of updateModelSets.
        var pageCount = 1
        // This class never clears ActivityRepo.setModels, so items added by earlier loads stay in
        // it and are passed to insertModels again together with the new ones.
        disposable.add(RestApiFactory.goService.getActivitiesBySet(token, courseId, pageCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            isLoading.value = false
                            it.data.forEach { activity ->
                                ActivityRepo.setModels.add(ActivityObjectBox(
                                        activity.id.toLong(),
                                        activity.courseId,
                                        activity.packageName,
                                        activity.courseName,
                                        "",
                                        "",
                                        activity.setName,
                                        activity.obtainMarks,
                                        activity.negativeMarks,
                                        activity.totalMarks,
                                        activity.fullMarks,
                                        activity.timeTaken,
                                        activity.date,
                                        1,
                                        activity.userName
                                ))
                            }
                            if (it.nextPageUrl != null) {
                                // Example: if pages 1 and 2 carry a nextPageUrl and page 3 does
                                // not, this raises pageCount to 2, updateModelSets fetches 2,
                                // calls itself with 3, and page 3 triggers the insert.
                                pageCount++
                                updateModelSets(token, courseId, pageCount)
                            } else {
                                // Reached only when page 1 is the last page; the check skips the
                                // DAO call when the list is still empty.
                                if (ActivityRepo.setModels.isNotEmpty()) {
                                    ActivityDao.insertModels(ActivityRepo.setModels)
                                }
                            }
                        },
                        onError = {
                            isLoading.value = false
                            it.message?.let { message -> Log.d("GoEntrance", message) }
                        }
                ))
    }

    /**
     * Same flow as refreshSetModels but for chapters: items fill ActivityRepo.chapterModels, carry
     * subjectName and chapterName in the two slots the set path leaves empty, leave the set-name
     * slot empty and pass 0 where the set path passes 1.
     */
    fun refreshChapterModels(courseId: Int) {
        isLoading.value = true
        val token = "Bearer ${App.app?.applicationContext?.let { PrefUtils.getToken(it) }}"
        var pageCount = 1
        disposable.add(RestApiFactory.goService.getActivitiesByChapter(token, courseId, pageCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            isLoading.value = false
                            it.data.forEach { activity ->
                                ActivityRepo.chapterModels.add(ActivityObjectBox(
                                        activity.id.toLong(),
                                        activity.courseId,
                                        activity.getPackageName(),
                                        activity.courseName,
                                        activity.subjectName,
                                        activity.chapterName,
                                        "",
                                        activity.obtainMarks,
                                        activity.negativeMarks,
                                        activity.totalMarks,
                                        activity.fullMarks,
                                        activity.timeTaken,
                                        activity.date,
                                        0,
                                        activity.getUserName()
                                ))
                            }
                            if (it.nextPageUrl != null) {
                                // Hands pages 2 onward to updateModelChapters, which fetches page
                                // after page and inserts chapterModels once a page has no
                                // nextPageUrl.
                                pageCount++
                                updateModelChapters(token, courseId, pageCount)
                            } else {
                                // Only when the first page is also the last; an empty list means
                                // no DAO call.
                                if (ActivityRepo.chapterModels.isNotEmpty()) {
                                    ActivityDao.insertModels(ActivityRepo.chapterModels)
                                }
                            }
                        },
                        onError = {
                            isLoading.value = false
                            it.message?.let { message -> Log.d("GoEntrance", message) }
                        }
                ))
    }

    /**
     * Same paged flow without a course filter; null entries in the response are skipped, and each
     * item passes null as its third argument, examName in the set-name slot, spentTime and
     * startTime in the time and date slots, and 2 where the set path passes 1.
     */
    fun refreshMockModels() {
        isLoading.value = true
        val token = "Bearer ${App.app?.applicationContext?.let { PrefUtils.getToken(it) }}"
        var pageCount = 1
        disposable.add(RestApiFactory.goService.getActivitiesByMock(token, pageCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            isLoading.value = false
                            it.data.forEach { mock ->
                                if (mock != null) {
                                    // Mock items go into setModels, the same list the set loads
                                    // fill, so the insert at the end also carries any set items
                                    // already in it.
                                    ActivityRepo.setModels.add(ActivityObjectBox(
                                            mock.id.toLong(),
                                            mock.courseId!!,
                                            null,
                                            mock.courseName,
                                            "",
                                            "",
                                            mock.examName,
                                            mock.obtainedMarks,
                                            mock.negativeMarks,
                                            mock.totalMarks,
                                            mock.fullMarks,
                                            mock.spentTime,
                                            mock.startTime,
                                            2,
                                            mock.userName
                                    ))
                                }
                            }
                            if (it.nextPageUrl != null) {
                                pageCount++
                                updateModelMock(token, pageCount)
                            } else {
                                if (ActivityRepo.setModels.isNotEmpty()) {
                                    ActivityDao.insertModels(ActivityRepo.setModels)
                                }
                            }
                        },
                        onError = {
                            isLoading.value = false
                            it.message?.let { message -> Log.d("GoEntrance", message) }
                        }
                ))
    }

    /**
     * Fetches one page of set activities and, while a nextPageUrl is present, calls itself with
     * page + 1; each page adds its own subscription to disposable.
     */
    private fun updateModelSets(token: String, courseId: Int, page: Int) {
        isLoading.value = true
        disposable.add(RestApiFactory.goService.getActivitiesBySet(token, courseId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            isLoading.value = false
                            it.data.forEach { activity ->
                                ActivityRepo.setModels.add(ActivityObjectBox(
                                        activity.id.toLong(),
                                        activity.courseId,
                                        activity.packageName,
                                        activity.courseName,
                                        "",
                                        "",
                                        activity.setName,
                                        activity.obtainMarks,
                                        activity.negativeMarks,
                                        activity.totalMarks,
                                        activity.fullMarks,
                                        activity.timeTaken,
                                        activity.date,
                                        1,
                                        activity.userName
                                ))
                            }
                            if (it.nextPageUrl != null) {
                                // Recursion continues until the server stops sending a
                                // nextPageUrl; any error ends the chain without inserting
                                // anything.
                                updateModelSets(token, courseId, page + 1)
                            } else {
                                // Unlike the first-page path, there is no emptiness check here,
                                // since at least the first page has already run through this
                                // chain.
                                ActivityDao.insertModels(ActivityRepo.setModels)
                            }
                        },
                        onError = {
                            isLoading.value = false
                            it.message?.let { message -> Log.d("GoEntrance", message) }
                        }
                ))
    }

    /**
     * Chapter counterpart of updateModelSets: appends each page to chapterModels and recurses with
     * page + 1 until nextPageUrl is null.
     */
    private fun updateModelChapters(token: String, courseId: Int, page: Int) {
        isLoading.value = true
        disposable.add(RestApiFactory.goService.getActivitiesByChapter(token, courseId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            isLoading.value = false
                            it.data.forEach { activity ->
                                ActivityRepo.chapterModels.add(ActivityObjectBox(
                                        activity.id.toLong(),
                                        activity.courseId,
                                        activity.getPackageName(),
                                        activity.courseName,
                                        activity.subjectName,
                                        activity.chapterName,
                                        "",
                                        activity.obtainMarks,
                                        activity.negativeMarks,
                                        activity.totalMarks,
                                        activity.fullMarks,
                                        activity.timeTaken,
                                        activity.date,
                                        0,
                                        activity.getUserName()
                                ))
                            }
                            if (it.nextPageUrl != null) {
                                // The last page, the one whose nextPageUrl is null, is the only
                                // one that leads to the insert below.
                                updateModelChapters(token, courseId, page + 1)
                            } else {
                                // Inserts the whole chapterModels list, including items from every
                                // earlier page of this load.
                                ActivityDao.insertModels(ActivityRepo.chapterModels)
                            }
                        },
                        onError = {
                            isLoading.value = false
                            it.message?.let { message -> Log.d("GoEntrance", message) }
                        }
                ))
    }

    /**
     * Mock counterpart of updateModelSets, with no course filter; appends non-null entries to
     * setModels page by page.
     */
    private fun updateModelMock(token: String, page: Int) {
        isLoading.value = true
        disposable.add(RestApiFactory.goService.getActivitiesByMock(token, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            isLoading.value = false
                            it.data.forEach { mock ->
                                if (mock != null) {
                                    // courseId is forced non-null here, so an entry without one
                                    // throws inside onNext, which RxJava hands to the onError
                                    // handler below, ending the chain before the insert.
                                    ActivityRepo.setModels.add(ActivityObjectBox(
                                            mock.id.toLong(),
                                            mock.courseId!!,
                                            null,
                                            mock.courseName,
                                            "",
                                            "",
                                            mock.examName,
                                            mock.obtainedMarks,
                                            mock.negativeMarks,
                                            mock.totalMarks,
                                            mock.fullMarks,
                                            mock.spentTime,
                                            mock.startTime,
                                            2,
                                            mock.userName
                                    ))
                                }
                            }
                            if (it.nextPageUrl != null) {
                                // Passes the same token through; only the page number changes
                                // between calls.
                                updateModelMock(token, page + 1)
                            } else {
                                // Stores setModels, which holds the mock items of every page of
                                // this load.
                                ActivityDao.insertModels(ActivityRepo.setModels)
                            }
                        },
                        onError = {
                            isLoading.value = false
                            it.message?.let { message -> Log.d("GoEntrance", message) }
                        }
                ))
    }

    /**
     * Runs when the ViewModel is cleared; after this, none of the pending page callbacks run, so a
     * chain stopped mid-way never reaches its insert.
     */
    override fun onCleared() {
        super.onCleared()
        // clear disposes every held subscription but leaves the container usable.
        disposable.clear()
    }

}
