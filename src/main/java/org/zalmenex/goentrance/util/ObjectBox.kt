package org.zalmenex.goentrance.util

import android.content.Context
import io.objectbox.BoxStore
import org.zalmenex.goentrance.objectbox.MyObjectBox

/**
 * Holds the app's one BoxStore, opened by App when the app starts.
 */
object ObjectBox {
    lateinit var boxStore: BoxStore
        private set

    fun init(context: Context) {
        boxStore = MyObjectBox.builder().androidContext(context.applicationContext).build()
    }
}
