/*
 * Combines a fixed list of disclaimer rows with a replaceable message list in one RecyclerView.
 * Every position below disclaimers.size is a disclaimer, and the rest index messages after that
 * size is subtracted. View types 0, 1 and 2 select the disclaimer, sent and received layouts, so
 * getItemViewType and onCreateViewHolder must agree on those numbers.
 */
package chats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almedor.meldarel.R
import com.almedor.meldarel.model.ChatMessage

/**
 * The disclaimer rows first, then the messages oldest first: one's own on the right, the
 * contact's on the left. A tap on a message calls [onSelected].
 */
class ChatAdapter(
    private val disclaimers: List<String>,
    private val onSelected: (ChatMessage) -> Unit
) : RecyclerView.Adapter<ChatAdapter.RowViewHolder>() {
    private var messages = emptyList<ChatMessage>()

    class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.text)
        // Nullable, so a row layout without a time view still binds.
        val time: TextView? = view.findViewById(R.id.time)
    }

    /** Replaces the messages; reported as removed and inserted, so the list scrolls to the end. */
    fun setItems(items: List<ChatMessage>) {
        // Uses the old message count before the list is replaced. For example, with 2 disclaimers
        // and 5 old messages this removes positions 2 to 6.
        notifyItemRangeRemoved(disclaimers.size, messages.size)
        // sortedBy builds a new list, so the caller's list keeps its own order.
        messages = items.sortedBy { it.created }
        notifyItemRangeInserted(disclaimers.size, messages.size)
    }

    override fun getItemCount() = disclaimers.size + messages.size

    override fun getItemViewType(position: Int) = when {
        position < disclaimers.size -> 0
        // For example, with 2 disclaimers position 3 reads messages[1].
        messages[position - disclaimers.size].isMe -> 1
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val layout = when (viewType) {
            0 -> R.layout.item_chat_disclaimer
            1 -> R.layout.item_chat_message_sent
            else -> R.layout.item_chat_message_received
        }
        return RowViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        if (position < disclaimers.size) {
            holder.text.text = disclaimers[position]
            return
        }
        val message = messages[position - disclaimers.size]
        holder.text.text = message.message
        holder.time?.text = message.createdString
        // The listener is set on every bind, so a recycled row calls back with its current
        // message.
        holder.itemView.setOnClickListener { onSelected(message) }
    }
}
