/*
 * Wraps the course dashboard box of the shared ObjectBox store with reactive reads and simple
 * writes. Lookups by course go through the entity id, so a course number and its dashboard id are
 * the same value here; readers created here are notified again after any put or removeAll on this
 * box.
 */
package org.zalmenex.goentrance.dao

import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.objectbox.CourseDashboardObjectBox
import org.zalmenex.goentrance.util.ObjectBox

object CourseDashboardDao {

    private fun getModelBox(): Box<CourseDashboardObjectBox> {
        return ObjectBox.boxStore.boxFor(CourseDashboardObjectBox::class.java)
    }


    /**
     * Matches on the dashboard id rather than a separate course field, so the LiveData holds at
     * most one entity, e.g. courseId 5 selects id 5.
     */
    fun getAllModelsById(
        courseId: Int
    ): ObjectBoxLiveData<CourseDashboardObjectBox> {
        return ObjectBoxLiveData(
            getModelBox()
                .query()
                .equal(org.zalmenex.goentrance.objectbox.CourseDashboardObjectBox_.id, courseId.toLong())
                .order(org.zalmenex.goentrance.objectbox.CourseDashboardObjectBox_.id)
                .build()
        )
    }


    fun subscribeToModelList(observer: DataObserver<List<CourseDashboardObjectBox>>): DataSubscription {
        return getModelBox()
            .query()
            .build()
            .subscribe()
            .on(AndroidScheduler.mainThread())
            .observer(observer)
    }

    /**
     * Transforms the result list to its head or null, delivers on the main thread, and with
     * singleUpdate ends after the first delivery.
     */
    fun subscribeToModel(observer: DataObserver<CourseDashboardObjectBox?>, id: Long, singleUpdate: Boolean): DataSubscription {

        val builder = getModelBox()
            .query()
            .equal(org.zalmenex.goentrance.objectbox.CourseDashboardObjectBox_.id, id)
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


    fun insertModel(model: CourseDashboardObjectBox){
        getModelBox().put(model)
    }


    fun removeAll(){
        getModelBox().removeAll()
    }

    fun insertModels(models: List<CourseDashboardObjectBox>){
        getModelBox().put(models)
    }

}
