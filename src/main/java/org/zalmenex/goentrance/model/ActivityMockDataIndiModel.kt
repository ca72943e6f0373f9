/*
 * Describes one mock exam attempt as Gson decodes it, with its marks, counts of right, wrong,
 * faced and unattempted questions, timing strings, given answers, status and attached file. Every
 * parameter has a default, so Kotlin also emits a no-argument constructor, which lets absent keys
 * keep these defaults.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.SerializedName

/**
 * The questions field has no annotation, so it binds to the key "questions". Because it is typed
 * Any?, it holds whatever generic maps, lists or primitives the payload carries. Marks default to
 * 0f and the user id to 0, and the other fields default to null.
 */
data class ActivityMockDataIndiModel(
        @SerializedName("full_marks")
        val fullMarks: Float = 0f,

        @SerializedName("user_name")
        val userName: String? = null,

        @SerializedName("right_ques_no")
        val rightQuesNo: Int? = null,

        @SerializedName("unattempted_ques_no")
        val unattemptedQuesNo: Int? = null,

        val questions: Any? = null,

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
        val userId: Int = 0,

        @SerializedName("id")
        val id: Int? = null,

        @SerializedName("obtained_marks")
        val obtainedMarks: Float = 0f,

        @SerializedName("exam_name")
        val examName: String? = null,

        @SerializedName("wrong_ques_no")
        val wrongQuesNo: Int? = null,

        @SerializedName("negative_marks")
        val negativeMarks: Float = 0f,

        @SerializedName("given_answers")
        val givenAnswers: String? = null,

        @SerializedName("exam_id")
        val examId: Int? = null,

        @SerializedName("status")
        val status: Int? = null,

        @SerializedName("file")
        val file: String? = null,
        @SerializedName("file_url")
        val fileUrl: String? = null
)
