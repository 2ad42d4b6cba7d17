/*
 * Holds nullable system, app and device fields; equality is by reference, not value.
 */
package com.almedor.meldarel.model

class DeviceInfo(
    val systemName: String?,
    val systemVersion: String?,
    val appVersion: String?,
    val appRelease: String?,
    val deviceName: String?,
    val deviceModel: String?,
    val mainBundleIdentifier: String?
) {
}
