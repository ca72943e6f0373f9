package org.zalmenex.goentrance.model

import com.google.gson.annotations.SerializedName

/**
 * One mock exam result with the questions answered in it.
 */
data class ActivityMockIndiModel(
    @SerializedName("activity") val activity: ActivityMockDataIndiModel = ActivityMockDataIndiModel(),
    @SerializedName("questions") val questions: List<AnsweredQuestionModel> = emptyList()
)
