package org.zalmenex.goentrance.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Subjects of one course.
 */
class SubjectsModel(
    @field:Expose @field:SerializedName("subjects") var subjects: List<SubjectModel>
)
