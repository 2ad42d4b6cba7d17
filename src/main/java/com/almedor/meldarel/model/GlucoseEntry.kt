/*
 * Pairs a Joda-Time timestamp with its sgv value, stored as a Double.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class GlucoseEntry(val timestamp:DateTime,val sgv:Double)
