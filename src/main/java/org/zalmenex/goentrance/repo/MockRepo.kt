/*
 * Singleton exposing mocks from MockDao, either as ObjectBoxLiveData for one course id or through
 * observer subscriptions, and holding a list of mocks shared across the process. Each method
 * forwards its arguments unchanged.
 */
package org.zalmenex.goentrance.repo

import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.dao.MockDao

object MockRepo {

    /**
     * This single list is shared by all callers, since the object is a singleton.
     */
    val models: MutableList<org.zalmenex.goentrance.objectbox.MockObjectBox> = mutableListOf()
    fun subscribeToModelList(observer: DataObserver<List<org.zalmenex.goentrance.objectbox.MockObjectBox>>): DataSubscription {
        return MockDao.subscribeToModelList(observer)
    }

    /**
     * Cancel the returned subscription to stop updates to the observer.
     */
    fun subscribeToModel(
        observer: DataObserver<org.zalmenex.goentrance.objectbox.MockObjectBox?>,
        id: Long,
        singleUpdate: Boolean
    ): DataSubscription {
        return MockDao.subscribeToModel(observer, id, singleUpdate)
    }

    /**
     * courseId is passed unchanged to MockDao, which decides which mocks belong to that course.
     */
    fun getModelsLiveData(courseId: Int): ObjectBoxLiveData<org.zalmenex.goentrance.objectbox.MockObjectBox> {
        return MockDao.getAllModelsByCourse(courseId)
    }

}
