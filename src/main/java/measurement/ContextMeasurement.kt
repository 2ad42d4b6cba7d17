/*
 * Builds a managed measurement service from the MeasurementManager that MeasurementManager.get
 * returns for a context.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context

class ContextMeasurement(context: Context) :
  ManagedMeasurement(MeasurementManager.get(context))
