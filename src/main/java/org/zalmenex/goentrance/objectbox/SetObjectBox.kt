/*
 * Keeps a set's marks, validity and raw data in ObjectBox.
 */
package org.zalmenex.goentrance.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * The id comes from the caller, not ObjectBox.
 */
@Entity
data class SetObjectBox(
    @Id(assignable = true)
    var id: Long,
    var courseId: Long,
    var totalMarks: Int,
    var negativeMarks: Int,
    var description: String?,
    var validity: Int,
    var data: String? = null
)
