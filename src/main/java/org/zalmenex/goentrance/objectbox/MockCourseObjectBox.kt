/*
 * ObjectBox entity for a mock course; assignable id means the caller supplies it, not the store.
 */
package org.zalmenex.goentrance.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class MockCourseObjectBox(
        @Id(assignable = true)
        var id: Long,
        val name: String? = null,
        val totalMark: Int? = null,
        val description: String? = null,
        val status: Int? = null
)
