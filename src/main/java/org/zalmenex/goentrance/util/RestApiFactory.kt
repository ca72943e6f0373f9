package org.zalmenex.goentrance.util

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.OkHttpClient
import org.zalmenex.goentrance.LoginActivity
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The app's GoService on the API host (setting goentrance.api.base); String answers go through
 * the scalars converter, everything else through Gson.
 */
object RestApiFactory {

    private val okHttpClient: OkHttpClient by lazy(OkHttpClient.Builder()::build)

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("goentrance.api.base", LoginActivity.BASE_URL))
            .client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    val goService: GoService by lazy {
        retrofit.create(GoService::class.java)
    }
}
