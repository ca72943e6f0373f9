/*
 * Provides ObjectBox access to SetObjectBox records, with a paged LiveData of one course's sets,
 * main-thread observer subscriptions, inserts, and a full clear. The paged list is rebuilt for
 * each requested course, and the latest one is kept in modelLiveDataPaged.
 */
package org.zalmenex.goentrance.dao

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.android.ObjectBoxDataSource
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.objectbox.SetObjectBox
import org.zalmenex.goentrance.objectbox.SetObjectBox_
import org.zalmenex.goentrance.util.ObjectBox

object SetDao {
    private val modelBox: Box<SetObjectBox>
        get() = ObjectBox.boxStore.boxFor(SetObjectBox::class.java)

    fun subscribeToModelList(observer: DataObserver<List<SetObjectBox>>): DataSubscription {
        return modelBox.query().build().subscribe().on(AndroidScheduler.mainThread()).observer(observer)
    }

    /**
     * Overwritten by each getAllModelsById call and read only by that same call's return.
     */
    private var modelLiveDataPaged: LiveData<PagedList<SetObjectBox>>? = null
    /**
     * A new paged LiveData is built on each call, over the sets of that call's courseId.
     */
    fun getAllModelsById(courseId: Int): LiveData<PagedList<SetObjectBox>> {
            val dataSourceFactory = ObjectBoxDataSource.Factory(modelBox.query().equal(
                    SetObjectBox_.courseId, courseId.toLong()
            ).order(
                    SetObjectBox_.id
            ).build())
            // Each page holds 15 sets, and the Paging default makes the first load three pages, 45
            // sets.
            val pagedListBuilder = LivePagedListBuilder(dataSourceFactory, 15)
            modelLiveDataPaged = pagedListBuilder.build()
        return modelLiveDataPaged!!
    }

    fun subscribeToModel(
            observer: DataObserver<SetObjectBox?>,
            id: Long,
            singleUpdate: Boolean
    ): DataSubscription {
        val builder = modelBox.query().equal(SetObjectBox_.id, id).build().subscribe()
                .transform { data ->
                    if (data.size == 0) null else data[0]
                }.on(AndroidScheduler.mainThread())
        // Without singleUpdate, the subscription keeps delivering the set after every change to
        // the box, or null once it is removed, until it is cancelled.
        if (singleUpdate) builder.single()
        return builder.observer(observer)
    }

    fun insertModel(model: SetObjectBox) {
        modelBox.put(model)
    }

    fun removeAll() {
        // Deletes every set of every course, not only one course's sets.
        modelBox.removeAll()
    }

    fun insertModels(models: MutableList<SetObjectBox>) {
        modelBox.put(models)
    }
}
