package org.zalmenex.goentrance.util

import android.content.Context
import android.net.ConnectivityManager
import android.util.TypedValue
import kotlin.math.roundToInt
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * class for creating retrofit instance for API call
 */
class RetrofitInstance private constructor() {

    companion object {
        private var retrofitInstance: ApiInterface? = null
        private val httpClient: OkHttpClient.Builder = OkHttpClient.Builder()


        /**
         * getter for retrofitInstance
         * @return retrofitInstance if already created,
         * otherwise, create a new RetrofitInstance()
         */
        fun create(): ApiInterface {
            if (retrofitInstance != null) {
                return retrofitInstance!!
            } else {
                // The init block stores the created ApiInterface in retrofitInstance, so the
                // following !! finds it set.
                RetrofitInstance()
                return retrofitInstance!!
            }
        }


        /**
         * Check if internet is available
         * @param context context
         * @return true if internet available, otherwise false
         */
        fun isNetworkAvailable(context: Context?): Boolean {
            // The context must be non-null: a null result fails the cast.
            val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // False when there is no active network, or it is not connected.
            return null != cm.activeNetworkInfo && cm.activeNetworkInfo.isConnected
        }

        /**
         * method for setting up margin for different sized view
         */
        fun dpToPx(c: Context, dp: Int): Int {
            val r = c.resources
            val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                r.displayMetrics
            )
            // Rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5, returned as 5.
            return px.roundToInt()
        }
    }


    /**
     * add retrofit2.Retrofit.Builder
     */
    init {
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("goentrance.api.base", "https://learning-portal.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build()

        retrofitInstance = retrofit.create(ApiInterface::class.java)
    }

}
