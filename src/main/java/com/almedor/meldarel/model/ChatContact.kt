/*
 * Pairs a contact's id and name with an optional latest message.
 */
package com.almedor.meldarel.model

data class ChatContact(
        val id: String,
        val name: String,
        val latestMessage: ChatMessage?
)
