/*
 * Stores one course by caller-set id, with its content kept as optional text.
 */
package org.zalmenex.goentrance.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class CourseObjectBox(@Id(assignable = true) var id: Long, var data: String? = null)
