/*
 * Gson builds the blog response from these classes: BlogDTO holds a BlogPage of BlogItem posts and
 * the BlogCategory list. Because blogs has no default, BlogDTO lacks a parameterless constructor
 * and Gson creates it without running one, so a response missing blogs leaves that non-null
 * property null.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.SerializedName

/**
 * Blog response: one page of posts, and the categories.
 */
data class BlogDTO(
    @SerializedName("blogs") val blogs: BlogPage,
    @SerializedName("categories") val categories: List<BlogCategory?>? = null
)

data class BlogPage(
    @SerializedName("data") val data: List<BlogItem?>? = null,
    @SerializedName("next_page_url") val nextPageUrl: String? = null
)

/**
 * With every parameter defaulted, the class gets a parameterless constructor, so a post missing
 * any key still parses with null there.
 */
data class BlogItem(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("category_id") val categoryId: Int? = null,
    @SerializedName("category_name") val categoryName: String? = null,
    @SerializedName("short_info") val shortInfo: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("has_image_source") val hasImageSource: Boolean? = null,
    @SerializedName("source_title") val sourceTitle: String? = null,
    @SerializedName("external_link") val externalLink: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null
)

data class BlogCategory(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null
)
