/*
 * Declares the HTTP endpoints the app calls through Retrofit: glucose, insulin, exercise, emotion,
 * health and portion uploads, timeline and daily reads, settings, account and password actions,
 * teams and members, awards and chat. Retrofit builds the implementation from the annotations.
 * Each method returns an unexecuted Call that the caller runs with execute() or enqueue(), and a
 * Call runs only once unless cloned. Methods typed Call<Void> give back only the HTTP status and
 * ignore any body. Paths starting with a slash resolve against the host root of the base URL.
 */
package api

import com.almedor.meldarel.model.AllDataResponse
import com.almedor.meldarel.model.AppInfoBody
import com.almedor.meldarel.model.BloodPressureData
import com.almedor.meldarel.model.CGMSettingsBody
import com.almedor.meldarel.model.ChangePasswordBody
import com.almedor.meldarel.model.ChatContact
import com.almedor.meldarel.model.ChatMessage
import com.almedor.meldarel.model.ChatMessageBody
import com.almedor.meldarel.model.CheckBundleVersionBody
import com.almedor.meldarel.model.CreateStatusBody
import com.almedor.meldarel.model.CurrentDataResponse
import com.almedor.meldarel.model.DailyValues
import com.almedor.meldarel.model.DataSharingInfo
import com.almedor.meldarel.model.DeletedGlucoseSample
import com.almedor.meldarel.model.DeviceInfoBody
import com.almedor.meldarel.model.EditMemberBody
import com.almedor.meldarel.model.EditTeamBody
import com.almedor.meldarel.model.EditedGlucoseSample
import com.almedor.meldarel.model.EmotionData
import com.almedor.meldarel.model.FCMTokenBody
import com.almedor.meldarel.model.FCMTokenResponse
import com.almedor.meldarel.model.FeatureFlagObject
import com.almedor.meldarel.model.GlucoseSample
import com.almedor.meldarel.model.HealthDataResponse
import com.almedor.meldarel.model.HighScoreResponse
import com.almedor.meldarel.model.InsulinDoseBody
import com.almedor.meldarel.model.LoginBody
import com.almedor.meldarel.model.LoginRawResponse
import com.almedor.meldarel.model.MemberStatus
import com.almedor.meldarel.model.MyAward
import com.almedor.meldarel.model.NotificationSettings
import com.almedor.meldarel.model.NotificationSettingsBody
import com.almedor.meldarel.model.PartnerCodeBody
import com.almedor.meldarel.model.Portion
import com.almedor.meldarel.model.RegistrationBody
import com.almedor.meldarel.model.RemoteSettingsBody
import com.almedor.meldarel.model.ResetPasswordBody
import com.almedor.meldarel.model.ServiceStatusResponse
import com.almedor.meldarel.model.StepsData
import com.almedor.meldarel.model.Team
import com.almedor.meldarel.model.TeamBody
import com.almedor.meldarel.model.TeamInviteCode
import com.almedor.meldarel.model.TeamInviteCodeBody
import com.almedor.meldarel.model.TimeInRangeResponse
import com.almedor.meldarel.model.TimelineItemHistoryData
import com.almedor.meldarel.model.TimelineItemResponse
import com.almedor.meldarel.model.UserPropertiesResponse
import com.almedor.meldarel.model.WeightData
import org.joda.time.DateTime
import org.joda.time.LocalDate
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    /**
     * Removal goes through deleteFcmToken, which uses another path and a different body type.
     */
    @POST("/api/v2/bob/fcmTokens")
    fun registerFcmToken(@Body body: DeviceInfoBody): Call<Void>

    /**
     * This path has no leading slash, so Retrofit appends it to the base URL's own path rather
     * than the host root. The DateTime becomes query text through the Retrofit string converter,
     * which falls back to toString().
     */
    @GET("analytics/v1/tir/")
    fun getTimeInRange(@Query("day") day: DateTime): Call<TimeInRangeResponse>

    @GET("/api/v4/bob/healthcare/dataSharing")
    fun getDataSharingInfo() : Call<DataSharingInfo>

    /**
     * The id is URL-encoded into one path segment, so a slash inside it cannot split the path.
     */
    @PUT("/api/v1/bob/healthcare/dataSharing/{id}/declined")
    fun declineDataSharing(@Path("id") id: String): Call<Void>

    /**
     * Both dates become query text through the string converter, and the result keys each
     * DailyValues by a string the server chooses.
     */
    @GET("/analytics/v1/daily/tir,avg,steps")
    fun getDailyValues(@Query("from") from: LocalDate, @Query("to") to: LocalDate): Call<Map<String, DailyValues>>

    @POST("/api/v1/bob/healthCare/partnerCode")
    fun submitPartnerCode(@Body body: PartnerCodeBody): Call<Void>

    @POST("/api/v1/bob/checkBundleVersion")
    fun checkBundleVersion(@Body body: CheckBundleVersionBody): Call<Void>

    /**
     * The three ids fill the segments in order: team, member, status. createMemberStatus posts to
     * the same statuses collection.
     */
    @DELETE("/api/v3/bob/teams/{teamId}/members/{memberId}/statuses/{statusId}")
    fun deleteMemberStatus(@Path("teamId") teamId: String, @Path("memberId") memberId: String, @Path("statusId") statusId: String): Call<Void>

    @GET("/api/v3/bob/teams/{id}")
    fun getTeam(@Path("id") id: String): Call<Team>

    @PUT("/api/v3/bob/teams/{id}")
    fun updateTeam(@Path("id") id: String, @Body body: EditTeamBody): Call<Team>

    /**
     * Create, edit and delete for glucose use different versioned paths (v5 POST, v4 PATCH, v4
     * DELETE), yet all three return an AllDataResponse.
     */
    @POST("/api/v5/bob/glucose")
    fun postGlucoseSample(@Body body: GlucoseSample): Call<AllDataResponse>

    @PATCH("/api/v4/bob/glucose")
    fun editGlucoseSample(@Body body: EditedGlucoseSample): Call<AllDataResponse>

    @HTTP(method = "DELETE", path = "/api/v4/bob/glucose", hasBody = true)
    fun deleteGlucoseSamples(@Body body: DeletedGlucoseSample): Call<AllDataResponse>

    @POST("/api/v3/bob/insulin")
    fun postInsulinDose(@Body body: InsulinDoseBody): Call<Void>

    @POST("/api/v5/bob/exercise")
    fun postExercise(@Body body: StepsData): Call<Void>

    /**
     * uploadWeightData uses the same method and path, and the two differ only in the body type
     * serialized. getHealthData reads the same path.
     */
    @POST("/api/v1/bob/health/data")
    fun postBloodPressure(@Body body: BloodPressureData): Call<Void>

    @POST("/api/v3/bob/emotion")
    fun postEmotion(@Body body: EmotionData): Call<Void>

    @POST("/api/v1/bob/health/data")
    fun uploadWeightData(@Body body: WeightData): Call<Void>

    /**
     * updateWaterPortions takes the same List<Portion> body on a sibling path, and an empty list
     * is still sent as a body.
     */
    @PUT("/api/v5/user/data/VEG")
    fun updateVegetablePortions(@Body body: List<Portion>): Call<Void>

    @PUT("/api/v5/user/data/H2O")
    fun updateWaterPortions(@Body body: List<Portion>): Call<Void>

    /**
     * A null updateFirst leaves the parameter out of the URL entirely, because Retrofit skips null
     * query values.
     */
    @GET("/api/v5/bob/alldata")
    fun getAllData(@Query("updateFirst") updateFirst: String?): Call<AllDataResponse>

    @GET("/api/v1/bob/health/data")
    fun getHealthData(@Query("from") from: LocalDate, @Query("to") to: LocalDate): Call<HealthDataResponse>

    /**
     * The same null rule applies: passing null omits the date parameter.
     */
    @GET("/api/v5/bob/timelineItems")
    fun getTimelineItems(@Query("date") day: String?): Call<TimelineItemResponse>

    /**
     * Both bounds are plain strings, so the caller must format them before building the call.
     */
    @GET("/api/v3/bob/timelineItemHistory")
    fun getTimelineItemHistory(@Query("from") start: String, @Query("to") end: String): Call<TimelineItemHistoryData>

    @GET("/api/v2/bob/current")
    fun getCurrentData(): Call<CurrentDataResponse>

    @GET("/api/v1/bob/serviceStatus")
    fun getServiceStatus(): Call<ServiceStatusResponse>

    /**
     * Settings are read from the v2 path but written through the v1 path by updateCgmSettings and
     * updateSettings.
     */
    @GET("/api/v2/bob/settings")
    fun getUserSettings(): Call<UserPropertiesResponse>

    /**
     * updateCgmSettings and updateSettings post to the same endpoint with different body types.
     */
    @POST("/api/v1/bob/settings")
    fun updateCgmSettings(@Body body: CGMSettingsBody): Call<Void>

    @POST("/api/v1/bob/settings")
    fun updateSettings(@Body body: RemoteSettingsBody): Call<Void>

    @POST("/api/v2/bob/codes/claim")
    fun claimFeatureCode(@Body body: FeatureFlagObject): Call<Void>

    /**
     * Notification settings are read on v2 and written with PUT on v1.
     */
    @GET("/api/v2/bob/settings/notifications")
    fun getNotificationSettings(): Call<NotificationSettings>

    @PUT("/api/v1/bob/settings/notifications")
    fun updateNotificationSettings(@Body body: NotificationSettingsBody): Call<Void>

    @POST("/api/v1/bob/setIOSInfo")
    fun postAppInfo(@Body body: AppInfoBody): Call<Void>

    @POST("/api/v1/bob/resetPassword")
    fun resetPassword(@Body body: ResetPasswordBody): Call<Void>

    @POST("/api/v1/bob/password")
    fun changePassword(@Body body: ChangePasswordBody): Call<Void>

    /**
     * login and createUser both return a LoginRawResponse, so callers can handle both answers the
     * same way.
     */
    @POST("/api/v1/bob/login")
    fun login(@Body body: LoginBody): Call<LoginRawResponse>

    @POST("/api/v1/bob/createUser")
    fun createUser(@Body body: RegistrationBody): Call<LoginRawResponse>

    @DELETE("/api/v1/bob/deleteUser")
    fun deleteUser(): Call<Void>

    @GET("/api/v2/bob/highscore")
    fun getHighScore(): Call<HighScoreResponse>

    /**
     * The configured converter serializes the map from award key to DateTime. getUserAwards reads
     * the same path back as a list.
     */
    @POST("/api/v5/user/awards")
    fun updateUserAwards(@Body body: HashMap<String, DateTime>): Call<Void>

    @GET("/api/v5/user/awards")
    fun getUserAwards(): Call<List<MyAward>>

    /**
     * With Call<Void>, the only answer is the HTTP status code.
     */
    @GET("/api/v1/bob/checkEmail")
    fun checkEmail(@Query("email") email: String): Call<Void>

    /**
     * GET lists the user's teams, while joinTeam POSTs an invite code body to the same path.
     */
    @GET("/api/v3/bob/users/{id}/teams")
    fun getUserTeams(@Path("id") user: String): Call<List<Team>>

    /**
     * The `teamId` argument fills the {id} segment that follows /teams/.
     */
    @POST("/api/v3/bob/teams/{id}/invitecodes")
    fun createTeamInviteCode(@Path("id") teamId: String): Call<TeamInviteCode>

    @POST("/api/v3/bob/teams")
    fun createTeam(@Body body: TeamBody): Call<Team>

    @POST("/api/v3/bob/users/{id}/teams")
    fun joinTeam(@Path("id") user: String, @Body body: TeamInviteCodeBody): Call<Team>

    @PUT("/api/v3/bob/teams/{teamId}/members/{memberId}")
    fun updateTeamMember(@Path("teamId") team: String, @Path("memberId") user: String, @Body body: EditMemberBody): Call<Void>

    @DELETE("/api/v3/bob/teams/{teamId}/members/{memberId}")
    fun deleteTeamMember(@Path("teamId") team: String, @Path("memberId") user: String): Call<Void>

    @HTTP(method = "DELETE", path = "/api/v2/bob/deleteFcmToken", hasBody = true)
    fun deleteFcmToken(@Body body: FCMTokenBody): Call<FCMTokenResponse>

    @POST("/api/v1/bob/chat/message")
    fun sendChatMessage(@Body body: ChatMessageBody): Call<Void>

    @GET("/api/v1/bob/chat/contacts")
    fun getChatContacts(): Call<List<ChatContact>>

    @GET("/api/v1/bob/chat/users/{id}/messages")
    fun getChatMessages(@Path("id") id: String): Call<List<ChatMessage>>

    /**
     * All ids travel in one path segment, so the caller must join them into a single string, and
     * that string is URL-encoded.
     */
    @PUT("/api/v1/bob/chat/markAsRead/messages/{ids}")
    fun markMessagesAsRead(@Path("ids") ids: String): Call<Void>

    @DELETE("/api/v1/bob/chat/messages/{id}")
    fun deleteChatMessage(@Path("id") id: String): Call<Void>

    /**
     * Here the team segment is named id while deleteMemberStatus calls it teamId, but the
     * resulting URLs line up.
     */
    @POST("/api/v3/bob/teams/{id}/members/{memberId}/statuses")
    fun createMemberStatus(@Path("id") id: String, @Path("memberId") user: String, @Body body: CreateStatusBody): Call<MemberStatus>
}
