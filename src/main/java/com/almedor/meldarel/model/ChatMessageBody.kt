/*
 * Pairs message text with a to value; both are non-null strings.
 */
package com.almedor.meldarel.model

data class ChatMessageBody(
        val to: String,
        val message: String,
)
