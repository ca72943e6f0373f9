/*
 * Shows the user's purchases in a RecyclerView, with an image in place of the list when there are
 * none. The context saved in onAttach feeds the adapter and layout manager built in
 * onActivityCreated. onActivityCreated also starts observing the PurchaseViewModel's list, and
 * each onResume asks the view model to fetch a fresh copy.
 */
package org.zalmenex.goentrance.ui.purchases

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.zalmenex.goentrance.R

class PurchaseListFragment : Fragment() {

    private lateinit var purchaseList: RecyclerView
    private lateinit var noItemLayout: ImageView
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Set in onAttach, which runs before onActivityCreated reads it.
     */
    private var mContext: Context? = null
    private var adapter: PurchaseAdapter? = null
    private var sharedPreferences: SharedPreferences? = null
    private var token: String? = null
    private lateinit var viewModel: PurchaseViewModel


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_purchases, container, false)
        purchaseList = v.findViewById(R.id.list_purchases)
        noItemLayout = v.findViewById(R.id.lyt_no_item)
        sharedPreferences = context?.getSharedPreferences("mypref", Context.MODE_PRIVATE)
        token = "${sharedPreferences?.getString("token_type", "")} ${sharedPreferences?.getString("access_token", "")}"
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(PurchaseViewModel::class.java)

        adapter = PurchaseAdapter(mContext)
        linearLayoutManager = LinearLayoutManager(mContext)
        // Observing with viewLifecycleOwner ties the subscription to the current view, so updates
        // never reach views from a destroyed layout.
        viewModel.models.observe(viewLifecycleOwner, Observer { models ->
            if (models.isNotEmpty()) {
                // An empty list also reaches the adapter, so no old rows stay, and shows the
                // placeholder image.
                adapter?.setPurchases(models)
                noItemLayout.visibility = View.GONE
            } else {
                adapter?.setPurchases(models)
                noItemLayout.visibility = View.VISIBLE
            }
        })
        purchaseList.layoutManager = linearLayoutManager
        purchaseList.adapter = adapter
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, after onActivityCreated has initialised viewModel, so returning to
        // the screen refetches purchases.
        viewModel.refreshModels()
    }


}
