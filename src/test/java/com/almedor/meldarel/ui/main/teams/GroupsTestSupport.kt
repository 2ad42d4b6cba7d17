package com.almedor.meldarel.ui.main.teams

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.bob.PreferenceStore
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.TestBackend
import com.almedor.meldarel.ui.MainActivity
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A user signed up on the stand-in server: the app can be switched to it, or act for it directly. */
class Account(val userId: String, val token: String) {
    /** Signs the app in as this user. */
    fun use() {
        // Tests call use before launchMain, so that screens launched afterwards find this user's
        // token, id and cookie.
        AppSettings.saveToken(token)
        PreferenceStore.writeString("userId", userId)
        PreferenceStore.saveCookies(hashSetOf(token))
    }

    /** A request to the stand-in server as this user; the JSON answer, or null without a body. */
    fun call(method: String, path: String, json: String? = null): JsonElement? {
        // A JSON body is sent when given. GET and DELETE get no body. Other methods get an empty
        // one, since OkHttp rejects a POST or PUT without a body.
        val body = json?.toRequestBody("application/json".toMediaType()) ?: if (method == "GET" || method == "DELETE") null else "".toRequestBody()
        val request = Request.Builder().url(TestBackend.server.baseUrl().trimEnd('/') + path).method(method, body)
            .header("Cookie", "token=$token").build()
        OkHttpClient().newCall(request).execute().use { response ->
            val text = response.body!!.string()
            // Any non-2xx answer throws IllegalStateException with method, path, status code and
            // body. Tests match on the code in that message.
            check(response.isSuccessful) { "$method $path: ${response.code} $text" }
            // An empty body gives null, so callers using !! need an endpoint that answers with
            // JSON.
            return if (text.isEmpty()) null else JsonParser.parseString(text)
        }
    }

    fun team(id: String) = call("GET", "/api/v3/bob/teams/$id")!!.asJsonObject

    fun teams() = call("GET", "/api/v3/bob/users/$userId/teams")!!.asJsonArray.map { it.asJsonObject }

    /** A group owned by this user, with an invite code; its id and the code. */
    fun createTeam(name: String = "Walkers"): Pair<String, String> {
        // This makes two calls: first the team is created, then an invite code is created for the
        // returned id.
        val id = call("POST", "/api/v3/bob/teams", """{"userId":"$userId","name":"$name","description":"d"}""")!!.asJsonObject["id"].asString
        return id to call("POST", "/api/v3/bob/teams/$id/invitecodes")!!.asJsonObject["code"].asString
    }

    fun join(code: String) = call("POST", "/api/v3/bob/users/$userId/teams", """{"inviteCode":"$code"}""")

    fun send(to: Account, message: String) = call("POST", "/api/v1/bob/chat/message", """{"to":"${to.userId}","message":"$message"}""")

    companion object {
        /** A new user through TestBackend.signUp(); the app is left signed in as it. */
        fun signUp(): Account {
            TestBackend.signUp()
            // Reads back the id and token that TestBackend.signUp left stored in the app's
            // settings.
            return Account(AppSettings.Session.userId()!!, AppSettings.getUserToken()!!)
        }
    }
}

/** MainActivity with the terms accepted. */
fun launchMain(intent: Intent? = null): MainActivity {
    AppSettings.setTermsAccepted(true)
    // Accepting the terms first keeps startup from stopping at the terms screen. The final settle
    // runs the first frames.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { settle() }
}

fun MainActivity.nav(): NavController = Navigation.findNavController(this, R.id.nav_host_fragment)

/** The fragment of the current destination. */
fun MainActivity.screen(): Fragment {
    settle()
    val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    // The NavHostFragment's primary navigation fragment is the current destination; the !! throws
    // if nothing has navigated yet.
    return host.childFragmentManager.primaryNavigationFragment!!
}

/** Runs what is due on the main looper, frames included. */
fun settle() {
    // The main looper is paused under Robolectric, so advancing its clock 50 ms runs everything
    // posted or scheduled within that time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
}

/** Waits for [condition], letting answers of the stand-in server arrive. */
fun until(condition: () -> Boolean) = TestBackend.until { settle(); condition() }

/** The row view at [position], once laid out. */
fun RecyclerView.row(position: Int): View {
    // A row has no view holder until it is laid out, so the wait polls through until, which also
    // lets adapter updates arrive.
    until { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}
