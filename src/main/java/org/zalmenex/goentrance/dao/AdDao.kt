/*
 * Reads and writes AdObjectBox records through one box of the shared ObjectBox store. Callers
 * either subscribe with a DataObserver that is called on the Android main thread, or observe an
 * ObjectBoxLiveData of all ads ordered by id. The put and removeAll methods change the data those
 * queries return.
 */
package org.zalmenex.goentrance.dao

import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription

import org.zalmenex.goentrance.objectbox.AdObjectBox
import org.zalmenex.goentrance.objectbox.AdObjectBox_
import org.zalmenex.goentrance.util.ObjectBox

object AdDao {

    private fun getModelBox() : Box<AdObjectBox> {
        return ObjectBox.boxStore.boxFor(AdObjectBox::class.java)
    }

    fun subscribeToModelList(observer: DataObserver<List<AdObjectBox>>): DataSubscription {
        return getModelBox().query().build().subscribe().on(AndroidScheduler.mainThread()).observer(observer)
    }

    /**
     * ObjectBoxLiveData runs the query while it has active observers and emits the full id-ordered
     * list again after changes to the box.
     */
    fun getAllModelsById() : ObjectBoxLiveData<AdObjectBox> {
        return ObjectBoxLiveData(
                getModelBox().query()
                        .order( AdObjectBox_.id)
                        .build()
        )
    }

    /**
     * Delivers the ad with this id, or null when none exists; singleUpdate true stops after the
     * first delivery.
     */
    fun subscribeToModel(observer: DataObserver<AdObjectBox?>, id: Long, singleUpdate: Boolean): DataSubscription {
        val builder = getModelBox().query()
                .equal( AdObjectBox_.id, id)
                .build()
                .subscribe()
                .transform{ list -> if (list.size == 0) null else list[0]}
                .on(AndroidScheduler.mainThread())
        if (singleUpdate) builder.single()
        return builder.observer(observer)
    }

    fun insertModel(model:  AdObjectBox) {
        getModelBox().put(model)
    }

    fun removeAll(){
        getModelBox().removeAll()
    }

    fun insertModels(models: List< AdObjectBox>) {
        getModelBox().put(models)
    }
    
}
