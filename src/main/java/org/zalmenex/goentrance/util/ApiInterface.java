/*
 * Declares Retrofit endpoints that return Call objects: a YouTube oEmbed title lookup,
 * single-activity fetches, and answer submission for chapter, set and exam practice. A Call sends
 * nothing until a caller executes or enqueues it. The oembed path and the api paths resolve
 * against the same base URL of whichever Retrofit instance creates this interface.
 */
package org.zalmenex.goentrance.util;

import org.zalmenex.goentrance.model.ActivityChapterIndiModel;
import org.zalmenex.goentrance.model.ActivityMockIndiModel;
import org.zalmenex.goentrance.model.ActivitySetIndiModel;
import org.zalmenex.goentrance.model.SubmitAnswerModel;
import org.zalmenex.goentrance.model.SubmitSetModel;
import org.zalmenex.goentrance.model.YoutubeModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface{

    @GET("oembed")
    Call<YoutubeModel> getYoutubeTitle(@Query("url") String url, @Query("format") String format);

    /**
     * Shares its path with the two-argument overload; sending the type query makes the response
     * parse as ActivityChapterIndiModel instead of ActivitySetIndiModel.
     */
    @GET("api/activities/{activity_id}/viewActivity")
    Call<ActivityChapterIndiModel> getActivity(@Header("Authorization") String auth, @Path("activity_id") Integer id, @Query("type") String action);

    @GET("api/activities/{activity_id}/viewActivity")
    Call<ActivitySetIndiModel> getActivity(@Header("Authorization") String auth, @Path("activity_id") Integer id);

    @GET("api/mock_activities/{activity_id}")
    Call<ActivityMockIndiModel> getMockActivity(@Header("Authorization") String auth, @Path("activity_id") Integer id);

    /**
     * The three submitAnswers overloads differ by argument count, which picks the chapter, set or
     * exam URL; all post the same body model.
     */
    @POST("api/practice/course/{course_id}/subjects/{subject_id}/chapters/{chapter_id}/submit_answer")
    Call<SubmitSetModel> submitAnswers(@Header("Authorization") String auth, @Path("course_id") Integer courseId, @Path("subject_id") Integer subjectId, @Path("chapter_id") Integer chapterId, @Body SubmitAnswerModel submitAnswerModel);

    @POST("api/practice/course/{course_id}/sets/{set_id}/submit_answer")
    Call<SubmitSetModel> submitAnswers(@Header("Authorization") String auth, @Path("course_id") Integer courseId, @Path("set_id") Integer setId, @Body SubmitAnswerModel submitAnswerModel);

    @POST("api/exam/{set_id}/submit_answer")
    Call<SubmitSetModel> submitAnswers(@Header("Authorization") String auth, @Path("set_id") Integer setId, @Body SubmitAnswerModel submitAnswerModel);

}
