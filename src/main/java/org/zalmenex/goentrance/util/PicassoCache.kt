package org.zalmenex.goentrance.util

import android.content.Context
import com.squareup.picasso.Picasso

/**
 * The one Picasso of the app, so that every screen shares its memory and disk cache (images
 * fetched beforehand for offline mock exams are then found there).
 */
object PicassoCache {
    private var picasso: Picasso? = null

    /** Built on first use from the application of the given context; null while none was given. */
    fun getPicassoInstance(context: Context?): Picasso? {
        if (picasso == null && context != null) {
            picasso = Picasso.Builder(context.applicationContext).build()
        }
        return picasso
    }
}
