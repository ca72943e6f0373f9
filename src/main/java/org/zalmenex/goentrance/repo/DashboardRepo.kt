/*
 * Singleton exposing the dashboard entries from DashboardDao, as ObjectBoxLiveData or through
 * observer subscriptions. Each call forwards unchanged to the DAO.
 */
package org.zalmenex.goentrance.repo

import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.dao.DashboardDao

object DashboardRepo {

    fun getModelsLiveData(): ObjectBoxLiveData<org.zalmenex.goentrance.objectbox.DashboardObjectBox> {
        return DashboardDao.getAllModelsById()
    }

    /**
     * Unlike the other repositories, this observer takes a nullable MutableList, so the observer
     * code must handle null.
     */
    fun subscribeToModelList(observer: DataObserver<MutableList<org.zalmenex.goentrance.objectbox.DashboardObjectBox>?>): DataSubscription {
        return DashboardDao.subscribeToModelList(observer)
    }

    /**
     * The id and singleUpdate flag pass through unchanged; the caller cancels the returned
     * subscription to stop updates.
     */
    fun subscribeToModel(
            observer: DataObserver<org.zalmenex.goentrance.objectbox.DashboardObjectBox?>,
            id: Long,
            singleUpdate: Boolean
    ): DataSubscription {
        return DashboardDao.subscribeToModel(observer, id, singleUpdate)
    }

}
