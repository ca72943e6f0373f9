/*
 * Fetches the mock exam sets of a course page by page from the REST service and stores them
 * through MockDao, while the UI reads stored exams through getModels. refreshModels requests page
 * 1 and each non-null exam becomes a MockObjectBox appended to the shared MockRepo.models list.
 * When a response has a nextPageUrl, updateModels requests the next page from inside that
 * callback, so pages load one after another. The collected list is written once, after the last
 * page or after a failed page. Requests run on the io scheduler and callbacks on the main thread,
 * so LiveData values are set directly.
 */
package org.zalmenex.goentrance.ui.mock

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.zalmenex.goentrance.dao.MockDao
import org.zalmenex.goentrance.objectbox.MockObjectBox
import org.zalmenex.goentrance.repo.MockRepo
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory
import org.zalmenex.goentrance.viewmodel.BaseViewModel

class MockViewModel : BaseViewModel() {
    /**
     * Holds every request started here, including each chained page request, so onCleared can
     * cancel them together.
     */
    private val disposable = CompositeDisposable()
    /**
     * Set true before each page request and false when its response or error arrives, so three
     * pages give true, false, true, false, true, false.
     */
    var isLoading = MutableLiveData<Boolean>()
    /**
     * Observers read stored exams through the repository; the refresh methods change it only by
     * writing through MockDao.
     */
    fun getModels(courseId: Int): LiveData<List<MockObjectBox>> = MockRepo.getModelsLiveData(courseId)

    /**
     * Starts the paged fetch at page 1; any later pages are loaded by updateModels.
     */
    fun refreshModels(courseId: Int) {
        isLoading.value = true
        // The token is read from preferences through the application context, and it is null when
        // App.app is null.
        val token = App.app?.applicationContext?.let { PrefUtils.getToken(it) }
        val auth = "Bearer $token"
        disposable.add(RestApiFactory.goService.getMockSets(auth,courseId,1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy( // named arguments for lambda Subscribers
                onNext = { model ->
                    isLoading.value=false
                    for (exam in model.exams.data) {
                        MockDao.removeAll()
                        if (exam != null) {
                            // Each box also carries the paging fields of the page it came from
                            // (total, lastPage, from, to, currentPage) next to the exam's own
                            // fields.
                            MockRepo.models.add(
                                MockObjectBox(
                                    exam.id,
                                    model.exams.total,
                                    exam.endDate,
                                    exam.courseId,
                                    exam.courseName,
                                    exam.eachQuestionMarks,
                                    exam.startTime,
                                    exam.openToPublic,
                                    exam.examTime,
                                    exam.examName,
                                    exam.solutionVideos,
                                    exam.eachQuestionNegativeMarks,
                                    exam.remarks,
                                    exam.startDate,
                                    exam.status,
                                    model.exams.lastPage,
                                    model.exams.from,
                                    model.exams.to,
                                    model.exams.currentPage,
                                    model.checkValidity,
                                    exam.token
                                )
                            )
                        }
                    }
                    if (model.exams.nextPageUrl!=null){
                        // Hands off to page 2, and the database write waits until the last page so
                        // the list is inserted once with all pages.
                        updateModels(auth,courseId,2)
                    } else{
                        // When no exam was collected, the insert is skipped.
                        if (MockRepo.models.isNotEmpty()) {
                            MockDao.insertModels(MockRepo.models)
                        }
                    }

                },
                onError = {
                    isLoading.value=false
                    it.message?.let { message -> Log.d("GoEntrance", message) }
                }
            ))
    }
    /**
     * Requests a single page and calls itself from its own callback while nextPageUrl is non-null,
     * so only one page request is in flight at a time.
     */
    private fun updateModels(auth:String, courseId: Int,page:Int) {
        isLoading.value = true
        disposable.add(RestApiFactory.goService.getMockSets(auth,courseId,page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy( // named arguments for lambda Subscribers
                onNext = { model ->
                    isLoading.value=false

                    for (exam in model.exams.data) {

                        // Null entries in a page's data are skipped.
                        if (exam != null) {
                            MockRepo.models.add(
                                MockObjectBox(
                                    exam.id,
                                    model.exams.total,
                                    exam.endDate,
                                    exam.courseId,
                                    exam.courseName,
                                    exam.eachQuestionMarks,
                                    exam.startTime,
                                    exam.openToPublic,
                                    exam.examTime,
                                    exam.examName,
                                    exam.solutionVideos,
                                    exam.eachQuestionNegativeMarks,
                                    exam.remarks,
                                    exam.startDate,
                                    exam.status,
                                    model.exams.lastPage,
                                    model.exams.from,
                                    model.exams.to,
                                    model.exams.currentPage,
                                    model.checkValidity,
                                    exam.token
                                )
                            )
                        }
                    }
                    if (model.exams.nextPageUrl!=null){
                        // After page 2 with a nextPageUrl set, this requests page 3, and the chain
                        // stops at the first page whose nextPageUrl is null.
                        updateModels(auth,courseId,page+1)
                    } else{
                        if (MockRepo.models.isNotEmpty()) {
                            MockDao.insertModels(MockRepo.models)
                        }
                    }

                },
                onError = {
                    isLoading.value=false
                    if (MockRepo.models.isNotEmpty()) {
                        // A failure partway through still stores what was gathered, so an error on
                        // page 3 writes the exams from pages 1 and 2.
                        MockDao.insertModels(MockRepo.models)
                    }
                    it.message?.let { message -> Log.d("GoEntrance", message) }
                }
            ))
    }

    /**
     * clear cancels in-flight requests, which stops the page chain, and leaves the container
     * usable.
     */
    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }
}
