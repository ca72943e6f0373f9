/*
 * Keeps blog posts and their categories in two separate ObjectBox boxes of the shared store. Posts
 * can be watched all together, filtered to one category name, or one at a time by id; categories
 * are only listed, ordered by id. Lists come back as ObjectBoxLiveData, while subscriptions call a
 * DataObserver on the Android main thread. The two boxes are filled and cleared independently:
 * removeAll leaves the categories in place, and removeAllCategories leaves the posts.
 */
package org.zalmenex.goentrance.dao

import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription

import org.zalmenex.goentrance.objectbox.BlogObjectBox
import org.zalmenex.goentrance.objectbox.BlogObjectBox_
import org.zalmenex.goentrance.objectbox.CategoryObjectBox
import org.zalmenex.goentrance.objectbox.CategoryObjectBox_
import org.zalmenex.goentrance.util.ObjectBox

object BlogDao {

    fun getModelBox() : Box<BlogObjectBox> {
        return ObjectBox.boxStore.boxFor(BlogObjectBox::class.java)
    }

    fun getCategoryBox() : Box<CategoryObjectBox> {
        return ObjectBox.boxStore.boxFor(CategoryObjectBox::class.java)
    }

    fun subscribeToModelList(observer: DataObserver<List<BlogObjectBox>>): DataSubscription {
        return getModelBox().query().build().subscribe().on(AndroidScheduler.mainThread()).observer(observer)
    }

    fun getAllModelsById() : ObjectBoxLiveData<BlogObjectBox> {
        return ObjectBoxLiveData(
                getModelBox().query()
                        .order( BlogObjectBox_.id)
                        .build()
        )
    }

    /**
     * Posts are matched on their own categoryName field, with no link to the category box, so this
     * query returns posts even when the category box is empty.
     */
    fun getAllModelsByCategory(categoryName: String) : ObjectBoxLiveData<BlogObjectBox> {
        return ObjectBoxLiveData(
                getModelBox().query()
                        .equal(BlogObjectBox_.categoryName, categoryName)
                        .order( BlogObjectBox_.id)
                        .build()
        )
    }

    fun getAllCategory() : ObjectBoxLiveData<CategoryObjectBox> {
        return ObjectBoxLiveData(
                getCategoryBox().query()
                        .order( CategoryObjectBox_.id)
                        .build()
        )
    }

    /**
     * Delivers the post with this id, or null if none exists; with singleUpdate true only the
     * first result is delivered.
     */
    fun subscribeToModel(observer: DataObserver<BlogObjectBox?>, id: Long, singleUpdate: Boolean): DataSubscription {
        val builder = getModelBox().query()
                .equal( BlogObjectBox_.id, id)
                .build()
                .subscribe()
                .transform{ list -> if (list.size == 0) null else list[0]}
                .on(AndroidScheduler.mainThread())
        if (singleUpdate) builder.single()
        return builder.observer(observer)
    }

    fun insertModel(model:  BlogObjectBox) {
        getModelBox().put(model)
    }

    fun removeAll(){
        getModelBox().removeAll()
    }

    fun removeAllCategories(){
        getCategoryBox().removeAll()}

    fun insertModels(models: List< BlogObjectBox>) {
        getModelBox().put(models)
    }

    /**
     * put inserts categories whose id is 0 and overwrites those whose id already exists, so
     * calling removeAllCategories first replaces the stored categories instead of merging into
     * them.
     */
    fun insertCategoryModels(categories: List< CategoryObjectBox>) {
        getCategoryBox().put(categories)
    }
    
}
