/*
 * Singleton serving mock courses from MockCourseDao, as ObjectBoxLiveData or through observer
 * subscriptions. Each method forwards unchanged to the DAO. The singleton also holds a list of
 * mock courses.
 */
package org.zalmenex.goentrance.repo

import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.dao.MockCourseDao

object MockCourseRepo {

    /**
     * Because the object is a singleton, every caller in the process shares this one list.
     */
    val models: MutableList<org.zalmenex.goentrance.objectbox.MockCourseObjectBox> = mutableListOf()
    fun getModelsLiveData(): ObjectBoxLiveData<org.zalmenex.goentrance.objectbox.MockCourseObjectBox> {
        return MockCourseDao.getAllModelsById()
    }

    /**
     * Changes reach the observer until the returned subscription is cancelled.
     */
    fun subscribeToModelList(observer: DataObserver<List<org.zalmenex.goentrance.objectbox.MockCourseObjectBox>>): DataSubscription {
        return MockCourseDao.subscribeToModelList(observer)
    }

    /**
     * id and singleUpdate are passed to MockCourseDao unchanged.
     */
    fun subscribeToModel(
            observer: DataObserver<org.zalmenex.goentrance.objectbox.MockCourseObjectBox?>,
            id: Long,
            singleUpdate: Boolean
    ): DataSubscription {
        return MockCourseDao.subscribeToModel(observer, id, singleUpdate)
    }

}
