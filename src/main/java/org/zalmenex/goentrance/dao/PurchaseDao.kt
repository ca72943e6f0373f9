/*
 * Gives read and write access to PurchaseObjectBox records: observer subscriptions delivered on
 * the main thread, a LiveData of all purchases sorted by id, inserts, and a full clear.
 */
package org.zalmenex.goentrance.dao

import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.objectbox.PurchaseObjectBox
import org.zalmenex.goentrance.objectbox.PurchaseObjectBox_
import org.zalmenex.goentrance.util.ObjectBox

object PurchaseDao {
    private val modelBox: Box<PurchaseObjectBox>
        get() = ObjectBox.boxStore.boxFor(PurchaseObjectBox::class.java)

    fun subscribeToModelList(observer: DataObserver<List<PurchaseObjectBox>>): DataSubscription {
        return modelBox.query().build().subscribe().on(AndroidScheduler.mainThread()).observer(observer)
    }

    /**
     * No filter is applied, so the LiveData holds every purchase in ascending id order and
     * requeries when the box changes while it has active observers.
     */
    fun getAllModelsById(): ObjectBoxLiveData<PurchaseObjectBox> {
        return ObjectBoxLiveData(
                modelBox.query().order(
                        PurchaseObjectBox_.id
                ).build()
        )
    }

    fun subscribeToModel(
            observer: DataObserver<PurchaseObjectBox?>,
            id: Long,
            singleUpdate: Boolean
    ): DataSubscription {
        // transform turns the result list into its first element, or null when no purchase has
        // this id, so the observer sees a single object.
        val builder = modelBox.query().equal(PurchaseObjectBox_.id, id).build().subscribe()
                .transform { data ->
                    if (data.size == 0) null else data[0]
                }.on(AndroidScheduler.mainThread())
        if (singleUpdate) builder.single()
        return builder.observer(observer)
    }

    fun insertModel(model: PurchaseObjectBox) {
        modelBox.put(model)
    }

    fun removeAll() {
        modelBox.removeAll()
    }

    fun insertModels(models: MutableList<PurchaseObjectBox>) {
        modelBox.put(models)
    }
}
