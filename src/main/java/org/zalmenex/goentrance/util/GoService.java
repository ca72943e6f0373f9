/*
 * Declares the app's REST endpoints as RxJava 2 Observables. A Retrofit instance serving this
 * interface therefore needs an RxJava 2 call adapter, and each request is sent only when its
 * Observable is subscribed. Login, social login, token refresh, the YouTube title and the ad calls
 * send no Authorization header. All other calls take that header value as their first argument and
 * pass it exactly as given, so callers must supply the full header string. Paged listings take a
 * page query, and String-typed responses need a converter that can produce plain strings.
 */
package org.zalmenex.goentrance.util;

import io.reactivex.Observable;

import java.util.List;

import org.zalmenex.goentrance.model.ActivityChapterIndiModel;
import org.zalmenex.goentrance.model.ActivityChapterModel;
import org.zalmenex.goentrance.model.ActivityMockIndiModel;
import org.zalmenex.goentrance.model.ActivityMockModel;
import org.zalmenex.goentrance.model.ActivitySetIndiModel;
import org.zalmenex.goentrance.model.ActivitySetModel;
import org.zalmenex.goentrance.model.AdModel;
import org.zalmenex.goentrance.model.AuthModel;
import org.zalmenex.goentrance.model.BlogDTO;
import org.zalmenex.goentrance.model.ChaptersModel;
import org.zalmenex.goentrance.model.CoursesModel;
import org.zalmenex.goentrance.model.DashboardModel;
import org.zalmenex.goentrance.model.FacebookLoginModel;
import org.zalmenex.goentrance.model.Mock;
import org.zalmenex.goentrance.model.MockCourses;
import org.zalmenex.goentrance.model.PurchaseModel;
import org.zalmenex.goentrance.model.QuestionSetModel;
import org.zalmenex.goentrance.model.RefreshModel;
import org.zalmenex.goentrance.model.SetsModel;
import org.zalmenex.goentrance.model.SubjectsModel;
import org.zalmenex.goentrance.model.SubmitAnswerModel;
import org.zalmenex.goentrance.model.SubmitSetModel;
import org.zalmenex.goentrance.model.TokenModel;
import org.zalmenex.goentrance.model.UpgradeModel;
import org.zalmenex.goentrance.model.UserEditModel;
import org.zalmenex.goentrance.model.UserModel;
import org.zalmenex.goentrance.model.YoutubeModel;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GoService {

    @GET("api/practice")
    Observable<CoursesModel> getCourses(@Header("Authorization") String auth);

    /**
     * Adds a fixed Accept: application/json header to this request only, alongside the caller's
     * Authorization header.
     */
    @GET("api/dashboard")
    @Headers("Accept: application/json")
    Observable<DashboardModel> getDashboard(@Header("Authorization") String auth);

    @GET("api/course/{course_id}/dashboard")
    Observable<DashboardModel> getCourseDashboard(@Header("Authorization") String auth, @Path("course_id") Integer course_id);

    /**
     * Same endpoint as the two-argument enroll; this form adds the leave query, while the other
     * sends no leave parameter at all. Retrofit drops a null leave from the URL.
     */
    @GET("api/practice/enroll/{course_id}/course")
    Observable<String> enroll(@Header("Authorization") String auth, @Path("course_id") Integer courseId, @Query("leave") Integer leave);

    @GET("api/practice/enroll/{course_id}/course")
    Observable<String> enroll(@Header("Authorization") String auth, @Path("course_id") Integer courseId);

    @GET("api/practice/course/{course_id}/subjects")
    Observable<SubjectsModel> getSubjects(@Header("Authorization") String auth, @Path("course_id") Integer course_id);

    /**
     * The second path placeholder is named chapter_id but is filled from subjectId, so the URL has
     * the form api/practice/course/{courseId}/subjects/{subjectId}/chapters.
     */
    @GET("api/practice/course/{course_id}/subjects/{chapter_id}/chapters")
    Observable<ChaptersModel> getChapters(@Header("Authorization") String auth, @Path("course_id") Integer courseId, @Path("chapter_id") Integer subjectId);

    @GET("api/practice/course/{course_id}/sets")
    Observable<SetsModel> getSets(@Header("Authorization") String auth, @Path("course_id") Integer course_id, @Query("page") Integer page);

    /**
     * The type argument is sent as the practice query; this overload loads a set's questions and
     * the next one loads a chapter's, both parsed into QuestionSetModel.
     */
    @GET("api/practice/course/{course_id}/sets/{set_id}")
    Observable<QuestionSetModel> getQuestions(@Header("Authorization") String auth, @Path("course_id") Integer courseId, @Path("set_id") Integer setId, @Query("practice") Integer type);

    @GET("api/practice/course/{course_id}/subjects/{subject_id}/chapters/{chapter_id}")
    Observable<QuestionSetModel> getQuestions(@Header("Authorization") String auth, @Path("course_id") Integer courseId, @Path("subject_id") Integer subjectId, @Path("chapter_id") Integer chapterId, @Query("practice") Integer type);

    /**
     * The response body is parsed directly into a list rather than into a wrapper model.
     */
    @GET("api/purchase/list")
    Observable<List<PurchaseModel>> getPurchaseList(@Header("Authorization") String auth);

    @GET("api/activities/byMock")
    Observable<ActivityMockModel> getActivitiesByMock(@Header("Authorization") String auth, @Query("page") Integer page);

    @GET("api/activities/bySet")
    Observable<ActivitySetModel> getActivitiesBySet(@Header("Authorization") String auth, @Query("course") Integer course, @Query("page") Integer page);

    @GET("api/activities/byChapter")
    Observable<ActivityChapterModel> getActivitiesByChapter(@Header("Authorization") String auth, @Query("course") Integer course, @Query("page") Integer page);

    /**
     * Both getActivity overloads hit the same path; sending the type query parses the response as
     * ActivityChapterIndiModel, and omitting it parses it as ActivitySetIndiModel.
     */
    @GET("api/activities/{activity_id}/viewActivity")
    Observable<ActivityChapterIndiModel> getActivity(@Header("Authorization") String auth, @Path("activity_id") Integer id, @Query("type") String action);

    @GET("api/activities/{activity_id}/viewActivity")
    Observable<ActivitySetIndiModel> getActivity(@Header("Authorization") String auth, @Path("activity_id") Integer id);

    @GET("api/mock_activities/{activity_id}")
    Observable<ActivityMockIndiModel> getMockActivity(@Header("Authorization") String auth, @Path("activity_id") Integer id);

    @GET("api/blogs")
    Observable<BlogDTO> getBlog(@Header("Authorization") String auth, @Query("page") Integer page);

    @POST("api/user/profile")
    Observable<String> editUser(@Header("Authorization") String auth, @Body UserEditModel user);

    /**
     * The course, subject and chapter ids select a chapter's submission URL, while the
     * four-argument overload below posts to a set's URL with the same body model.
     */
    @POST("api/practice/course/{course_id}/subjects/{subject_id}/chapters/{chapter_id}/submit_answer")
    Observable<SubmitSetModel> submitAnswers(@Header("Authorization") String auth, @Path("course_id") Integer courseId, @Path("subject_id") Integer subjectId, @Path("chapter_id") Integer chapterId, @Body SubmitAnswerModel submitAnswerModel);

    @POST("api/practice/course/{course_id}/sets/{set_id}/submit_answer")
    Observable<SubmitSetModel> submitAnswers(@Header("Authorization") String auth, @Path("course_id") Integer courseId, @Path("set_id") Integer setId, @Body SubmitAnswerModel submitAnswerModel);

    /**
     * Sends no Authorization header; the credentials travel only in the body.
     */
    @POST("api/auth/token")
    Observable<TokenModel> login(@Body AuthModel authModel);

    /**
     * Same fixed Accept header as getDashboard, but with no Authorization header.
     */
    @Headers("Accept: application/json")
    @POST("api/social_auth")
    Observable<TokenModel> loginFacebook(@Body FacebookLoginModel facebookAuth);

    @POST("api/auth/refresh")
    Observable<TokenModel> refreshToken(@Body RefreshModel refresh);

    @POST("api/practice/upgrade")
    Observable<String> upgradePackage(@Header("Authorization") String auth,@Body UpgradeModel upgrade);

    @GET("api/user")
    Observable<UserModel> viewUser(@Header("Authorization") String auth);

    /**
     * Paged like getMockSets; getMockQuestions returns the same QuestionSetModel type as the
     * practice question calls.
     */
    @GET("api/course_list")
    Observable<MockCourses> getMockCourses(@Header("Authorization") String auth, @Query("page") Integer page);

    @GET("api/course_list/{course_id}/exam")
    Observable<Mock> getMockSets(@Header("Authorization") String auth, @Path("course_id") Integer id, @Query("page") Integer page);

    @GET("api/exam/{id}/questions")
    Observable<QuestionSetModel> getMockQuestions(@Header("Authorization") String auth, @Path("id") Integer id);

    /**
     * A relative path, so it resolves against the same base URL as the api paths, and it sends no
     * Authorization header.
     */
    @GET("oembed")
    Observable<YoutubeModel> getYoutubeTitle(@Query("url") String url, @Query("format") String format);

    /**
     * Takes no arguments and sends no Authorization header; the response is a plain list of ads.
     */
    @GET("api/advertisement")
    Observable<List<AdModel>> getAds();
}
