/*
 * Holds no state of its own. Each call forwards to AppSettings and hands back the LiveData it
 * returns, so observers see only the result of that one call.
 */
package chats

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.AppSettings
import com.almedor.meldarel.model.DataWrapper

/** The requests of one conversation, each answering through its own LiveData. */
class ChatViewModel : ViewModel() {
    /** True when the conversation should load again (set by a chat push). */
    fun refreshFlag(): LiveData<Boolean> = AppSettings.chatRefreshLiveData

    /**
     * A null contact id is sent as an empty string.
     */
    fun loadMessages(contactId: String?) = AppSettings.chatMessages(contactId ?: "")

    fun sendMessage(contactId: String?, message: String) = AppSettings.sendChatMessage(contactId ?: "", message)

    /** Nothing to mark answers success at once. */
    fun markRead(ids: List<String>): LiveData<DataWrapper<Any?>> =
        if (ids.isEmpty()) MutableLiveData(DataWrapper.success()) else AppSettings.markChatMessagesRead(ids.joinToString(","))

    fun deleteMessage(id: String) = AppSettings.deleteChatMessage(id)
}
