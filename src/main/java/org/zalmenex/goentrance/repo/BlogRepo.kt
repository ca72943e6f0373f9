/*
 * Singleton serving blog posts and their categories from BlogDao, either as ObjectBoxLiveData or
 * through observer subscriptions. Each method forwards its arguments unchanged, so the query rules
 * live in BlogDao. The two lists are extra state held by the singleton itself.
 */
package org.zalmenex.goentrance.repo

import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.dao.BlogDao

object BlogRepo {

    /**
     * Held by the singleton, so one instance of each list is shared by every caller in the
     * process.
     */
    val models: MutableList<org.zalmenex.goentrance.objectbox.BlogObjectBox> = mutableListOf()
    val categoryModels: MutableList<org.zalmenex.goentrance.objectbox.CategoryObjectBox> = mutableListOf()
    fun getModelsLiveData(): ObjectBoxLiveData<org.zalmenex.goentrance.objectbox.BlogObjectBox> {
        return BlogDao.getAllModelsById()
    }

    /**
     * categoryName goes to BlogDao unchanged, so BlogDao decides how names are matched.
     */
    fun getModelsLiveDataCategory(categoryName: String): ObjectBoxLiveData<org.zalmenex.goentrance.objectbox.BlogObjectBox> {
        return BlogDao.getAllModelsByCategory(categoryName)
    }

    /**
     * Unlike the other getters here, this returns categories, not blog posts.
     */
    fun getModelsCategory(): ObjectBoxLiveData<org.zalmenex.goentrance.objectbox.CategoryObjectBox> {
        return BlogDao.getAllCategory()
    }

    /**
     * Updates reach the observer until the returned subscription is cancelled.
     */
    fun subscribeToModelList(observer: DataObserver<List<org.zalmenex.goentrance.objectbox.BlogObjectBox>>): DataSubscription {
        return BlogDao.subscribeToModelList(observer)
    }

    fun subscribeToModel(
        observer: DataObserver<org.zalmenex.goentrance.objectbox.BlogObjectBox?>,
        id: Long,
        singleUpdate: Boolean
    ): DataSubscription {
        return BlogDao.subscribeToModel(observer, id, singleUpdate)
    }

}
