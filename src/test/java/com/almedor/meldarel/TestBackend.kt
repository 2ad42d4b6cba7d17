/*
 * Every test that talks to the backend goes through here. connect points the app's API at the
 * lazily started server; await and until pump Robolectric's main looper so that LiveData values
 * posted from request callbacks get delivered; signUp creates and signs in a fresh user.
 */
package com.almedor.meldarel

import androidx.lifecycle.LiveData
import app.repository.AppSettings
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.Gender
import com.almedor.meldarel.model.RegistrationProcess
import com.almedor.meldarel.repository.BaseRepository
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer

/** Points the app at one stand-in backend per test sandbox and waits for the app's requests. */
object TestBackend {
    /**
     * Port 0 lets the system choose a free port; baseUrl reports the one taken.
     */
    val server: StandInServer by lazy { StandInServer.start(0) }

    fun connect() {
        System.setProperty("meldarel.serverUrl", server.baseUrl())
        // The API is rebuilt after the property is set, so it uses the server's URL.
        BaseRepository.refresh()
    }

    /** Runs the main looper until the request behind [liveData] has answered. */
    fun <T> await(liveData: LiveData<T>, done: (T) -> Boolean = { it !is DataWrapper<*> || it.status != DataWrapper.Status.LOADING }): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            liveData.value?.let { if (done(it)) return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer from the stand-in backend")
    }

    /** Runs the main looper until [condition] holds. */
    fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met")
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /** A new user registered through the app's own registration request; the app is signed in. */
    fun signUp(email: String = "user${System.nanoTime()}@example.org", password: String = "secret1"): String {
        connect()
        // nanoTime in the default email keeps each sign-up unique; a failed registration throws
        // with the server's message.
        val result = await(AppSettings.register(RegistrationProcess(email, "Ann", "Lee", password, "FI", "1990-01-01", null, Gender.FEMALE, null)))
        check(result.status == DataWrapper.Status.SUCCESS) { "registration failed: ${result.message}" }
        return email
    }
}
