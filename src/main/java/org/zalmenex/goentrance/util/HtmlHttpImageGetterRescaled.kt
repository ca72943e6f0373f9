package org.zalmenex.goentrance.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * The images of HTML shown in [view]: each http(s) image is loaded through the app's Picasso (so
 * images fetched beforehand for offline use come from its cache) into a drawable that takes no
 * room until the image is there. The image is then shown [scale] times its size, narrowed to the
 * view's width if wider, and the view lays its text out again.
 */
class HtmlHttpImageGetterRescaled(
    private val view: TextView,
    private val context: Context,
    private val scale: Int
) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable? {
        if (source.isNullOrBlank()) return null
        val drawable = ImageDrawable()
        PicassoCache.getPicassoInstance(context)?.load(source)?.into(drawable)
        return drawable
    }

    /** Holds the loaded image; as Picasso's target it is kept alive by the text's image span. */
    private inner class ImageDrawable : Drawable(), Target {
        private var image: Drawable? = null

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            var width = bitmap.width * scale
            var height = bitmap.height * scale
            val room = view.width - view.paddingLeft - view.paddingRight
            if (room in 1 until width) {
                height = height * room / width
                width = room
            }
            image = BitmapDrawable(context.resources, bitmap).apply { setBounds(0, 0, width, height) }
            setBounds(0, 0, width, height)
            // Setting the text again makes the view measure the image span at its new size.
            view.text = view.text
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

        override fun draw(canvas: Canvas) {
            image?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {}

        override fun setColorFilter(colorFilter: ColorFilter?) {}

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }
}
