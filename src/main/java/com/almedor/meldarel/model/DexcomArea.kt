package com.almedor.meldarel.model

/**
 Represents the area used to access Dexcom content.
 */
enum class DexcomArea {
    US, EU
}
