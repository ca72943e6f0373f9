/*
 * Forwards set lookups to SetDao unchanged. Its course query returns LiveData of a PagedList, so
 * observers get pages of SetObjectBox rather than one whole list. The subscribe functions return a
 * DataSubscription that the caller must cancel.
 */
package org.zalmenex.goentrance.repo

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.dao.SetDao
import org.zalmenex.goentrance.objectbox.SetObjectBox

object SetRepo{
    val models:MutableList<SetObjectBox> = mutableListOf()
    fun subscribeToModelList(observer: DataObserver<List<SetObjectBox>>): DataSubscription = SetDao.subscribeToModelList(observer)
    fun subscribeToModel(observer: DataObserver<SetObjectBox?>,id: Long, singleUpdate: Boolean): DataSubscription = SetDao.subscribeToModel(observer,id, singleUpdate)
    fun getModelsLiveData(courseId: Int): LiveData<PagedList<SetObjectBox>>
            = SetDao.getAllModelsById(courseId)

}
