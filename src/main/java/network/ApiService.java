/*
 * Declares the backend endpoints as Retrofit POST methods. Each takes either a model object that
 * Gson serializes or a raw RequestBody, and returns a cold Observable, so nothing is sent until
 * something subscribes. Paths are relative and resolve against the base URL of whichever ApiClient
 * built the proxy through createService; the interface itself does not tie a path to a particular
 * client. The returned Observable can be handed to RequestCall.setObservable, which adds threading
 * and lifecycle binding before subscribing.
 */
package network;

import com.garlelio.gainer.rwapp.model.reponse.AttendanceResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import result.ApiResult;
import model.ReportRequest;

import response.AppShareTaskDashboardResponse;
import response.BannerResponse;
import response.BaseResponse;
import response.CashOutResponse;
import response.BannerEntryResponse;
import response.InitAppResponse;
import response.LoginResponse;
import response.OfferTokenResponse;
import response.PjPopResponse;
import response.RegisterResponse;
import response.RewardVideoTimeResponse;
import response.ShareTaskResponse;
import response.TakeAppShareTaskResponse;
import response.OfferListResponse;
import response.UploadResponse;
import response.UserInfoResponse;
import response.AnnouncementResponse;

import request.BannerRequest;
import request.BindAccountRequest;
import request.CashInfoRequest;
import request.ConfigRequest;
import request.DeeplinkRequest;
import request.FeedbackRequest;
import request.InviteCodeRequest;
import request.LogoutRequest;
import request.OfferCompletedRequest;
import request.PjRequest;
import request.PostRequest;
import request.RegisterRequest;
import request.RewardVideoTimeRequest;
import request.SubmitRequest;

public interface ApiService {
    /**
     * A path with no leading slash is appended to the base URL's path; a leading slash would
     * replace that path instead.
     */
    @POST("v1/users/report_data")
    Observable<ApiResult> reportUserData(@Body RegisterRequest params);

    @POST("api/cashants/v1/app_share_task_dashboard")
    Observable<AppShareTaskDashboardResponse> fetchAppShareTaskDashboard(@Body PjRequest params);

    /**
     * The v2 offer notifications are separate paths from the v1 one further down, which posts a
     * PostRequest rather than an OfferCompletedRequest.
     */
    @POST("api/cashants/v2/notify_user_complete_offer_token")
    Observable<OfferTokenResponse> notifyOfferCompletedTokenV2(@Body PjRequest params);

    @POST("api/cashants/v2/notify_user_complete_offer")
    Observable<ApiResult> notifyOfferCompletedV2(@Body OfferCompletedRequest params);

    /**
     * sendOtp, logout and updateNickname all post a LogoutRequest, so whatever fields that class
     * serializes is exactly what each endpoint receives.
     */
    @POST("v1/otp/send")
    Observable<ApiResult> sendOtp(@Body LogoutRequest logoutRequest);

    @POST("api/cashants/v1/reward_video_time")
    Observable<RewardVideoTimeResponse> reportRewardVideoTime(@Body RewardVideoTimeRequest requestBody);

    @POST("v1/accounts/logout")
    Observable<ApiResult> logout(@Body LogoutRequest logoutRequest);

    @POST("v1/accounts/nickname")
    Observable<ApiResult> updateNickname(@Body LogoutRequest nickname);

    @POST("api/cashants/v1/feedback")
    Observable<ApiResult> sendFeedback(@Body FeedbackRequest feedBackRequest);

    @POST("api/cashants/v1/user_info")
    Observable<BaseResponse> getUserInfo(@Body PjRequest requestParams);

    @POST("api/cashants/v1/evaluation_pop_up")
    Observable<PjPopResponse> getEvaluationPopUp(@Body PjRequest requestParams);

    @POST("api/cashants/v1/daily_tasks")
    Observable<AttendanceResponse> getDailyTasks(@Body PjRequest requestParams);

    @POST("api/cashants/v1/cash_info")
    Observable<CashOutResponse> getCashInfo(@Body CashInfoRequest params);

    @POST("api/cashants/v1/invite_code")
    Observable<ApiResult> fetchInviteCode(@Body InviteCodeRequest pjRequest);

    @POST("api/cashants/v1/app_share_tasks")
    Observable<ShareTaskResponse> getAppShareTasks(@Body PjRequest requestParams);

    @POST("v1/accounts/bind")
    Observable<ApiResult> bindAccount(@Body BindAccountRequest params);

    @POST("api/cashants/v1/submit")
    Observable<ApiResult> submitTask(@Body SubmitRequest requestBody);

    @POST
    Observable<ApiResult> postUrl(@Url String url, @Body RequestBody requestBody);

    @POST("api/cashants/v1/banner")
    Observable<BannerResponse> getBanner(@Body BannerRequest bannerRequest);

    @POST("api/stat")
    Observable<ApiResult> sendStat(@Body ReportRequest requestBody);

    /**
     * A raw RequestBody skips Gson, so its bytes and content type are whatever the caller built.
     */
    @POST("api/cashants/v1/list")
    Observable<OfferListResponse> getTaskList(@Body RequestBody requestParams);

    @POST("v1/users/register")
    Observable<RegisterResponse> register(@Body RegisterRequest requestParams);

    @POST("api/cashants/v1/home")
    Observable<BannerEntryResponse> getHome(@Body PjRequest requestParams);

    @POST("api/cashants/v1/evaluation_completed")
    Observable<ApiResult> completeEvaluation(@Body PjRequest requestParams);

    /**
     * Gson fills only the fields UserInfoResponse declares; other JSON fields are ignored and
     * missing ones keep their defaults.
     */
    @POST("api/cashants/v1/confs")
    Observable<UserInfoResponse> getConfigs(@Body ConfigRequest configRequest);

    @POST("api/cashants/v1/init")
    Observable<InitAppResponse> initApp(@Body RequestBody registerRequest);

    @POST("api/cashants/v1/notify_user_complete_offer")
    Observable<ApiResult> notifyOfferCompletedV1(@Body PostRequest postRequest);

    @POST("v1/users/report_deeplink")
    Observable<ApiResult> reportDeeplink(@Body DeeplinkRequest params);

    @POST("api/cashants/v1/login")
    Observable<LoginResponse> login(@Body RequestBody params);

    @POST("api/cashants/v1/take_app_share_task")
    Observable<TakeAppShareTaskResponse> takeAppShareTask(@Body RequestBody requestParams);

    @POST("api/cashants/v1/world_info")
    Observable<AnnouncementResponse> getWorldInfo(@Body PjRequest requestParams);

    /**
     * The caller builds the body, for example a multipart body, and its content type is sent as
     * is.
     */
    @POST("api/post/upload_file")
    Observable<UploadResponse> uploadFile(@Body RequestBody body);
}
