/*
 * Gson wrapper splitting courses into not_enrolled and enrolled_courses, both lists of
 * CourseModel. Either list is null when its key is absent, so callers must check before iterating.
 */
package org.zalmenex.goentrance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseDataModel {

    @SerializedName("not_enrolled")
    @Expose
    private List<CourseModel> notEnrolled = null;
    @SerializedName("enrolled_courses")
    @Expose
    private List<CourseModel> enrolledCourses = null;

    public List<CourseModel> getNotEnrolled() {
        return notEnrolled;
    }

    public void setNotEnrolled(List<CourseModel> notEnrolled) {
        this.notEnrolled = notEnrolled;
    }

    public List<CourseModel> getEnrolledCourses() {
        return enrolledCourses;
    }

    public void setEnrolledCourses(List<CourseModel> enrolledCourses) {
        this.enrolledCourses = enrolledCourses;
    }
}
