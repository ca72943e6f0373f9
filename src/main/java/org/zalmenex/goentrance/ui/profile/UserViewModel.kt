/*
 * Fetches the profile of the user whose token is saved in preferences and replaces the locally
 * stored user with it. The UI observes stored users through getModels. The request runs on the io
 * scheduler and its result is handled on the main thread, where UserDao is cleared and one new
 * record is inserted. Errors are only logged, so the previously stored user is left untouched.
 */
package org.zalmenex.goentrance.ui.profile

import android.util.Log
import androidx.lifecycle.LiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.zalmenex.goentrance.dao.UserDao
import org.zalmenex.goentrance.objectbox.UserObjectBox
import org.zalmenex.goentrance.repo.UserRepo
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory
import org.zalmenex.goentrance.viewmodel.BaseViewModel

class UserViewModel : BaseViewModel() {
    /**
     * Tracks the profile request so onCleared can cancel it.
     */
    private val disposable = CompositeDisposable()

    /**
     * Reads from the repository, which refreshModels changes only through UserDao writes.
     */
    fun getModels(): LiveData<List<UserObjectBox>> = UserRepo.getModelsLiveData()

    /**
     * Each successful response builds a new UserObjectBox with only name, address, email, username,
     * gender and image set before insertion.
     */
    fun refreshModels() {
        // The token is null when App.app is null.
        val token=App.app?.applicationContext?.let { PrefUtils.getToken(it) }
        val auth="Bearer $token"
        // On success the DAO is emptied before the insert, so the fetched user replaces earlier
        // records rather than adding to them.
        disposable.add(RestApiFactory.goService.viewUser(auth)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy( // named arguments for lambda Subscribers
                onNext = { model ->
                    val box = UserObjectBox()
                    box.name = model.name
                    box.address = model.address
                    box.email = model.email
                    box.username = model.username
                    box.gender = model.gender
                    box.image = model.image
                    UserDao.removeAll()
                    UserDao.insertModel(box)
                },
                onError = {
                    it.message?.let { message -> Log.d("GoEntrance", message) }
                }
            ))
    }

    /**
     * Cancelling here keeps a late response from writing to the DAO after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }
}
