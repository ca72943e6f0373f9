/*
 * Reads and writes the cached dashboard rows in the ObjectBox store, which ObjectBox.init must
 * have opened first, as App.onCreate does. Each call fetches the box anew. Writes go straight
 * through put and removeAll. Reads are live queries that deliver on the main thread and run again
 * whenever the box changes, until the subscription is cancelled or the LiveData has no active
 * observer.
 */
package org.zalmenex.goentrance.dao

import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.objectbox.DashboardObjectBox
import org.zalmenex.goentrance.objectbox.DashboardObjectBox_
import org.zalmenex.goentrance.util.ObjectBox

/**
 * Same pattern as CourseDao, for the cached dashboard rows.
 */
object DashboardDao {

    private fun getModelBox(): Box<DashboardObjectBox> {
        return ObjectBox.boxStore.boxFor(DashboardObjectBox::class.java)
    }

    fun subscribeToModelList(observer: DataObserver<MutableList<DashboardObjectBox>?>): DataSubscription {
        return getModelBox()
            .query()
            .build()
            .subscribe()
            .on(AndroidScheduler.mainThread())
            .observer(observer)
    }

    fun getAllModelsById(): ObjectBoxLiveData<DashboardObjectBox> {
        return ObjectBoxLiveData(
            getModelBox()
                .query()
                .order(DashboardObjectBox_.id)
                .build()
        )
    }

    fun subscribeToModel(observer: DataObserver<DashboardObjectBox?>, id: Long, singleUpdate: Boolean): DataSubscription {
        val builder = getModelBox()
            .query()
            .equal(DashboardObjectBox_.id, id)
            .build()
            .subscribe()
            .transform {
                // An empty result becomes null, so the observer can tell that the row is missing;
                // otherwise the first match is passed on.
                if (it.size == 0)
                    null
                else
                    it[0]
            }
            .on(AndroidScheduler.mainThread())

        // single() delivers the current result once and no later changes.
        if (singleUpdate)
            builder.single()

        return builder.observer(observer)
    }

    fun insertModel(model: DashboardObjectBox) {
        getModelBox().put(model)
    }

    fun removeAll() {
        getModelBox().removeAll()
    }
}
