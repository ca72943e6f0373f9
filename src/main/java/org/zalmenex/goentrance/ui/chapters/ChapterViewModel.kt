package org.zalmenex.goentrance.ui.chapters

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.zalmenex.goentrance.dao.ChapterDao
import org.zalmenex.goentrance.objectbox.ChapterObjectBox
import org.zalmenex.goentrance.repo.ChapterRepo
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory
import org.zalmenex.goentrance.viewmodel.BaseViewModel

/**
 * getModels reads stored chapters through ChapterRepo, and refreshModels fetches chapters from the
 * API and writes them through ChapterDao instead of returning them. isLoading is set to true when
 * a request starts and back to false on an error or a response. Pending requests are held in one
 * composite and cancelled when the ViewModel is cleared.
 */
class ChapterViewModel : BaseViewModel() {

    private val disposable = CompositeDisposable()
    var isLoading = MutableLiveData<Boolean>()

    fun getModels(course_id:Int,subject_id:Int): LiveData<List<ChapterObjectBox>> {
        return ChapterRepo.getModelsLiveData(course_id,subject_id)
    }

    fun refreshModels(course_id: Int, subject_id: Int) {
        isLoading.value = true
        // The saved token is sent as a Bearer authorization value.
        val token = "Bearer ${App.app?.applicationContext?.let { PrefUtils.getToken(it) }}"

        disposable.add(
            RestApiFactory.goService
                .getChapters(token,course_id,subject_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { err ->
                        isLoading.value = false
                        err.message?.let { Log.d("GoEntrance", it) }
                    },

                    onNext = { response ->
                        isLoading.value = false
                        val models = arrayListOf<ChapterObjectBox>()
                        val gson = Gson()
                        for (model in response.chapters){
                            // The full chapter is stored as JSON for ChapterAdapter to parse
                            // again. The course-level marks, description and validity are copied
                            // into every row.
                            val data = gson.toJson(model)
                            models.add(
                                ChapterObjectBox(
                                    model.id.toLong(), course_id.toLong(),subject_id.toLong(),
                                    response.course.totalMark, response.course.negativeMark,
                                    response.course.description,response.checkValidity, data
                                )
                            )
                        }
                        ChapterDao.insertModels(models)
                    }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels a request still in flight, so its callbacks do not run after the ViewModel is
        // cleared.
        disposable.clear()
    }
}
