/*
 * Loads mock courses from a paged REST endpoint into the shared MockCourseRepo.models list and
 * then persists them through MockCourseDao. refreshModels asks for page 1 on the io scheduler and
 * handles the reply on the main thread. It then hands off to updateModels, which calls itself once
 * per further page. The list is written once, after the last page arrives or a later page fails.
 * All requests share one CompositeDisposable.
 */
package org.zalmenex.goentrance.ui.mock

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.zalmenex.goentrance.dao.MockCourseDao
import org.zalmenex.goentrance.model.MockCourses
import org.zalmenex.goentrance.objectbox.MockCourseObjectBox
import org.zalmenex.goentrance.repo.MockCourseRepo
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory
import org.zalmenex.goentrance.viewmodel.BaseViewModel

class MockCourseViewModel : BaseViewModel() {
    /**
     * Holds the subscription of every request, including the chained page requests, so onCleared
     * can cancel whichever one is still in flight.
     */
    private val disposable = CompositeDisposable()
    /**
     * Set to true when each request starts and to false in its onNext or onError, so across
     * several pages it turns false and then true again between pages.
     */
    var isLoading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Read from the repository on each access rather than kept in this class.
     */
    val models: LiveData<List<MockCourseObjectBox>>
        get() = MockCourseRepo.getModelsLiveData()

    fun refreshModels() {
        isLoading.value = true
        // This same header string is passed to every later page request.
        val token = "Bearer ${App.app?.applicationContext?.let { PrefUtils.getToken(it) }}"
        disposable.add(
            RestApiFactory.goService.getMockCourses(token, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        isLoading.value = false
                        it.message?.let { message -> Log.d("GoEntrance", message) }
                    },
                    onNext = {
                        isLoading.value = false
                        for (item in it.courses?.data.orEmpty()) {
                            // Null entries in a page are skipped.
                            if (item != null) {
                                val obj = MockCourseObjectBox(
                                    item.id.toLong(),
                                    item.name,
                                    item.totalMark,
                                    item.description,
                                    item.status
                                )
                                MockCourseRepo.models.add(obj)
                            }
                        }
                        // Keep fetching pages until there is no next page, then persist everything
                        if (it.courses?.nextPageUrl != null) updateModels(token, 2)
                        else if (MockCourseRepo.models.isNotEmpty()) MockCourseDao.insertModels(
                            MockCourseRepo.models
                        )
                    }
                ))
    }

    /**
     * page counts up from 2, e.g. 2, 3, 4. If page 3 has no nextPageUrl, the items from pages 1 to
     * 3 are inserted together in one call.
     */
    private fun updateModels(header: String, page: Int) {
        isLoading.value = true
        // Unlike the page-1 request, a failure here still persists the items gathered from earlier
        // pages.
        disposable.add(
            RestApiFactory.goService.getMockCourses(header, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        isLoading.value = false
                        if (MockCourseRepo.models.isNotEmpty())
                            MockCourseDao.insertModels(MockCourseRepo.models)
                        it.message?.let { message -> Log.d("GoEntrance", message) }
                    },
                    onNext = {
                        isLoading.value = false
                        for (item in it.courses?.data.orEmpty()) {
                            if (item != null) {
                                val obj = MockCourseObjectBox(
                                    item.id.toLong(),
                                    item.name,
                                    item.totalMark,
                                    item.description,
                                    item.status
                                )
                                MockCourseRepo.models.add(obj)
                            }
                        }
                        if (it.courses?.nextPageUrl != null)
                            updateModels(header, page + 1)
                        else
                            if (MockCourseRepo.models.isNotEmpty()) MockCourseDao.insertModels(
                                MockCourseRepo.models
                            )
                    }
                ))
    }

    override fun onCleared() {
        super.onCleared()
        // clear() cancels pending requests so that no callback touches isLoading afterwards, and
        // it leaves the composite usable.
        disposable.clear()
    }

}
