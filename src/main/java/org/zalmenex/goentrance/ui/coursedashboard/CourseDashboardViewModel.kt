/*
 * Links the course dashboard screen to its data. getModels returns the stored dashboard records
 * for a course as LiveData from CourseDashboardRepo. refreshModels fetches the dashboard from the
 * API on an IO thread, turns the response back into JSON with Gson and inserts it through
 * CourseDashboardDao on the main thread. It returns nothing, so its only result is the stored
 * record. Each subscription is collected so that it can be cleared in onCleared.
 */
package org.zalmenex.goentrance.ui.coursedashboard

import android.util.Log
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.zalmenex.goentrance.dao.CourseDashboardDao
import org.zalmenex.goentrance.objectbox.CourseDashboardObjectBox
import org.zalmenex.goentrance.repo.CourseDashboardRepo
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory
import org.zalmenex.goentrance.viewmodel.BaseViewModel

class CourseDashboardViewModel:BaseViewModel() {

    /**
     * Holds every refresh subscription until the ViewModel is cleared.
     */
    private val disposable:CompositeDisposable = CompositeDisposable()

    fun getModels(courseId:Int): LiveData<List<CourseDashboardObjectBox>>{
        return CourseDashboardRepo.getModelsLiveData(courseId)
    }

    fun refreshModels(courseId: Int){
        // If App.app or its context is null, the template builds the header as "Bearer null".
        // Errors are only logged, so nothing is stored on failure. A successful response is saved
        // under the course id as a Long.
        val disposable = RestApiFactory.goService.getCourseDashboard("Bearer ${App.app?.applicationContext?.let { PrefUtils.getToken(it) }}",courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    it.message?.let { message -> Log.d("GoEntrance", message) }
                },
                onNext = {
                    val json = Gson().toJson(it)

                    val model = CourseDashboardObjectBox(courseId.toLong())
                    model.data = json
                    CourseDashboardDao.insertModel(model)
                }
            )

        // The local val shadows this field, so the field needs this.
        this.disposable.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending requests, so no insert runs after the screen's ViewModel is gone.
        disposable.clear()
    }

}
