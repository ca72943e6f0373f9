/*
 * Gives access to course entities in the shared ObjectBox store as main-thread subscriptions,
 * LiveData or plain writes. Query-based readers are refreshed whenever the course box changes,
 * including through insertModel, insertModels and removeAll below.
 */
package org.zalmenex.goentrance.dao

import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.objectbox.CourseObjectBox
import org.zalmenex.goentrance.util.ObjectBox

object CourseDao {

    private fun getModelBox(): Box<CourseObjectBox> {
        return ObjectBox.boxStore.boxFor(CourseObjectBox::class.java)
    }

    fun subscribeToModelList(observer: DataObserver<List<CourseObjectBox>>): DataSubscription {
        return getModelBox()
            .query()
            .build()
            .subscribe()
            .on(AndroidScheduler.mainThread())
            .observer(observer)
    }

    /**
     * Takes no filter: wraps a query over all courses, ordered by id, whose LiveData updates while
     * it is observed.
     */
    fun getAllModelsById(): ObjectBoxLiveData<CourseObjectBox> {
        return ObjectBoxLiveData(
            getModelBox()
                .query()
                .order(org.zalmenex.goentrance.objectbox.CourseObjectBox_.id)
                .build()
        )
    }

    /**
     * Yields null when no course has this id, otherwise the single match; with singleUpdate the
     * observer is called once instead of on each change.
     */
    fun subscribeToModel(observer: DataObserver<CourseObjectBox?>, id: Long, singleUpdate: Boolean): DataSubscription {
        val builder = getModelBox()
            .query()
            .equal(org.zalmenex.goentrance.objectbox.CourseObjectBox_.id, id)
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


    fun insertModel(model: CourseObjectBox){
        getModelBox().put(model)
    }


    fun removeAll(){
        getModelBox().removeAll()
    }

    /**
     * Stores the whole list in one put call; entities with id 0 get new ids, others overwrite the
     * stored row with that id.
     */
    fun insertModels(models: List<CourseObjectBox>){
        getModelBox().put(models)
    }

}
