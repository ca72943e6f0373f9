/*
 * Gson-mapped and Serializable holder of a question set ready to attempt: the set, its course, the
 * question list, a practice flag, a practice time, a submit URL and a started time. The accessors
 * only copy values, and absent keys leave fields null. Java serialization of an instance also
 * writes the set, course and questions, so those types must be serializable when non-null, or
 * writing throws NotSerializableException.
 */
package org.zalmenex.goentrance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the serialization id is computed from the class shape, so
 * adding or removing fields makes earlier serialized copies unreadable.
 */
public class QuestionSetModel implements Serializable {
    @SerializedName("set")
    @Expose
    private SetModel set;

    /**
     * Integer flag taken as sent; its values are not interpreted here.
     */
    @SerializedName("practice")
    @Expose
    private Integer practice;

    @SerializedName("practice_time")
    @Expose
    private Integer practiceTime;

    @SerializedName("course")
    @Expose
    private SetCourseModel course;

    /**
     * Null, not empty, when the key is missing, so callers must check before iterating.
     */
    @SerializedName("setQuestions")
    @Expose
    private List<QuestionModel> setQuestions = null;

    /**
     * Held as a plain string; nothing here checks or builds it.
     */
    @SerializedName("submit_url")
    @Expose
    private String submitUrl;

    /**
     * The field keeps its snake_case name, so its accessors are getStarted_time and
     * setStarted_time.
     */
    @SerializedName("started_time")
    @Expose
    private String started_time;

    public String getStarted_time() {
        return started_time;
    }

    public void setStarted_time(String started_time) {
        this.started_time = started_time;
    }

    public List<QuestionModel> getSetQuestions() {
        return setQuestions;
    }

    public void setSetQuestions(List<QuestionModel> setQuestions) {
        this.setQuestions = setQuestions;
    }

    public SetModel getSet() {
        return set;
    }

    public void setSet(SetModel set) {
        this.set = set;
    }

    public Integer getPracticeTime() {
        return practiceTime;
    }

    public void setPracticeTime(Integer practiceTime) {
        this.practiceTime = practiceTime;
    }

    public SetCourseModel getCourse() {
        return course;
    }

    public void setCourse(SetCourseModel course) {
        this.course = course;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }


    public Integer getPractice() {
        return practice;
    }

    public void setPractice(Integer practice) {
        this.practice = practice;
    }
}
