/*
 * Turns the callback-based platform MeasurementManager into the suspend API of MeasurementService.
 * Each override starts the platform call inside suspendCancellableCoroutine and passes an
 * OutcomeReceiver from asOutcomeReceiver. That receiver resumes the coroutine with the result, or
 * resumes it with the reported error. Request objects are converted through toAndroidXType and
 * then toPlatformType first, while Uri and InputEvent arguments are passed on as they are.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/** Measurement service backed by a platform [MeasurementManager]. */
abstract class ManagedMeasurement(val measurementManager: MeasurementManager) :
  MeasurementService() {
  /**
   * Runnable::run runs the callback directly on whatever thread the platform delivers it on, with
   * no dispatch hop, and the Int status is the value the receiver resumes with.
   */
  override suspend fun getMeasurementApiStatus2(): Int =
    suspendCancellableCoroutine { continuation ->
      measurementManager.getMeasurementApiStatus(
        Runnable::run,
        continuation.asOutcomeReceiver(),
      )
    }

  override suspend fun deleteRegistrations(request: DeletionRequest) {
    // The Any type argument lets the receiver accept the platform's result object, which is then
    // thrown away, so the function returns only once the platform reports completion.
    suspendCancellableCoroutine<Any> { continuation ->
      measurementManager.deleteRegistrations(
        request.toAndroidXType().toPlatformType(),
        Runnable::run,
        continuation.asOutcomeReceiver(),
      )
    }
  }

  override suspend fun registerSource2(uri: Uri, inputEvent: InputEvent?) {
    suspendCancellableCoroutine<Any> { continuation ->
      measurementManager.registerSource(
        uri,
        inputEvent,
        Runnable::run,
        continuation.asOutcomeReceiver(),
      )
    }
  }

  override suspend fun registerWebSource(request: WebSourceRequest) {
    suspendCancellableCoroutine<Any> { continuation ->
      measurementManager.registerWebSource(
        request.toAndroidXType().toPlatformType(),
        Runnable::run,
        continuation.asOutcomeReceiver(),
      )
    }
  }

  override suspend fun registerTrigger2(uri: Uri) {
    suspendCancellableCoroutine<Any> { continuation ->
      measurementManager.registerTrigger(uri, Runnable::run, continuation.asOutcomeReceiver())
    }
  }

  override suspend fun registerWebTrigger(request: WebTriggerRequest) {
    suspendCancellableCoroutine<Any> { continuation ->
      measurementManager.registerWebTrigger(
        request.toAndroidXType().toPlatformType(),
        Runnable::run,
        continuation.asOutcomeReceiver(),
      )
    }
  }

  override suspend fun registerSourceRequest(request: SourceRequest) {
    // coroutineScope waits for the launched child, so the function still returns only after the
    // platform call finishes, and a failure in the child is rethrown here.
    coroutineScope {
      launch {
        suspendCancellableCoroutine<Any> { continuation ->
          measurementManager.registerSource(
            request.toAndroidXType().toPlatformType(),
            Runnable::run,
            continuation.asOutcomeReceiver(),
          )
        }
      }
    }
  }
}
