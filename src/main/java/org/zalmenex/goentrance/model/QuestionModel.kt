/*
 * Holds one question with four options and a correct-option number, mapped to JSON by Gson and
 * Serializable so it can go through Java serialization; each property binds to the key in its
 * SerializedName.
 */
package org.zalmenex.goentrance.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class QuestionModel(
    @field:Expose @field:SerializedName("id") var id: Int,
    @field:Expose @field:SerializedName("question") var question: String = "",
    @field:Expose @field:SerializedName("option_1") var option1: String? = "",
    @field:Expose @field:SerializedName("option_2") var option2: String? = "",
    @field:Expose @field:SerializedName("option_3") var option3: String? = "",
    @field:Expose @field:SerializedName("option_4") var option4: String? = "",
    @field:Expose @field:SerializedName(
        "correct_option"
    ) var correctOption: Int = 0,
    @field:Expose @field:SerializedName("remarks") var remarks: String?
) : Serializable {
    /**
     * Declared outside the constructor, so it is filled only from the asked_year key and otherwise
     * stays null.
     */
    @field:Expose
    @field:SerializedName("asked_year")
    var askedYear: String? = null
}
