/*
 * ObjectBox entity for a mock exam record; the id is assignable, so callers set it instead of the
 * store.
 */
package org.zalmenex.goentrance.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * Besides id, only checkValidity and token are var and so can be changed after loading;
 * checkValidity defaults to 0 instead of null.
 */
@Entity
data class MockObjectBox(
        @Id(assignable = true)
        var id: Long,
        val total: Int? = null,
        val endDate: String? = null,
        val courseId: Int? = null,
        val courseName: String? = null,
        val eachQuestionMarks: Int? = null,
        val startTime: String? = null,
        val openToPublic: Int? = null,
        val examTime: Int? = null,
        val examName: String? = null,
        val solutionVideos: String? = null,
        val eachQuestionNegativeMarks: Int? = null,
        val remarks: String? = null,
        val startDate: String? = null,
        val status: Int? = null,
        val lastPage: Int? = null,
        val from: Int? = null,
        val to: Int? = null,
        val currentPage: Int? = null,
        var checkValidity: Int = 0,
        var token: String? = null

)
