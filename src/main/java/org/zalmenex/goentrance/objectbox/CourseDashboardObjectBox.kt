/*
 * Stores one course dashboard by caller-set id, with its content held as optional text.
 */
package org.zalmenex.goentrance.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class CourseDashboardObjectBox(@Id(assignable = true) var id: Long, var data: String? = null)
