/*
 * Lazily builds one shared OkHttp client, Retrofit instance and GoService proxy for the blog API,
 * and the first access to goService triggers that whole chain.
 */
package org.zalmenex.goentrance.util

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RestApiFactoryBlog {

    private val okHttpClient: OkHttpClient by lazy(OkHttpClient.Builder()::build)
    /**
     * The base URL property is read only when this is first built, so later changes to it are
     * ignored.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("goentrance.blog.base", "https://blog.learning-portal.example/"))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    val goService: GoService by lazy {
        retrofit.create(GoService::class.java)
    }
}
