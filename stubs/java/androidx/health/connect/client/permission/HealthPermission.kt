// Stand-in for the Health Connect client (androidx.health.connect.client): Health Connect is a host
// app on the phone that isn't here.
package androidx.health.connect.client.permission

import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.StepsRecord
import kotlin.reflect.KClass

class HealthPermission internal constructor() {

    companion object {
        const val READ_STEPS = "android.permission.health.READ_STEPS"
        const val READ_ACTIVE_CALORIES_BURNED = "android.permission.health.READ_ACTIVE_CALORIES_BURNED"

        @JvmStatic
        fun getReadPermission(recordType: KClass<out Record>): String = when (recordType) {
            StepsRecord::class -> READ_STEPS
            ActiveCaloriesBurnedRecord::class -> READ_ACTIVE_CALORIES_BURNED
            else -> throw IllegalArgumentException("Given recordType is not valid : ${recordType.simpleName}")
        }
    }
}
