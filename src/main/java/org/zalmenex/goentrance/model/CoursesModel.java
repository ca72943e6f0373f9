package org.zalmenex.goentrance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response of the practice course listing; Serializable so it can be put in fragment arguments.
 */
public class CoursesModel implements Serializable {

    @SerializedName("data")
    @Expose
    private CourseDataModel data;

    public CourseDataModel getData() {
        return data;
    }

    public void setData(CourseDataModel data) {
        this.data = data;
    }
}
