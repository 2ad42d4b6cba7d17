/*
 * Reads contactId from a navigation Bundle; a missing key gives null, which ChatViewModel sends as
 * an empty id.
 */
package chats

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of chatFragment (nav_graph): the id of the user chatted with. */
data class ChatFragmentArgs(val contactId: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ChatFragmentArgs(bundle.getString("contactId"))
    }
}
