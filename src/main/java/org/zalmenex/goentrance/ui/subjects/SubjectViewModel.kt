/*
 * Holds the loading flag and runs subject fetches for a course, storing each response through
 * SubjectDao rather than handing it to the caller. Readers get records only from the LiveData that
 * SubjectRepo returns for the course id. Subscriptions collect in one CompositeDisposable that is
 * cleared when the view model is.
 */
package org.zalmenex.goentrance.ui.subjects

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.zalmenex.goentrance.dao.SubjectDao
import org.zalmenex.goentrance.objectbox.SubjectObjectBox
import org.zalmenex.goentrance.repo.SubjectRepo
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory
import org.zalmenex.goentrance.viewmodel.BaseViewModel

class SubjectViewModel : BaseViewModel() {

    private val disposable = CompositeDisposable()
    var isLoading = MutableLiveData<Boolean>()

    fun getModels(courseId: Int): LiveData<List<SubjectObjectBox>> {
        return SubjectRepo.getModelsLiveData(courseId)
    }

    fun refreshModels(courseId: Int) {
        // Set before the request so observers see loading start; both the error and next handlers
        // set it back to false.
        isLoading.value = true
        val token = "Bearer ${App.app?.applicationContext?.let { PrefUtils.getToken(it) }}"

        // The network call runs on the io scheduler and results are delivered on the main thread,
        // where MutableLiveData.value may be set.
        val observable = RestApiFactory.goService
            .getSubjects(token, courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())


        // Errors are logged and end the loading. On success the whole response is stored as JSON,
        // and SubjectFragment parses it back as SubjectsModel.
        disposable.add(observable.subscribeBy(
            onError = {
                isLoading.value = false
                it.message?.let { error -> Log.d("GoEntrance", error) }
            },
            onNext = { subjectsModel ->
                isLoading.value = false
                val data = Gson().toJson(subjectsModel)
                val subjectObjectBox = SubjectObjectBox(courseId.toLong())
                subjectObjectBox.data = data
                SubjectDao.insertModel(subjectObjectBox)
            }
        ))
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

}
