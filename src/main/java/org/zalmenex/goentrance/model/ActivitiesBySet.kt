/*
 * Holds one activity record for a question set, read from or written to JSON through Gson, with
 * each property bound to a snake_case key by its annotation. The constructor fills ten fields,
 * while faced questions, given answers, package name, test and user name stay null unless
 * deserialization or later assignment sets them.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * These constructor parameters are not properties, so their values reach the fields only through
 * the init block below.
 */
class ActivitiesBySet(id: Int, courseId: Int, courseName: String?, setName: String?, obtainMarks: Float, negativeMarks: Float, totalMarks: Float, fullMarks: Float, timeTaken: String?, date: String?) {
    @SerializedName("id")
    @Expose
    var id = 0

    @SerializedName("faced_questions")
    @Expose
    var facedQuestions: String? = null

    @SerializedName("given_answers")
    @Expose
    var givenAnswers: String? = null

    @SerializedName("course_id")
    @Expose
    var courseId: Int = 0

    @SerializedName("course_name")
    @Expose
    var courseName: String? = null

    @SerializedName("set_name")
    @Expose
    var setName: String? = null

    @SerializedName("obtain_marks")
    @Expose
    var obtainMarks: Float = 0f

    @SerializedName("negative_marks")
    @Expose
    var negativeMarks: Float = 0f

    @SerializedName("total_marks")
    @Expose
    var totalMarks: Float = 0f

    @SerializedName("full_marks")
    @Expose
    var fullMarks: Float = 0f

    @SerializedName("time_taken")
    @Expose
    var timeTaken: String? = null

    @SerializedName("date")
    @Expose
    var date: String? = null

    @SerializedName("package_name")
    @Expose
    var packageName: String? = null

    @SerializedName("test")
    @Expose
    var test: String? = null

    @SerializedName("user_name")
    @Expose
    var userName: String? = null

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below the fields. If it were placed above them, the default initializers would overwrite the
     * values passed in.
     */
    init {
        this.id = id
        this.courseId = courseId
        this.courseName = courseName
        this.setName = setName
        this.obtainMarks = obtainMarks
        this.negativeMarks = negativeMarks
        this.totalMarks = totalMarks
        this.fullMarks = fullMarks
        this.timeTaken = timeTaken
        this.date = date
    }

}
