/*
 * Stores a question's course, marking and timing details with its raw data string as an ObjectBox
 * entity.
 */
package org.zalmenex.goentrance.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * Callers supply the id; putting an existing id replaces that object.
 */
@Entity
data class QuestionObjectBox(
    @Id(assignable = true)
    var id: Long,
    var mockId: Long,
    var courseId: Long,
    var subjectId: Long,
    var chapterId: Long,
    var setId: Long,
    var courseName: String?,
    var name: String?,
    var startedTime: String,
    var practiceTime: Int,
    var totalMarks: Int,
    var negativeMarks: Int,
    var data: String? = null
)
