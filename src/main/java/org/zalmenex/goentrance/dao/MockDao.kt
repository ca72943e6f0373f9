/*
 * Reads and writes MockObjectBox records in ObjectBox. Callers get either observer subscriptions
 * delivered on the Android main thread, a LiveData over one course's mocks, or a paged LiveData
 * list. Each method fetches the box afresh through modelBox, so the only state this singleton
 * keeps is the cached paged list.
 */
package org.zalmenex.goentrance.dao

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.android.ObjectBoxDataSource
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.objectbox.MockObjectBox
import org.zalmenex.goentrance.objectbox.MockObjectBox_
import org.zalmenex.goentrance.util.ObjectBox

object MockDao {
    private val modelBox: Box<MockObjectBox>
        get() = ObjectBox.boxStore.boxFor(MockObjectBox::class.java)

    fun subscribeToModelList(observer: DataObserver<List<MockObjectBox>>): DataSubscription {
        return modelBox.query().build().subscribe().on(AndroidScheduler.mainThread()).observer(observer)
    }

    /**
     * The Int course id is widened to Long for the query, and matching mocks come sorted by
     * courseName.
     */
    fun getAllModelsByCourse(courseId: Int): ObjectBoxLiveData<MockObjectBox> {
        return ObjectBoxLiveData(
                modelBox.query().equal(MockObjectBox_.courseId, courseId.toLong()).order(
                        MockObjectBox_.courseName
                ).build()
        )
    }

    /**
     * Built by the first getAllModelsById call and returned to every later caller, so all
     * observers share one paged list.
     */
    private var modelLiveDataPaged: LiveData<PagedList<MockObjectBox>>? = null
    fun getAllModelsById(): LiveData<PagedList<MockObjectBox>> {
        if (modelLiveDataPaged == null) {
            val dataSourceFactory =
                    ObjectBoxDataSource.Factory(modelBox.query().order(MockObjectBox_.id).build())
            // Each page holds 15 mocks, and by the Paging library's default the first load asks
            // for three pages, 45 items.
            val pagedListBuilder = LivePagedListBuilder(dataSourceFactory, 15)
            modelLiveDataPaged = pagedListBuilder.build()
        }
        return modelLiveDataPaged!!
    }

    fun subscribeToModel(
            observer: DataObserver<MockObjectBox?>,
            id: Long,
            singleUpdate: Boolean
    ): DataSubscription {
        val builder = modelBox.query().equal(MockObjectBox_.id, id).build().subscribe()
                .transform { data ->
                    if (data.size == 0) null else data[0]
                }.on(AndroidScheduler.mainThread())
        // With singleUpdate, the observer gets only the current match, or null when no mock has
        // this id, and sees no later changes.
        if (singleUpdate) builder.single()
        return builder.observer(observer)
    }

    fun insertModel(model: MockObjectBox) {
        modelBox.put(model)
    }

    fun removeAll() {
        modelBox.removeAll()
    }

    fun insertModels(models: MutableList<MockObjectBox>) {
        modelBox.put(models)
    }
}
