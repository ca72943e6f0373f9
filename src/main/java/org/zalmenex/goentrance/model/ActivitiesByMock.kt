/*
 * Holds one mock-exam attempt as Gson maps it from JSON, with marks, question counts, timestamps
 * and given answers kept as received.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor, which Gson uses. Keys
 * missing from the JSON therefore keep these defaults: 0 for the Float marks and id, an empty
 * examName, and null for the rest. As a data class, equals, hashCode and copy cover all of these
 * properties.
 */
data class ActivitiesByMock(
    @SerializedName("full_marks")
    val fullMarks: Float = 0f,
    @SerializedName("user_name")
    val userName: String? = null,
    @SerializedName("course_name")
    val courseName: String? = null,
    @SerializedName("course_id")
    val courseId: Int? = null,
    @SerializedName("right_ques_no")
    val rightQuesNo: Int? = null,
    @SerializedName("unattempted_ques_no")
    val unattemptedQuesNo: Int? = null,
    @SerializedName("questions")
    val questions: String? = null,
    @SerializedName("end_time")
    val endTime: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("spent_time")
    val spentTime: String? = null,
    @SerializedName("faced_ques_no")
    val facedQuesNo: Int? = null,
    @SerializedName("start_time")
    val startTime: String? = null,
    @SerializedName("total_marks")
    val totalMarks: Float = 0f,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("user_id")
    val userId: Int? = null,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("obtained_marks")
    val obtainedMarks: Float = 0f,
    @SerializedName("exam_name")
    val examName: String = "",
    @SerializedName("wrong_ques_no")
    val wrongQuesNo: Int? = null,
    @SerializedName("negative_marks")
    val negativeMarks: Float = 0f,
    @SerializedName("given_answers")
    val givenAnswers: String? = null,
    @SerializedName("exam_id")
    val examId: Int? = null,
    @SerializedName("status")
    val status: Int? = null
)
