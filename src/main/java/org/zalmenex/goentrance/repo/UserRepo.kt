/*
 * Forwards user queries to UserDao unchanged, returning a live query, an observer on the user
 * list, or an observer on one user by id.
 */
package org.zalmenex.goentrance.repo

import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import org.zalmenex.goentrance.dao.UserDao
import org.zalmenex.goentrance.objectbox.UserObjectBox

object UserRepo {
    /**
     * Takes no id, so the live query is whatever getAllModelsById returns when it is called
     * without arguments.
     */
    fun getModelsLiveData(): ObjectBoxLiveData<UserObjectBox>
            = UserDao.getAllModelsById()
    fun subscribeToModelList(observer: DataObserver<List<UserObjectBox>>): DataSubscription = UserDao.subscribeToModelList(observer)
    fun subscribeToModel(observer: DataObserver<UserObjectBox?>, id: Long, singleUpdate: Boolean): DataSubscription = UserDao.subscribeToModel(observer,id, singleUpdate)
}
