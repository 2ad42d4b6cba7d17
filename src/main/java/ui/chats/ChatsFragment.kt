package ui.chats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.model.ChatContact
import com.almedor.meldarel.model.DataWrapper

/**
 * A Fragment for displaying a list of contacts with messages between them/me
 *
 */
class ChatsFragment : Fragment() {
    /**
     * The RecyclerView that handles displaying the list of chats
     */
    private lateinit var list: RecyclerView
    /**
     * The adapter that tells the RecyclerView how each chat contact should be displayed
     */
    private val chatAdapter = ChatContactAdapter { contact ->
        // if you click a chat, let's go view it!
        openChat(contact)
    }

    /**
     * Sets up navigation to view chat messages in a chat
     *
     * @param contact the ChatContact we want to message
     */
    private fun openChat(contact: ChatContact) {
        // for this we just need the contact's id
        val arguments = bundleOf("contactId" to contact.id)
        // The chat screen gets only the contact id under "contactId".
        findNavController().navigate(R.id.action_groupsContainerFragment_to_chatFragment, arguments)
    }

    /**
     * Updates the list of displayed chat contacts
     *
     * @param chatContacts the list of chat contacts to be displayed
     */
    private fun updateChats(chatContacts: DataWrapper<List<ChatContact>>) {
        // Only SUCCESS with non-null data replaces the list. ERROR and LOADING leave the last
        // submitted list on screen.
        when (chatContacts.status) {
            DataWrapper.Status.SUCCESS -> {
                // this service call has successfully returned values
                chatContacts.data?.let { contacts ->
                    // update the list
                    chatAdapter.submitList(contacts)
                }
            }
            DataWrapper.Status.ERROR -> {
                // this service call has returned an error of some kind
            }
            DataWrapper.Status.LOADING -> {
                // the service call is out in the world, hopefully we'll get a result soon
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.chats_fragment, container, false)
    }

    /**
     * loadChats runs on every start, so the list reloads whenever the fragment returns to the
     * foreground.
     */
    override fun onStart() {
        super.onStart()

        AppSettings.run {
            // get the list of chats from the settings/data repository, in place of the last start's
            // observer
            chats().removeObservers(viewLifecycleOwner)
            chats().observe(viewLifecycleOwner, this@ChatsFragment::updateChats)

            // start loading that chat list
            loadChats()
        }
    }

    /**
     * The adapter already exists as a field, so it can be attached as soon as the view is found.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // get the RecyclerView and configure it to show a linear list with our chat contact view items
        list = view.findViewById(R.id.chatsList)
        list.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = chatAdapter
        }
    }
}
