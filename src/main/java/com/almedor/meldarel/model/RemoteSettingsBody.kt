/*
 * Holds user settings as plain values, and no field has a default; only the four profile strings
 * and pregnancyDueDate may be null.
 */
package com.almedor.meldarel.model

data class RemoteSettingsBody(
    val challengeTarget: Int,
    val highscores: Boolean,
    val language: String,
    val notifications: Boolean,
    val ralnenex: Boolean,
    val sgvDisplayUnit: String,
    val subscribeNewsletter: Boolean,
    val birthDay: String?,
    val diabetesType: String?,
    val gender: String?,
    val insulinTherapy: String?,
    val isPregnancyModeEnabled: Boolean,
    val pregnancyDueDate: String?
)
