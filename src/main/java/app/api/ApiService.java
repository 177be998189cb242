/*
 * Declares the server's HTTP endpoints as a Retrofit interface, which ApiClient turns into the
 * proxy that builds and sends each request against its base URL. Every method is a POST and
 * returns a Call that the caller must execute or enqueue. Most take a single JSON object as the
 * body. The profile update is offered both as a form-encoded request and as a multipart request to
 * the same path.
 */
package app.api;

import com.elverel.walkandearn.model.CartList;
import com.elverel.walkandearn.model.ChallengesList;
import com.elverel.walkandearn.model.EventLeaderboard;
import com.elverel.walkandearn.model.GetAccountInfo;
import com.elverel.walkandearn.model.LeaderboardInfo;
import com.elverel.walkandearn.model.Login;
import com.elverel.walkandearn.model.Notification;
import com.elverel.walkandearn.model.PaymentMethodList;
import com.elverel.walkandearn.model.SliderList;
import com.elverel.walkandearn.model.UpdateProfile;
import com.elverel.walkandearn.model.UpdateTodayStep;
import com.elverel.walkandearn.model.WithdrawHistory;
import com.elverel.walkandearn.model.WithdrawRequest;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

    /**
     * JSON endpoints send the JsonObject argument as the whole request body, serialized by the client's
     * converters, with an explicit JSON content type.
     */
    @POST("GetSliderList.php")
    @Headers("Content-Type: application/json")
    Call<SliderList> getSliderList(
            @Body JsonObject mJsonObject
    );

    /**
     * Retrofit appends each relative path to the base URL unchanged, so the spelling must match
     * the server's file name exactly.
     */
    @POST("GetChallangeList.php")
    @Headers("Content-Type: application/json")
    Call<ChallengesList> getChallengeList(
            @Body JsonObject mJsonObject
    );

    /**
     * Answers with the profile update's model, which is also the response type of
     * UpdateViewNotification and updateAddress.
     */
    @POST("JoinChallange.php")
    @Headers("Content-Type: application/json")
    Call<UpdateProfile> JoinChallenge(
            @Body JsonObject post
    );

    /**
     * Reuses the step update's response model rather than a withdraw-specific one.
     */
    @POST("Withdraw.php")
    @Headers("Content-Type: application/json")
    Call<UpdateTodayStep> withdraw(
            @Body JsonObject post
    );

    @POST("WithdrawRequest.php")
    @Headers("Content-Type: application/json")
    Call<WithdrawRequest> getWithdrawRequest(
            @Body JsonObject post
    );

    /**
     * Takes no arguments, so Retrofit sends the POST with an empty body and no JSON content type
     * header.
     */
    @POST("PaymentMethodList.php")
    Call<PaymentMethodList> getPaymentMethodList(
    );

    @POST("GetEventLeaderboard.php")
    @Headers("Content-Type: application/json")
    Call<EventLeaderboard> getEventLeaderboard(
            @Body JsonObject mJsonObject
    );

    @POST("GetLeaderBoard.php")
    @Headers("Content-Type: application/json")
    Call<LeaderboardInfo> getLeaderboard(
            @Body JsonObject mJsonObject
    );

    @POST("GetCartList.php")
    @Headers("Content-Type: application/json")
    Call<CartList> getCartList(
            @Body JsonObject mJsonObject
    );

    @POST("WithdrawHistory.php")
    @Headers("Content-Type: application/json")
    Call<WithdrawHistory> getWithdrawHistory(
            @Body JsonObject post
    );

    @POST("GetNotification.php")
    @Headers("Content-Type: application/json")
    Call<Notification> getNotification(
            @Body JsonObject mJsonObject
    );

    @POST("UpdateViewNotification.php")
    @Headers("Content-Type: application/json")
    Call<UpdateProfile> UpdateViewNotification(
            @Body JsonObject mJsonObject
    );

    @POST("GetAccountInfo.php")
    @Headers("Content-Type: application/json")
    Call<GetAccountInfo> getAccountInfo(
            @Body JsonObject mJsonObject
    );

    @POST("UpdateTodayStep.php")
    @Headers("Content-Type: application/json")
    Call<UpdateTodayStep> updateTodatStep(
            @Body JsonObject mJsonObject
    );

    @POST("Login.php")
    @Headers("Content-Type: application/json")
    Call<Login> login(
            @Body JsonObject mJsonObject
    );

    /**
     * Each argument becomes one form field named by its annotation, so the value passed as Mobile
     * goes out under the key Name. profile_image carries only an image name, not file bytes.
     */
    @FormUrlEncoded
    @POST("UpdateProfile.php")
    Call<UpdateProfile> updateProfile(
            @Field("DeviceToken") String DeviceToken,
            @Field("ApiSecret") String ApiSecret,
            @Field("UserId") String UserId,
            @Field("Name") String Mobile,
            @Field("Weight") String Weight,
            @Field("Height") String Height,
            @Field("DOB") String DOB,
            @Field("Gender") String Gender,
            @Field("profile_image") String image_name
    );

    /**
     * Uses the same path as the form variant, but each RequestBody becomes a named part. The file
     * part takes its name and filename from the MultipartBody.Part itself, which is how image
     * bytes are uploaded.
     */
    @Multipart
    @POST("UpdateProfile.php")
    Call<UpdateProfile> UpdateProfile(
            @Part("DeviceToken") RequestBody title,
            @Part("ApiSecret") RequestBody ApiSecret,
            @Part("UserId") RequestBody user,
            @Part("Name") RequestBody name,
            @Part("Weight") RequestBody weight,
            @Part("Height") RequestBody height,
            @Part("DOB") RequestBody dob,
            @Part("Gender") RequestBody gender,
            @Part MultipartBody.Part file
    );

    @POST("UpdateAddress.php")
    @Headers("Content-Type: application/json")
    Call<UpdateProfile> updateAddress(
            @Body JsonObject post
    );

}
