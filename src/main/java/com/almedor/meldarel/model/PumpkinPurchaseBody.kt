/*
 * Holds an order ID and a purchase token string; equality compares both fields.
 */
package com.almedor.meldarel.model

data class PumpkinPurchaseBody(
    val androidPumpkinOrderId: String,
    val androidPumpkinPurchaseToken: String,
)
