/*
 * Downloads blogs and categories page by page from a REST service, turns them into ObjectBox
 * entities, gathers them in BlogRepo's shared lists and hands them to BlogDao for storage. The
 * read methods simply forward BlogRepo's LiveData. refreshModels asks for page 1, replaces the
 * shared lists and, while the response reports a next page, updateModels fetches the following
 * pages and appends to the same list. The full list is inserted once, after the last page or after
 * a failed later page. Every subscription goes into one CompositeDisposable, which onCleared
 * clears.
 */
package org.zalmenex.goentrance.ui.blog

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.zalmenex.goentrance.dao.BlogDao
import org.zalmenex.goentrance.objectbox.BlogObjectBox
import org.zalmenex.goentrance.objectbox.CategoryObjectBox
import org.zalmenex.goentrance.repo.BlogRepo
import org.zalmenex.goentrance.util.App
import org.zalmenex.goentrance.util.PrefUtils
import org.zalmenex.goentrance.util.RestApiFactoryBlog
import org.zalmenex.goentrance.viewmodel.BaseViewModel

class BlogViewModel: BaseViewModel() {

    /**
     * Holds the page-1 subscription and every follow-up page subscription.
     */
    private val disposable = CompositeDisposable()
    /**
     * Set true when each request starts and false when each response or error arrives. Both happen
     * on the main thread, which is why plain value assignment is enough.
     */
    var isLoading = MutableLiveData<Boolean>()

    fun getModels(): LiveData<List<BlogObjectBox>> {
        return BlogRepo.getModelsLiveData()
    }

    fun getModelsByCategory(categoryName: String): LiveData<List<BlogObjectBox>> {
        return BlogRepo.getModelsLiveDataCategory(categoryName)
    }

    fun getModelsCategory(): LiveData<List<CategoryObjectBox>> {
        return BlogRepo.getModelsCategory()
    }

    fun refreshModels() {
        isLoading.value = true
        // Built once per refresh and passed to every follow-up page, so all pages of one refresh
        // use the same token.
        val header = "Bearer ${App.getApp()?.applicationContext?.let { PrefUtils.getToken(it) }}"
        // The network call runs on the io scheduler, and callbacks return to the main thread so
        // they can set isLoading.value and mutate BlogRepo's lists without racing.
        val server = RestApiFactoryBlog.goService.getBlog(header, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        disposable.add(server.subscribeBy(
                onNext = {
                    isLoading.value = false
                    it.blogs?.data?.let { list ->
                        if (list.isNotEmpty()) {
                            // Clearing happens only when page 1 brings blogs; an empty page 1
                            // leaves the previously collected models untouched.
                            BlogRepo.models.clear()
                            list.forEach { blog ->
                                val box = BlogObjectBox(
                                        blog?.id!!.toLong(),
                                        blog.title,
                                        blog.slug,
                                        blog.categoryId,
                                        blog.categoryName,
                                        blog.shortInfo,
                                        blog.description,
                                        blog.image,
                                        blog.status,
                                        blog.hasImageSource,
                                        blog.sourceTitle,
                                        blog.externalLink,
                                        blog.imageUrl
                                )
                                // BlogRepo.models is cleared above, so each refresh collects its
                                // pages afresh instead of adding the same blogs again.
                                BlogRepo.models.add(box)
                            }
                            // With more pages the insert is deferred and page 2 is requested;
                            // otherwise page 1 was the only page and is saved now. For example,
                            // with three pages, page 1 clears and adds, updateModels(2) and
                            // updateModels(3) append, and page 3's null nextPageUrl triggers a
                            // single insert of all three pages.
                            if (it.blogs.nextPageUrl != null) updateModels(header,1+1)
                            else if (BlogRepo.models.isNotEmpty())
                                BlogDao.insertModels(BlogRepo.models)
                        } else {
                            Log.d("GoEntrance", "Invalid Blog")
                        }
                    }
                    it?.categories?.let { list ->
                        if (list.isNotEmpty()) {
                            // Categories are read only from the page-1 response and are saved
                            // right away, regardless of how blog paging proceeds.
                            BlogRepo.categoryModels.clear()
                            list.forEach { category ->
                                val box = CategoryObjectBox(
                                        category?.id!!.toLong(),
                                        category.name
                                )
                                BlogRepo.categoryModels.add(box)
                            }
                            BlogDao.insertCategoryModels(BlogRepo.categoryModels)
                        } else
                            Log.d("GoEntrance", "Invalid Blog")
                    }

                },
                onError = {
                    isLoading.value = false
                    it.message?.let { msg -> Log.d("GoEntrance", msg) }
                }
        ))

    }

    /**
     * Fetches one later page and appends it without clearing, so BlogRepo.models accumulates
     * across the chain. Each page's callback starts the next request, and every request is added
     * to the disposable.
     */
    private fun updateModels(header: String, page: Int) {
        isLoading.value = true
        val server = RestApiFactoryBlog.goService.getBlog(header, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        disposable.add(server.subscribeBy(
                onNext = {
                    isLoading.value = false
                    it.blogs?.data?.let { list ->
                        if (list.isNotEmpty()) {
                            list.forEach { blog ->
                                val box = BlogObjectBox(
                                        blog?.id!!.toLong(),
                                        blog.title,
                                        blog.slug,
                                        blog.categoryId,
                                        blog.categoryName,
                                        blog.shortInfo,
                                        blog.description,
                                        blog.image,
                                        blog.status,
                                        blog.hasImageSource,
                                        blog.sourceTitle,
                                        blog.externalLink,
                                        blog.imageUrl
                                )
                                BlogRepo.models.add(box)
                            }
                            // Recurses with the following page number until the server stops
                            // returning a next-page URL.
                            if (it.blogs.nextPageUrl != null) updateModels(header, page+1)
                            else if (BlogRepo.models.isNotEmpty()) {
                                BlogDao.insertModels(BlogRepo.models)
                            }
                        } else
                            Log.d("GoEntrance", "Invalid Blog")
                    }

                },
                onError = {
                    isLoading.value = false
                    if (BlogRepo.models.isNotEmpty()) {
                        // When a later page fails, the pages already collected are still saved. If
                        // page 3 of 5 fails, pages 1 and 2 are inserted and the chain stops.
                        BlogDao.insertModels(BlogRepo.models)
                    }
                    it.message?.let { msg -> Log.d("GoEntrance", msg) }
                }
        ))
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes any in-flight page request. An unfinished chain then never reaches its
        // insert, and no callback touches isLoading after the view model is gone.
        disposable.clear()
    }
}
