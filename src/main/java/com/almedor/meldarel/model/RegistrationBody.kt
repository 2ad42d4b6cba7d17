package com.almedor.meldarel.model

import va.c_2

/**
 * Optional fields default to empty strings, but timeZone has no default, so callers must pass it,
 * even null.
 */
data class RegistrationBody(
    val email: String,
    val firstname: String,
    val lastname: String,
    val password: String,
    @c_2("settings.country")
    val country: String? = "",
    @c_2("settings.birthDay")
    val birthDay: String? = "",
    @c_2("settings.diabetesType")
    val diabetesType: String? = "",
    @c_2("settings.gender")
    val gender: String? = "",
    @c_2("settings.insulinTherapy")
    val insulinTherapy: String? = "",
    @c_2("settings.timezone")
    val timeZone: String?,
)
