/*
 * ObjectBox entity with a caller-chosen id holding nullable data, remaining time and a submit
 * flag.
 */
package org.zalmenex.goentrance.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class AnswerObjectBox(
    @Id(assignable = true)
    var id: Long,
    var data: String? = null,
    var remainingTime: Long? = null,
    var submit: Boolean? = null
)
