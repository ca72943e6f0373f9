/*
 * Defines an ObjectBox entity storing marks, time taken, date and username alongside package,
 * course, subject, chapter and set names.
 */
package org.zalmenex.goentrance.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * The id is set by the caller, not generated by ObjectBox.
 */
@Entity
data class ActivityObjectBox(
    @Id(assignable = true) var id: Long,
    var courseId: Int,
    var packageName: String?,
    var courseName: String?,
    var subjectName: String?,
    var chapterName: String?,
    var setName: String?,
    var obtainedMarks: Float,
    var negativeMarks: Float,
    var totalMarks: Float,
    var fullMarks: Float,
    var timeTaken: String?,
    var date: String?,
    var isSet: Int,
    var username: String?
)
