/*
 * Builds the Retrofit ApiService and shares one instance between this object, AppSettings and
 * BobRepository. init must run before API is read: it stores the context, builds the service and
 * passes it to both. refresh builds it again, reading the base URL anew, and passes the new
 * instance on. JSON goes through a Gson that turns Joda DateTime values into strings and back.
 */
package com.almedor.meldarel.repository

import android.content.Context
import android.os.Handler
import android.os.Looper

import api.ApiService

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import com.almedor.meldarel.model.Region

import java.lang.reflect.Type

import app.bob.AuthCookieInterceptor
import app.bob.CookieSaveInterceptor
import app.bob.DeviceInfo

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.joda.time.DateTime

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import app.repository.AppSettings
import app.repository.BobRepository

object BaseRepository {
    /**
     * This is lateinit, so reading it before init or refresh throws
     * UninitializedPropertyAccessException.
     */
    lateinit var API: ApiService
    private lateinit var httpClient: OkHttpClient.Builder

    private lateinit var context: Context
    private val loggingInterceptor = HttpLoggingInterceptor()

    fun createApi(): ApiService {
        loggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        // OkHttp calls application interceptors in the order they are added, so logging, which is
        // added only outside production builds, runs after both cookie interceptors.
        httpClient =
            OkHttpClient
                .Builder()
                .apply {
                    addInterceptor(AuthCookieInterceptor())
                    addInterceptor(CookieSaveInterceptor())
                    if (!DeviceInfo
                            .isProductionBuild()
                    ) {
                        addInterceptor(loggingInterceptor)
                    }
                }

        return Retrofit
            .Builder()
            .baseUrl(getBaseUrl())
            .client(
                httpClient.build(),
            ).addConverterFactory(GsonConverterFactory.create(createGson()))
            // Answers on the main thread, as Retrofit does on a device (off one it would answer on
            // OkHttp's threads).
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(ApiService::class.java)
    }

    /**
     * The host is chosen in this order: the meldarel.serverUrl system property if set, then the US
     * host for Region.US, otherwise the EU host.
     */
    fun getBaseUrl(): String {
        // A run or test on this machine points the app at the stand-in backend.
        System.getProperty("meldarel.serverUrl")?.let { return it }
        if (AppSettings.Instance.getRegion() == Region.US) return "https://api-us.service.example"

        return "https://api.eu.service.example"
    }

    fun createGson(): Gson =
        GsonBuilder()
            .registerTypeAdapter(DateTime::class.java, DateTimeTypeAdapter())
            .create()

    fun init(context: Context) {
        this.context = context
        API = createApi()
        // API is assigned first so both initializers receive the newly built service.
        AppSettings.Instance.init(context, API)
        BobRepository.init(context, API)
    }

    fun refresh() {
        // Code that kept a reference to the previous API still uses the old client.
        API = createApi()
        AppSettings.Instance.setApi(API)
        BobRepository.setBobApi(API)
    }

    class DateTimeTypeAdapter :
        JsonSerializer<DateTime>,
        JsonDeserializer<DateTime> {
        override fun serialize(
            src: DateTime,
            srcType: Type,
            context: JsonSerializationContext,
        ): JsonElement {
            // Joda's toString gives ISO-8601 text, which is the form the DateTime(String) call in
            // deserialize parses back.
            return JsonPrimitive(src.toString())
        }

        // Values that cannot be parsed as a timestamp become null.
        override fun deserialize(
            json: JsonElement,
            type: Type,
            context: JsonDeserializationContext,
        ): DateTime? =
            try {
                // Joda parses ISO-8601 text here and throws IllegalArgumentException for other
                // strings.
                DateTime(json.asString)
            } catch (e: IllegalArgumentException) {
                null
            }
    }
}
