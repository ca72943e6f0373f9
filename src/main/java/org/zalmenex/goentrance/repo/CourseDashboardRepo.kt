/*
 * Singleton giving callers the course dashboard data from CourseDashboardDao, as ObjectBoxLiveData
 * for one course id or through observer subscriptions. Every method passes its arguments straight
 * to the DAO.
 */
package org.zalmenex.goentrance.repo

import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.dao.CourseDashboardDao

object CourseDashboardRepo {

    /**
     * courseId is passed unchanged, so CourseDashboardDao decides which rows match it.
     */
    fun getModelsLiveData(courseId: Int): ObjectBoxLiveData<org.zalmenex.goentrance.objectbox.CourseDashboardObjectBox> {
        return CourseDashboardDao.getAllModelsById(courseId)
    }

    fun subscribeToModelList(observer: DataObserver<List<org.zalmenex.goentrance.objectbox.CourseDashboardObjectBox>>): DataSubscription {
        return CourseDashboardDao.subscribeToModelList(observer)
    }

    /**
     * Updates continue until the caller cancels the returned subscription.
     */
    fun subscribeToModel(
        observer: DataObserver<org.zalmenex.goentrance.objectbox.CourseDashboardObjectBox?>,
        id: Long,
        singleUpdate: Boolean
    ): DataSubscription {
        return CourseDashboardDao.subscribeToModel(observer, id, singleUpdate)
    }

}
