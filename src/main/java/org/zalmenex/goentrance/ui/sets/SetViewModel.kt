/*
 * Exposes a course's sets as a paged LiveData from SetRepo, and refreshes them by walking the
 * API's pages one after another. Each page's sets are appended to the shared SetRepo.models list.
 * The whole list is written to SetDao once the last page arrives, or when a later page fails.
 * isLoading is set before each request and cleared on each response. All requests share one
 * CompositeDisposable, which is cleared with the view model and stops the page chain.
 */
package org.zalmenex.goentrance.ui.sets

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.zalmenex.goentrance.dao.SetDao
import org.zalmenex.goentrance.objectbox.SetObjectBox
import org.zalmenex.goentrance.repo.SetRepo
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory
import org.zalmenex.goentrance.viewmodel.BaseViewModel

class SetViewModel : BaseViewModel() {

    private val  disposable = CompositeDisposable()
    var isLoading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * This only reads from the repo; refreshModels writes to storage and returns nothing.
     */
    fun getModels(courseId : Int) : LiveData<PagedList<SetObjectBox>> {
        return SetRepo.getModelsLiveData(courseId)
    }

    fun refreshModels(courseId : Int) {
        isLoading.value = true
        // The token is read through the application context and sent as a bearer header. The same
        // string is reused for every later page.
        val tokenId = "Bearer ${App.app?.applicationContext?.let { PrefUtils.getToken(it) }}"
        disposable.add(RestApiFactory.goService.getSets(tokenId, courseId, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError ={
                isLoading.value = false
                it.message?.let { message -> Log.d("GoEntrance", message) }
            }, onNext = {
                isLoading.value = false
                val gson = Gson()
                for (item in it.sets.data) {
                    // Each set keeps its course's marks, description and validity flag, plus its
                    // full JSON, which SetAdapter parses back into a SetModel.
                    SetRepo.models.add(SetObjectBox(
                            item.id.toLong(), courseId.toLong(), it.course.totalMark,
                            it.course.negativeMark, it.course.description, it.checkValidity, gson.toJson(item)))
                }
                if (it.sets.nextPageUrl != null){
                    updateModels(tokenId, courseId, 2)
                }else if (SetRepo.models.isNotEmpty()) {
                    SetDao.insertModels(SetRepo.models)
                }
            }))
    }

    /**
     * Fetches one page and, on success, calls itself for the next. Example with three pages: 1
     * leads to 2, 2 leads to 3, and page 3 has a null nextPageUrl, so the list is inserted.
     */
    private fun updateModels(tokenId : String, courseId: Int, page: Int) {
        isLoading.value = true
        disposable.add(RestApiFactory.goService.getSets(tokenId, courseId, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError ={
                isLoading.value = false
                if (SetRepo.models.isNotEmpty()) {
                    SetDao.insertModels(SetRepo.models)
                }
                it.message?.let { message -> Log.d("GoEntrance", message) }
            }, onNext = {
                isLoading.value = false
                val gson = Gson()
                for (item in it.sets.data) {
                    SetRepo.models.add(SetObjectBox(
                            item.id.toLong(), it.course.id.toLong(), it.course.totalMark,
                            it.course.negativeMark, it.course.description, it.checkValidity, gson.toJson(item)))
                }
                if (it.sets.nextPageUrl != null){
                    updateModels(tokenId, courseId, page + 1)
                }else if (SetRepo.models.isNotEmpty()) {
                    SetDao.insertModels(SetRepo.models)
                }
            }))
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing pending requests means no callbacks run after the view model is cleared. Pages
        // not yet fetched are never saved.
        disposable.clear()
    }
}
