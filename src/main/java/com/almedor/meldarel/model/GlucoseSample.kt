/*
 * Wraps a list of timestamped glucose entries as one value object.
 */
package com.almedor.meldarel.model

data class GlucoseSample(val values:List<GlucoseEntry>)
