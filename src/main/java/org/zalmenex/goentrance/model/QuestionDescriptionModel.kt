/*
 * Plain mutable holder of question labels and marks, without Gson annotations.
 */
package org.zalmenex.goentrance.model

class QuestionDescriptionModel(
    var courseName: String?,
    var name: String?,
    var chapterName: String?,
    var totalMark: Int?,
    var negMark: Int?
)
