/*
 * Stores a category as an ObjectBox entity, with a caller-chosen id and an optional name.
 */
package org.zalmenex.goentrance.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class CategoryObjectBox(@Id(assignable = true) var id: Long,
                             var name: String? = null)
