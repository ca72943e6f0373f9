/*
 * Keeps a subject's raw data string in ObjectBox under a caller-supplied id.
 */
package org.zalmenex.goentrance.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class SubjectObjectBox(
    @Id(assignable = true)
    var id: Long,
    var data: String? = null
)
