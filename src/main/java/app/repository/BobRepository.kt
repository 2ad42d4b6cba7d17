/*
 * Keeps the dashboard state of the app in one process-wide object and wraps the server calls made
 * through ApiService. The upload methods each return a fresh LiveData that goes from loading to
 * success or error when the enqueued Retrofit call completes. The fetch methods instead post into
 * long-lived LiveData fields that the getters expose. The fetches that feed the home screen merge
 * each response into the private cache and then post cache.toBobData(). init has to run first,
 * because the context, API and database fields are lateinit and most methods use them.
 */
package app.repository

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bob.Analytics
import app.bob.DemoDataLoader
import app.ralnenex.dao.NovoDoseDao
import app.ralnenex.dao.RalneNexDao
import api.ApiService
import com.google.gson.Gson
import com.almedor.meldarel.R
import com.almedor.meldarel.data.BobDatabase
import com.almedor.meldarel.model.AllDataResponse
import com.almedor.meldarel.model.BloodPressure
import com.almedor.meldarel.model.BloodPressureData
import com.almedor.meldarel.model.BobData
import com.almedor.meldarel.model.CurrentDataResponse
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.DeletedGlucoseSample
import com.almedor.meldarel.model.EditedGlucoseSample
import com.almedor.meldarel.model.EmotionData
import com.almedor.meldarel.model.ErrorBody
import com.almedor.meldarel.model.GlucoseSample
import com.almedor.meldarel.model.HighScoreResponse
import com.almedor.meldarel.model.InsulinDose
import com.almedor.meldarel.model.InsulinDoseBody
import com.almedor.meldarel.model.Portion
import com.almedor.meldarel.model.Star
import com.almedor.meldarel.model.StepsData
import com.almedor.meldarel.model.StepsSample
import com.almedor.meldarel.model.TimelineItem
import com.almedor.meldarel.model.TimelineItemResponse
import com.almedor.meldarel.model.TimeInRangeResponse
import com.almedor.meldarel.model.WeightData
import com.almedor.meldarel.model.WeightValue
import com.almedor.meldarel.repository.BaseRepository
import com.almedor.meldarel.utils.BobNotificationService
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * As a Kotlin object there is one instance per process, so the cache, the timestamps and the
 * LiveData fields are shared by every caller until clear() resets part of them.
 */
object BobRepository {
    /**
     * Used for resource strings, demo data and notifications; it is only assigned in init.
     */
    private lateinit var appContext: Context
    /**
     * setBobApi replaces it, so calls enqueued afterwards use the new service while earlier
     * callbacks still write into the same shared state.
     */
    private lateinit var API: ApiService

    private val TAG = "BobRepository"
    private lateinit var database: BobDatabase

    /**
     * Filled by init from the database; reading either dao before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ralneNexDao: RalneNexDao
    lateinit var novoDoseDao: NovoDoseDao
    /**
     * Stamped after a successful all-data load, a current-data load with an unchanged star
     * timestamp, or a timeline load. refreshAll checks it against a 60 second window, and clear()
     * sets it to null so the next refreshAll goes to the server.
     */
    var lastFullFetch: DateTime? = null
    var lastTimelineFetch: DateTime? = null
    var pendingId: Int? = null
    /**
     * Last successful high score body, which fetchHighScore hands out as loading data so a screen
     * can show the old score while the request runs.
     */
    var highScore: HighScoreResponse? = null
        private set

    /**
     * Default for refreshAll's refresh flag. refreshAll sets it back to false each time it sends a
     * request, so setting it true forces only the next default call.
     */
    var isFetching = false
    /**
     * Written by setFullRefresh from refreshAll and read through isFullRefresh; it is separate
     * from refreshAll's parameter of the same name.
     */
    private var fullRefresh = false

    /**
     * Working copy of the dashboard state, filled in pieces by the all-data, current-data and
     * timeline responses. Each all-data or current-data update also refreshes the quick look.
     */
    data class MutableBobData(
        var cgmFetchTimestamp: DateTime? = null,
        var sgvTimestamp: DateTime? = null,
        var starTimestamp: DateTime? = null,
        var sgv: Double? = null,
        var trend: Int? = null,
        var starCount: Int? = null,
        var stars: List<Star>? = emptyList(),
        var prediction: List<Star>? = emptyList(),
        var text: String? = "",
        var cgmInterval: Int? = null,
        var timelineItems: List<TimelineItem>? = emptyList()
    ) {
        /**
         * Only these four fields are required, while trend, starCount, cgmInterval and the lists
         * may be missing. For example, a current-data reply with sgv null makes the snapshot
         * incomplete, so toBobData returns null.
         */
        fun isIncomplete() = listOf(cgmFetchTimestamp, sgvTimestamp, starTimestamp, sgv).any { it == null }

        /**
         * Leaves cgmInterval as it is. Lists and text go back to empty values rather than null,
         * which keeps the assertions in toBobData valid.
         */
        fun clear() {
            cgmFetchTimestamp = null
            sgvTimestamp = null
            starTimestamp = null
            sgv = null
            trend = null
            starCount = null
            stars = emptyList()
            prediction = emptyList()
            text = ""
            timelineItems = emptyList()
        }

        /**
         * A missing starCount becomes 0, and trend and cgmInterval pass through as null. The shown
         * updates never set stars, prediction, text or timelineItems to null, and the !!
         * assertions depend on that.
         */
        fun toBobData(): BobData? {
            if (!isIncomplete()) {
                return BobData(
                    cgmFetchTimestamp!!,
                    prediction!!,
                    sgv!!, sgvTimestamp!!, starCount ?: 0, starTimestamp!!, stars!!, text!!, trend, cgmInterval, timelineItems!!
                )
            }
            return null
        }

        /**
         * Overwrites the scalar fields unconditionally, so a null response nulls the required
         * fields and toBobData then yields null.
         */
        fun updateFromAllData(response: AllDataResponse?) {
            cgmFetchTimestamp = response?.cgmFetchTimestamp
            sgvTimestamp = response?.sgvTimestamp
            starTimestamp = response?.starTimestamp
            starCount = response?.starCount
            sgv = response?.sgv
            trend = response?.trend
            // A missing stars list keeps the previous one instead of clearing it.
            stars = response?.stars ?: stars
            // Prediction points with sgv 0 or below are dropped. For example, values 5.1, 0 and
            // 6.2 keep two points. A missing prediction list empties it.
            response?.prediction?.let { list -> prediction = list.filter { it.sgv > 0 } } ?: run { prediction = emptyList() }
            cgmInterval = response?.cgmInterval
            // A null entry makes the helper return null, which keeps the current timeline.
            timelineItems = toTimelineItems(response?.timelineItems) ?: timelineItems
            // Passes null as the value whenever the snapshot is incomplete, because getSGV is only
            // reached through a non-null toBobData().
            BobNotificationService.showQuickLookNotification(appContext, toBobData()?.getSGV(), trend, sgvTimestamp)
        }

        /**
         * Unlike updateFromAllData, this leaves starTimestamp, stars, text and the timeline
         * untouched. That is why refreshCurrentData can still compare the response's starTimestamp
         * with the cached one afterwards.
         */
        fun updateFromCurrent(response: CurrentDataResponse?) {
            cgmFetchTimestamp = response?.cgmFetchTimestamp
            sgvTimestamp = response?.sgvTimestamp
            starCount = response?.starCount
            sgv = response?.sgv
            trend = response?.trend
            response?.prediction?.let { list -> prediction = list.filter { it.sgv > 0 } } ?: run { prediction = emptyList() }
            cgmInterval = response?.cgmInterval
            BobNotificationService.showQuickLookNotification(appContext, toBobData()?.getSGV(), trend, sgvTimestamp)
        }

        /**
         * A null time keeps the previous starTimestamp, and a null list (no entries) empties the
         * timeline.
         */
        fun updateTimeline(list: List<TimelineItem>?, time: DateTime?) {
            timelineItems = list ?: emptyList()
            time?.let {
                starTimestamp = time
            }
        }
    }

    /**
     * Single shared snapshot written by refreshAll, refreshCurrentData, fetchTimeline,
     * deleteGlucose and editGlucose, each of which posts cache.toBobData() rather than the raw
     * response.
     */
    private val cache = MutableBobData()

    /**
     * Home screen stream. Its loading and error states carry the last snapshot so a screen can
     * keep showing old values, except in refreshAll, which posts them without data.
     */
    private val bobDataState = MutableLiveData<DataWrapper<BobData>>()
    /**
     * These four streams, like dayStatsState below, hold untyped data as Any, so observers must
     * cast to the model they expect.
     */
    private val rangeState = MutableLiveData<DataWrapper<Any>>()
    private val dayState = MutableLiveData<DataWrapper<Any>>()
    private val dayStatsState = MutableLiveData<DataWrapper<Any>>()
    private val statsState = MutableLiveData<DataWrapper<Any>>()
    private val periodState = MutableLiveData<DataWrapper<Any>>()
    /**
     * refreshCurrentData posts false here before each request.
     */
    private val connectionState = MutableLiveData<Boolean>()


    /**
     * Every upload follows this pattern: a new LiveData per call that starts at loading and ends
     * with success or error in the callback. Because postValue is used, the values reach observers
     * later on the main thread, not during this call.
     */
    fun postBloodPressure(bloodPressures: List<BloodPressure>): LiveData<DataWrapper<Any>> {
        val result = MutableLiveData<DataWrapper<Any>>()

        result.postValue(DataWrapper.loading())

        (API.postBloodPressure(BloodPressureData(bloodPressures)) as Call<Any>)
            .enqueue(object : Callback<Any> {
                // Transport failures such as no connection or a timeout map to the generic network
                // error, and the Throwable is dropped.
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    result.postValue(
                        DataWrapper.error(
                            getResourceString(R.string.error_networkProblems),
                        )
                    )
                }

                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    if (response.isSuccessful) {
                        result.postValue(
                            DataWrapper.success()
                        )
                    } else {
                        // A non-2xx reply surfaces the HTTP status message unchanged; the error
                        // body is not parsed here.
                        result.postValue(DataWrapper.error(response.message()))
                    }
                }

            })

        return result

    }

    fun postEmotion(emotionData: EmotionData): LiveData<DataWrapper<Any>> {
        val result = MutableLiveData<DataWrapper<Any>>()

        result.postValue(DataWrapper.loading())

        (API.postEmotion(emotionData) as Call<Any>).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                result.postValue(
                    DataWrapper.error(
                        getResourceString(R.string.error_networkProblems),
                    )
                )
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    result.postValue(
                        DataWrapper.success()
                    )
                } else {
                    // The server's error text only goes to the log, and the user sees the generic
                    // invalid-parameters string. messageOf consumes the error body, so the body
                    // cannot be read again afterwards.
                    Log.e(TAG, messageOf(response))
                    result.postValue(
                        DataWrapper.error(
                            getResourceString(R.string.error_invalidParameters)
                        )
                    )
                }
            }


        })

        return result
    }

    // Reads the message from the server's error body, falling back to the default message
    fun messageOf(response: Response<*>): String {
        // With no error body there is nothing to parse, so the default is used.
        if (response.errorBody() == null) {
            return AppSettings.defaultErrorMessage()
        }
        return try {
            val gson: Gson = BaseRepository.createGson()
            // string() consumes the OkHttp body stream, so a second read of the same response
            // fails, and the catch turns that failure into the default message.
            val body = gson.fromJson(response.errorBody()?.string(), ErrorBody::class.java)
            // message wins over error: a body with only error "bad" returns bad, and a body with
            // neither returns the default. An empty body string makes fromJson return null, and
            // the exception that follows also lands in the catch.
            body.message ?: body.error ?: AppSettings.defaultErrorMessage()
        } catch (e: Exception) {
            AppSettings.defaultErrorMessage()
        }
    }

    fun postGlucose(glucoseSample: GlucoseSample): LiveData<DataWrapper<Any>> {
        val result = MutableLiveData<DataWrapper<Any>>()

        result.postValue(DataWrapper.loading())

        (API.postGlucoseSample(glucoseSample) as Call<Any>).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                result.postValue(
                    DataWrapper.error(
                        getResourceString(R.string.error_networkProblems),
                    )
                )
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    // Starts a current-data reload before reporting success, so the home screen
                    // receives the new value through bobDataState independently of this result.
                    refreshCurrentData()
                    result.postValue(
                        DataWrapper.success()
                    )
                } else {
                    // 403 is reported with fixed English text about a back-dated value, and any
                    // other error code shows the status message.
                    if (response.code() == 403) {
                        result.postValue(DataWrapper.error("Back-dated glucose value"))
                    } else {
                        result.postValue(
                            DataWrapper.error(response.message())
                        )
                    }
                }
            }


        })

        return result
    }

    /**
     * Unlike postGlucose, a successful insulin upload does not reload the cached dashboard data.
     */
    fun postInsulin(insulinData: List<InsulinDose>): LiveData<DataWrapper<Any>> {
        val result = MutableLiveData<DataWrapper<Any>>()

        result.postValue(DataWrapper.loading())

        (API.postInsulinDose(InsulinDoseBody(insulinData)) as Call<Any>).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                result.postValue(
                    DataWrapper.error(
                        getResourceString(R.string.error_networkProblems),
                    )
                )
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {

                    result.postValue(
                        DataWrapper.success()
                    )
                } else {
                    result.postValue(
                        DataWrapper.error(response.message())
                    )
                }
            }


        })

        return result
    }

    /**
     * Steps, vegetable and water uploads log the parsed server message and show the
     * invalid-parameters text for every unsuccessful status.
     */
    fun postSteps(steps: List<StepsSample>): LiveData<DataWrapper<Any>> {
        val result = MutableLiveData<DataWrapper<Any>>()

        result.postValue(DataWrapper.loading())

        (API.postExercise(StepsData(steps)) as Call<Any>).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                result.postValue(
                    DataWrapper.error(
                        getResourceString(R.string.error_networkProblems),
                    )
                )
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    result.postValue(
                        DataWrapper.success()
                    )
                } else {
                    Log.e(TAG, messageOf(response))
                    result.postValue(
                        DataWrapper.error(
                            getResourceString(R.string.error_invalidParameters)
                        )
                    )
                }
            }
        })

        return result
    }

    /**
     * The single portion is sent wrapped in a one-element list.
     */
    fun postPortion(portion: Portion): LiveData<DataWrapper<Any>> {
        val result = MutableLiveData<DataWrapper<Any>>()

        result.postValue(DataWrapper.loading())

        (API.updateVegetablePortions(listOf(portion)) as Call<Any>).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                result.postValue(
                    DataWrapper.error(
                        getResourceString(R.string.error_networkProblems),
                    )

                )
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    result.postValue(
                        DataWrapper.success()
                    )
                } else {
                    Log.e(TAG, messageOf(response))
                    result.postValue(
                        DataWrapper.error(
                            getResourceString(R.string.error_invalidParameters)
                        )
                    )
                }
            }
        })

        return result
    }

    fun postWaterPortion(portion: Portion): LiveData<DataWrapper<Any>> {
        val result = MutableLiveData<DataWrapper<Any>>()

        result.postValue(DataWrapper.loading())

        (API.updateWaterPortions(listOf(portion)) as Call<Any>).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                result.postValue(
                    DataWrapper.error(
                        getResourceString(R.string.error_networkProblems),
                    )

                )
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    result.postValue(
                        DataWrapper.success()
                    )
                } else {
                    Log.e(TAG, messageOf(response))
                    result.postValue(
                        DataWrapper.error(
                            getResourceString(R.string.error_invalidParameters)
                        )
                    )
                }
            }
        })

        return result
    }

    /**
     * Errors show the HTTP status message rather than the parsed server message.
     */
    fun postWeights(weights: List<WeightValue>): LiveData<DataWrapper<Any>> {
        val result = MutableLiveData<DataWrapper<Any>>()

        result.postValue(DataWrapper.loading())

        (API.uploadWeightData(WeightData(weights)) as Call<Any>).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                result.postValue(
                    DataWrapper.error(
                        getResourceString(R.string.error_networkProblems),
                    )

                )
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    result.postValue(
                        DataWrapper.success()
                    )
                } else {
                    result.postValue(
                        DataWrapper.error(response.message())
                    )
                }
            }
        })

        return result
    }

    fun fetchHighScore(): LiveData<DataWrapper<Any>> {
        val result = MutableLiveData<DataWrapper<Any>>()

        // Starts with the stored score as loading data, which is null before the first success.
        result.postValue(DataWrapper.loading(highScore))

        API.getHighScore().enqueue(object : Callback<HighScoreResponse> {
            override fun onFailure(call: Call<HighScoreResponse>, t: Throwable) {
                Log.d(TAG, Log.getStackTraceString(t))
                result.postValue(
                    DataWrapper.error(
                        getResourceString(R.string.error_networkProblems),
                    )

                )
            }

            override fun onResponse(
                call: Call<HighScoreResponse>,
                response: Response<HighScoreResponse>
            ) {
                if (response.isSuccessful) {
                    // Stores the body before posting it. A successful reply with an empty body
                    // stores null and so erases the previous score.
                    highScore = response.body()
                    result.postValue(
                        DataWrapper.success(data = response.body())
                    )
                } else {
                    // 401 shows the status message, and every other code becomes the generic
                    // network error; the early return keeps the second post from running.
                    if (response.code() == 401) {
                        result.postValue(DataWrapper.error(response.message()))
                        return
                    }
                    result.postValue(
                        DataWrapper.error(
                            getResourceString(R.string.error_networkProblems),
                        )
                    )
                }
            }
        })

        return result
    }

    /**
     * Posts into periodState instead of returning a LiveData, so each observer sees every call's
     * result, and responses overwrite each other in the order they complete.
     */
    fun fetchPeriod(from: LocalDate, to: LocalDate) {
        periodState.postValue(DataWrapper.loading())

        (API.getDailyValues(from, to) as Call<Any>).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                Log.d(TAG, Log.getStackTraceString(t))
                periodState.postValue(
                    DataWrapper.error(
                        getResourceString(R.string.error_networkProblems),
                    )
                )
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    periodState.postValue(
                        DataWrapper.success(data = response.body())
                    )
                } else {
                    if (response.code() == 401) {
                        periodState.postValue(DataWrapper.error(response.message()))
                    } else {
                        periodState.postValue(
                            DataWrapper.error(
                                getResourceString(R.string.error_networkProblems),
                            )

                        )
                    }
                }
            }

        })

    }

    /**
     * Same status mapping as fetchPeriod, but the result goes to statsState.
     */
    fun fetchStats(from: LocalDate, to: LocalDate) {
        statsState.postValue(DataWrapper.loading())

        (API.getHealthData(from, to) as Call<Any>).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                Log.d(TAG, Log.getStackTraceString(t))
                statsState.postValue(
                    DataWrapper.error(
                        getResourceString(R.string.error_networkProblems),
                    )
                )
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    statsState.postValue(
                        DataWrapper.success(data = response.body())
                    )
                } else {
                    if (response.code() == 401) {
                        statsState.postValue(DataWrapper.error(response.message()))
                    } else {
                        statsState.postValue(
                            DataWrapper.error(
                                getResourceString(R.string.error_networkProblems),
                            )
                        )
                    }
                }
            }

        })

    }

    /**
     * Ends the range at tomorrow, so with days = 7, from is six days before today and to is
     * tomorrow.
     */
    fun fetchStatsDays(days: Int) {
        val to = LocalDate.now().plusDays(1)
        val from = to.minusDays(days)
        fetchStats(from, to)
    }

    /**
     * Reloads the timeline for the home screen. The request always passes null as the day. time is
     * only used to replace cache.starTimestamp when the reply arrives, and a null time keeps the
     * old value.
     */
    fun fetchTimeline(time: DateTime?) {
        bobDataState.postValue(DataWrapper.loading(cache.toBobData()))

        API.getTimelineItems(null)
            .enqueue(object : Callback<TimelineItemResponse> {
                override fun onFailure(call: Call<TimelineItemResponse>, t: Throwable) {
                    bobDataState.postValue(
                        DataWrapper.error(
                            getResourceString(R.string.error_networkProblems),
                            cache.toBobData()
                        )
                    )
                }

                override fun onResponse(
                    call: Call<TimelineItemResponse>,
                    response: Response<TimelineItemResponse>
                ) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        val list = toTimelineItems(body?.entries)
                        // The timeline is merged before lastFullFetch is stamped, so a refreshAll
                        // within the next minute reuses it.
                        cache.updateTimeline(list, time)
                        lastFullFetch = DateTime.now()
                        bobDataState.postValue(DataWrapper.success(data = cache.toBobData()))
                    } else {
                        // Only a 401 reply passes the extra true argument, together with the last
                        // snapshot.
                        if (response.code() == 401) {
                            bobDataState.postValue(
                                DataWrapper.error(response.message(), cache.toBobData(), true)
                            )
                        } else {
                            bobDataState.postValue(
                                DataWrapper.error(
                                    getResourceString(R.string.error_networkProblems),
                                    cache.toBobData()
                                )
                            )
                        }
                    }
                }
            })
    }

    /**
     * Kept apart from the home timeline: results go to dayState as a plain list and never touch
     * the cache. time is formatted as year-month-day text, and a null time sends a null day.
     */
    fun fetchDayTimeline(time: DateTime?) {
        dayState.postValue(DataWrapper.loading())

        API.getTimelineItems(time?.toString(DateTimeFormat.forPattern("YYYY-MM-dd")))
            .enqueue(object : Callback<TimelineItemResponse> {
                override fun onFailure(call: Call<TimelineItemResponse>, t: Throwable) {
                    dayState.postValue(
                        DataWrapper.error(
                            getResourceString(R.string.error_networkProblems),
                        )
                    )
                }

                override fun onResponse(
                    call: Call<TimelineItemResponse>,
                    response: Response<TimelineItemResponse>
                ) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        val list = toTimelineItems(body?.entries)
                        // list is null when the body or its entries are missing, so success can
                        // carry null data.
                        dayState.postValue(DataWrapper.success(data = list))
                    } else {
                        if (response.code() == 401) {
                            dayState.postValue(DataWrapper.error(response.message()))
                        } else {
                            dayState.postValue(
                                DataWrapper.error(
                                    getResourceString(R.string.error_networkProblems),
                                )
                            )
                        }
                    }
                }
            })
    }

    /**
     * Passes day to the API as it is, and for every error status it shows the server's message
     * parsed by messageOf.
     */
    fun fetchDayStats(day: DateTime) {
        dayStatsState.postValue(DataWrapper.loading())
        API.getTimeInRange(day).enqueue(object : Callback<TimeInRangeResponse> {
            override fun onFailure(call: Call<TimeInRangeResponse>, t: Throwable) {
                dayStatsState.postValue(
                    DataWrapper.error(
                        getResourceString(R.string.error_networkProblems),
                    )
                )
            }

            override fun onResponse(
                call: Call<TimeInRangeResponse>,
                response: Response<TimeInRangeResponse>
            ) {
                if (response.isSuccessful) {
                    dayStatsState.postValue(DataWrapper.success(data = response.body()))
                } else {
                    dayStatsState.postValue(DataWrapper.error(messageOf(response)))
                }
            }
        })
    }

    /**
     * Unlike fetchStatsDays, this ends at today: days = 7 gives from seven days before today and
     * to today.
     */
    fun fetchLastDays(days: Int) {
        val to = LocalDate.now()
        val from = to.minusDays(days)
        fetchPeriod(from, to)
    }

    /**
     * Both ends are cut to year-month-day text, so the time of day in from and to has no effect.
     */
    fun fetchRangeData(from: DateTime, to: DateTime) {
        rangeState.postValue(DataWrapper.loading())
        val fmt = DateTimeFormat.forPattern("YYYY-MM-dd")
        val fromText = from.toString(fmt)
        val toText = to.toString(fmt)
        (API.getTimelineItemHistory(fromText, toText) as Call<Any>).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                rangeState.postValue(
                    DataWrapper.error(
                        getResourceString(R.string.error_networkProblems),
                    )
                )
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    rangeState.postValue(DataWrapper.success(data = response.body()))
                } else {
                    // Every unsuccessful status, including 401, shows the invalid-parameters text
                    // here.
                    rangeState.postValue(
                        DataWrapper.error(
                            getResourceString(R.string.error_invalidParameters),
                        )
                    )
                }
            }
        })
    }

    /**
     * Lighter refresh of the live values, which demo mode skips entirely, leaving bobDataState
     * untouched. On success it either posts the merged snapshot, or, when the star timestamp has
     * moved, hands over to fetchTimeline, which posts the final state itself.
     */
    fun refreshCurrentData() {
        if (AppSettings.isDemoMode()) return
        connectionState.postValue(false)
        bobDataState.postValue(DataWrapper.loading(cache.toBobData()))
        API.getCurrentData().enqueue(object : Callback<CurrentDataResponse> {
            override fun onFailure(call: Call<CurrentDataResponse>, t: Throwable) {
                bobDataState.postValue(
                    DataWrapper.error(
                        getResourceString(R.string.error_networkProblems), cache.toBobData()
                    )
                )
            }

            override fun onResponse(
                call: Call<CurrentDataResponse>,
                response: Response<CurrentDataResponse>
            ) {
                if (response.isSuccessful) {
                    val body = response.body()
                    cache.updateFromCurrent(body)

                    // A changed star timestamp means the timeline has to be reloaded
                    val cachedStarTimestamp = cache.starTimestamp
                    // A null body with a non-null cached timestamp also counts as changed and
                    // calls fetchTimeline(null). If both values are null, the branch below runs.
                    if (cachedStarTimestamp != body?.starTimestamp) {
                        fetchTimeline(body?.starTimestamp)
                    } else {
                        // Only this branch stamps lastFullFetch here; the other branch leaves that
                        // to fetchTimeline.
                        lastFullFetch = DateTime.now()
                        bobDataState.postValue(DataWrapper.success(data = cache.toBobData()))
                    }
                } else {
                    if (response.code() == 401) {
                        bobDataState.postValue(
                            DataWrapper.error(
                                response.message(),
                                cache.toBobData(),
                                true
                            )
                        )
                    } else {
                        bobDataState.postValue(
                            DataWrapper.error(
                                getResourceString(R.string.error_networkProblems),
                                cache.toBobData()
                            )
                        )
                    }
                }
            }
        })
    }


    /**
     * Has three exits. Demo mode posts demo data and never touches the cache. A load finished less
     * than a minute ago reposts the cache unless refresh or fullRefresh is set. Otherwise the
     * all-data call replaces the cache. refresh defaults to the value isFetching has when the call
     * starts.
     */
    fun refreshAll(refresh: Boolean = isFetching, fullRefresh: Boolean = false) {
        // Posted before the demo and freshness checks, so even a cached answer passes through a
        // loading state without data.
        bobDataState.postValue(DataWrapper.loading())

        if (AppSettings.isDemoMode()) {
            bobDataState.postValue(
                DataWrapper.success(
                    data = DemoDataLoader.loadDemoData(
                        appContext
                    )
                )
            )
            return
        }

        // Example: a lastFullFetch 30 seconds ago gives 30000 ms, which is below 60000, so the
        // cache is returned; a null lastFullFetch is never fresh.
        if (isFresh(lastFullFetch) && !refresh && !fullRefresh) {
            bobDataState.postValue(DataWrapper.success(data = cache.toBobData()))
            return
        }

        // The forced-refresh flag is sent to the server as the string true, or as null when
        // refresh is false.
        val refreshParam = if (refresh) "true" else null
        val call = API.getAllData(refreshParam)
        // Cleared after the flag has been read into refreshParam, so the next default call does
        // not force a refresh again.
        isFetching = false
        // Recorded before the reply arrives, so isFullRefresh reports the requested mode while the
        // call is pending and after it fails.
        setFullRefresh(fullRefresh)
        call.enqueue(object : Callback<AllDataResponse> {
            override fun onFailure(
                call: Call<AllDataResponse>,
                t: Throwable
            ) {
                bobDataState.postValue(
                    DataWrapper.error(
                        getResourceString(R.string.error_networkProblems)
                    )
                )
            }

            override fun onResponse(
                call: Call<AllDataResponse>,
                response: Response<AllDataResponse>
            ) {
                if (response.isSuccessful) {
                    // A successful null body still overwrites the required fields with null, so
                    // the posted data is then null.
                    cache.updateFromAllData(response.body())
                    lastFullFetch = DateTime.now()
                    bobDataState.postValue(DataWrapper.success(data = cache.toBobData()))
                } else {
                    if (response.code() == 401) {
                        // Unlike refreshCurrentData, this 401 error carries no snapshot.
                        bobDataState.postValue(
                            DataWrapper.error(
                                response.message(),
                                null,
                                true
                            )
                        )
                    } else {
                        bobDataState.postValue(
                            DataWrapper.error(
                                getResourceString(R.string.error_networkProblems)
                            )
                        )
                        // A missing error body is logged as the text null, because toString is
                        // called on the nullable result.
                        Analytics.logError(response.errorBody()?.string().toString())
                    }
                }
            }
        })
    }

    /**
     * The getters return the MutableLiveData objects themselves, so callers can also post into
     * these streams.
     */
    fun getRangeState() = rangeState

    fun getDayState() = dayState

    fun getStatsState() = statsState

    fun getPeriodState() = periodState

    fun getBobDataState() = bobDataState

    /**
     * Synchronous read of the cache that stays null until a complete snapshot has been merged.
     */
    fun getBobData() = cache.toBobData()

    fun getConnectionState() = connectionState

    /**
     * Must run before any request, resource lookup or dao access. The database comes from
     * BobDatabase.getDatabase with the passed context.
     */
    fun init(context: Context, bobAPI: ApiService) {
        appContext = context
        setBobApi(bobAPI)
        database = BobDatabase.getDatabase(context)

        ralneNexDao = database.getRalneNexDao()
        novoDoseDao = database.getNovoDoseDao()
    }

    /**
     * Compares wall-clock milliseconds against 60000. A null time counts as 0 and is never fresh,
     * while a time ahead of now gives a negative difference and counts as fresh.
     */
    private fun isFresh(time: DateTime?) =
        (DateTime.now().millis - (time?.millis ?: 0)) < 60 * 1000

    /**
     * Makes the next refreshAll fetch from the server, and the home screen and the trends start
     * without data (the next user sees none of this one's). highScore, lastTimelineFetch, isFetching
     * and fullRefresh are kept.
     */
    fun clear() {
        cache.clear()
        // setValue is used rather than postValue, so clear must run on the main thread, where
        // LiveData allows it; the new state is visible at once.
        bobDataState.value = DataWrapper.loading()
        lastFullFetch = null
        pendingId = null
        statsState.value = DataWrapper.loading()
        periodState.value = DataWrapper.loading()
    }

    /**
     * Resolves against appContext, so every error path depends on init having run.
     */
    private fun getResourceString(id: Int) =
        appContext.resources.getString(id)

    /**
     * Merges the six per-type lists into one TimelineItem per time slot, in ascending slot order,
     * and drops entries without a slot. For example, cgm at slots 1 and 3 plus water at slot 3
     * give two items: slot 1 has water null, and slot 3 has both. A null entry returns null.
     * updateFromAllData keeps its old list in that case, while updateTimeline empties its list.
     */
    private fun toTimelineItems(entry: TimelineItemResponse.TimelineItemEntry?) =
        entry?.let { item ->
            val cgmMap = item.cgmData.orEmpty()
                .filter { it.timeSlot != null }
                .groupBy { it.timeSlot!! }
            val insulinMap = item.insulinData.orEmpty()
                .filter { it.timeSlot != null }
                .groupBy { it.timeSlot!! }
            val emotionMap = (item.emotionData ?: emptyList())
                .filter { it.timeSlot != null }
                .groupBy { it.timeSlot!! }
            val foodMap = (item.veggies ?: emptyList())
                .filter { it.timeSlot != null }
                .groupBy { it.timeSlot!! }
            val waterMap = (item.water ?: emptyList())
                .filter { it.timeSlot != null }
                .groupBy { it.timeSlot!! }
            val exerciseMap = (item.exercises ?: emptyList())
                .filter { it.timeSlot != null }
                .groupBy { it.timeSlot!! }
            (cgmMap.map { it.key } + insulinMap.map { it.key } + emotionMap.map { it.key } +
                    foodMap.map { it.key } + waterMap.map { it.key } + exerciseMap.map { it.key })
                .distinct()
                .sorted()
                .map {
                    // A lookup returns null, not an empty list, for a type with no entries in this
                    // slot.
                    val cgms = cgmMap[it]
                    val insulins = insulinMap[it]
                    val emotions = emotionMap[it]
                    val waters = waterMap[it]
                    val food = foodMap[it]
                    val exercise = exerciseMap[it]

                    // The arguments go in the order cgm, insulin, emotion, food, water, exercise,
                    // which differs from the order the locals are read above.
                    TimelineItem(it, cgms, insulins, emotions, food, waters, exercise)
                }
        }

    fun isFullRefresh() = fullRefresh

    /**
     * Only stores the flag; refreshAll calls it each time it sends a request.
     */
    fun setFullRefresh(boolean: Boolean) {
        fullRefresh = boolean

    }

    /**
     * Swaps the service for calls made from now on; init calls it as well.
     */
    fun setBobApi(bobAPI: ApiService) {
        API = bobAPI
    }

    /**
     * The delete reply is a full all-data body. It is merged into the shared cache and posted to
     * bobDataState before the per-call result, so the home screen updates without a separate
     * refresh. lastFullFetch is not stamped here.
     */
    fun deleteGlucose(glucoseSample: DeletedGlucoseSample): LiveData<DataWrapper<Any>> {
        val result = MutableLiveData<DataWrapper<Any>>()

        result.postValue(DataWrapper.loading())

        API.deleteGlucoseSamples(glucoseSample).enqueue(object : Callback<AllDataResponse> {
            override fun onFailure(call: Call<AllDataResponse>, t: Throwable) {
                result.postValue(
                    DataWrapper.error(
                        getResourceString(R.string.error_networkProblems),
                    )
                )
            }

            override fun onResponse(call: Call<AllDataResponse>, response: Response<AllDataResponse>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    cache.updateFromAllData(body)
                    bobDataState.postValue(DataWrapper.success(data = cache.toBobData()))
                    result.postValue(
                        DataWrapper.success(data = body)
                    )
                } else {
                    // A failure leaves the cache and bobDataState untouched.
                    result.postValue(
                        DataWrapper.error(response.message())
                    )
                }
            }


        })

        return result
    }

    /**
     * Merges a successful reply into the cache and bobDataState in the same way as deleteGlucose.
     */
    fun editGlucose(glucoseSample: EditedGlucoseSample): LiveData<DataWrapper<Any>> {
        val result = MutableLiveData<DataWrapper<Any>>()

        result.postValue(DataWrapper.loading())

        API.editGlucoseSample(glucoseSample).enqueue(object : Callback<AllDataResponse> {
            override fun onFailure(call: Call<AllDataResponse>, t: Throwable) {
                result.postValue(
                    DataWrapper.error(
                        getResourceString(R.string.error_networkProblems),
                    )
                )
            }

            override fun onResponse(call: Call<AllDataResponse>, response: Response<AllDataResponse>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    cache.updateFromAllData(body)
                    bobDataState.postValue(DataWrapper.success(data = cache.toBobData()))
                    result.postValue(
                        DataWrapper.success(data = body)
                    )
                } else if (response.code() != 400 && response.code() != 409) {
                    // Reached for error codes other than 400 and 409; those two fall through to
                    // the invalid-parameters text below.
                    result.postValue(
                        DataWrapper.error(response.message())
                    )
                } else {
                    result.postValue(
                        DataWrapper.error(
                            getResourceString(R.string.error_invalidParameters)
                        )
                    )
                }
            }


        })

        return result
    }

    /**
     * Returns the shared day statistics stream that fetchDayStats writes, typed as the mutable
     * class like the other getters.
     */
    fun getDayStatsState(): MutableLiveData<DataWrapper<Any>> {
        return dayStatsState
    }


}
