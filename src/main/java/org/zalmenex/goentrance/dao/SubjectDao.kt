/*
 * Reads and writes SubjectObjectBox records in ObjectBox through observer subscriptions on the
 * main thread, a LiveData query, single and bulk puts, and a full clear.
 */
package org.zalmenex.goentrance.dao

import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.objectbox.SubjectObjectBox
import org.zalmenex.goentrance.objectbox.SubjectObjectBox_
import org.zalmenex.goentrance.util.ObjectBox

object SubjectDao {
    private val modelBox: Box<SubjectObjectBox>
        get() = ObjectBox.boxStore.boxFor(SubjectObjectBox::class.java)

    fun subscribeToModelList(observer: DataObserver<List<SubjectObjectBox>>): DataSubscription {
        return modelBox.query().build().subscribe().on(AndroidScheduler.mainThread()).observer(observer)
    }

    /**
     * The value passed as courseId is compared with SubjectObjectBox_.id, and the matches are
     * ordered by that same property.
     */
    fun getAllModelsById(courseId: Int): ObjectBoxLiveData<SubjectObjectBox> {
        return ObjectBoxLiveData(
                modelBox.query().equal(SubjectObjectBox_.id, courseId.toLong()).order(
                        SubjectObjectBox_.id
                ).build()
        )
    }

    fun subscribeToModel(
            observer: DataObserver<SubjectObjectBox?>,
            id: Long,
            singleUpdate: Boolean
    ): DataSubscription {
        // Whether the subject exists or not, the observer receives one value per delivery: the
        // first match, or null.
        val builder = modelBox.query().equal(SubjectObjectBox_.id, id).build().subscribe()
                .transform { data ->
                    if (data.size == 0) null else data[0]
                }.on(AndroidScheduler.mainThread())
        if (singleUpdate) builder.single()
        return builder.observer(observer)
    }

    fun insertModel(model: SubjectObjectBox) {
        modelBox.put(model)
    }

    fun removeAll() {
        modelBox.removeAll()
    }

    fun insertModels(models: MutableList<SubjectObjectBox>) {
        // Writes the whole list in one call, and entries with id 0 are inserted and get new ids.
        modelBox.put(models)
    }
}
