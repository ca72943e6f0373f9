/*
 * Gson pair of strings, course_id and upgrade_package. course_id is a String here although other
 * models read course ids as Integer. A JSON number is still read into its text form, and it is
 * written back quoted.
 */
package org.zalmenex.goentrance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpgradeModel {


    @SerializedName("course_id")
    @Expose
    private String course_id;

    @SerializedName("upgrade_package")
    @Expose
    private String upgrade_package;

    public String getUpgrade_package() {
        return upgrade_package;
    }

    public void setUpgrade_package(String upgrade_package) {
        this.upgrade_package = upgrade_package;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }
}
