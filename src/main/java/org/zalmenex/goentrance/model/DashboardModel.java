/*
 * Gson-mapped dashboard response. It holds recent activities grouped by sets, chapters and mocks,
 * upcoming exams and a first exam as untyped values, and two Integer counters, remainingTime and
 * diffDays. All lists start null and stay null when their keys are missing. The accessors only
 * copy values.
 */
package org.zalmenex.goentrance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashboardModel {

    @SerializedName("activitiesBySets")
    @Expose
    private List<ActivitiesBySet> activitiesBySets = null;
    @SerializedName("activitiesByChapter")
    @Expose
    private List<ActivitiesByChapter> activitiesByChapter = null;
    /**
     * The JSON key is the singular activitiesByMock while the field and accessors are plural.
     * Renaming the field does not change the key.
     */
    @SerializedName("activitiesByMock")
    @Expose
    private List<ActivitiesByMock> activitiesByMocks = null;
    /**
     * With Object as the element type, Gson builds generic values: maps for JSON objects, Double
     * for numbers, and String and List as usual.
     */
    @SerializedName("upcoming_exams")
    @Expose
    private List<Object> upcomingExams = null;
    /**
     * Typed as Object, so it holds the same generic map, list, number or string structure.
     */
    @SerializedName("first_exam")
    @Expose
    private Object firstExam;
    /**
     * Integer fields need whole-number JSON values; a fraction such as 3.5 makes Gson fail to
     * parse the response.
     */
    @SerializedName("remainingTime")
    @Expose
    private Integer remainingTime;
    @SerializedName("diffDays")
    @Expose
    private Integer diffDays;

    public List<ActivitiesBySet> getActivitiesBySets() {
        return activitiesBySets;
    }

    public void setActivitiesBySets(List<ActivitiesBySet> activitiesBySets) {
        this.activitiesBySets = activitiesBySets;
    }

    public List<ActivitiesByChapter> getActivitiesByChapter() {
        return activitiesByChapter;
    }

    public void setActivitiesByChapter(List<ActivitiesByChapter> activitiesByChapter) {
        this.activitiesByChapter = activitiesByChapter;
    }

    public List<ActivitiesByMock> getActivitiesByMocks() {
        return activitiesByMocks;
    }

    public void setActivitiesByMocks(List<ActivitiesByMock> activitiesByMocks) {
        this.activitiesByMocks = activitiesByMocks;
    }

    public List<Object> getUpcomingExams() {
        return upcomingExams;
    }

    public void setUpcomingExams(List<Object> upcomingExams) {
        this.upcomingExams = upcomingExams;
    }

    public Object getFirstExam() {
        return firstExam;
    }

    public void setFirstExam(Object firstExam) {
        this.firstExam = firstExam;
    }

    public Integer getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(Integer remainingTime) {
        this.remainingTime = remainingTime;
    }

    public Integer getDiffDays() {
        return diffDays;
    }

    public void setDiffDays(Integer diffDays) {
        this.diffDays = diffDays;
    }
}
