/*
 * Gson-mapped record of one set-level test attempt: ids, package, course and set names, four Float
 * mark figures, the test and time-taken strings, the user name, and the given answers and faced
 * questions as raw strings. The accessors only copy values in and out, so absent keys stay null
 * and nothing is validated. Instances arrive as the activity part of ActivitySetIndiModel.
 */
package org.zalmenex.goentrance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Matches ActivityChapterDataIndiModel key for key, except that set_name stands where that class
 * has subject_name and chapter_name.
 */
public class ActivitySetDataIndiModel {

    /**
     * Boxed Integer ids are null when missing, and unboxing them throws.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("course_id")
    @Expose
    private Integer courseId;
    @SerializedName("package_name")
    @Expose
    private String packageName;
    @SerializedName("course_name")
    @Expose
    private String courseName;

    @SerializedName("set_name")
    @Expose
    private String setName;
    /**
     * Float marks accept fractional JSON numbers. No sum or bound among the four is enforced here.
     */
    @SerializedName("obtain_marks")
    @Expose
    private Float obtainMarks;
    @SerializedName("negative_marks")
    @Expose
    private Float negativeMarks;
    @SerializedName("total_marks")
    @Expose
    private Float totalMarks;
    @SerializedName("full_marks")
    @Expose
    private Float fullMarks;
    @SerializedName("test")
    @Expose
    private String test;
    /**
     * A string, so callers must parse it before comparing or adding durations.
     */
    @SerializedName("time_taken")
    @Expose
    private String timeTaken;
    @SerializedName("user_name")
    @Expose
    private String userName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSetName() {
        return setName;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }

    public Float getObtainMarks() {
        return obtainMarks;
    }

    public void setObtainMarks(Float obtainMarks) {
        this.obtainMarks = obtainMarks;
    }

    public Float getNegativeMarks() {
        return negativeMarks;
    }

    public void setNegativeMarks(Float negativeMarks) {
        this.negativeMarks = negativeMarks;
    }

    public Float getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(Float totalMarks) {
        this.totalMarks = totalMarks;
    }

    public Float getFullMarks() {
        return fullMarks;
    }

    public void setFullMarks(Float fullMarks) {
        this.fullMarks = fullMarks;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Placed after the accessors, yet mapped by the annotation key like the rest. Both values are
     * single strings, not lists.
     */
    @SerializedName("given_answers")
    @Expose
    private String givenAnswers;

    @SerializedName("faced_questions")
    @Expose
    private String facedQuestions;


    public String getFacedQuestions() {
        return facedQuestions;
    }

    public void setFacedQuestions(String facedQuestions) {
        this.facedQuestions = facedQuestions;
    }

    public String getGivenAnswers() {
        return givenAnswers;
    }

    public void setGivenAnswers(String givenAnswers) {
        this.givenAnswers = givenAnswers;
    }
}
