/*
 * Forwards subject queries to SubjectDao without changing arguments or results: a live query
 * filtered by courseId, plus observers for the whole list or for one record by id. Each observer
 * returns a DataSubscription that the caller must cancel to stop updates.
 */
package org.zalmenex.goentrance.repo

import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.dao.SubjectDao
import org.zalmenex.goentrance.objectbox.SubjectObjectBox

object SubjectRepo {
    fun getModelsLiveData(courseId: Int): ObjectBoxLiveData<SubjectObjectBox>
            = SubjectDao.getAllModelsById(courseId)
    fun subscribeToModelList(observer: DataObserver<List<SubjectObjectBox>>): DataSubscription = SubjectDao.subscribeToModelList(observer)
    fun subscribeToModel(observer: DataObserver<SubjectObjectBox?>,id: Long, singleUpdate: Boolean): DataSubscription = SubjectDao.subscribeToModel(observer,id, singleUpdate)
}
