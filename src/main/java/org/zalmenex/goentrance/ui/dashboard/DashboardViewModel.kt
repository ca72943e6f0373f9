/*
 * Fetches the dashboard from the remote service, caches it locally and keeps the stored access
 * token usable. refreshModels sends the saved access token as a bearer header on an IO thread. On
 * the main thread it then replaces the cached dashboard with the response serialized to JSON, and
 * the UI reads through models. A 401 failure triggers refreshToken, which exchanges the stored
 * refresh token for new tokens and saves them; the dashboard request itself is not sent again
 * here. Both requests share one CompositeDisposable, which is cleared along with the view model.
 */
package org.zalmenex.goentrance.ui.dashboard

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.zalmenex.goentrance.dao.DashboardDao
import org.zalmenex.goentrance.model.RefreshModel
import org.zalmenex.goentrance.objectbox.DashboardObjectBox
import org.zalmenex.goentrance.repo.DashboardRepo
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactory
import org.zalmenex.goentrance.viewmodel.BaseViewModel

class DashboardViewModel : BaseViewModel() {
    /**
     * Holds both network subscriptions so onCleared can dispose any that are still in flight.
     */
    private val disposable = CompositeDisposable()

    /**
     * Fetched from DashboardRepo on every access; refreshModels never sets this directly and only
     * writes through DashboardDao.
     */
    val models: LiveData<List<DashboardObjectBox>>
        get() = DashboardRepo.getModelsLiveData()

    fun refreshModels() {
        // If the application or its context is null, the interpolated value is the text null, so
        // the header becomes "Bearer null" and the request is still sent.
        val accessToken = "Bearer ${App.app?.applicationContext?.let {
            PrefUtils.getToken(it) }}"
        disposable.add(
                RestApiFactory.goService.getDashboard(accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            // Unauthorized: try to refresh the access token
                            if (it is HttpException) {
                                // Only an HTTP 401 triggers a token refresh; every other error,
                                // including a network failure, is only logged.
                                if (it.code() == 401) {
                                    refreshToken()
                                }
                            }
                             it.message?.let { message -> Log.d("GoEntrance", message) }
                        },
                        onNext = { model ->
                                run {
                                    // The table is cleared first so the cache holds a single
                                    // dashboard row with the latest response, stored as raw JSON
                                    // under dashId 1.
                                    DashboardDao.removeAll()
                                    val json = Gson().toJson(model)
                                    val dashModel = DashboardObjectBox()
                                    dashModel.data = json
                                    dashModel.dashId = 1
                                    DashboardDao.insertModel(dashModel)
                                }
                        }
                )
        )
    }

    private fun refreshToken() {
        // Null when no context is available; it is passed into RefreshModel as it is.
        val refreshToken = App.app?.applicationContext?.let {
            PrefUtils.getRefreshToken(it) }
        disposable.add(
            RestApiFactory.goService.refreshToken(RefreshModel(refreshToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        it.message?.let { message -> Log.d("GoEntrance", message) }
                        Toast.makeText(
                            App.app?.applicationContext,
                            "Refresh token expired. Re-login to continue",
                            Toast.LENGTH_SHORT
                        ).show()
                    },
                    onNext = { model ->
                            run {
                                // Nothing is stored unless the response carries an access token.
                                // When it does, the access token, refresh token and token type are
                                // all overwritten together, so the saved values come from one
                                // response.
                                model.accessToken?.let {
                                    App.app?.applicationContext?.let { context ->
                                        PrefUtils.storeToken(context,
                                            it
                                        )
                                        PrefUtils.storeRefreshToken(
                                            context,
                                            model.refreshToken
                                        )
                                        PrefUtils.storeTokenType(context,
                                            model.tokenType
                                        )
                                    }
                                }
                            }
                    }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes any pending request, so its onNext or onError callback no longer runs.
        disposable.clear()
    }
}
