/*
 * Holds a flat, read-only record of account, device and display settings as one data class, so the
 * compiler supplies equality, hashing, copy and destructuring over every listed property.
 */
package com.almedor.meldarel.model

/**
 * Every property may be null except isPregnancyModeEnabled, so callers must handle missing values;
 * dates and the display unit stay as unparsed strings.
 */
data class RemoteSettingsResponse(
    val androidPumpkinOrderId: String?,
    val androidPumpkinPurchaseToken: String?,
    val cgmType: String?,
    val challengeTarget: Int?,
    val country: String?,
    val dexcomArea: String?,
    val dexcomLogin: String?,
    val dexcomPassword: String?,
    val dexcomSandbox: Boolean?,
    val diabetesType: String?,
    val freeUser: Boolean?,
    val birthDay: String?,
    val gender: String?,
    val insulinTherapy: String?,
    val highscores: Boolean?,
    val language: String?,
    val miaoOffset: Float?,
    val miaoSlope: Float?,
    val nightscoutApiURL: String?,
    val notificationSounds: Boolean?,
    val notifications: Boolean?,
    val ralnenex: Boolean?,
    val predictorVersion: Int?,
    val registrationDate: String?,
    val partnerCode: String?,
    val subscribeNewsletter: Boolean?,
    val sgvDisplayUnit: String?,
    val isPregnancyModeEnabled: Boolean,
    val pregnancyDueDate: String?
)
