/*
 * Defines an ObjectBox entity for a named image and its URL, unique by image.
 */
package org.zalmenex.goentrance.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Unique

@Entity
data class AdObjectBox(
    @Id var id: Long = 0,
    @Unique
    var image: String? = null,
    var imageUrl: String? = null,
    var name: String? = null
)
