/*
 * Thin pass-through over QuestionDao for question records: each function forwards its arguments
 * unchanged and in the same order, and returns the DAO's result, so all filtering by course,
 * subject, chapter, set or mock happens in the DAO. Callers choose between a live query, a one-off
 * list, or a DataObserver subscription that they must cancel themselves through the returned
 * DataSubscription.
 */
package org.zalmenex.goentrance.repo

import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.dao.QuestionDao
import org.zalmenex.goentrance.objectbox.QuestionObjectBox

object QuestionRepo {
    fun getSetModelsLiveData(courseId: Int,setId:Int): ObjectBoxLiveData<QuestionObjectBox>
            = QuestionDao.getAllModelsBySetId(courseId,setId)

    fun getChapterModelsLiveData(courseId: Int,subjectId:Int,chapterId:Int): ObjectBoxLiveData<QuestionObjectBox>
            = QuestionDao.getAllModelsByChapterId(courseId,subjectId,chapterId)
    /**
     * The mock query is keyed only by mockId and setId, with no courseId, unlike the set and
     * chapter queries.
     */
    fun getMockModelsLiveData(mockId: Int,setId:Int): ObjectBoxLiveData<QuestionObjectBox>
            = QuestionDao.getAllModelsByMockId(mockId,setId)
    fun getSetModels(courseId: Int,setId: Int): List<QuestionObjectBox> = QuestionDao.getAllSets(courseId,setId)
    fun getChapterModels(courseId: Int,subjectId: Int,chapterId: Int): List<QuestionObjectBox> = QuestionDao.getAllChapters(courseId, subjectId, chapterId)
    fun subscribeToModelList(observer: DataObserver<List<QuestionObjectBox>>): DataSubscription = QuestionDao.subscribeToModelList(observer)
    fun subscribeToModel(observer: DataObserver<QuestionObjectBox?>,id: Long,singleUpdate: Boolean): DataSubscription = QuestionDao.subscribeToModel(observer,id, singleUpdate)
}
