/*
 * Singleton giving callers the stored purchases from PurchaseDao, as ObjectBoxLiveData or through
 * ObjectBox observer subscriptions. Each method forwards its arguments unchanged.
 */
package org.zalmenex.goentrance.repo

import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.dao.PurchaseDao

object PurchaseRepo {

    /**
     * The LiveData follows changes to stored purchases while it has active observers.
     */
    fun getModelsLiveData(): ObjectBoxLiveData<org.zalmenex.goentrance.objectbox.PurchaseObjectBox> {
        return PurchaseDao.getAllModelsById()
    }

    fun subscribeToModelList(observer: DataObserver<List<org.zalmenex.goentrance.objectbox.PurchaseObjectBox>>): DataSubscription {
        return PurchaseDao.subscribeToModelList(observer)
    }

    /**
     * id and singleUpdate pass to PurchaseDao unchanged; the caller cancels the subscription to
     * stop updates.
     */
    fun subscribeToModel(
        observer: DataObserver<org.zalmenex.goentrance.objectbox.PurchaseObjectBox?>,
        id: Long,
        singleUpdate: Boolean
    ): DataSubscription {
        return PurchaseDao.subscribeToModel(observer, id, singleUpdate)
    }

}
