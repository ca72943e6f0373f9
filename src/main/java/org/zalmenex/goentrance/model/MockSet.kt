package org.zalmenex.goentrance.model

import com.google.gson.annotations.SerializedName

/**
 * One page of a mock course's exams, with the paging values stored beside each exam.
 */
data class MockSet(
    @SerializedName("data") val data: List<MockExam?> = emptyList(),
    @SerializedName("current_page") val currentPage: Int? = null,
    @SerializedName("last_page") val lastPage: Int? = null,
    @SerializedName("next_page_url") val nextPageUrl: String? = null,
    @SerializedName("total") val total: Int? = null,
    @SerializedName("from") val from: Int? = null,
    @SerializedName("to") val to: Int? = null
)

/**
 * One mock exam; openToPublic 1 opens it without a purchase.
 */
data class MockExam(
    @SerializedName("id") val id: Long,
    @SerializedName("course_id") val courseId: Int? = null,
    @SerializedName("course_name") val courseName: String? = null,
    @SerializedName("exam_name") val examName: String? = null,
    @SerializedName("exam_time") val examTime: Int? = null,
    @SerializedName("each_question_marks") val eachQuestionMarks: Int? = null,
    @SerializedName("each_question_negative_marks") val eachQuestionNegativeMarks: Int? = null,
    @SerializedName("start_date") val startDate: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("open_to_public") val openToPublic: Int? = null,
    @SerializedName("solution_videos") val solutionVideos: String? = null,
    @SerializedName("remarks") val remarks: String? = null,
    @SerializedName("status") val status: Int? = null,
    @SerializedName("token") val token: String? = null
)
