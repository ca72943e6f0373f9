/*
 * Supplies the course list for the courses screen: models reads live data from CourseRepo, and
 * refreshModels fetches courses from the server and writes them to local storage through
 * CourseDao. The request runs on the io scheduler and its result is handled on the main thread.
 * The subscription is held in disposable and cleared in onCleared.
 */
package org.zalmenex.goentrance.ui.courses

import android.util.Log

import androidx.lifecycle.LiveData

import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.zalmenex.goentrance.dao.CourseDao
import org.zalmenex.goentrance.objectbox.CourseObjectBox
import org.zalmenex.goentrance.repo.CourseRepo
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory
import org.zalmenex.goentrance.viewmodel.BaseViewModel

class CourseViewModel : BaseViewModel() {
    /**
     * Custom getter, so each read asks CourseRepo again instead of keeping one instance.
     */
    val models: LiveData<List<CourseObjectBox>>
        get() = CourseRepo.getModelsLiveData()
    private val disposable = CompositeDisposable()
    fun refreshModels() {
        val token = App.app?.applicationContext?.let { PrefUtils.getToken(it) }
        val request = RestApiFactory.goService.getCourses(
                "Bearer " +
                        token
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        disposable.add(
            request.subscribeBy(
                onNext = {
                    val coursesModel=it
                    CourseDao.removeAll()
                    val gson = Gson()
                    val str: String = gson.toJson(coursesModel)
                    val model = CourseObjectBox(1L)
                    model.data = str
                    CourseDao.insertModel(model)
                },
                onError = {
                    it.message?.let { message ->
                        Log.d(
                            "GoEntrance",
                            message
                        )
                    }
                }
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }
}
