/*
 * Singleton that hands out the activity data ActivityDao provides per course id, as paged
 * LiveData, plain lists or ObjectBox subscriptions. Each method passes its arguments to the
 * matching ActivityDao call unchanged, so the filtering, paging and observer behaviour are all
 * decided in ActivityDao.
 */
package org.zalmenex.goentrance.repo

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.dao.ActivityDao
import org.zalmenex.goentrance.objectbox.ActivityObjectBox

object ActivityRepo {

    /**
     * These lists belong to the singleton, so one instance of each is shared by every caller for
     * the life of the process.
     */
    val chapterModels: MutableList<ActivityObjectBox> = mutableListOf()
    val setModels: MutableList<ActivityObjectBox> = mutableListOf()

    /**
     * The returned LiveData delivers a PagedList, so the UI receives the results in pages rather
     * than as one list.
     */
    fun getSetModelsLiveData(courseId: Int): LiveData<PagedList<ActivityObjectBox>>{
        return ActivityDao.getAllModelsBySet(courseId)
    }

    fun getChapterModelsLiveData(courseId: Int): LiveData<PagedList<ActivityObjectBox>>{
        return ActivityDao.getAllModelsByChapter(courseId)
    }

    fun getMockModelsLiveData(): LiveData<PagedList<ActivityObjectBox>>{
        return ActivityDao.getAllModelsByMock()
    }

    /**
     * Unlike the LiveData variants, this returns a list once and does not update when the data
     * changes.
     */
    fun getSetModels(courseId: Int): List<ActivityObjectBox>{
        return ActivityDao.getAllSets(courseId)
    }

    fun getChapterModels(courseId: Int): List<ActivityObjectBox>{
        return ActivityDao.getAllChapters(courseId)
    }

    /**
     * The observer keeps receiving changes until the caller cancels the returned subscription.
     */
    fun subscribeToModelList(observer: DataObserver<List<ActivityObjectBox>>): DataSubscription {
        return ActivityDao.subscribeToModelList(observer)
    }

    fun subscribeToModel(
            observer: DataObserver<ActivityObjectBox?>,
            id: Long,
            singleUpdate: Boolean
    ): DataSubscription {
        return ActivityDao.subscribeToModel(observer, id, singleUpdate)
    }

}
