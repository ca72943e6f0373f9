/*
 * Gson maps each field to the key named beside it and the accessors pass values straight through;
 * a key absent from the response reads back as null, not 0. With no serialVersionUID declared,
 * adding or removing a field changes the computed one, so an instance serialized before that
 * change no longer reads back.
 */
package org.zalmenex.goentrance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Course part of a set or question response; Serializable because it travels inside
 * QuestionSetModel in an Intent.
 */
public class SetCourseModel implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Gson rejects a fractional total_mark or negative_mark, such as 0.25, with a parse error,
     * since both are Integer.
     */
    @SerializedName("total_mark")
    @Expose
    private Integer totalMark;
    @SerializedName("negative_mark")
    @Expose
    private Integer negativeMark;
    @SerializedName("description")
    @Expose
    private String description;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTotalMark() {
        return totalMark;
    }

    public void setTotalMark(Integer totalMark) {
        this.totalMark = totalMark;
    }

    public Integer getNegativeMark() {
        return negativeMark;
    }

    public void setNegativeMark(Integer negativeMark) {
        this.negativeMark = negativeMark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
