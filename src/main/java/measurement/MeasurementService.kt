/*
 * Declares the suspend operations each measurement backend implements, and through create picks a
 * backend for the running device.
 */
package measurement

import adservices.AdServicesInfo
import adservices.ExtensionLoader
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.InputEvent

abstract class MeasurementService {

  abstract suspend fun deleteRegistrations(request: DeletionRequest)

  abstract suspend fun getMeasurementApiStatus2(): Int

  abstract suspend fun registerSourceRequest(request: SourceRequest)

  abstract suspend fun registerSource2(uri: Uri, inputEvent: InputEvent?)

  abstract suspend fun registerWebSource(request: WebSourceRequest)

  abstract suspend fun registerTrigger2(uri: Uri)

  abstract suspend fun registerWebTrigger(request: WebTriggerRequest)

  companion object {
    private const val TAG = "MeasurementManager"

    // Checks AdServicesInfo.version() first, so ServiceMeasurement wins whenever it is 5 or more.
    // Only below that is extServicesVersion() consulted, and null means neither threshold is met.
    fun create(context: Context): MeasurementService? {
      Log.d(TAG, "AdServicesInfo.version=${AdServicesInfo.version()}")
      if (AdServicesInfo.version() >= 5) return ServiceMeasurement(context)
      // Older devices fall back to the extension services implementation.
      if (AdServicesInfo.extServicesVersion() >= 9) return ExtensionLoader.load(context, TAG) { ContextMeasurement(context) }
      return null
    }
  }
}
