package org.zalmenex.goentrance.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Chapters of one subject, with the course marks and the user's validity for the course.
 */
class ChaptersModel(
    @field:Expose @field:SerializedName("chapters") var chapters: List<ChapterModel>,
    @field:Expose @field:SerializedName("course") var course: SetCourseModel,
    @field:Expose @field:SerializedName("checkValidity") var checkValidity: Int = 0
)
