/*
 * Builds a managed measurement service from the MeasurementManager obtained as a context system
 * service.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context

class ServiceMeasurement(context: Context) :
  ManagedMeasurement(context.getSystemService(MeasurementManager::class.java))
