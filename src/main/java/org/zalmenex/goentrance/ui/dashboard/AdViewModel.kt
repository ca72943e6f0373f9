/*
 * Exposes the stored ad list through AdRepo's LiveData and refreshes the stored ads from the REST
 * service. The request runs on the io scheduler and its result is handled on the main thread. A
 * non-empty response replaces all stored ads through AdDao, while errors and empty responses are
 * only logged.
 */
package org.zalmenex.goentrance.ui.dashboard

import android.util.Log
import androidx.lifecycle.LiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.zalmenex.goentrance.dao.AdDao
import org.zalmenex.goentrance.objectbox.AdObjectBox
import org.zalmenex.goentrance.repo.AdRepo
import org.zalmenex.goentrance.util.RestApiFactory
import org.zalmenex.goentrance.viewmodel.BaseViewModel

class AdViewModel : BaseViewModel() {
    fun getModels(): LiveData<List<AdObjectBox>> {
        return AdRepo.getModelsLiveData()
    }

    /**
     * Holds the refresh subscriptions so that onCleared can dispose of them and no callback runs
     * after the ViewModel is cleared.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

    fun refreshModels() {
        disposable.add(
            RestApiFactory.goService.getAds().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        it.message?.let { message -> Log.d("GoEntrance", message) }
                    },
                    onNext = {
                        Log.d("GoEntrance", it.toString())
                        if (it.isNotEmpty()) {
                            //Delete the previous ad data.
                            AdDao.removeAll()
                            // Copies only name, image and imageUrl into new AdObjectBox objects;
                            // any other field keeps its default.
                            val newList: MutableList<AdObjectBox> = mutableListOf()
                            for (current in it) {
                                val ad = AdObjectBox()
                                ad.name = current.name
                                ad.image = current.image
                                ad.imageUrl = current.imageUrl
                                newList.add(ad)
                            }
                            // A response of three ads leaves exactly those three stored, since
                            // removeAll ran first.
                            AdDao.insertModels(newList)
                        } else {
                            // An empty response deletes nothing, so the previously stored ads stay
                            // visible.
                            Log.d("GoEntrance", "Invalid Ad")
                        }
                    }
                )
        )
    }

}
