/*
 * Stores one chapter as an ObjectBox entity, linked to a course and a subject by their ids.
 */
package org.zalmenex.goentrance.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * Marks and validity cannot be null, and description has no default, so callers must pass it, even
 * as null.
 */
@Entity
data class ChapterObjectBox(@Id(assignable = true) var id: Long,
                            var courseId: Long,
                            var subjectId: Long,
                            var totalMarks: Int,
                            var negativeMarks: Int,
                            var description: String?,
                            var validity: Int,
                            var data: String? = null)
