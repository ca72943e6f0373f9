/*
 * Supplies ViewPager pages, one per ad, each an inflated image layout whose picture is loaded from
 * the ad's imageUrl through the shared Picasso instance. setAds swaps the list and notifies the
 * pager. Because getItemPosition returns POSITION_NONE, every page is rebuilt after each change.
 */
package org.zalmenex.goentrance.ui.dashboard

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.objectbox.AdObjectBox
import org.zalmenex.goentrance.util.PicassoCache

class AdBannerAdapter(val context: Context?) : PagerAdapter() {

    /**
     * Null until setAds is called, so getCount reports 0 and no page is requested before then.
     */
    private var images: List<AdObjectBox>? = null

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return images?.size ?: 0
    }

    fun setAds(images: List<AdObjectBox>) {
        this.images = images
        notifyDataSetChanged()
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(view.context)
        val imageLayout = inflater.inflate(R.layout.item_image, view, false)

        val imageView = imageLayout
            .findViewById<View>(R.id.image) as ImageView
        // Loads with the constructor context; if that yields no Picasso instance, the image stays
        // empty.
        PicassoCache.getPicassoInstance(context)?.load(images?.get(position)?.imageUrl)?.into(imageView)

        // The returned layout is the page key that isViewFromObject and destroyItem later receive.
        view.addView(imageLayout, 0)
        return imageLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {

    }

    override fun saveState(): Parcelable? {
        return null
    }

    override fun getItemPosition(`object`: Any): Int {
        // Makes the pager treat every page as gone, so new ads always replace old pages.
        return PagerAdapter.POSITION_NONE
    }

}
