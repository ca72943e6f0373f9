/*
 * Gson wrapper pairing one set attempt's data, under activity, with its answered questions and a
 * course title. Nothing is computed. Each field stays null when its key is missing.
 */
package org.zalmenex.goentrance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivitySetIndiModel {

    @SerializedName("activity")
    @Expose
    private ActivitySetDataIndiModel activity;
    @SerializedName("questions")
    @Expose
    private List<AnsweredQuestionModel> questions = null;

    /**
     * The camelCase key courseTitle must match the JSON exactly. It differs in style from the
     * snake_case keys of the nested activity.
     */
    @SerializedName("courseTitle")
    @Expose
    private String courseTitle;

    public ActivitySetDataIndiModel getActivity() {
        return activity;
    }

    public void setActivity(ActivitySetDataIndiModel activity) {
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
