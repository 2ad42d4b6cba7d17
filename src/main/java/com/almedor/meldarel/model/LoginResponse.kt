/*
 * Holds one nullable string, coded; not a data class, so equality is by identity.
 */
package com.almedor.meldarel.model

class LoginResponse(val coded: String?)
