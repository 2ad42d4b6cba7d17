/*
 * Turns Retrofit answers from ApiService into DataWrapper values on LiveData, and keeps the app's
 * settings and session in PreferenceStore behind the AppSettings object. A request method in
 * AppSettings creates or reuses a MutableLiveData in the loading state, enqueues an ApiService
 * call with one of the callback classes bound to it, and returns that LiveData. The callback later
 * posts a success, with or without the body, or an error text. Most callbacks build their texts
 * through AppSettings.appContext, so AppSettings.init must have run before any answer arrives. The
 * setters for server-side settings write their preference first and then call saveSettings, which
 * reads all stored values back and sends them together.
 */
package app.repository

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiService
import app.bob.Analytics
import app.bob.PreferenceStore
import com.auth0.android.jwt.JWT
import com.almedor.meldarel.R
import com.almedor.meldarel.model.AppInfoBody
import com.almedor.meldarel.model.Award
import com.almedor.meldarel.model.AwardsResponse
import com.almedor.meldarel.model.CGMSettingsBody
import com.almedor.meldarel.model.CGMType
import com.almedor.meldarel.model.ChatContact
import com.almedor.meldarel.model.CheckBundleVersionBody
import com.almedor.meldarel.model.DataSharingInfo
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.ResetPasswordBody
import com.almedor.meldarel.model.RegistrationProcess
import com.almedor.meldarel.model.RegistrationBody
import com.almedor.meldarel.model.LoginBody
import com.almedor.meldarel.model.ChangePasswordBody
import com.almedor.meldarel.model.DeviceInfoBody
import com.almedor.meldarel.model.DexcomArea
import com.almedor.meldarel.model.DiabetesType
import com.almedor.meldarel.model.FeatureFlagObject
import com.almedor.meldarel.model.Language
import com.almedor.meldarel.model.LoginRawResponse
import com.almedor.meldarel.model.LoginResponse
import com.almedor.meldarel.model.Mood
import com.almedor.meldarel.model.MyAward
import com.almedor.meldarel.model.Region
import com.almedor.meldarel.model.RemoteSettingsResponse
import com.almedor.meldarel.model.SGV
import com.almedor.meldarel.model.StarTarget
import com.almedor.meldarel.model.ServiceStatusResponse
import com.almedor.meldarel.model.SubscriptionType
import com.almedor.meldarel.model.UserPropertiesResponse
import com.almedor.meldarel.model.WeightUnit
import com.almedor.meldarel.repository.BaseRepository
import com.almedor.meldarel.model.ChatMessage
import com.almedor.meldarel.model.ChatMessageBody
import com.almedor.meldarel.model.CreateStatusBody
import com.almedor.meldarel.model.EditMemberBody
import com.almedor.meldarel.model.EditTeamBody
import com.almedor.meldarel.model.MemberStatus
import com.almedor.meldarel.model.Team
import com.almedor.meldarel.model.TeamBody
import com.almedor.meldarel.model.TeamInviteCode
import com.almedor.meldarel.model.TeamInviteCodeBody
import org.joda.time.DateTime
import java.util.TimeZone
import com.almedor.meldarel.model.NotificationSettings
import com.almedor.meldarel.model.NotificationSettingsBody
import com.almedor.meldarel.model.PartnerCodeBody
import com.almedor.meldarel.model.RemoteSettingsBody
import org.joda.time.LocalDate
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit calls onResponse for every HTTP answer, 4xx and 5xx included, and onFailure only when
 * no usable answer arrives. Any 2xx posts the no-argument success(), so the body is dropped. Any
 * other code posts the text from AppSettings.errorMessage(response).
 */
class ContextVoidCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        // The Throwable is discarded and the generic network text is posted instead. appContext is
        // lateinit, so this line throws UninitializedPropertyAccessException if AppSettings.init
        // has not run yet.
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success())
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * On any 2xx it stores the token's user id and expiry, the raw token and the analytics user id
 * before posting. Observers that read Session.userId() after a success therefore see the new user.
 */
class LoginCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<LoginRawResponse> {
    override fun onFailure(call: Call<LoginRawResponse>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<LoginRawResponse>, rawResponse: Response<LoginRawResponse>) {
        if (rawResponse.isSuccessful) {
            // body() can be null on a 2xx with no content. Then jwt and decoded are both null,
            // updateJwt writes a null user id and an expiry of 0, and saveToken writes an empty
            // string, which getUserToken reads back as null.
            val response = rawResponse.body()
            val jwt = response?.jwt
            // The auth0 JWT constructor parses the token and throws a DecodeException for text
            // that is not a well-formed token. That exception leaves this method before anything
            // is posted to liveData.
            val decoded = response?.jwt?.let { JWT(it) }
            AppSettings.updateJwt(decoded, jwt)
            AppSettings.saveToken(jwt ?: "")
            // This has to come after updateJwt, because Session.userId() reads the userId
            // preference that updateJwt has just written.
            Analytics.setUserId(AppSettings.Session.userId())
            // Any 2xx but 202 signs in.
            if (rawResponse.code() != 202) {
                liveData.postValue(DataWrapper.success(null, LoginResponse(jwt)))
                return
            }
            // 202: the password has to be changed before going on
            if (rawResponse.code() == 202) {
                // The "passwordChange" marker is what sets this success apart from a normal
                // sign-in. The token has already been saved above, so it is stored in both cases.
                liveData.postValue(DataWrapper.success("passwordChange", LoginResponse(jwt)))
            }
            return
        }
        // 401 is mapped to the invalid-credentials text. Any other failure passes message() on
        // unchanged.
        if (rawResponse.code() == 401) {
            liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_invalidEmailOrPassword)))
            return
        }
        liveData.postValue(DataWrapper.error(rawResponse.message()))
    }
}

/**
 * Uses the same mapping as ContextVoidCallback: any 2xx posts the empty success() and drops the
 * body, and any other code posts errorMessage(response).
 */
class VoidResultCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success())
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Success passes body() on as the payload, which may be null. Failure text comes from
 * AppSettings.errorMessage(response).
 */
class PayloadCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            // reset() and loadChats() bind this callback to typed LiveData fields through casts,
            // so the runtime type of body() must be the type their observers read. Nothing here
            // checks that type.
            liveData.postValue(DataWrapper.success(null, response.body()))
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * It ignores isSuccessful and switches on the exact status code. The 400 text is a fixed English
 * string rather than a string resource, so it is never translated.
 */
class AcceptedRequestCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // Only 202 counts as success here. 200 and every other code except 400 fall to the else
        // branch and pass message() on as the error text.
        when (response.code()) {
            202 -> liveData.postValue(DataWrapper.success())
            400 -> liveData.postValue(DataWrapper.error("Request was malformed or missing required data"))
            else -> liveData.postValue(DataWrapper.error(response.message()))
        }
    }
}

/**
 * saveSettings, deleteAccount, the notification, sharing, team-member, chat and award-seen calls
 * in AppSettings pass this callback through a Callback<Void> cast. body() is never read, so only
 * the status code decides the result.
 */
class VoidCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success())
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Codes are matched by exact value. 200 is a success with neither message nor payload. 202 means
 * the server found no account for the address. Every other code, other 2xx included, gets the
 * generic reset-failure text.
 */
class ResetPasswordCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        // The failure is logged under the tag UserRepository before the generic text replaces it.
        // The fixed fallback is logged when localizedMessage is null.
        Log.e("UserRepository", t.localizedMessage ?: "onFailure called")
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        when (response.code()) {
            200 -> liveData.postValue(DataWrapper.success(null, null))
            202 -> liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_emailNotFound)))
            else -> liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_failedToResetPassword)))
        }
    }
}

/**
 * Only exactly 200 succeeds. A 201, a 204 or any other 2xx is reported as a failed password
 * change, and the server's own message is never shown.
 */
class SetPasswordCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.code() == 200) {
            liveData.postValue(DataWrapper.success())
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_failedToSetPassword)))
    }
}

/**
 * Its success path is the same as VoidCallback's. It differs only in how the failure text is
 * built.
 */
class ErrorBodyCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success())
            return
        }
        // The error text is errorBody().toString(), not errorMessage(response) as in most callbacks here.
        liveData.postValue(DataWrapper.error(response.errorBody().toString()))
    }
}

/**
 * Serves checkVersion. It reports to a ResultListener rather than a LiveData and calls the
 * listener directly, so listener code runs on whichever thread Retrofit delivers callbacks on.
 */
class AcceptedCallback(private val listener: AppSettings.ResultListener) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        listener.onError()
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // Only 202 calls onNewVersion. Any other code, 200 included, goes to onError just like a
        // transport failure.
        if (response.code() == 202) {
            listener.onNewVersion()
            return
        }
        listener.onError()
    }
}

/**
 * Serves fetchNotificationSettings and getSharingInfo. A 2xx posts body() as the payload, which is
 * null when the answer has no content. Other codes use errorMessage(response).
 */
class BodyCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success(null, response.body()))
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Serves checkEmail. 200 means the address is free. 202 means the address is taken, which reaches
 * the form as an error with a ready-made text. Any other code posts message(), the HTTP reason
 * phrase.
 */
class EmailRegistrationCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        when (response.code()) {
            200 -> liveData.postValue(DataWrapper.success())
            202 -> liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_emailAlreadyInUse)))
            else -> liveData.postValue(DataWrapper.error(response.message()))
        }
    }
}

/**
 * Posts success(null, null), an empty success given with explicit arguments.
 */
class OkStatusCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // Only exactly 200 is success, and the error text is errorBody().toString() rather than
        // errorMessage(response).
        if (response.code() == 200) {
            liveData.postValue(DataWrapper.success(null, null))
            return
        }
        liveData.postValue(DataWrapper.error(response.errorBody().toString()))
    }
}

/**
 * Adapts a Retrofit callback to AppSettings.ServiceStatusCallback, an interface with the same
 * simple name. That is why fetchServiceStatus names this class by its full package path.
 */
class ServiceStatusCallback(private val listener: AppSettings.ServiceStatusCallback) : Callback<ServiceStatusResponse> {
    override fun onFailure(call: Call<ServiceStatusResponse>, t: Throwable) {
        // The interface's default onFailure calls onEmpty. A listener that overrides only onEmpty
        // and onStatus therefore treats a failed request as having no status to show.
        listener.onFailure()
    }

    override fun onResponse(call: Call<ServiceStatusResponse>, response: Response<ServiceStatusResponse>) {
        // isSuccessful is not checked here. Any response whose body() has a non-null level goes to onStatus,
        // and one without a level is handled the same as a transport failure.
        if (response.body()?.level != null) {
            // The !! cannot throw here, because the check just above found a non-null body with a
            // level.
            listener.onStatus(response.body()!!)
            return
        }
        listener.onFailure()
    }
}

/**
 * Maps answers the same way as VoidCallback: any 2xx is an empty success, and anything else posts
 * errorMessage(response).
 */
class EmptyResultCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success())
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Serves redeemCode. It keeps the claimed code so the success branch can react to one particular
 * code.
 */
class AccessCodeCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>, private val code: String) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success())
            // The toast is shown only for this exact, case-sensitive code, and only after success
            // has been posted to liveData.
            if (code == "MERCY") {
                // Toast.makeText needs a thread with a Looper, so this relies on Retrofit running
                // onResponse on such a thread.
                Toast.makeText(AppSettings.appContext, "Welcome to the Northwind Pilot Program!", Toast.LENGTH_LONG).show()
            }
            return
        }
        // Only 400 and 404 get their own texts, and the 404 text is a fixed English string. Every
        // other failure, 401 and 5xx included, is reported as a network problem.
        val message = when (response.code()) {
            400 -> AppSettings.getString(R.string.error_invalidParameters)
            404 -> "Code not available"
            else -> AppSettings.getString(R.string.error_networkProblems)
        }
        liveData.postValue(DataWrapper.error(message))
    }
}

/**
 * Posts only to AppSettings.awardsLiveData and merges into AppSettings.awards. loadAwards fills
 * that list before it enqueues the call; if the list is empty, the merge changes nothing and an
 * empty list is posted.
 */
class AwardsCallback : Callback<List<MyAward>> {
    override fun onFailure(call: Call<List<MyAward>>, t: Throwable) {
        // The whole stack trace is logged at debug level before the generic text is posted.
        Log.d("UserRepository", Log.getStackTraceString(t))
        AppSettings.awardsLiveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<List<MyAward>>, response: Response<List<MyAward>>) {
        if (response.isSuccessful) {
            val awards = AppSettings.awards
            // The !! throws NullPointerException if a 2xx arrives without a body. In that case
            // nothing is posted, and awardsLiveData stays in its loading state.
            val myAwards = response.body()!!
            // Copy the user's progress onto the matching awards
            for (award in awards) {
                // Each catalogue entry searches the wins one by one. With 40 awards and 10 wins
                // that is at most 400 comparisons. Awards never won keep their previous fields,
                // and wins whose id is not in the catalogue are ignored.
                val myAward = myAwards.firstOrNull { it.award == award.id } ?: continue
                // The Award objects in the cached list are changed in place. Lists posted earlier
                // hold the same instances, so their observers see the new counts too.
                award.lastAwarded = myAward.lastAwarded
                award.lastViewed = myAward.lastViewed
                award.timesAwarded = myAward.timesAwarded
            }
            // The whole catalogue is posted, won and unwon awards alike, in the order loadAwards
            // sorted it into.
            AppSettings.awardsLiveData.postValue(DataWrapper.success(null, awards))
            return
        }
        // 401 passes message() on. Other failure codes get the network-problems text.
        if (response.code() == 401) {
            AppSettings.awardsLiveData.postValue(DataWrapper.error(response.message()))
            return
        }
        AppSettings.awardsLiveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }
}

/**
 * Any 2xx posts body() as the payload, and any other code posts errorMessage(response).
 */
class DataCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success(null, response.body()))
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Keeps the request body so that the stored CGM choice can be copied from it, but only after the
 * server has accepted it.
 */
class CgmSettingsCallback(
    private val liveData: MutableLiveData<DataWrapper<Any?>>,
    private val body: CGMSettingsBody
) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            // CgmSource is changed only once isSuccessful is true, so a rejected or failed request leaves
            // the stored type and area as they were.
            val cgmSource = AppSettings.CgmSource
            cgmSource.type = CGMType.asCGMType(body.cgmType)
            // DexcomArea.valueOf throws IllegalArgumentException when body.dexcomArea names no
            // constant. By that point cgmSource.type has already been changed, and no success is
            // posted to liveData.
            cgmSource.dexcomArea = DexcomArea.valueOf(body.dexcomArea)
            liveData.postValue(DataWrapper.success())
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.appContext.getString(R.string.error_networkProblems)))
        // The error is posted to liveData before body().toString() is logged. On a failed response
        // body() may be null, which logs the text "null".
        Analytics.logError(response.body().toString())
    }
}

/**
 * Same mapping as DataCallback: body() on any 2xx, errorMessage(response) otherwise.
 */
class ContentCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success(null, response.body()))
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Posts to the shared AppSettings.remoteDataLiveData rather than a LiveData of its own. If two
 * requests overlap, the result posted last is the one observers keep.
 */
class RemoteDataCallback : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        AppSettings.remoteDataLiveData.postValue(
            DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems))
        )
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            AppSettings.remoteDataLiveData.postValue(DataWrapper.success(null, response.body()))
            return
        }
        AppSettings.remoteDataLiveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Any 2xx posts body(), which may be null, and any other code posts errorMessage(response).
 */
class ResultCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success(null, response.body()))
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Any 2xx posts the empty success(), and any other code posts errorMessage(response).
 */
class NoContentCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success())
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Serves register(). On a 2xx it saves the new account's token the same way LoginCallback does, so
 * the user is signed in straight after registering.
 */
class JwtCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<LoginRawResponse> {
    override fun onFailure(call: Call<LoginRawResponse>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<LoginRawResponse>, response: Response<LoginRawResponse>) {
        // Unlike LoginCallback, any true isSuccessful counts as success whatever code() is, and the
        // analytics user id is set after liveData is posted.
        if (response.isSuccessful) {
            val body = response.body()
            val jwt = body?.jwt
            val decoded = body?.jwt?.let { JWT(it) }
            // updateJwt and saveToken run before the post, so an observer reacting to this success
            // already finds the token and user id stored.
            AppSettings.updateJwt(decoded, jwt)
            AppSettings.saveToken(jwt ?: "")
            liveData.postValue(DataWrapper.success(null, LoginResponse(jwt)))
            Analytics.setUserId(AppSettings.Session.userId())
            return
        }
        Log.e("UserRepository", response.body().toString())
        Analytics.setGeneralError(response.body().toString())
        // Every failure code gets the invalid-parameters text. body() is only logged and sent to
        // Analytics.
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_invalidParameters)))
    }
}

/**
 * Used by registerDevice and uploadAppInfo with a new MutableLiveData that is never returned, so
 * its posts reach no one. HTTP and transport failures get the same network text.
 */
class PlainVoidCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success())
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.appContext.getString(R.string.error_networkProblems)))
    }
}

/**
 * Any 2xx posts body() as the payload, and any other code posts errorMessage(response).
 */
class ValueCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success(null, response.body()))
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Any non-2xx is reported as a network problem, and the server's message is never read.
 */
class NetworkErrorCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success())
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }
}

/**
 * Any 2xx posts the empty success() and drops the body. Any other code posts
 * errorMessage(response).
 */
class EmptyBodyCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success())
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Posts to the shared AppSettings.serverDataLiveData. As with RemoteDataCallback, overlapping
 * requests leave only the last result they post.
 */
class ServerDataCallback : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        AppSettings.serverDataLiveData.postValue(
            DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems))
        )
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            AppSettings.serverDataLiveData.postValue(DataWrapper.success(null, response.body()))
            return
        }
        AppSettings.serverDataLiveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Logs transport failures under UserRepository. Every non-2xx answer is reported with the network
 * text, whatever the server says.
 */
class LoggingCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.e("UserRepository", t.localizedMessage ?: t.stackTrace.toString())
        liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success())
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }
}

/**
 * Same mapping as DataCallback: body() on a 2xx, errorMessage(response) otherwise.
 */
class FetchCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success(null, response.body()))
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Same mapping as DataCallback: body() on a 2xx, errorMessage(response) otherwise.
 */
class LoadCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success(null, response.body()))
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Same mapping as DataCallback, except that the network text comes through AppSettings.getString.
 */
class BodyResultCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success(null, response.body()))
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Sorts by sorting in ascending order, and compareValues places null before any value. sortedWith
 * is a stable sort, so awards with equal sorting keep their order from awards.json.
 */
class AwardSortingComparator : Comparator<Award> {
    override fun compare(first: Award, second: Award): Int = compareValues(first.sorting, second.sorting)
}

/**
 * Any 2xx posts body() as the payload, and any other code posts errorMessage(response).
 */
class PayloadResultCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success(null, response.body()))
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Serves sessionStatus. It stores the server's settings and feature flags, then sets requestState.
 * postValue delivers later on the main thread, so code that reads requestState can see SUCCESS or
 * ERROR before observers get the post.
 */
class UserPropertiesCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<UserPropertiesResponse> {
    override fun onFailure(call: Call<UserPropertiesResponse>, t: Throwable) {
        AppSettings.requestState = AppSettings.RequestState.ERROR
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<UserPropertiesResponse>, response: Response<UserPropertiesResponse>) {
        if (response.isSuccessful) {
            val properties = response.body()
            val settings = properties?.settings
            val flags = properties?.flags
            // Settings and flags are saved even when the body is null, in which case both are
            // null. requestState is set before liveData is posted in every branch.
            AppSettings.saveUserProperties(settings, flags)
            AppSettings.requestState = AppSettings.RequestState.SUCCESS
            // Only the settings are posted as the payload. The flags are read later from
            // PreferenceStore through hasFlag.
            liveData.postValue(DataWrapper.success(null, settings))
            return
        }
        if (response.code() == 401) {
            AppSettings.requestState = AppSettings.RequestState.ERROR
            // The trailing true is what sets a 401 apart from the other failures for observers of
            // tokenLiveData.
            liveData.postValue(DataWrapper.error(AppSettings.getString(R.string.error_tokenExpired), null, true))
            return
        }
        AppSettings.requestState = AppSettings.RequestState.ERROR
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class ResponseBodyCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success(null, response.body()))
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class QueryCallback(private val liveData: MutableLiveData<DataWrapper<Any?>>) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        liveData.postValue(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (response.isSuccessful) {
            liveData.postValue(DataWrapper.success(null, response.body()))
            return
        }
        liveData.postValue(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * The app's settings and session hub. Every value is read from PreferenceStore each time, so
 * signing out (which clears the preferences) resets them all; server-side settings and feature
 * flags are kept there too once the session is loaded.
 */
object AppSettings {
    /**
     * Instance and instance both return the object itself. Without the JvmName, both getters would
     * compile to getInstance on the JVM and clash.
     */
    @get:JvmName("instanceValue")
    val Instance get() = this
    val instance get() = this

    /**
     * Set by init. Callbacks read it for their error texts and the toast, so using it before init
     * throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    /**
     * Replaced by setApi. Calls that were already enqueued finish on the service they started
     * with.
     */
    private lateinit var api: ApiService

    /** The session state: each load of the user's settings reports here; an expired token shows up as an error with expiredToken. */
    val tokenLiveData = MutableLiveData<DataWrapper<Any?>>()
    /**
     * One awards state for the whole app. loadAwards and AwardsCallback both write to it, so every
     * screen observing it sees the same loading, success or error.
     */
    val awardsLiveData = MutableLiveData<DataWrapper<List<Award>>>()
    val remoteDataLiveData = MutableLiveData<DataWrapper<Any?>>()
    val serverDataLiveData = MutableLiveData<DataWrapper<Any?>>()
    /**
     * The parsed catalogue. loadAwards treats an empty list as not yet loaded and parses
     * awards.json again. clearUser empties it so the next user starts fresh.
     */
    var awards: List<Award> = emptyList()

    /**
     * Read again from preferences on every call, so it follows the subscription as soon as that
     * changes.
     */
    fun isRangeAwardsEnabled(): Boolean = isPremium
    /**
     * Only UserPropertiesCallback writes it. sessionStatus does not set it back to LOADING, so
     * after the first answer it holds the last result while a new request is running.
     */
    var requestState = RequestState.LOADING

    enum class RequestState { LOADING, SUCCESS, ERROR }

    /**
     * Sets the two lateinit fields that the rest of the object depends on. Call it before any
     * request or any read of appContext.
     */
    fun init(context: Context, api: ApiService) {
        appContext = context
        this.api = api
    }

    fun setApi(api: ApiService) {
        this.api = api
    }

    fun getString(id: Int): String = appContext.getString(id)

    /**
     * Callbacks use this for the text of non-2xx answers. It delegates to BobRepository.messageOf.
     */
    fun errorMessage(response: Response<*>): String = BobRepository.messageOf(response)

    fun defaultErrorMessage(): String = getString(R.string.error_networkProblems)

    // Session

    fun getUserToken(): String? = PreferenceStore.readString("token")?.ifEmpty { null }

    /**
     * An empty string marks a signed-out state. clearSession writes it, and getUserToken turns it
     * back into null.
     */
    fun saveToken(token: String) = PreferenceStore.writeString("token", token)

    /**
     * Stores the token's subject as the user id and its exp claim in epoch milliseconds. Date.time
     * is in milliseconds, so an exp 60 seconds after the epoch is stored as 60000. A null token,
     * or one without exp, stores 0.
     */
    fun updateJwt(decoded: JWT?, jwt: String?) {
        PreferenceStore.writeString("userId", decoded?.subject)
        PreferenceStore.writeLong("tokenExpiry", decoded?.expiresAt?.time ?: 0)
    }

    /**
     * Reads back the user id written by updateJwt. Current returns the object itself.
     */
    object Session {
        val Current get() = this
        fun userId(): String? = PreferenceStore.readString("userId")
    }

    /**
     * Resets only the in-memory state: the awards catalogue and the chat contacts. chatContacts is
     * set with setValue, so this must be called on the main thread.
     */
    fun clearUser() {
        awards = emptyList()
        chatContacts.value = DataWrapper.loading()
    }

    /**
     * Signing out only blanks the token. The user id, settings, flags and the other preferences
     * stay as they are.
     */
    fun clearSession() = saveToken("")

    /** Loads the user's settings and feature flags (GET /api/v2/bob/settings). */
    fun sessionStatus(): LiveData<DataWrapper<Any?>> {
        // setValue here means sessionStatus must run on the main thread. It puts the shared
        // tokenLiveData into loading before the callback can post.
        tokenLiveData.value = DataWrapper.loading()
        // Each call enqueues a new request onto the same LiveData. Overlapping calls post in the
        // order their answers arrive, so the last answer wins.
        api.getUserSettings().enqueue(UserPropertiesCallback(tokenLiveData))
        return tokenLiveData
    }

    /**
     * Same request as sessionStatus, but refresh discards the LiveData while loadSession returns
     * it.
     */
    fun refresh() {
        sessionStatus()
    }

    fun loadSession() = sessionStatus()

    /**
     * Creates a new LiveData that starts in the loading state, lets send enqueue a call whose
     * callback is bound to it, and returns it. Each call gets its own result stream, unlike the
     * shared LiveData fields. The constructor's initial value does not need the main thread.
     */
    private fun request(send: (MutableLiveData<DataWrapper<Any?>>) -> Unit): LiveData<DataWrapper<Any?>> {
        val liveData = MutableLiveData<DataWrapper<Any?>>(DataWrapper.loading())
        send(liveData)
        return liveData
    }

    fun login(email: String, password: String) = request { api.login(LoginBody(email, password)).enqueue(LoginCallback(it)) }

    /**
     * The cast to Callback<Void> is unchecked, and it fits because the callback reads only the
     * status code.
     */
    fun checkEmail(email: String) = request { api.checkEmail(email).enqueue(EmailRegistrationCallback(it) as Callback<Void>) }

    fun register(process: RegistrationProcess) = request {
        // The first name is stored before the request is sent, so it stays even if registration
        // fails.
        PreferenceStore.writeString("userName", process.firstName)
        // Sends the device's current time zone id, such as Europe/Paris. Optional fields that were
        // not chosen are sent as null.
        val body = RegistrationBody(process.email, process.firstName, process.lastName, process.password, process.country,
            process.birthDay, process.diabetesType?.value, process.gender?.value, process.insulinTherapy?.value, TimeZone.getDefault().id)
        // JwtCallback stores the new token on success, which signs the user in without a separate
        // login.
        api.createUser(body).enqueue(JwtCallback(it))
    }

    /**
     * ResetPasswordCallback maps 202 to an unknown-address error, so a 202 here is not a success.
     */
    fun resetPassword(email: String) = request { api.resetPassword(ResetPasswordBody(email)).enqueue(ResetPasswordCallback(it) as Callback<Void>) }

    /**
     * Only an exact 200 counts as success, because SetPasswordCallback checks for that code alone.
     */
    fun setPassword(password: String) = request { api.changePassword(ChangePasswordBody(password)).enqueue(SetPasswordCallback(it) as Callback<Void>) }

    /**
     * A null settings or flags argument leaves its stored values untouched rather than clearing
     * them. Inside settings, each null field also keeps its previous preference.
     */
    fun saveUserProperties(settings: RemoteSettingsResponse?, flags: List<FeatureFlagObject>?) {
        if (settings != null) {
            // The whole answer is kept as JSON for remoteSettings. Selected fields are also copied
            // to their own keys, which the typed getters read.
            PreferenceStore.writeString("remoteSettings", BaseRepository.createGson().toJson(settings))
            settings.sgvDisplayUnit?.let { PreferenceStore.writeString("sgvUnit", it) }
            settings.cgmType?.let { PreferenceStore.writeString("cgmType", it) }
            settings.dexcomArea?.let { PreferenceStore.writeString("dexcomArea", it) }
            // The server's star target replaces any value stored earlier with setStarTarget.
            settings.challengeTarget?.let { PreferenceStore.writeInt("starTarget", it) }
        }
        // Replaces the whole flag set. An empty list turns every flag off, and duplicate codes
        // collapse into one entry.
        if (flags != null) PreferenceStore.writeStringSet("flags", flags.map { it.code }.toSet())
    }

    /**
     * Parsed from JSON again on every read, so a call inside a loop repeats the parse each time.
     * Null until saveUserProperties has stored settings.
     */
    val remoteSettings: RemoteSettingsResponse?
        get() = PreferenceStore.readString("remoteSettings")?.let { BaseRepository.createGson().fromJson(it, RemoteSettingsResponse::class.java) }

    /**
     * A flag is on only if its id is among the codes from the last settings load. The == true
     * turns a missing set into false.
     */
    private fun hasFlag(flag: FeatureFlagObject.FeatureFlag) = PreferenceStore.readStringSet("flags")?.contains(flag.id) == true

    /**
     * value falls back to an empty string when no diabetes type is stored, and getSgvLimits passes
     * that string to DiabetesType.asDiabetesType.
     */
    object LoginMethod {
        val instance get() = this
        @get:JvmName("instanceValue")
        val Instance get() = this
        fun currentUserId(): String? = Session.userId()
        fun getDiabetesType(): String? = remoteSettings?.diabetesType
        val value: String get() = getDiabetesType() ?: ""
        fun getUserName(): String? = PreferenceStore.readString("userName")
    }

    // Region and language

    fun getRegion(): Region =
        PreferenceStore.readString("region")?.let { Region.valueOf(it) } ?: Region.INTERNATIONAL

    /**
     * Region.valueOf throws IllegalArgumentException for a stored name that matches no constant.
     * INTERNATIONAL is used only when nothing is stored. The JvmName keeps this getter from
     * clashing with getRegion().
     */
    @get:JvmName("regionValue")
    val region: Region get() = getRegion()

    val isUsa get() = getRegion() == Region.US

    /**
     * Stores the constant's name, which getRegion reads back with valueOf. Renaming a constant
     * would therefore make older stored values fail to load.
     */
    fun saveRegion(region: Region) = PreferenceStore.writeString("region", region.name)

    /**
     * English is the fallback when no language has been stored.
     */
    fun currentLanguage(): Language = Language.asLanguage(PreferenceStore.readString("language") ?: "en")

    fun getLanguage(): Language = currentLanguage()

    fun currentMood(): Mood = currentLanguage().mood

    /**
     * Follows the flag from the server alone; there is no local switch for it.
     */
    fun isCleanMode(): Boolean = hasFlag(FeatureFlagObject.FeatureFlag.USE_CLEAN_LANGUAGE)

    fun usesCleanLanguage(): Boolean = isCleanMode()

    fun isBannerWhitelistEnabled(): Boolean = hasFlag(FeatureFlagObject.FeatureFlag.BANNER_ENABLED)

    fun usesBannerLanguage(): Boolean = isBannerWhitelistEnabled()

    /**
     * Follows the local pregnancy-mode switch, not a feature flag.
     */
    fun isHappyMomEnabled(): Boolean = isPregnancyMode()

    /**
     * On if the server setting is true or the flag is present. Both are read at call time.
     */
    fun isRalneNexEnabled(): Boolean =
        remoteSettings?.ralnenex == true || hasFlag(FeatureFlagObject.FeatureFlag.NOVO_PILOT_ENABLED)

    fun isPilotMode(): Boolean = hasFlag(FeatureFlagObject.FeatureFlag.MERCY_PILOT_GROUP)

    /**
     * False until setPilotOnboardingComplete(true) is stored.
     */
    fun isPilotOnboardingDone(): Boolean = PreferenceStore.readBoolean("pilotOnboardingComplete", false)

    // Glucose

    @get:JvmName("glucoseUnitValue")
    val glucoseUnit: String get() = PreferenceStore.readString("sgvUnit") ?: "mg/dl"

    /**
     * The property and both functions return the same preference, which is "mg/dl" when none is
     * stored. The property's JvmName keeps its getter from clashing with getGlucoseUnit().
     */
    fun glucoseUnit(): String = glucoseUnit

    fun getGlucoseUnit(): String = glucoseUnit

    /**
     * Gestational limits apply only when the stored diabetes type converts to a gestational type.
     * Any other result uses the default limits.
     */
    fun getSgvLimits(): SGV.Limits =
        if (DiabetesType.asDiabetesType(LoginMethod.value).isGestational()) SGV.Limits.Gestational else SGV.Limits.Default

    fun zone(): SGV.Limits = getSgvLimits()

    /**
     * Always false.
     */
    fun isExtendedStaleness(): Boolean = false

    /**
     * Pounds only for the US region. INTERNATIONAL and every other region use kilograms.
     */
    fun getWeightUnit(): WeightUnit = if (getRegion() == Region.US) WeightUnit.LBS else WeightUnit.KG

    /**
     * Every read goes back to the preference, so a change written by CgmSettingsCallback is seen
     * by all callers at once.
     */
    object CgmSource {
        val instance get() = this
        @get:JvmName("instanceValue")
        val Instance get() = this
        /**
         * "none" is passed to asCGMType when no type is stored.
         */
        fun current(): CGMType = CGMType.asCGMType(PreferenceStore.readString("cgmType") ?: "none")
        fun getType(): CGMType = current()

        @get:JvmName("typeValue")
        var type: CGMType
            get() = current()
            set(value) = PreferenceStore.writeString("cgmType", value.value)
        /**
         * Another name for current().
         */
        val cgmType get() = current()
        /**
         * Falls back to the EU constant's name when nothing is stored. A stored name that matches
         * no constant makes valueOf throw IllegalArgumentException.
         */
        var dexcomArea: DexcomArea
            get() = DexcomArea.valueOf(PreferenceStore.readString("dexcomArea") ?: DexcomArea.EU.name)
            set(value) = PreferenceStore.writeString("dexcomArea", value.name)
    }

    /**
     * True as soon as any value is stored under cgmType, whichever type it is. It tells whether a
     * choice has been saved, not which one.
     */
    fun isCgmConfigured(): Boolean = PreferenceStore.readString("cgmType") != null

    /**
     * False unless the demoMode preference has been stored as true.
     */
    fun isDemoMode(): Boolean = PreferenceStore.readBoolean("demoMode", false)

    // App state

    fun loadCachedFlag(): Boolean = PreferenceStore.readBoolean("cachedFlag", false)

    fun isTermsAccepted(): Boolean = PreferenceStore.readBoolean("termsAccepted", false)

    /**
     * Stored only on the device; saveSettings does not send it.
     */
    fun setTermsAccepted(accepted: Boolean) = PreferenceStore.writeBoolean("termsAccepted", accepted)

    fun getDismissedKey(): String? = PreferenceStore.readString("dismissedKey")

    fun setDismissedKey(key: String?) = PreferenceStore.writeString("dismissedKey", key)

    fun isStepsSyncEnabled(): Boolean = PreferenceStore.readBoolean("syncStepsHealthConnect", false)

    /**
     * The value 0 means never synced. The getter turns 0 or less into null, and the setter writes
     * 0 for null.
     */
    var lastStepsSync: DateTime?
        get() = PreferenceStore.readLong("lastStepsSync").takeIf { it > 0 }?.let { DateTime(it) }
        set(value) = PreferenceStore.writeLong("lastStepsSync", value?.millis ?: 0)

    /**
     * Notifications default to on, so a fresh install reports true.
     */
    fun isNotificationEnabled(): Boolean = PreferenceStore.readBoolean("notifications", true)

    fun isQuickLookEnabled(): Boolean = PreferenceStore.readBoolean("stickyNotifications", false)

    // Subscription

    @set:JvmName("subscriptionTypeValue")
    var subscriptionType: SubscriptionType
        get() = SubscriptionType.convert(PreferenceStore.readString("subscriptionType") ?: "none")
        set(value) = PreferenceStore.writeString("subscriptionType", value.value)

    /** A subscription in force: only the store's answer or a purchase sets it. */
    val isPremium get() = subscriptionType.isValidToUse()

    /**
     * Same as assigning the property. The property setter's JvmName keeps it from clashing with
     * this function on the JVM.
     */
    fun setSubscriptionType(type: SubscriptionType) {
        subscriptionType = type
    }

    fun isPregnancyMode(): Boolean = PreferenceStore.readBoolean("pregnancyMode", false)

    /**
     * Stores the value only. The isPregnancyMode property's setter also sends the settings.
     */
    fun setPregnancyMode(on: Boolean) = PreferenceStore.writeBoolean("pregnancyMode", on)

    // Requests of the main screen

    fun setFcmToken(token: String) = PreferenceStore.writeString("fcmToken", token)

    /**
     * The request is sent and forgotten. Its LiveData is created inline and never returned, so the
     * caller cannot see the result.
     */
    fun registerDevice(body: DeviceInfoBody) {
        api.registerFcmToken(body).enqueue(PlainVoidCallback(MutableLiveData()) as Callback<Void>)
    }

    /**
     * Another name for uploadAppInfo.
     */
    fun storeAppInfo(body: AppInfoBody) = uploadAppInfo(body)

    fun uploadAppInfo(body: AppInfoBody) {
        api.postAppInfo(body).enqueue(PlainVoidCallback(MutableLiveData()) as Callback<Void>)
    }

    /**
     * Returns the stored subscription, read again each time.
     */
    fun getUserAccount(): SubscriptionType = subscriptionType

    /**
     * Sends the version number. AcceptedCallback calls onNewVersion only for a 202 answer.
     */
    fun checkVersion(version: Int, listener: ResultListener) {
        api.checkBundleVersion(CheckBundleVersionBody(version)).enqueue(AcceptedCallback(listener) as Callback<Void>)
    }

    interface ResultListener {
        fun onNewVersion()
        fun onError()
    }

    fun fetchServiceStatus(callback: ServiceStatusCallback) {
        api.getServiceStatus().enqueue(app.repository.ServiceStatusCallback(callback))
    }

    /**
     * onFailure has a default body that calls onEmpty. A listener can override it to tell failures
     * apart from an empty status.
     */
    interface ServiceStatusCallback {
        fun onEmpty()
        fun onStatus(data: ServiceStatusResponse)
        fun onFailure() = onEmpty()
    }

    // Settings

    /** The answer of the latest POST /api/v1/bob/settings; the settings screens show its errors. */
    var settingsLiveData: LiveData<DataWrapper<Any?>> = MutableLiveData()
        /**
         * Only saveSettings replaces it, with a new LiveData on each save. An observer of the old
         * value misses later saves unless it reads the property again.
         */
        private set

    /** Sends the settings as stored here (POST /api/v1/bob/settings). */
    fun saveSettings(): LiveData<DataWrapper<Any?>> {
        // Every field is read at call time. Star target, highscores, language, notifications,
        // unit, pregnancy mode and due date come from local preferences, and the other fields come
        // from the cached server settings. With no cache, the two booleans are sent as false and
        // the rest as null.
        val r = remoteSettings
        settingsLiveData = request {
            api.updateSettings(RemoteSettingsBody(getStarTarget().target, isHighscoresEnabled(), currentLanguage().fullLanguageCode,
                isNotificationEnabled(), r?.ralnenex ?: false, glucoseUnit, r?.subscribeNewsletter ?: false, r?.birthDay, r?.diabetesType,
                r?.gender, r?.insulinTherapy, isPregnancyMode(), dueDate?.toString())).enqueue(VoidCallback(it) as Callback<Void>)
        }
        return settingsLiveData
    }

    /**
     * The cast changes only the LiveData's type parameter. The values stay whatever the callback
     * posted, so a wrong T surfaces later as a ClassCastException where an observer reads the
     * data.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> typed(liveData: LiveData<DataWrapper<Any?>>) = liveData as LiveData<DataWrapper<T>>

    /**
     * Setting this property stores the language and sends all settings. The JvmName keeps its
     * getter from clashing with getLanguage().
     */
    @get:JvmName("languageValue")
    var language: Language
        get() = currentLanguage()
        set(value) = saveLanguage(value)

    fun saveLanguage(language: Language) {
        // The code is written before saveSettings runs, because saveSettings reads the language
        // back from preferences.
        PreferenceStore.writeString("language", language.fullLanguageCode)
        saveSettings()
    }

    /**
     * Derived from the current language each time it is read.
     */
    val mood: Mood get() = currentMood()

    /**
     * Stored only on the device and never sent.
     */
    var tutorialCompleted: Boolean
        get() = PreferenceStore.readBoolean("tutorialCompleted", false)
        set(value) = PreferenceStore.writeBoolean("tutorialCompleted", value)

    fun getSgvUnit(): String = glucoseUnit

    /**
     * The write has to happen first, because saveSettings reads the unit back from preferences.
     */
    fun setGlucoseUnit(unit: String) {
        PreferenceStore.writeString("sgvUnit", unit)
        saveSettings()
    }

    /**
     * With nothing stored, the default is the GOOD target for the given CGM type. The stored
     * number is converted back using the same type.
     */
    fun getStarTarget(type: CGMType = CgmSource.current()): StarTarget = StarTarget.asStarTarget(PreferenceStore.readInt("starTarget", StarTarget.GOOD.targetFor(type)), type)

    fun setStarTarget(target: StarTarget) {
        // Written before saveSettings, which reads the target back. A later settings load from the
        // server can replace it.
        PreferenceStore.writeInt("starTarget", target.target)
        saveSettings()
    }

    /**
     * Defaults to true when nothing is stored.
     */
    fun isHighscoresEnabled(): Boolean = PreferenceStore.readBoolean("highscores", true)

    /**
     * The local write happens first so that saveSettings sends the new value.
     */
    fun setHighscoresEnabled(on: Boolean) {
        PreferenceStore.writeBoolean("highscores", on)
        saveSettings()
    }

    fun isNotificationsEnabled(): Boolean = isNotificationEnabled()

    /**
     * The local write happens first so that saveSettings sends the new value.
     */
    fun setNotificationsEnabled(on: Boolean) {
        PreferenceStore.writeBoolean("notifications", on)
        saveSettings()
    }

    fun isStickyNotifications(): Boolean = isQuickLookEnabled()

    /**
     * Stored only on the device; unlike the notification switch, it does not call saveSettings.
     */
    fun setStickyNotifications(on: Boolean) = PreferenceStore.writeBoolean("stickyNotifications", on)

    /**
     * Stored only on the device and never sent to the server.
     */
    fun setSyncStepsHealthConnect(on: Boolean) = PreferenceStore.writeBoolean("syncStepsHealthConnect", on)

    fun isSubscribed(): Boolean = isPremium

    fun isPilotUser(): Boolean = isPilotMode()

    fun isSimulatorEnabled(): Boolean = hasFlag(FeatureFlagObject.FeatureFlag.SIMULATOR_ENABLED)

    /**
     * Compares the stored CGM type with FREESTYLE_LIBRE.
     */
    fun usesLibreSensor(): Boolean = CgmSource.type == CGMType.FREESTYLE_LIBRE

    fun hasFreeStyleLibre(): Boolean = usesLibreSensor()

    /**
     * Both functions return the stored CGM type through CgmSource.current().
     */
    object CgmSettings {
        fun getSelectedCgm(): CGMType = CgmSource.current()
        fun getCgmSource(): CGMType = CgmSource.current()
    }

    /** Sends the CGM choice (POST /api/v1/bob/settings); the stored type changes once it is accepted. */
    fun saveCgmSettings(body: CGMSettingsBody) = request { api.updateCgmSettings(body).enqueue(CgmSettingsCallback(it, body) as Callback<Void>) }

    val isPregnancyModeEnabled: Boolean get() = isPregnancyMode()

    fun isPregnancyModeOn(): Boolean = isPregnancyMode()

    /**
     * The property's setter also sends the settings. The JvmNames keep its accessors from clashing
     * with isPregnancyMode() and setPregnancyMode().
     */
    var isPregnancyMode: Boolean
        @JvmName("pregnancyModeValue") get() = isPregnancyMode()
        @JvmName("savePregnancyMode") set(value) {
            setPregnancyMode(value)
            saveSettings()
        }

    /**
     * Stored as the text from LocalDate.toString and read back with LocalDate.parse. Assigning
     * null passes null to writeString. Each assignment also sends the settings.
     */
    var dueDate: LocalDate?
        get() = PreferenceStore.readString("pregnancyDueDate")?.let { LocalDate.parse(it) }
        set(value) {
            PreferenceStore.writeString("pregnancyDueDate", value?.toString())
            saveSettings()
        }

    fun setPaywallDismissed(dismissed: Boolean) = PreferenceStore.writeBoolean("paywallDismissed", dismissed)

    /**
     * BodyCallback posts the body as the data, and the cast to NotificationSettings only names the
     * type observers expect.
     */
    fun fetchNotificationSettings() = typed<NotificationSettings>(request {
        api.getNotificationSettings().enqueue(BodyCallback(it) as Callback<NotificationSettings>)
    })

    /**
     * VoidCallback posts no payload, so the typed data stays null and only success or error
     * matters.
     */
    fun saveNotificationSettings(body: NotificationSettingsBody) = typed<NotificationSettingsBody>(request {
        api.updateNotificationSettings(body).enqueue(VoidCallback(it) as Callback<Void>)
    })

    /**
     * BodyCallback posts the sharing info as the data on a 2xx.
     */
    fun getSharingInfo() = typed<Any>(request { api.getDataSharingInfo().enqueue(BodyCallback(it) as Callback<DataSharingInfo>) })

    /**
     * The code is sent as is. VoidCallback reports only success or the errorMessage text.
     */
    fun sendSharingCode(code: String) = typed<String>(request { api.submitPartnerCode(PartnerCodeBody(code)).enqueue(VoidCallback(it) as Callback<Void>) })

    /**
     * Only the id's sharing entry is declined, and no data is posted back.
     */
    fun revokeSharing(id: String) = typed<String>(request { api.declineDataSharing(id).enqueue(VoidCallback(it) as Callback<Void>) })

    /** Claims a feature or invitation code (POST /api/v2/bob/codes/claim). */
    fun redeemCode(code: String) = request { api.claimFeatureCode(FeatureFlagObject(code)).enqueue(AccessCodeCallback(it, code) as Callback<Void>) }

    /**
     * Only sends the request. The local token and preferences are not cleared here.
     */
    fun deleteAccount() = request { api.deleteUser().enqueue(VoidCallback(it) as Callback<Void>) }

    /**
     * chats(), contacts() and getChatContactsLiveData() all return this field. loadChats, through
     * PayloadCallback, and clearUser write to it.
     */
    private val chatContacts = MutableLiveData<DataWrapper<List<ChatContact>>>()

    /** The user's chat contacts, each with its latest message (GET /api/v1/bob/chat/contacts). */
    fun getChatContactsLiveData(): LiveData<DataWrapper<List<ChatContact>>> = chatContacts

    /** Set by a chat push (BobNotificationService): an open conversation loads again. */
    val chatRefreshLiveData = MutableLiveData<Boolean>()

    /**
     * refreshConnection and connect have empty bodies, and isConnectionRequested always returns
     * false.
     */
    fun refreshConnection() {}

    fun isConnectionRequested(): Boolean = false

    fun connect() {}

    // Teams and chat

    private val teams = MutableLiveData<DataWrapper<List<Team>>>()

    /** The user's teams (GET /api/v3/bob/users/{id}/teams); reset() loads them again. */
    fun getTeams(): LiveData<DataWrapper<List<Team>>> = teams

    /**
     * setValue here means main thread only. With no stored user id, an empty string is sent as the
     * path id.
     */
    fun reset() {
        teams.value = DataWrapper.loading()
        // The cast lets PayloadCallback post the untyped body into the typed teams LiveData.
        api.getUserTeams(Session.userId() ?: "").enqueue(PayloadCallback(teams as MutableLiveData<DataWrapper<Any?>>) as Callback<List<Team>>)
    }

    /**
     * Each team call gets its own LiveData from request, and none of them updates the shared teams
     * list. Call reset() after a change to load the list again.
     */
    fun fetchTeam(teamId: String) = request { api.getTeam(teamId).enqueue(PayloadCallback(it) as Callback<Team>) }

    fun updateTeam(id: String, name: String, description: String) =
        request { api.updateTeam(id, EditTeamBody(name, description)).enqueue(PayloadCallback(it) as Callback<Team>) }

    fun createTeam(name: String, description: String) =
        request { api.createTeam(TeamBody(Session.userId() ?: "", name, description)).enqueue(PayloadCallback(it) as Callback<Team>) }

    fun joinTeamByInviteCode(body: TeamInviteCodeBody) =
        request { api.joinTeam(Session.userId() ?: "", body).enqueue(PayloadCallback(it) as Callback<Team>) }

    fun createInviteCode(teamId: String) =
        request { api.createTeamInviteCode(teamId).enqueue(PayloadCallback(it) as Callback<TeamInviteCode>) }

    fun setMemberStatus(teamId: String, memberId: String, status: String) =
        request { api.createMemberStatus(teamId, memberId, CreateStatusBody(status)).enqueue(PayloadCallback(it) as Callback<MemberStatus>) }

    /** Clears the member's status with that id. */
    fun updateMemberStatus(teamId: String, memberId: String, statusId: String) =
        request { api.deleteMemberStatus(teamId, memberId, statusId).enqueue(VoidCallback(it) as Callback<Void>) }

    /**
     * VoidCallback reports only success or the errorMessage text.
     */
    fun setMemberState(teamId: String, memberId: String, state: String) =
        request { api.updateTeamMember(teamId, memberId, EditMemberBody(state)).enqueue(VoidCallback(it) as Callback<Void>) }

    fun removeTeamMember(teamId: String, memberId: String) =
        request { api.deleteTeamMember(teamId, memberId).enqueue(VoidCallback(it) as Callback<Void>) }

    /**
     * Any value other than exactly "mg/dl", including other letter cases, is labelled mmol/L.
     */
    fun sgvUnitLabel(): String = if (glucoseUnit == "mg/dl") "mg/dL" else "mmol/L"

    /**
     * Follows the server's flag list alone.
     */
    fun isChatEnabled(): Boolean = hasFlag(FeatureFlagObject.FeatureFlag.CHAT_ENABLED)

    fun chats(): LiveData<DataWrapper<List<ChatContact>>> = chatContacts

    fun contacts(): LiveData<DataWrapper<List<ChatContact>>> = chatContacts

    /** Fills the chat contacts (and so the unread badge). */
    fun loadChats() {
        // setValue means main thread only. The loading state is set before the call is enqueued,
        // so the callback's post always comes after it.
        chatContacts.value = DataWrapper.loading()
        api.getChatContacts().enqueue(PayloadCallback(chatContacts as MutableLiveData<DataWrapper<Any?>>) as Callback<List<ChatContact>>)
    }

    /**
     * Another name for loadChats.
     */
    fun reload() = loadChats()

    /**
     * Each contact's messages get their own LiveData, which is not shared with chatContacts.
     */
    fun chatMessages(contactId: String) = request { api.getChatMessages(contactId).enqueue(PayloadCallback(it) as Callback<List<ChatMessage>>) }

    fun sendChatMessage(to: String, message: String) =
        request { api.sendChatMessage(ChatMessageBody(to, message)).enqueue(VoidCallback(it) as Callback<Void>) }

    /** ids joined by commas in one path segment. */
    fun markChatMessagesRead(ids: String) = request { api.markMessagesAsRead(ids).enqueue(VoidCallback(it) as Callback<Void>) }

    /**
     * VoidCallback reports only success or the errorMessage text.
     */
    fun deleteChatMessage(id: String) = request { api.deleteChatMessage(id).enqueue(VoidCallback(it) as Callback<Void>) }

    // Home screen

    fun isManualMode(): Boolean = CgmSource.current() == CGMType.MANUAL

    /** Glucose entered by hand (no sensor connected) can be edited from the star chart. */
    val showEditIcon: Boolean get() = isManualMode() || CgmSource.current() == CGMType.NONE

    /**
     * Another name for the glucoseUnit preference.
     */
    fun getUnits(): String = glucoseUnit

    /**
     * Recomputed on each read from the stored diabetes type.
     */
    val limits: SGV.Limits get() = getSgvLimits()

    /** Makes the star chart rebuild on its next data even when the star timestamp is unchanged. */
    fun needsStarChartUpdate(): Boolean = PreferenceStore.readBoolean("needsStarChartUpdate", false)

    /**
     * Stored only on the device.
     */
    fun setNeedsStarChartUpdate(needs: Boolean) = PreferenceStore.writeBoolean("needsStarChartUpdate", needs)

    // Statistics and awards
    /** The first day the daily statistics' calendar offers; nothing records one yet, so it starts at its own fallback. */
    val startDate: DateTime? get() = null

    /** The award catalogue with the user's wins; asking for it loads them again (the awards tab's badge). */
    fun awardsState(): LiveData<DataWrapper<List<Award>>> {
        // Every call starts a new request, so each screen that asks for the state also triggers a
        // reload.
        loadAwards()
        return awardsLiveData
    }

    /** The user's wins (GET /api/v5/user/awards) onto the catalogue shipped in res/raw/awards.json. */
    fun loadAwards() {
        // awards.json is parsed only while the list is empty, on the calling thread. The result is
        // sorted once here, so AwardsCallback posts the catalogue in that order.
        if (awards.isEmpty()) awards = BaseRepository.createGson().fromJson(appContext.resources.openRawResource(R.raw.awards).reader(),
            AwardsResponse::class.java).awards.sortedWith(AwardSortingComparator())
        // The previous data is kept inside the loading state, so a screen can keep showing the
        // last awards while the request runs. setValue means main thread only.
        awardsLiveData.value = DataWrapper.loading(awardsLiveData.value?.data)
        // AwardsCallback posts to awardsLiveData directly rather than to a LiveData returned by
        // request.
        api.getUserAwards().enqueue(AwardsCallback())
    }

    /** Marks the award seen now (POST /api/v5/user/awards). */
    fun markAwardSeen(id: String) = request { api.updateUserAwards(hashMapOf(id to DateTime.now())).enqueue(VoidCallback(it) as Callback<Void>) }

    // Insulin pen
    /** Set when a pilot user has agreed to the pilot's terms and disclaimer. */
    fun setPilotOnboardingComplete(done: Boolean) = PreferenceStore.writeBoolean("pilotOnboardingComplete", done)

    // Trends
    val hasActiveSubscription: Boolean get() = isPremium

    /** The stored glucose unit as the app compares it ("mg/dl" or "mmol/l"). */
    val glucoseUnitString: String get() = glucoseUnit
}
