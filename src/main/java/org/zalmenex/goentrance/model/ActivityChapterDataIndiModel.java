/*
 * Gson-mapped record of one chapter-level test attempt: ids, course, package, subject and chapter
 * names, four Float mark figures, the test and time-taken strings, the user name, and the given
 * answers and faced questions as raw strings. Every field has @Expose, so mapping works whether or
 * not Gson is built to skip unexposed fields. The accessors only read and write fields, with no
 * checks, so any key missing from the JSON leaves its field null. Instances arrive as the activity
 * part of ActivityChapterIndiModel.
 */
package org.zalmenex.goentrance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Shares its keys with ActivitySetDataIndiModel, except that subject_name and chapter_name stand
 * where that class has set_name.
 */
public class ActivityChapterDataIndiModel {

    /**
     * Ids are boxed Integers, so an absent key gives null, and unboxing it to an int throws
     * NullPointerException.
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
    @SerializedName("subject_name")
    @Expose
    private String subjectName;
    @SerializedName("chapter_name")
    @Expose
    private String chapterName;
    /**
     * Float lets fractional JSON values such as 2.5 parse. Nothing here ties obtained, negative,
     * total and full marks to one another.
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
    /**
     * Kept as a raw string; its content is not parsed or checked here.
     */
    @SerializedName("test")
    @Expose
    private String test;
    /**
     * A string, not a number, so any arithmetic on the time taken needs parsing first.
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

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /**
     * Mark getters return boxed Float values that may be null.
     */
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
     * Declared after the accessors, but Gson matches by the annotated key, not by position. Both
     * fields stay single strings rather than lists.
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
