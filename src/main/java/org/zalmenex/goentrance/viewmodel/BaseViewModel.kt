/*
 * Collects ObjectBox data subscriptions that subclasses register through addSubscription and
 * cancels each one still active when the view model is cleared.
 */
package org.zalmenex.goentrance.viewmodel

import androidx.lifecycle.ViewModel
import io.objectbox.reactive.DataSubscription
import java.util.ArrayList

abstract class BaseViewModel : ViewModel() {

    private val subscriptions = ArrayList<DataSubscription>()

    override fun onCleared() {
        super.onCleared()
        for (subscription in subscriptions) {
            // Subscriptions that are already cancelled are left alone.
            if (subscription != null && !subscription.isCanceled)
                subscription.cancel()
        }
    }

    protected fun addSubscription(subscription: DataSubscription) {
        subscriptions.add(subscription)
    }
}
