/*
 * Singleton exposing chapters from ChapterDao, either as ObjectBoxLiveData filtered by course and
 * subject ids or through observer subscriptions. Each call forwards to ChapterDao unchanged.
 */
package org.zalmenex.goentrance.repo

import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.dao.ChapterDao

object ChapterRepo {

    /**
     * Both ids are required and pass unchanged to ChapterDao, which builds the query.
     */
    fun getModelsLiveData(courseId: Int, subjectId: Int): ObjectBoxLiveData<org.zalmenex.goentrance.objectbox.ChapterObjectBox> {
        return ChapterDao.getAllModelsById(courseId, subjectId)
    }

    fun subscribeToModelList(observer: DataObserver<List<org.zalmenex.goentrance.objectbox.ChapterObjectBox>>): DataSubscription {
        return ChapterDao.subscribeToModelList(observer)
    }

    /**
     * Cancel the returned subscription to stop updates to the observer.
     */
    fun subscribeToModel(
            observer: DataObserver<org.zalmenex.goentrance.objectbox.ChapterObjectBox?>,
            id: Long,
            singleUpdate: Boolean
    ): DataSubscription {
        return ChapterDao.subscribeToModel(observer, id, singleUpdate)
    }

}
