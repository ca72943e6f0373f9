/*
 * Gson fills each field from the JSON key in its SerializedName, and the accessors pass values
 * straight through. Every field carries @Expose, so even a Gson set to skip unexposed fields reads
 * all eight.
 */
package org.zalmenex.goentrance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question of a recorded activity with its correct option and the answer given; givenAnswer
 * is null when the question was left unanswered.
 */
public class AnsweredQuestionModel {

    @SerializedName("question")
    @Expose
    private String question;
    /**
     * The Java names drop the underscore of option_1 to option_4; a field may be renamed as long
     * as its SerializedName stays, since Gson matches on that key.
     */
    @SerializedName("option_1")
    @Expose
    private String option1;
    @SerializedName("option_2")
    @Expose
    private String option2;
    @SerializedName("option_3")
    @Expose
    private String option3;
    @SerializedName("option_4")
    @Expose
    private String option4;
    @SerializedName("correct_option")
    @Expose
    private Integer correctOption;
    /**
     * Both marks are boxed Integer: in Java, == between two of them compares references, so use
     * equals, and unboxing givenAnswer to int throws NullPointerException for an unanswered
     * question.
     */
    @SerializedName("given_answer")
    @Expose
    private Integer givenAnswer;
    @SerializedName("remarks")
    @Expose
    private String remarks;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public Integer getCorrectOption() {
        return correctOption;
    }

    public void setCorrectOption(Integer correctOption) {
        this.correctOption = correctOption;
    }

    public Integer getGivenAnswer() {
        return givenAnswer;
    }

    public void setGivenAnswer(Integer givenAnswer) {
        this.givenAnswer = givenAnswer;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
