package com.almedor.meldarel.model

/**
 * Response wrapper for user properties including both settings and flags
 */
data class UserPropertiesResponse(
    val settings: RemoteSettingsResponse,
    val flags: List<FeatureFlagObject>
)
