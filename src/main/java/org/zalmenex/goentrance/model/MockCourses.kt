package org.zalmenex.goentrance.model

import com.google.gson.annotations.SerializedName

/**
 * Response of the mock course listing: one page of courses.
 */
data class MockCourses(
    @SerializedName("courses") val courses: MockCoursePage? = null
)

data class MockCoursePage(
    @SerializedName("data") val data: List<MockCourseItem?>? = null,
    @SerializedName("next_page_url") val nextPageUrl: String? = null
)
