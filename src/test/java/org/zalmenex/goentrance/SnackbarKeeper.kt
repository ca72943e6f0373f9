package org.zalmenex.goentrance

import com.google.android.material.snackbar.BaseTransientBottomBar
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Keeps each snackbar the app shows reachable for the test. Material's SnackbarManager holds a
 * snackbar that waits behind another by weak reference only, so a garbage collection in the busy
 * test JVM could drop it before it shows. Registered in robolectric.properties.
 */
@Implements(BaseTransientBottomBar::class, isInAndroidSdk = false)
class SnackbarKeeper {
    @RealObject
    private lateinit var bar: BaseTransientBottomBar<*>

    @Implementation
    fun show() {
        kept.add(bar)
        reflector(Show::class.java, bar).show()
    }

    @ForType(BaseTransientBottomBar::class)
    interface Show {
        @Direct
        fun show()
    }

    companion object {
        /** Cleared by Backend.reset before each test. */
        val kept = mutableListOf<BaseTransientBottomBar<*>>()
    }
}
