/*
 * Pairs a flag code with an optional googleOrderId and googlePurchaseToken, both null by default.
 * The nested FeatureFlag enum lists the flag id strings, but nothing in this file converts code
 * into a FeatureFlag.
 */
package com.almedor.meldarel.model

data class FeatureFlagObject(
    val code: String,
    val googleOrderId : String? = null,
    val googlePurchaseToken : String? = null
) {
    enum class FeatureFlag(val id: String) {
        USE_CLEAN_LANGUAGE("useCleanLanguage"),
        NOVO_PILOT_ENABLED("novoPilotEnabled"),
        MERCY_PILOT_GROUP("mercyPilotGroup"),
        BANNER_ENABLED("bannerEnabled"),
        CHAT_ENABLED("chatEnabled"),
        SIMULATOR_ENABLED("simulatorEnabled")
    }
}
