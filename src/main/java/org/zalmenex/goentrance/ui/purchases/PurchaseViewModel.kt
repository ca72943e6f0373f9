/*
 * Fetches the user's purchases from the REST service, stores them locally, and exposes the stored
 * list as LiveData. refreshModels does not emit to models itself: it writes through
 * PurchaseDao.insertModels, while models reads from PurchaseRepo, so the screen sees new data only
 * through that store. Subscriptions are held in one CompositeDisposable that is cleared when the
 * ViewModel ends.
 */
package org.zalmenex.goentrance.ui.purchases

import android.util.Log

import androidx.lifecycle.LiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.zalmenex.goentrance.dao.PurchaseDao
import org.zalmenex.goentrance.objectbox.PurchaseObjectBox
import org.zalmenex.goentrance.repo.PurchaseRepo
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory
import org.zalmenex.goentrance.viewmodel.BaseViewModel

class PurchaseViewModel : BaseViewModel() {

    private val disposable = CompositeDisposable()
    val models: LiveData<List<PurchaseObjectBox>>
        get() {
            return PurchaseRepo.getModelsLiveData()
        }


    fun refreshModels() {
        // If App.app or its context is null, the template yields the text "Bearer null".
        val token = "Bearer ${App.app?.applicationContext?.let { PrefUtils.getToken(it) }}"
        // The request runs on the IO scheduler, and its callbacks, including the database insert,
        // run on the main thread.
        val observable =
            RestApiFactory.goService.getPurchaseList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        disposable.add(
            observable.subscribeBy(
                onError = {
                    it.message?.let { message -> Log.d("GoEntrance", message) }
                },
                onNext = {
                    val purchases = ArrayList<PurchaseObjectBox>()
                    it.forEach { purchase ->
                        val item = PurchaseObjectBox()
                        item.startDate = purchase.startDate
                        item.endDate = purchase.endDate
                        item.token = purchase.token
                        item.validDays = purchase.validDays
                        item.packageId = purchase.packageId
                        item.packageName = purchase.packageName
                        purchases.add(item)
                    }
                    PurchaseDao.removeAll()
                    PurchaseDao.insertModels(purchases)
                }
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes any request still in flight so its callbacks cannot run after the ViewModel is
        // gone.
        disposable.clear()
    }
}
