/*
 * Shows one blog entry, passed in its arguments as a serializable BlogObjectBox under
 * "blog_detail". onCreate reads the entry, and onCreateView fills in the title, renders the
 * description as HTML in a WebView and loads the image through the shared Picasso instance.
 * onResume turns on the up arrow in the host's action bar.
 */
package org.zalmenex.goentrance.ui.blog

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.zalmenex.goentrance.R
import org.zalmenex.goentrance.objectbox.BlogObjectBox
import org.zalmenex.goentrance.util.PicassoCache

/**
 *@class BlogDetailFragment
 * Fragment that shows details of the blog clicked.
 */
class BlogDetailFragment : Fragment() {

    private var blogDetail: BlogObjectBox? = null
    private var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The cast yields null when the argument is absent; every later read goes through safe
            // calls, so the views are just left empty.
            blogDetail = it.getSerializable("blog_detail") as BlogObjectBox?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_blog_details, container, false)

        //populating view with blog details.
        view.findViewById<TextView>(R.id.title).text = blogDetail?.title
        blogDetail?.description?.let {
            // A null base URL with "text/html" and UTF-8 renders the description string as a page
            // of its own, not as a fetched address.
            view.findViewById<WebView>(R.id.description).loadDataWithBaseURL(
                null,
                it,
                "text/html",
                "UTF-8",
                null
            )
            // Setting a plain WebViewClient makes links tapped in the description open inside this
            // WebView instead of being handed to another app.
            view.findViewById<WebView>(R.id.description).webViewClient= WebViewClient()
        }
        // Errors thrown while starting the image load are only logged, so the screen still shows
        // the text without the picture.
        try {
            PicassoCache.getPicassoInstance(context)?.load(blogDetail?.imageUrl)
                ?.into(view.findViewById<ImageView>(R.id.image))     //load image using PicassoCache
        }catch (e:Exception){
            e.message?.let { Log.d("GoEntrance", it) }
        }
        return view
    }

    /**
     * Runs on every return to the foreground, so the up arrow is shown again after other screens
     * change the action bar.
     */
    override fun onResume() {
        (context as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        super.onResume()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    companion object {
        /**
         * Lets Java callers use newInstance directly on BlogDetailFragment.
         */
        @JvmStatic
        fun newInstance(actId: Int) =
            BlogDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt("activity_id", actId)
                }
            }
    }
}
