/*
 * Holds one chat message with its timestamps, tags and names, whose JSON keys are ReceiverName and
 * SenderName; derived getters format the creation time and compare the sender with the current
 * user to set ownership and unread state.
 */
package com.almedor.meldarel.model

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import app.repository.AppSettings
import com.google.gson.annotations.SerializedName

data class ChatMessage(
        val id: Int,
        val senderUserId: String,
        val receiverUserId: String,
        val message: String,
        val created: DateTime,
        val read: DateTime?,
        val sentToReceiver: DateTime,
        val tags: List<String>,
        @field:SerializedName("ReceiverName")
        val receiverName: String,
        @field:SerializedName("SenderName")
        val senderName: String
) {
        /**
         * Recomputed on each read, joining the short date and short time with " • ".
         */
        val createdString: String
                get() = created.toString(DateTimeFormat.shortDate()) + " • " + created.toString(DateTimeFormat.shortTime())

        // True when the message was sent by the currently logged-in user
        val isMe: Boolean
                get() = senderUserId == AppSettings.LoginMethod.instance.currentUserId()

        /**
         * Own messages never count as unread, even when read is null.
         */
        val isUnread: Boolean
                get() = read == null && !isMe
}
