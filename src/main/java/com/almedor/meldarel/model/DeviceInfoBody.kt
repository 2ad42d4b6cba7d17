/*
 * Combines a nullable FCM token with a required DeviceInfo instance.
 */
package com.almedor.meldarel.model

class DeviceInfoBody (
    val fcmToken: String?,
    val deviceInfo: DeviceInfo
) {

}
