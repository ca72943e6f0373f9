/*
 * Wraps an ObjectBox box of UserObjectBox records for reads, live queries and writes. Reads come
 * back either as ObjectBoxLiveData or as DataSubscription callbacks delivered on the Android main
 * thread. Writes go straight to the box with put and removeAll, and any active subscriptions or
 * LiveData observe those changes. The box is looked up from the shared store on every access, not
 * cached.
 */
package org.zalmenex.goentrance.dao

import io.objectbox.Box
import io.objectbox.android.AndroidScheduler
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.reactive.DataObserver
import io.objectbox.reactive.DataSubscription
import io.objectbox.reactive.DataTransformer
import org.zalmenex.goentrance.objectbox.UserObjectBox
import org.zalmenex.goentrance.objectbox.UserObjectBox_
import org.zalmenex.goentrance.util.ObjectBox

object UserDao {
  /**
   * A getter, so boxFor runs on each use rather than once at object creation.
   */
  private val modelBox: Box<UserObjectBox> get() = ObjectBox.boxStore.boxFor(UserObjectBox::class.java)
  fun getAllModelsById(): ObjectBoxLiveData<UserObjectBox> {
    return ObjectBoxLiveData(modelBox.query().order(UserObjectBox_.id).build())
  }

  fun subscribeToModelList(observer: DataObserver<List<UserObjectBox>>): DataSubscription {
    return modelBox.query().build().subscribe().on(AndroidScheduler.mainThread()).observer(observer)
  }
  fun subscribeToModel(observer: DataObserver<UserObjectBox?>, id: Long, singleUpdate: Boolean): DataSubscription {
    // The query filters on the username property and reduces the result list to its first element,
    // or null when the list is empty or null.
    val builder = modelBox.query().equal(UserObjectBox_.username, id).build().subscribe().transform(object : DataTransformer<List<UserObjectBox>, UserObjectBox?> {
      override fun transform(list: List<UserObjectBox>?): UserObjectBox? {
        if (list?.size == 0)
          return null
        return list?.get(0)
      }
    }).on(AndroidScheduler.mainThread())
    // With singleUpdate the observer gets only the current result, not later changes.
    if (singleUpdate)
      builder.single()
    return builder.observer(observer)
  }
  fun insertModel(model: UserObjectBox) {
    modelBox.put(model)
  }

  fun removeAll() {
    modelBox.removeAll()
  }

  fun insertModels(models: List<UserObjectBox>) {
    modelBox.put(models)
  }
}
