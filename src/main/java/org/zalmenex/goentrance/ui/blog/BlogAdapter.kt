package org.zalmenex.goentrance.ui.blog

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.objectbox.BlogObjectBox
import org.zalmenex.goentrance.util.ItemAnimation
import org.zalmenex.goentrance.util.PicassoCache

/**
 *@class BlogAdapter
 * Adapter for blog rvBlog
 */
class BlogAdapter(val context:Context?) : RecyclerView.Adapter<BlogAdapter.ViewHolder>() {
    /**
     * Null or empty means no rows; replaced wholesale by setBlog, not copied.
     */
    var model: MutableList<BlogObjectBox>? = null
    /**
     * Highest position animated so far; starts below 0 so position 0 animates on first bind.
     */
    private var lastPosition = -1

    /**
     * Variable to check if the adapter is attached to recyclerView
     */
    private var onAttach = true

    /**
     * Views are looked up once per holder so rebinding does not repeat findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(R.id.title)
        val blogImage = itemView.findViewById<ImageView>(R.id.image_blog)
        val subtitle = itemView.findViewById<TextView>(R.id.subtitle)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        //load title
        holder.title.text = model?.get(position)?.title
        // A failed image load is only logged, so the row still shows its title and subtitle.
        try {
            //load image using Picasso
            PicassoCache.getPicassoInstance(context)?.load(model?.get(position)?.imageUrl)?.into(holder.blogImage)
        }catch (e:Exception){
            e.message?.let { Log.d("GoEntrance", it) }
        }

        //load subtitle
        holder.subtitle.text = model?.get(position)?.shortInfo

        //Setting animation to the view items
        setAnimation(holder.itemView, position)


        // The position is captured at bind time; the listener is replaced on every rebind, so it
        // stays in step with recycled rows.
        holder.itemView.setOnClickListener {view ->
            val bundle = bundleOf("blog_detail" to model?.get(position))
            Navigation.findNavController(view).navigate(R.id.action_blogFragment_to_blogDetailFragment, bundle)
        }

    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_blog, parent, false)


        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // Guards both null and empty, so the !! below only runs on a non-null list.
        return if(model.isNullOrEmpty()) 0 else model!!.size
    }

    fun setBlog(model: MutableList<BlogObjectBox>) {
        this.model = model
        // The whole list is redrawn because no item-level diff is computed.
        notifyDataSetChanged()
    }

    /**
     *@method onAttachedToRecyclerView
     *This method is called when this adapter is attached to recyclerView.
     * It adds an onScrollListener to the recyclerView to get the status of the recyclerview
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Any scroll state change clears the flag for good, so later items animate without
                // a position-based delay.
                onAttach = false
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     *@method setAnimation
     * This method is used to set animation to the recyclerView items
     */
    private fun setAnimation(viewToAnimate: View, position: Int) {
        // Only rows further down than any seen before animate; scrolling back up binds without
        // animation.
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate,
                if (onAttach) position else -1,
                ItemAnimation.BOTTOM_UP
            )
            lastPosition = position
        }
    }


}
