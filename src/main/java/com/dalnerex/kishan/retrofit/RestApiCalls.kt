/*
 * Gives the app one shared way to reach its REST backend: the retrofitApi property builds an HTTP
 * client, a JSON converter and an RxJava 2 adapter on first use, then caches the RetrofitInterface
 * proxy they produce. Every other function passes its arguments unchanged to the matching proxy
 * method. Callers get back a cold Observable, so no request is sent until something subscribes,
 * and each subscription sends its own request. REST_HOST must be set before retrofitApi is first
 * read, because the cached proxy never picks up a later change.
 */
package com.dalnerex.kishan.retrofit

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.google.gson.GsonBuilder
import com.dalnerex.kishan.BuildConfig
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
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RestApiCalls {

    private val retrofit: Retrofit? = null
    /**
     * Base URL that every relative endpoint path is resolved against. Retrofit requires it to end
     * with a slash, and it is read only once, when the proxy is first built.
     */
    var REST_HOST = "https://www.farmapp.example/app/v5/"
    /**
     * Holds the cached proxy and stays null until retrofitApi is first read.
     */
    private var retrofitInterface: RetrofitInterface? = null


    /*
     * Create an object of the RetrofitInterface service (it will create an object to
     * our interface to enable us use its providers)
     */
    val retrofitApi: RetrofitInterface
        get() {
            // The build runs only on first access; after that the same proxy, client and converter
            // serve every call.
            if (retrofitInterface == null) {
                val interceptor = HttpLoggingInterceptor()
                // Debug builds log the headers and full bodies of every request and response,
                // including multipart uploads; release builds log nothing.
                interceptor.setLevel(if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)

                // Each timeout is 30 seconds, so a stalled connect, upload or response read ends
                // the Observable with an I/O error after that time instead of waiting
                // indefinitely.
                val client = OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .build()


                // Lenient mode lets Gson accept loosely formed JSON, such as single-quoted strings
                // or unquoted names, instead of failing the parse.
                val gson = GsonBuilder()
                    .setLenient()
                    .create()

                // Gson maps JSON response bodies onto the model classes, and the RxJava 2 adapter
                // lets the interface methods return Observable. An HTTP error status reaches
                // subscribers as an error, not as a value.
                retrofitInterface = Retrofit.Builder().baseUrl(REST_HOST)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build()
                    .create(RetrofitInterface::class.java)
            }
            // The assertion holds because the branch above assigns the field whenever it is null.
            return retrofitInterface!!
        }



   /**
    * Each wrapper below passes the caller's map straight through; its entries become query
    * parameters, and nothing is added here.
    */
   fun getEvent(params: HashMap<String, String>): Observable<EventResponse> {
        return retrofitApi.getEvent(params)
    }

    fun getOtp(params: HashMap<String, String>): Observable<BaseResponseModel> {
        return retrofitApi.getOtp(params)
    }

    fun checkOtp(params: HashMap<String, String>): Observable<Login> {
        return retrofitApi.checkOtp(params)
    }

    fun getLoginDetails(params: HashMap<String, String>): Observable<Login> {
        return retrofitApi.getLoginDetails(params)
    }

    /**
     * Despite its name, this sends a single-part upload to the photo upload endpoint. The part
     * must already carry its own form-data name, because the interface declares it without one.
     */
    fun getPhotoInfo(params: HashMap<String, String>, files: MultipartBody.Part): Observable<BaseResponseModel> {
        return retrofitApi.uploadProfilePhoto(params, files)
    }

    /**
     * The RequestBody is sent as the part named images, followed by formData as a self-named part,
     * with the map going into the query string.
     */
    fun uploadProfilePhoto(params: HashMap<String, String>, files: RequestBody, formData: MultipartBody.Part): Observable<BaseResponseModel> {
        return retrofitApi.uploadProfilePhoto(params, files, formData)
    }

    fun uploadIdCard(params: HashMap<String, String>, files: RequestBody, formData: MultipartBody.Part): Observable<BaseResponseModel> {
        return retrofitApi.uploadIdCard(params, files, formData)
    }

    fun getTicketInfo(params: HashMap<String, String>): Observable<TicketResponse> {
        return retrofitApi.getTicketInfo(params)
    }

    fun getQRCodeInfo(params: HashMap<String, String>): Observable<BaseResponseModel> {
        return retrofitApi.getQRCodeInfo(params)
    }

    fun getUserProfile(params: HashMap<String, String>): Observable<ProfileResponse> {
        return retrofitApi.getUserProfile(params)
    }

    fun getEmailInfo(params: HashMap<String, String>): Observable<BaseResponseModel> {
        return retrofitApi.getEmailInfo(params)
    }

    /**
     * Without images this is a GET to the feedback path. The overload below sends the same
     * parameters as a multipart POST.
     */
    fun getFeedback(param: HashMap<String, String>): Observable<BaseResponseModel> {
        return retrofitApi.getFeedback(param)
    }

    fun getFeedback(param: HashMap<String, String>, imagesParam: List<MultipartBody.Part>): Observable<BaseResponseModel> {
        return retrofitApi.getFeedback(param, imagesParam)
    }

    /**
     * Each list entry becomes its own part. An empty list leaves the multipart body with no parts,
     * which OkHttp refuses to build, so the subscriber receives an error.
     */
    fun getBurningComplaint(param: HashMap<String, String>, imagesParam: List<MultipartBody.Part>): Observable<BaseResponseModel> {
        return retrofitApi.getBurningComplaint(param, imagesParam)
    }

    fun getWaterResponse(params: HashMap<String, String>): Observable<WaterResponse> {
        return retrofitApi.getWaterResponse(params)
    }

    fun getCongratulationResponse(params: HashMap<String, String>): Observable<CongratulationResponse> {
        return retrofitApi.getCongratulationResponse(params)
    }

    /**
     * This multipart form of the badge call sends the same shape as the three-argument photo
     * upload, but the reply is parsed as CongratulationResponse.
     */
    fun getCongratulationResponse(params: HashMap<String, String>, files: RequestBody, formData: MultipartBody.Part): Observable<CongratulationResponse> {
        return retrofitApi.getCongratulationResponse(params, files, formData)
    }

    /**
     * Plain GET form of the complaint call, which carries parameters only and no files.
     */
    fun getBurningComplaint(param: HashMap<String, String>): Observable<BaseResponseModel> {
        return retrofitApi.getBurningComplaint(param)
    }

    fun getHomeData(param: HashMap<String, String>): Observable<DashBaordResponse> {
        return retrofitApi.getHomeData(param)
    }

    fun getSeedInfo(param: HashMap<String, String>): Observable<SeedsResponse> {
        return retrofitApi.getSeedInfo(param)
    }

    fun getScratchCodeInfo(param: HashMap<String, String>): Observable<AssuredResponse> {
        return retrofitApi.getScratchCodeInfo(param)
    }

    fun getFarmerAchievement(params: HashMap<String, String>): Observable<FarmerAchievementResponse> {
        return retrofitApi.getFarmerAchievement(params)
    }

    fun getFarmerTechniques(params: HashMap<String, String>): Observable<FarmerTechniquesResponseModel> {
        return retrofitApi.getFarmerTechniques(params)
    }

    fun getNotifications(params: HashMap<String, String>): Observable<NotificationResponse> {
        return retrofitApi.getNotifications(params)
    }

    fun getQuestionAnswer(params: HashMap<String, String>): Observable<QuestionAnswerResponseModel> {
        return retrofitApi.getQuestionAnswer(params)
    }

    fun sendNotificationReadMark(param: HashMap<String, String>): Observable<BaseResponseModel> {
        return retrofitApi.sendNotificationReadMark(param)
    }

    fun getFarmerInstruments(param: HashMap<String, String>): Observable<FarmerInstrumentResponse> {
        return retrofitApi.getFarmerInstruments(param)
    }
}
