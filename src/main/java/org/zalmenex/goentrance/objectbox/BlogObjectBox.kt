/*
 * Persists one blog post as an ObjectBox entity; every field except the id is nullable, so partly
 * filled posts can be stored.
 */
package org.zalmenex.goentrance.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.io.Serializable

/**
 * The store keeps the id the caller sets instead of generating one; Serializable lets a post be
 * written as a Java object stream.
 */
@Entity
data class BlogObjectBox(@Id(assignable = true) var id: Long,
                         var title: String? = null,
                         var slug: String? = null,
                         var categoryId: Int? = null,
                         var categoryName: String? = null,
                         var shortInfo: String? = null,
                         var description: String? = null,
                         var image: String? = null,
                         var status: String? = null,
                         var hasImageSource: Boolean? = null,
                         var sourceTitle: String? = null,
                         var externalLink: String? = null,
                         var imageUrl: String? = null) : Serializable
