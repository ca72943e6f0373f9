/*
 * Handles mock course entities in the shared ObjectBox store, offering live reads as subscriptions
 * or LiveData plus put and removeAll writes that trigger those reads again.
 */
package org.zalmenex.goentrance.dao

import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.objectbox.MockCourseObjectBox
import org.zalmenex.goentrance.util.ObjectBox

object MockCourseDao {

    private fun getModelBox(): Box<MockCourseObjectBox> {
        return ObjectBox.boxStore.boxFor(MockCourseObjectBox::class.java)
    }

    /**
     * Subscribes to every mock course with no filter or order; the observer runs on the main
     * thread until the subscription is cancelled.
     */
    fun subscribeToModelList(observer: DataObserver<List<MockCourseObjectBox>>): DataSubscription {
        return getModelBox()
            .query()
            .build()
            .subscribe()
            .on(AndroidScheduler.mainThread())
            .observer(observer)
    }

    fun getAllModelsById(): ObjectBoxLiveData<MockCourseObjectBox> {
        return ObjectBoxLiveData(
            getModelBox()
                .query()
                .order(org.zalmenex.goentrance.objectbox.MockCourseObjectBox_.id)
                .build()
        )
    }

    /**
     * An empty result becomes null, so observers must handle a missing id; singleUpdate limits
     * delivery to the first result.
     */
    fun subscribeToModel(observer: DataObserver<MockCourseObjectBox?>, id: Long, singleUpdate: Boolean): DataSubscription {

        val builder = getModelBox()
            .query()
            .equal(org.zalmenex.goentrance.objectbox.MockCourseObjectBox_.id, id)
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


    fun insertModel(model: MockCourseObjectBox){
        getModelBox().put(model)
    }


    /**
     * Clears all mock courses; active list subscriptions then receive an empty list and
     * single-item ones receive null.
     */
    fun removeAll(){
        getModelBox().removeAll()
    }

    fun insertModels(models: List<MockCourseObjectBox>){
        getModelBox().put(models)
    }

}
