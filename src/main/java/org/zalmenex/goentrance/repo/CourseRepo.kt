/*
 * Singleton that exposes the stored courses from CourseDao as ObjectBoxLiveData or through
 * ObjectBox observer subscriptions. Each method forwards to CourseDao with no logic of its own.
 */
package org.zalmenex.goentrance.repo

import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.dao.CourseDao

object CourseRepo {

    /**
     * The LiveData re-queries while it has active observers, so the UI follows changes to stored
     * courses.
     */
    fun getModelsLiveData(): ObjectBoxLiveData<org.zalmenex.goentrance.objectbox.CourseObjectBox> {
        return CourseDao.getAllModelsById()
    }

    fun subscribeToModelList(observer: DataObserver<List<org.zalmenex.goentrance.objectbox.CourseObjectBox>>): DataSubscription {
        return CourseDao.subscribeToModelList(observer)
    }

    /**
     * Cancel the returned subscription to stop the observer receiving updates.
     */
    fun subscribeToModel(
        observer: DataObserver<org.zalmenex.goentrance.objectbox.CourseObjectBox?>,
        id: Long,
        singleUpdate: Boolean
    ): DataSubscription {
        return CourseDao.subscribeToModel(observer, id, singleUpdate)
    }

}
