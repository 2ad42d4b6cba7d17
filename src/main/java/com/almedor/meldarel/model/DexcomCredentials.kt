package com.almedor.meldarel.model

/**
 Dexcom credentials containing the login, password and area.
 */
data class DexcomCredentials(
    val login: String, val password: String,
    val area: String
)
