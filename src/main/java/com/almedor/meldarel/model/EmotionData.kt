/*
 * Records an emotion string at a timestamp, with an optional timeSlot that defaults to null.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime

data class EmotionData(val timeSlot: Long? = null, val timestamp: DateTime, val emotion: String)
