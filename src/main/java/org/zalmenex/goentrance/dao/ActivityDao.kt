/*
 * Reads and writes ActivityObjectBox records in the shared ObjectBox store, splitting them by
 * isSet: chapter queries use 0, set queries use 1 and the mock query uses 2. Paged getters build
 * an id-ordered query, wrap it in an ObjectBoxDataSource factory and return LiveData paged 15
 * records at a time, keeping the latest result in a field. The list getters return a one-time
 * snapshot instead. Subscriptions deliver on the Android main thread.
 */
package org.zalmenex.goentrance.dao

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.android.ObjectBoxDataSource
import io.objectbox.query.Query
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription

import org.zalmenex.goentrance.objectbox.ActivityObjectBox
import org.zalmenex.goentrance.objectbox.ActivityObjectBox_
import org.zalmenex.goentrance.util.ObjectBox

object ActivityDao {
    /**
     * Holds the LiveData last built by getAllModelsByChapter; the field below is written by both
     * getAllModelsBySet and getAllModelsByMock, so it holds whichever ran last.
     */
    private var modelChapterLiveDataPaged : LiveData<PagedList< ActivityObjectBox>>? = null
    private var modelSetLiveDataPaged : LiveData<PagedList< ActivityObjectBox>>? = null

    private fun getModelBox() : Box<ActivityObjectBox> {
        return ObjectBox.boxStore.boxFor(ActivityObjectBox::class.java)
    }

    fun subscribeToModelList(observer: DataObserver<List< ActivityObjectBox>>): DataSubscription {
        return getModelBox().query().build().subscribe().on(AndroidScheduler.mainThread()).observer(observer)
    }


    fun getAllModelsByChapter(courseId: Int): LiveData<PagedList<ActivityObjectBox>> {
        val query : Query<ActivityObjectBox>
        // A courseId of 0 drops the course filter, so every row with isSet 0 is paged; any other
        // value, e.g. 3, keeps only rows whose courseId is 3L.
        if (courseId == 0) {
            query = getModelBox().query()
                    .equal( ActivityObjectBox_.isSet, 0)
                    .order( ActivityObjectBox_.id)
                    .build()
        }else{
            query = getModelBox().query()
                    .equal( ActivityObjectBox_.courseId, courseId.toLong())
                    .equal( ActivityObjectBox_.isSet, 0)
                    .order( ActivityObjectBox_.id)
                    .build()
        }

        val factory = ObjectBoxDataSource.Factory(query)
        // 15 is the page size: records are loaded from the query in pages of 15 rather than all at
        // once.
        modelChapterLiveDataPaged = LivePagedListBuilder(factory, 15).build()

        return this.modelChapterLiveDataPaged!!
    }

    fun getAllModelsBySet(courseId: Int): LiveData<PagedList<ActivityObjectBox>> {
        val query : Query<ActivityObjectBox>
        if (courseId == 0) {
            query = getModelBox().query()
                    .equal( ActivityObjectBox_.isSet, 1)
                    .order( ActivityObjectBox_.id)
                    .build()
        }else{
            query = getModelBox().query()
                    .equal( ActivityObjectBox_.courseId, courseId.toLong())
                    .equal( ActivityObjectBox_.isSet, 1)
                    .order( ActivityObjectBox_.id)
                    .build()
        }

        val factory = ObjectBoxDataSource.Factory(query)
         modelSetLiveDataPaged = LivePagedListBuilder(factory, 15).build()

        return this.modelSetLiveDataPaged!!
    }

    fun getAllModelsByMock() : LiveData<PagedList<ActivityObjectBox>> {
        val query = getModelBox().query()
                .equal( ActivityObjectBox_.isSet, 2)
                .order( ActivityObjectBox_.id)
                .build()

        val factory = ObjectBoxDataSource.Factory(query)
        modelSetLiveDataPaged = LivePagedListBuilder(factory, 15).build()

        return this.modelSetLiveDataPaged!!
    }

    /**
     * Unlike getAllModelsByChapter, courseId 0 is not special here and matches only rows stored
     * with courseId 0.
     */
    fun getAllChapters(courseId: Int): List<ActivityObjectBox> {
        val query = getModelBox().query()
                .equal( ActivityObjectBox_.courseId, courseId.toLong())
                .equal( ActivityObjectBox_.isSet, 0)
                .order( ActivityObjectBox_.id)
                .build()

        return query.find()
    }

    fun getAllSets(courseId: Int): List<ActivityObjectBox> {
        val query = getModelBox().query()
                .equal( ActivityObjectBox_.courseId, courseId.toLong())
                .equal( ActivityObjectBox_.isSet, 1)
                .order( ActivityObjectBox_.id)
                .build()

        return query.find()
    }

    /**
     * transform reduces the matching list to its first element, or to null when no record has this
     * id, so the observer also receives null after the record is removed. With singleUpdate true,
     * single() delivers one result and does not follow later changes.
     */
    fun subscribeToModel(observer: DataObserver<ActivityObjectBox?>, id: Long, singleUpdate: Boolean): DataSubscription {
        val builder = getModelBox().query()
                .equal( ActivityObjectBox_.id, id)
                .build()
                .subscribe()
                .transform{ list -> if (list.size == 0) null else list[0]}
                .on(AndroidScheduler.mainThread())
        if (singleUpdate) builder.single()
        return builder.observer(observer)
    }

    /**
     * put inserts a model whose id is 0 and otherwise overwrites the stored record with that id;
     * insertModels does the same for each element.
     */
    fun insertModel(model:  ActivityObjectBox) {
        getModelBox().put(model)
    }

    fun removeAll(){
        getModelBox().removeAll()
    }

    fun insertModels(models: List< ActivityObjectBox>) {
        getModelBox().put(models)
    }
    
}
