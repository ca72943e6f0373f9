/*
 * Keeps chapter entities in the shared ObjectBox store and exposes them either as live query
 * results or through direct writes. Subscriptions and LiveData re-run their query when the chapter
 * box changes, so puts and removeAll here reach every active observer.
 */
package org.zalmenex.goentrance.dao

import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.objectbox.ChapterObjectBox
import org.zalmenex.goentrance.util.ObjectBox

object ChapterDao {

    private fun getModelBox(): Box<ChapterObjectBox> {
        return ObjectBox.boxStore.boxFor(ChapterObjectBox::class.java)
    }

    /**
     * Delivers the full unfiltered chapter list on the main thread now and after each change, and
     * stays active until the returned subscription is cancelled.
     */
    fun subscribeToModelList(observer: DataObserver<List<ChapterObjectBox>>): DataSubscription {
        return getModelBox()
            .query()
            .build()
            .subscribe()
            .on(AndroidScheduler.mainThread())
            .observer(observer)
    }

    /**
     * Filters on both courseId and subjectId, widened from Int to Long to match the stored
     * properties, e.g. courseId 3 becomes 3L, and orders the matches by id.
     */
    fun getAllModelsById(courseId: Int, subjectId: Int): ObjectBoxLiveData<ChapterObjectBox> {
        return ObjectBoxLiveData(
            getModelBox()
                .query()
                .equal(org.zalmenex.goentrance.objectbox.ChapterObjectBox_.courseId, courseId.toLong())
                .equal(org.zalmenex.goentrance.objectbox.ChapterObjectBox_.subjectId, subjectId.toLong())
                .order(org.zalmenex.goentrance.objectbox.ChapterObjectBox_.id)
                .build()
        )
    }

    /**
     * Maps the query result to its first item or null, so a missing id reaches the observer as
     * null; singleUpdate stops delivery after the first result.
     */
    fun subscribeToModel(observer: DataObserver<ChapterObjectBox?>, id: Long, singleUpdate: Boolean): DataSubscription {
        val builder = getModelBox()
            .query()
            .equal(org.zalmenex.goentrance.objectbox.ChapterObjectBox_.id, id)
            .build()
            .subscribe()
            .transform {
                // transformer returns head item
                if (it.size == 0)
                    null
                else
                    it[0]
            }
            .on(AndroidScheduler.mainThread())

        if (singleUpdate)
            builder.single()

        return builder.observer(observer)
    }


    fun insertModel(model: ChapterObjectBox){
        getModelBox().put(model)
    }


    fun removeAll(){
        getModelBox().removeAll()
    }

    fun insertModels(models: List<ChapterObjectBox>){
        getModelBox().put(models)
    }

}
