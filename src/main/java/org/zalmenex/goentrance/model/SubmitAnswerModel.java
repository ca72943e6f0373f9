/*
 * Gson-mapped, Serializable body for submitting answers. It carries a practice flag, end and start
 * times, a list of Integer question values and an Integer-to-Integer answer map. Unlike the other
 * models, both collections start empty rather than null, so callers can add to them at once. Gson
 * then writes them as [] and {} when nothing was added. Under Gson's default settings, null scalar
 * fields are left out of the output.
 */
package org.zalmenex.goentrance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubmitAnswerModel implements Serializable {

    @SerializedName("practice")
    @Expose
    private Integer practice;

    @SerializedName("end_time")
    @Expose
    private String end_time;

    @SerializedName("set_started_time")
    @Expose
    private String set_started_time;

    /**
     * The getter returns this live list, so values added through getQuestion() are the ones sent.
     */
    @SerializedName("question")
    @Expose
    private List<Integer> question = new ArrayList<>();

    /**
     * Gson writes the Integer keys as JSON strings, so a map holding 3 to 1 becomes {"3":1}.
     */
    @SerializedName("answer")
    @Expose
    private HashMap<Integer, Integer> answer = new HashMap<>();

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getSet_started_time() {
        return set_started_time;
    }

    public void setSet_started_time(String set_started_time) {
        this.set_started_time = set_started_time;
    }

    public List<Integer> getQuestion() {
        return question;
    }

    public void setQuestion(List<Integer> question) {
        this.question = question;
    }

    public HashMap<Integer, Integer> getAnswer() {
        return answer;
    }

    public void setAnswer(HashMap<Integer, Integer> answer) {
        this.answer = answer;
    }

    public Integer getPractice() {
        return practice;
    }

    public void setPractice(Integer practice) {
        this.practice = practice;
    }
}
