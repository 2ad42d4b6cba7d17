/*
 * Holds sign-up data for Gson to serialize, with the profile fields written under flat keys named
 * settings.*.
 */
package com.almedor.meldarel.model

import com.google.gson.annotations.SerializedName

/**
 * Each optional field except timeZone defaults to an empty string, so every caller must pass
 * timeZone, even as null.
 */
data class RegistrationBody(
    val email: String,
    val firstname: String,
    val lastname: String,
    val password: String,
    @SerializedName("settings.country")
    val country: String? = "",
    @SerializedName("settings.birthDay")
    val birthDay: String? = "",
    @SerializedName("settings.diabetesType")
    val diabetesType: String? = "",
    @SerializedName("settings.gender")
    val gender: String? = "",
    @SerializedName("settings.insulinTherapy")
    val insulinTherapy: String? = "",
    @SerializedName("settings.timezone")
    val timeZone: String?,
)
