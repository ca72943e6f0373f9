/*
 * Singleton giving callers the stored ads, either as ObjectBoxLiveData or through ObjectBox
 * observer subscriptions. Each call goes straight to AdDao with its arguments unchanged.
 */
package org.zalmenex.goentrance.repo

import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.dao.AdDao
import org.zalmenex.goentrance.objectbox.AdObjectBox

object AdRepo {

    fun getModelsLiveData(): ObjectBoxLiveData<AdObjectBox> {
        return AdDao.getAllModelsById()
    }

    fun subscribeToModelList(observer: DataObserver<List<AdObjectBox>>): DataSubscription {
        return AdDao.subscribeToModelList(observer)
    }

    /**
     * The id, observer and singleUpdate flag reach AdDao untouched; the caller must cancel the
     * subscription to stop updates.
     */
    fun subscribeToModel(
        observer: DataObserver<AdObjectBox?>,
        id: Long,
        singleUpdate: Boolean
    ): DataSubscription {
        return AdDao.subscribeToModel(observer, id, singleUpdate)
    }

}
