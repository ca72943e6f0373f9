/*
 * Holds one chapter-level activity record as Gson maps it from JSON. Constructor properties carry
 * the score and timing values, and six private fields with get/set pairs carry the remaining
 * strings, all passed through as parsed with no checks.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ActivitiesByChapter(
    @field:SerializedName("id") @field:Expose var id: Int,
    @field:SerializedName("course_id") @field:Expose var courseId: Int,
    @field:SerializedName("course_name") @field:Expose var courseName: String?,
    @field:SerializedName("subject_name") @field:Expose var subjectName: String?,
    @field:SerializedName("chapter_name") @field:Expose var chapterName: String?,
    @field:SerializedName("obtain_marks") @field:Expose var obtainMarks: Float,
    @field:SerializedName("negative_marks") @field:Expose var negativeMarks: Float,
    @field:SerializedName("total_marks") @field:Expose var totalMarks: Float,
    @field:SerializedName("full_marks") @field:Expose var fullMarks: Float,
    @field:SerializedName("time_taken") @field:Expose var timeTaken: String?,
    @field:SerializedName("date") @field:Expose var date: String?
) {

    /**
     * Because these are private, Kotlin generates no accessors for them, so the explicit getX/setX
     * functions below can exist without a JVM signature clash.
     */
    @SerializedName("faced_questions")
    @Expose
    private var facedQuestions: String? = null

    @SerializedName("given_answers")
    @Expose
    private var givenAnswers: String? = null

    @SerializedName("image")
    @Expose
    private var image: String? = null

    @SerializedName("package_name")
    @Expose
    private var packageName: String? = null

    @SerializedName("test")
    @Expose
    private var test: String? = null

    @SerializedName("user_name")
    @Expose
    private var userName: String? = null

    /**
     * Each pair reads or writes its field directly, storing and returning null unchanged.
     */
    fun getFacedQuestions(): String? {
        return facedQuestions
    }

    fun setFacedQuestions(facedQuestions: String?) {
        this.facedQuestions = facedQuestions
    }

    fun getGivenAnswers(): String? {
        return givenAnswers
    }

    fun setGivenAnswers(givenAnswers: String?) {
        this.givenAnswers = givenAnswers
    }

    fun getImage(): String? {
        return image
    }

    fun setImage(image: String?) {
        this.image = image
    }

    fun getPackageName(): String? {
        return packageName
    }

    fun setPackageName(packageName: String?) {
        this.packageName = packageName
    }

    fun getTest(): String? {
        return test
    }

    fun setTest(test: String?) {
        this.test = test
    }

    fun getUserName(): String? {
        return userName
    }

    fun setUserName(userName: String?) {
        this.userName = userName
    }
}
