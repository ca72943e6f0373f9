/*
 * Gson wrapper for a sets listing: a SetSubModel under sets, the course, and an Integer
 * checkValidity. The accessors only copy values, so missing keys stay null.
 */
package org.zalmenex.goentrance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetsModel {

    @SerializedName("sets")
    @Expose
    private SetSubModel sets ;
    @SerializedName("course")
    @Expose
    private SetCourseModel course;
    /**
     * Boxed, so an absent key gives null, and unboxing it throws. No meaning is assigned to its
     * values here.
     */
    @SerializedName("checkValidity")
    @Expose
    private Integer checkValidity;

    public SetSubModel getSets() {
        return sets;
    }

    public void setSets(SetSubModel sets) {
        this.sets = sets;
    }

    public SetCourseModel getCourse() {
        return course;
    }

    public void setCourse(SetCourseModel course) {
        this.course = course;
    }

    public Integer getCheckValidity() {
        return checkValidity;
    }

    public void setCheckValidity(Integer checkValidity) {
        this.checkValidity = checkValidity;
    }
}
