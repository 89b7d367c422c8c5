/*
 * Declares the backend endpoints for Retrofit, which turns each annotated method into an HTTP call
 * against the base URL set in RestApiCalls. Every method takes its fields as a query map, so even
 * the multipart POSTs carry those fields in the URL and put only file parts in the body. Several
 * paths are served by both a GET and a multipart POST overload. Each reply is parsed by Gson into
 * the declared model type and emitted once through an Observable, which then completes.
 */
package com.dalnerex.kishan.retrofit

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import com.dalnerex.kishan.model.BaseResponseModel
import com.dalnerex.kishan.model.assured.AssuredResponse
import com.dalnerex.kishan.model.dashbaord.DashBaordResponse
import com.dalnerex.kishan.model.event.EventResponse
import com.dalnerex.kishan.model.farmerAchievement.FarmerAchievementResponse
import com.dalnerex.kishan.model.farmerInstrument.FarmerInstrumentResponse
import com.dalnerex.kishan.model.farmerTechniques.FarmerTechniquesResponseModel
import com.dalnerex.kishan.model.login.Login
import com.dalnerex.kishan.model.notification.NotificationResponse
import com.dalnerex.kishan.model.profile.ProfileResponse
import com.dalnerex.kishan.model.questionAnswer.QuestionAnswerResponseModel
import com.dalnerex.kishan.model.seed.SeedsResponse
import com.dalnerex.kishan.model.ticket.TicketResponse
import com.dalnerex.kishan.model.waterReport.CongratulationResponse
import com.dalnerex.kishan.model.waterReport.WaterResponse
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

/**
 * Each query map entry is URL-encoded and appended to the query string as key=value, in the map's
 * iteration order.
 */
interface RetrofitInterface {
    // Request method and URL specified in the annotation

    @GET("event.php")
    fun getEvent(@QueryMap params: Map<String, String>): Observable<EventResponse>

    /**
     * Paths have no leading slash, so they are appended to the base URL's path instead of
     * replacing it.
     */
    @GET("send_otp.php")
    fun getOtp(@QueryMap params: Map<String, String>): Observable<BaseResponseModel>

    @GET("check_otp.php")
    fun checkOtp(@QueryMap params: Map<String, String>): Observable<Login>

    @GET("login.php")
    fun getLoginDetails(@QueryMap params: Map<String, String>): Observable<Login>

    /**
     * The part annotation has no name, so the MultipartBody.Part passed in must already hold its
     * Content-Disposition name; Retrofit rejects a name in the annotation for that type.
     */
    @Multipart
    @POST("upload_photo.php")
    fun uploadProfilePhoto(
        @QueryMap params: Map<String, String>, @Part files: MultipartBody.Part
    ): Observable<BaseResponseModel>

    /**
     * This overload uses the same path: the RequestBody goes out as the form field images, and the
     * second part is added after it, as given.
     */
    @Multipart
    @POST("upload_photo.php")
    fun uploadProfilePhoto(
        @QueryMap params: Map<String, String>, @Part(
            "images"
        ) files: RequestBody, @Part formData: MultipartBody.Part
    ): Observable<BaseResponseModel>

    @Multipart
    @POST("upload_idproof.php")
    fun uploadIdCard(
        @QueryMap params: Map<String, String>, @Part(
            "images"
        ) files: RequestBody, @Part formData: MultipartBody.Part
    ): Observable<BaseResponseModel>

    /**
     * Ticket data is fetched from the dashboard path, while the home screen data further down
     * comes from home.php.
     */
    @GET("dashboard.php")
    fun getTicketInfo(@QueryMap params: Map<String, String>): Observable<TicketResponse>

    @GET("generate_qrcode.php")
    fun getQRCodeInfo(@QueryMap params: Map<String, String>): Observable<BaseResponseModel>

    @GET("profile.php")
    fun getUserProfile(@QueryMap params: Map<String, String>): Observable<ProfileResponse>

    @GET("sendmail.php")
    fun getEmailInfo(@QueryMap params: Map<String, String>): Observable<BaseResponseModel>

    /**
     * A GET and a multipart POST share this path, and the POST adds every list element as a
     * separate part, in list order.
     */
    @GET("seed_feedback.php")
    fun getFeedback(@QueryMap param: Map<String, String>): Observable<BaseResponseModel>

    @Multipart
    @POST("seed_feedback.php")
    fun getFeedback(
        @QueryMap param: HashMap<String, String>,
        @Part imagesParam: List<MultipartBody.Part>
    ): Observable<BaseResponseModel>

    @Multipart
    @POST("burning_complaint.php")
    fun getBurningComplaint(
        @QueryMap param: HashMap<String, String>,
        @Part imagesParam: List<MultipartBody.Part>
    ): Observable<BaseResponseModel>

    @GET("water_info.php")
    fun getWaterResponse(@QueryMap params: HashMap<String, String>): Observable<WaterResponse>

    @GET("badge_info.php")
    fun getCongratulationResponse(@QueryMap params: HashMap<String, String>): Observable<CongratulationResponse>

    @Multipart
    @POST("badge_info.php")
    fun getCongratulationResponse(
        @QueryMap params: HashMap<String, String>, @Part(
            "images"
        ) files: RequestBody, @Part formData: MultipartBody.Part
    ): Observable<CongratulationResponse>

    @GET("burning_complaint.php")
    fun getBurningComplaint(@QueryMap param: HashMap<String, String>): Observable<BaseResponseModel>

    @GET("home.php")
    fun getHomeData(@QueryMap param: HashMap<String, String>): Observable<DashBaordResponse>

    @GET("seed_info.php")
    fun getSeedInfo(@QueryMap param: HashMap<String, String>): Observable<SeedsResponse>

    @GET("seed_verify.php")
    fun getScratchCodeInfo(@QueryMap param: HashMap<String, String>): Observable<AssuredResponse>

    /**
     * This path and the next four carry no file extension and are requested exactly as written.
     */
    @GET("farmer_achievement")
    fun getFarmerAchievement(@QueryMap params: HashMap<String, String>): Observable<FarmerAchievementResponse>

    @GET("farmer_techniques")
    fun getFarmerTechniques(@QueryMap params: HashMap<String, String>): Observable<FarmerTechniquesResponseModel>

    @GET("notification_list")
    fun getNotifications(@QueryMap params: HashMap<String, String>): Observable<NotificationResponse>

    @GET("farmer_faq")
    fun getQuestionAnswer(@QueryMap params: HashMap<String, String>): Observable<QuestionAnswerResponseModel>

    @GET("mark_read_notification")
    fun sendNotificationReadMark(@QueryMap param: HashMap<String, String>): Observable<BaseResponseModel>

    /**
     * The instruments list goes back to a .php path.
     */
    @GET("farmer_instruments.php")
    fun getFarmerInstruments(@QueryMap param: HashMap<String, String>): Observable<FarmerInstrumentResponse>
}
