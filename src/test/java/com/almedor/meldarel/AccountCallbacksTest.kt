/*
 * Checks how AppSettings' account requests turn HTTP answers into DataWrapper results. Most cases
 * run against the test server that TestBackend starts and signs a fresh user into. serverError
 * instead feeds a callback a synthetic 500 answer directly, because that server never gives one
 * for these calls.
 */
package com.almedor.meldarel

import androidx.lifecycle.MutableLiveData
import app.bob.PreferenceStore
import app.repository.AppSettings
import app.repository.LoginCallback
import app.repository.ResetPasswordCallback
import app.repository.UserPropertiesCallback
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.LoginBody
import com.almedor.meldarel.model.LoginResponse
import com.almedor.meldarel.model.ResetPasswordBody
import com.almedor.meldarel.repository.BaseRepository
import com.almedor.meldarel.ui.login.temporaryPassword
import com.auth0.android.jwt.JWT
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The status-code branches of the account callbacks, on the stand-in backend's real answers where it gives them. */
@RunWith(RobolectricTestRunner::class)
class AccountCallbacksTest {
    private val success = DataWrapper.Status.SUCCESS

    /**
     * The error wrapper a callback is expected to build from the given string resource id.
     */
    private fun error(id: Int) = DataWrapper.error<Any?>(AppSettings.getString(id))

    /** What [callback] reports for a 500 answer, which the stand-in backend never gives these calls. */
    private fun <T> serverError(callback: (MutableLiveData<DataWrapper<Any?>>) -> Callback<T>, call: Call<T>): DataWrapper<Any?> {
        val liveData = MutableLiveData<DataWrapper<Any?>>()
        // Retrofit's Response.error gives a raw message of "Response.error()", which the login
        // case below expects back as the error text.
        callback(liveData).onResponse(call, Response.error(500, "".toResponseBody()))
        return TestBackend.await(liveData)
    }

    @Test
    fun loginSignsInOn200AsksForAChangeOn202AndRefuses401() {
        val email = TestBackend.signUp(password = "secret1")
        val signedIn = TestBackend.await(AppSettings.login(email, "secret1"))
        assertEquals(success, signedIn.status)
        assertNull(signedIn.message)
        // The token kept in AppSettings is the coded field of the 200 answer, and its JWT subject
        // is the session's user id.
        assertEquals(AppSettings.getUserToken(), (signedIn.data as LoginResponse).coded)
        assertEquals(JWT(AppSettings.getUserToken()!!).subject, AppSettings.Session.userId())

        // The value temporaryPassword gives around the reset request is then used as the login
        // password, which the server answers with 202.
        val temporary = temporaryPassword { TestBackend.await(AppSettings.resetPassword(email)) }
        val change = TestBackend.await(AppSettings.login(email, temporary))
        assertEquals(success to "passwordChange", change.status to change.message)

        // A wrong password gets 401, reported as the invalid email or password text.
        assertEquals(error(R.string.error_invalidEmailOrPassword), TestBackend.await(AppSettings.login(email, "wrong12")))
        assertEquals("Response.error()", serverError({ LoginCallback(it) }, BaseRepository.API.login(LoginBody(email, "secret1"))).message)
    }

    @Test
    fun sessionLoadSendsThePlainTokenCookieAndReportsAFailedAnswerAsAnErrorText() {
        TestBackend.signUp()
        // The call is executed synchronously, so the Cookie header of the request behind the
        // response can be read directly.
        val cookie = BaseRepository.API.getUserSettings().execute().raw().request.header("Cookie")!!
        // The token must go as a bare token= pair with no $-prefixed cookie attributes; the cookie
        // itself is the failure message.
        assertTrue(cookie, cookie.startsWith("token=") && !cookie.contains("\$"))
        assertEquals(error(R.string.error_networkProblems), serverError({ UserPropertiesCallback(it) }, BaseRepository.API.getUserSettings()))
    }

    @Test
    fun resetPasswordSucceedsOn200AndReportsAnUnknownEmailOn202ElseAFailure() {
        val email = TestBackend.signUp()
        assertEquals(success, TestBackend.await(AppSettings.resetPassword(email)).status)
        // nanoTime keeps the address unregistered, so the server answers 202.
        assertEquals(error(R.string.error_emailNotFound), TestBackend.await(AppSettings.resetPassword("nobody${System.nanoTime()}@example.org")))
        assertEquals(error(R.string.error_failedToResetPassword),
            serverError({ ResetPasswordCallback(it) as Callback<Void> }, BaseRepository.API.resetPassword(ResetPasswordBody(email))))
    }

    @Test
    fun checkEmailIsFreeOn200InUseOn202ElseTheStatusText() {
        val used = TestBackend.signUp()
        assertEquals(success, TestBackend.await(AppSettings.checkEmail("free${System.nanoTime()}@example.org")).status)
        assertEquals(error(R.string.error_emailAlreadyInUse), TestBackend.await(AppSettings.checkEmail(used)))
        // An address without @ gets 400, whose status text becomes the message.
        assertEquals(DataWrapper.error<Any?>("Bad Request"), TestBackend.await(AppSettings.checkEmail("no-at-sign")))
    }

    @Test
    fun setPasswordSucceedsOnlyOn200() {
        val email = TestBackend.signUp()
        assertEquals(success, TestBackend.await(AppSettings.setPassword("newpass1")).status)
        assertEquals(success, TestBackend.await(AppSettings.login(email, "newpass1")).status)

        PreferenceStore.clearPreferences() // signed out: the server answers 401
        assertEquals(error(R.string.error_failedToSetPassword), TestBackend.await(AppSettings.setPassword("newpass2")))
    }
}
