/*
 * Gson wrapper pairing one chapter attempt's data, under activity, with its answered questions and
 * a course title. Nothing is derived. Each field is null when its key is absent.
 */
package org.zalmenex.goentrance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityChapterIndiModel {

    @SerializedName("activity")
    @Expose
    private ActivityChapterDataIndiModel activity;
    @SerializedName("questions")
    @Expose
    private List<AnsweredQuestionModel> questions = null;

    /**
     * The camelCase key courseTitle differs from the snake_case keys inside activity, so each must
     * be matched exactly as written.
     */
    @SerializedName("courseTitle")
    @Expose
    private String courseTitle;

    public ActivityChapterDataIndiModel getActivity() {
        return activity;
    }

    public void setActivity(ActivityChapterDataIndiModel activity) {
        this.activity = activity;
    }

    public List<AnsweredQuestionModel> getQuestions() {
        return questions;
    }

    public void setQuestions(List<AnsweredQuestionModel> questions) {
        this.questions = questions;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }
}
