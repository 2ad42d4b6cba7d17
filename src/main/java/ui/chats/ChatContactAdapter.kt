package ui.chats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bob.hide
import app.bob.setVisible
import app.bob.show
import com.almedor.meldarel.R
import com.almedor.meldarel.model.ChatContact

/**
 * A RecyclerView adapter for showing a list of chats. Handles binding, creating new views, etc for chats.
 *
 */
class ChatContactAdapter(
    /**
     * Callback for when an item is clicked in the list
     */
    private val onClick: (ChatContact) -> Unit
) : ListAdapter<ChatContact, ChatContactAdapter.ChatContactViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * A DiffUtil helper for determining which items have changed when a list is modified
         *
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ChatContact>() {
            // Matches on id only, so an edited contact keeps its row and is rebound in place
            // instead of being removed and re-added.
            override fun areItemsTheSame(oldItem: ChatContact, newItem: ChatContact): Boolean {
                return oldItem.id == newItem.id
            }

            // Compares whole values with equals, so any change to a field shown in the row
            // triggers a rebind.
            override fun areContentsTheSame(oldItem: ChatContact, newItem: ChatContact): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatContactViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Passing the parent gives the row its layout params; attachToRoot is false because
        // RecyclerView adds the view itself.
        return ChatContactViewHolder(inflater.inflate(R.layout.item_chat_contact, parent, false), onClick)
    }

    override fun onBindViewHolder(holder: ChatContactViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Handles view binding and clicks for the chat items
     *
     */
    class ChatContactViewHolder(itemView: View,
                         private val onClick: (ChatContact) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * The chat contact currently bound to this view, if any
         */
        private var boundContact: ChatContact? = null
        /**
         * The view holding the name of the person we're chatting with
         */
        val nameView: TextView = itemView.findViewById(R.id.name)
        /**
         * The view holding the chat's preview of the last message
         */
        val previewView: TextView = itemView.findViewById(R.id.preview)
        /**
         * The view holding the relative string for the last message's timestamp
         */
        val timestampView: TextView = itemView.findViewById(R.id.timestamp)
        /**
         * A visual indicator that there are unread messages in this chat.
         */
        val badgeView: View = itemView.findViewById(R.id.badge)

        /**
         * The listener is set once per holder and reads boundContact at click time, so a recycled
         * holder reports its current contact. Clicks before the first bind are ignored.
         */
        init {
            itemView.setOnClickListener { _ ->
                boundContact?.let { onClick.invoke(it) }
            }
        }

        /**
         * Binds the given chat contact data to this view
         *
         * @param contact the ChatContact to bind to this view
         */
        fun bind(contact: ChatContact) {
            // Stored first so a click always reaches the contact being shown.
            this.boundContact = contact

            nameView.text = contact.name
            // Every branch sets visibility both ways because holders are reused, and a row that
            // had no message would otherwise leave the next contact's views hidden.
            if (contact.latestMessage != null) {
                // A message sent by me shows as, for example, "You: hi".
                val prefix = if (contact.latestMessage.isMe) { "You: " } else { "" }
                previewView.text = "$prefix${contact.latestMessage.message}"
                previewView.show()
                timestampView.text = contact.latestMessage.createdString
                timestampView.show()
                badgeView.setVisible(contact.latestMessage.isUnread)
            } else {
                previewView.hide()
                timestampView.hide()
                badgeView.hide()
            }
        }
    }
}
