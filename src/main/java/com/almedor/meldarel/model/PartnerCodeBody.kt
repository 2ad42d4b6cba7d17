/*
 * Wraps a single code string in an immutable data class.
 */
package com.almedor.meldarel.model

data class PartnerCodeBody(val code: String)
