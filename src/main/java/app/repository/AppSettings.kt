package app.repository

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.w_2
import app.bob.Analytics
import com.auth0.android.jwt.JWT
import com.almedor.meldarel.R
import com.almedor.meldarel.model.Award
import com.almedor.meldarel.model.CGMSettingsBody
import com.almedor.meldarel.model.CGMType
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.DexcomArea
import com.almedor.meldarel.model.LoginRawResponse
import com.almedor.meldarel.model.LoginResponse
import com.almedor.meldarel.model.MyAward
import com.almedor.meldarel.model.ServiceStatusResponse
import com.almedor.meldarel.model.UserPropertiesResponse
import vf.d_2
import vf.f_2

/**
 * Success passes no payload. The text for a non-success response comes from
 * AppSettings.errorMessage(response).
 */
class ContextVoidCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success())
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class LoginCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<LoginRawResponse> {
    override fun a(call: d_2<LoginRawResponse>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<LoginRawResponse>, rawResponse: vf.w_2<LoginRawResponse>) {
        if (rawResponse.e()) {
            val response = rawResponse.a()
            val jwt = response?.jwt
            val decoded = response?.jwt?.let { JWT(it) }
            // updateJwt and saveToken run before Session.userId() is read below. A missing jwt
            // gives a null decoded token and saves an empty string.
            AppSettings.updateJwt(decoded, jwt)
            AppSettings.saveToken(jwt ?: "")
            Analytics.setUserId(AppSettings.Session.userId())
            // When e() is true but b() is neither 200 nor 202, the token is still stored and the
            // analytics user id still set, but liveData.m is never called. An observer waiting on
            // this request then gets no value.
            if (rawResponse.b() == 200) {
                liveData.m(DataWrapper.success(null, LoginResponse(jwt)))
                return
            }
            // 202: the password has to be changed before going on
            if (rawResponse.b() == 202) {
                liveData.m(DataWrapper.success("passwordChange", LoginResponse(jwt)))
            }
            return
        }
        // 401 is mapped to the invalid-credentials text. Any other failure passes f() on
        // unchanged.
        if (rawResponse.b() == 401) {
            liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_invalidEmailOrPassword)))
            return
        }
        liveData.m(DataWrapper.error(rawResponse.f()))
    }
}

class VoidResultCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success())
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

/**
 * Success passes a() on as the payload, which may be null. Failure text comes from
 * AppSettings.errorMessage(response).
 */
class PayloadCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success(null, response.a()))
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class AcceptedRequestCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        // Only 202 counts as success here. 200 and every other code except 400 fall to the else
        // branch and pass f() on as the error text.
        when (response.b()) {
            202 -> liveData.m(DataWrapper.success())
            400 -> liveData.m(DataWrapper.error("Request was malformed or missing required data"))
            else -> liveData.m(DataWrapper.error(response.f()))
        }
    }
}

class VoidCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success())
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class ResetPasswordCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        // The throwable's message is logged, or a fixed text when it has none, before the network
        // error is passed on.
        Log.e("UserRepository", t.localizedMessage ?: "onFailure called")
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        when (response.b()) {
            200 -> liveData.m(DataWrapper.success(null, null))
            // 202 is reported as an unknown email, not as success. Only 200 is success, and any
            // other code gets the generic reset failure text.
            202 -> liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_emailNotFound)))
            else -> liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_failedToResetPassword)))
        }
    }
}

class SetPasswordCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        // Only exactly 200 is success. Any other code, other 2xx codes included, gets the same
        // failure text.
        if (response.b() == 200) {
            liveData.m(DataWrapper.success())
            return
        }
        liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_failedToSetPassword)))
    }
}

class ErrorBodyCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success())
            return
        }
        // The error text is d().toString(), not errorMessage(response) as in most callbacks here.
        liveData.m(DataWrapper.error(response.d().toString()))
    }
}

class AcceptedCallback(private val listener: AppSettings.RequestListener) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        listener.onFailure()
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        // Only 202 calls onAccepted. Any other code, 200 included, goes to onFailure just like a
        // transport failure.
        if (response.b() == 202) {
            listener.onAccepted()
            return
        }
        listener.onFailure()
    }
}

class BodyCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success(null, response.a()))
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class EmailRegistrationCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        when (response.b()) {
            200 -> liveData.m(DataWrapper.success())
            // 202 means the email is already registered and is reported as an error. Only 200 is
            // success.
            202 -> liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_emailAlreadyInUse)))
            else -> liveData.m(DataWrapper.error(response.f()))
        }
    }
}

class OkStatusCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        // Only exactly 200 is success, and the error text is d().toString() rather than
        // errorMessage(response).
        if (response.b() == 200) {
            liveData.m(DataWrapper.success(null, null))
            return
        }
        liveData.m(DataWrapper.error(response.d().toString()))
    }
}

class ServiceStatusCallback(private val listener: AppSettings.ServiceStatusListener) : f_2<ServiceStatusResponse> {
    override fun a(call: d_2<ServiceStatusResponse>, t: Throwable) {
        listener.onFailure()
    }

    override fun b(call: d_2<ServiceStatusResponse>, response: vf.w_2<ServiceStatusResponse>) {
        // e() is not checked here. Any response whose a() has a non-null level goes to onStatus,
        // and one without a level is handled the same as a transport failure.
        if (response.a()?.level != null) {
            listener.onStatus(response.a()!!)
            return
        }
        listener.onFailure()
    }
}

class EmptyResultCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success())
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class AccessCodeCallback(private val liveData: w_2<DataWrapper<Any?>>, private val code: String) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success())
            // The toast is shown only for this exact, case-sensitive code, and only after success
            // has been passed to liveData.m.
            if (code == "MERCY") {
                Toast.makeText(AppSettings.appContext, "Welcome to the Northwind Pilot Program!", Toast.LENGTH_LONG).show()
            }
            return
        }
        // 400 and 404 get their own text. Every other failure code is reported with the
        // network-problems text, the same as a transport failure.
        val message = when (response.b()) {
            400 -> AppSettings.getString(R.string.error_invalidParameters)
            404 -> "Code not available"
            else -> AppSettings.getString(R.string.error_networkProblems)
        }
        liveData.m(DataWrapper.error(message))
    }
}

class AwardsCallback : f_2<List<MyAward>> {
    override fun a(call: d_2<List<MyAward>>, t: Throwable) {
        Log.d("UserRepository", t.printStackTrace().toString())
        AppSettings.awardsLiveData.m(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<List<MyAward>>, response: vf.w_2<List<MyAward>>) {
        if (response.e()) {
            val awards = AppSettings.awards
            val myAwards = response.a()!!
            // Copy the user's progress onto the matching awards
            for (award in awards) {
                // firstOrNull means only the first entry with a matching award id is used. Awards
                // with no entry are skipped and keep whatever progress values they already hold.
                val myAward = myAwards.firstOrNull { it.award == award.id } ?: continue
                award.lastAwarded = myAward.lastAwarded
                award.lastViewed = myAward.lastViewed
                award.timesAwarded = myAward.timesAwarded
            }
            // The list from AppSettings.awards is changed in place, and that same list is passed
            // on.
            AppSettings.awardsLiveData.m(DataWrapper.success(null, awards))
            return
        }
        // 401 passes f() on. Other failure codes get the network-problems text.
        if (response.b() == 401) {
            AppSettings.awardsLiveData.m(DataWrapper.error(response.f()))
            return
        }
        AppSettings.awardsLiveData.m(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }
}

class DataCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success(null, response.a()))
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class CgmSettingsCallback(
    private val liveData: w_2<DataWrapper<Any?>>,
    private val body: CGMSettingsBody
) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            // CgmSource is changed only once e() is true, so a rejected or failed request leaves
            // the stored type and area as they were.
            val cgmSource = AppSettings.CgmSource
            cgmSource.type = CGMType.asCGMType(body.cgmType)
            // DexcomArea.valueOf throws IllegalArgumentException when body.dexcomArea names no
            // constant. By that point cgmSource.type has already been changed, and no success is
            // passed to liveData.m.
            cgmSource.dexcomArea = DexcomArea.valueOf(body.dexcomArea)
            liveData.m(DataWrapper.success())
            return
        }
        liveData.m(DataWrapper.error(AppSettings.appContext.getString(R.string.error_networkProblems)))
        // The error is passed to liveData.m before a().toString() is logged. On a failed response
        // a() may be null, which logs the text "null".
        Analytics.logError(response.a().toString())
    }
}

class ContentCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success(null, response.a()))
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class RemoteDataCallback : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        // This writes to the shared AppSettings.remoteDataLiveData, not to one given by the
        // caller, so every request using this callback reports to the same LiveData.
        AppSettings.remoteDataLiveData.m(
            DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems))
        )
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            AppSettings.remoteDataLiveData.m(DataWrapper.success(null, response.a()))
            return
        }
        AppSettings.remoteDataLiveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class ResultCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success(null, response.a()))
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class NoContentCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success())
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class JwtCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<LoginRawResponse> {
    override fun a(call: d_2<LoginRawResponse>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<LoginRawResponse>, response: vf.w_2<LoginRawResponse>) {
        // Unlike LoginCallback, any true e() counts as success whatever b() is, and the analytics
        // user id is set after liveData.m.
        if (response.e()) {
            val body = response.a()
            val jwt = body?.jwt
            val decoded = body?.jwt?.let { JWT(it) }
            AppSettings.updateJwt(decoded, jwt)
            AppSettings.saveToken(jwt ?: "")
            liveData.m(DataWrapper.success(null, LoginResponse(jwt)))
            Analytics.setUserId(AppSettings.Session.userId())
            return
        }
        Log.e("UserRepository", response.a().toString())
        Analytics.setGeneralError(response.a().toString())
        // Every failure code gets the invalid-parameters text. a() is only logged and sent to
        // Analytics.
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_invalidParameters)))
    }
}

class PlainVoidCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success())
            return
        }
        // Server-side failures use the same network-problems text as transport failures, so the
        // two cannot be told apart from the error alone.
        liveData.m(DataWrapper.error(AppSettings.appContext.getString(R.string.error_networkProblems)))
    }
}

class ValueCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success(null, response.a()))
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class NetworkErrorCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success())
            return
        }
        // As in PlainVoidCallback, a failed response gets the same text as a transport failure.
        liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }
}

class EmptyBodyCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success())
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class ServerDataCallback : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        // Like RemoteDataCallback, results from every request using this callback go to the shared
        // AppSettings.serverDataLiveData.
        AppSettings.serverDataLiveData.m(
            DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems))
        )
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            AppSettings.serverDataLiveData.m(DataWrapper.success(null, response.a()))
            return
        }
        AppSettings.serverDataLiveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class LoggingCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        // When the throwable has no message, the stack trace array's toString() is logged instead.
        Log.e("UserRepository", t.localizedMessage ?: t.stackTrace.toString())
        liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success())
            return
        }
        // As above, a failed response and a transport failure give the same error text.
        liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }
}

class FetchCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success(null, response.a()))
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class LoadCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success(null, response.a()))
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class BodyResultCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success(null, response.a()))
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class AwardSortingComparator : Comparator<Award> {
    /**
     * If sorting is nullable, compareValues orders null before any non-null value. Equal sorting
     * values compare as 0.
     */
    override fun compare(first: Award, second: Award): Int = compareValues(first.sorting, second.sorting)
}

class PayloadResultCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success(null, response.a()))
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class UserPropertiesCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<UserPropertiesResponse> {
    override fun a(call: d_2<UserPropertiesResponse>, t: Throwable) {
        AppSettings.requestState = AppSettings.RequestState.ERROR
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<UserPropertiesResponse>, response: vf.w_2<UserPropertiesResponse>) {
        if (response.e()) {
            val properties = response.a()
            val settings = properties?.settings
            val flags = properties?.flags
            // Settings and flags are saved even when the body is null, in which case both are
            // null. requestState is set before liveData.m in every branch.
            AppSettings.saveUserProperties(settings, flags)
            AppSettings.requestState = AppSettings.RequestState.SUCCESS
            liveData.m(DataWrapper.success(null, settings))
            return
        }
        if (response.b() == 401) {
            AppSettings.requestState = AppSettings.RequestState.ERROR
            // Only the 401 branch passes true as the third argument of DataWrapper.error, along
            // with the token-expired text.
            liveData.m(DataWrapper.error(AppSettings.getString(R.string.error_tokenExpired), null, true))
            return
        }
        AppSettings.requestState = AppSettings.RequestState.ERROR
        // The error text here is a().toString(), not errorMessage(response).
        liveData.m(DataWrapper.error(response.a().toString()))
    }
}

class ResponseBodyCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success(null, response.a()))
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}

class QueryCallback(private val liveData: w_2<DataWrapper<Any?>>) : f_2<Any> {
    override fun a(call: d_2<Any>, t: Throwable) {
        liveData.m(DataWrapper.error(AppSettings.appContext.resources.getString(R.string.error_networkProblems)))
    }

    override fun b(call: d_2<Any>, response: vf.w_2<Any>) {
        if (response.e()) {
            liveData.m(DataWrapper.success(null, response.a()))
            return
        }
        liveData.m(DataWrapper.error(AppSettings.errorMessage(response)))
    }
}
