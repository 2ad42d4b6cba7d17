/*
 * Shows the conversation with one contact, whose id comes from the navigation arguments. Setup in
 * onViewCreated wires the message list, the send controls and the insets, and each resume
 * re-observes the contact list for the toolbar title and reloads the messages. Each view model
 * call returns a LiveData observed on viewLifecycleOwner. A successful send or delete triggers
 * another load, and a successful load fills the adapter, scrolls to the newest message and marks
 * incoming unread messages as read. Layout changes, item insertions, loads and sends all funnel
 * into scrollToBottom.
 */
package com.almedor.meldarel.ui.main.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ChatBinding
import app.repository.AppSettings
import app.ui.base.AppActionsFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.almedor.meldarel.R
import com.almedor.meldarel.model.ChatContact
import com.almedor.meldarel.model.ChatMessage
import com.almedor.meldarel.model.DataWrapper
import chats.ChatAdapter
import chats.ChatFragmentArgs
import chats.ChatViewModel
import chats.SpacingItemDecoration
import kotlin.math.max

class ChatFragment : AppActionsFragment() {
  
  private val args by navArgs<ChatFragmentArgs>()
  private lateinit var viewModel: ChatViewModel
  /**
   * Nullable backing field for the view binding, non-null only between onCreateView and
   * onDestroyView; the getter below throws IllegalStateException outside that window.
   */
  private var _binding: ChatBinding? = null
  private val binding get() = checkNotNull(_binding)
  private lateinit var adapter: ChatAdapter
  
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = ChatBinding.inflate(inflater, container, false)
    return binding.rootView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Releases the binding so the fragment does not keep the destroyed view hierarchy alive.
    _binding = null
  }
  
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Scoped to the fragment rather than its view, so the view model outlives view recreation.
    viewModel = ViewModelProvider(this).get(ChatViewModel::class.java)
    // The adapter receives the two disclaimer strings and the tap callback that opens the message
    // menu.
    adapter = ChatAdapter(
      listOf(
        getString(R.string.chat_disclaimer_text1),
        getString(R.string.chat_disclaimer_text2)
      ), ::onMessageSelected
    )
    (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
    binding.toolbar.setNavigationOnClickListener(::onBackClick)
    val layoutManager = LinearLayoutManager(requireContext())
    // Anchors the list to the bottom, so a short conversation sits just above the input.
    layoutManager.stackFromEnd = true
    binding.messages.layoutManager = layoutManager
    binding.messages.adapter = adapter
    binding.messages.addItemDecoration(SpacingItemDecoration(8))
    binding.sendButton.setOnClickListener(::onSendClick)
    binding.messageInput.setOnEditorActionListener(::onEditorAction)
    ViewCompat.setOnApplyWindowInsetsListener(view.findViewById(R.id.root), ::applyWindowInsets)
    // Any relayout of the list, such as its shrinking when the keyboard opens, scrolls back to the
    // last message.
    binding.messages.addOnLayoutChangeListener(::onLayoutChange)
    // Only insertions scroll; changes and removals leave the position alone.
    adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onAdapterItemInserted()
    })
    // A true flag reloads the messages; false or null does nothing.
    viewModel.refreshFlag().observe(viewLifecycleOwner, ::onRefreshFlag)
  }
  
  override fun onResume() {
    super.onResume()
    observeTitle()
    loadMessages()
  }
  
  private fun handleStatus(data: DataWrapper<*>) {
    when (data.status) {
      DataWrapper.Status.LOADING -> Unit
      DataWrapper.Status.ERROR -> Unit
      // Loading and error are ignored, and only success reloads the app settings.
      DataWrapper.Status.SUCCESS -> AppSettings.Instance.reload()
    }
  }
  
  private fun onMessageSelected(message: ChatMessage) = showMessageMenu(message)
  
  private fun onBackClick(view: View) = requireActivity().onBackPressed()
  
  private fun onSendClick(view: View) = sendMessage()
  
  /**
   * Consumes only the IME send action, and returns false so other actions get default handling.
   */
  private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
    if (actionId == EditorInfo.IME_ACTION_SEND) {
      sendMessage()
      return true
    }
    return false
  }
  
  // Pads for the system bars and keeps the bottom above the keyboard.
  private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    val systemBars = insets.getInsets(
      WindowInsetsCompat.Type.systemBars(),
    )
    val ime = insets.getInsets(
      WindowInsetsCompat.Type.ime()
    )
    // With a 48px navigation bar and an 800px keyboard, the bottom padding is 800; when the
    // keyboard is hidden its inset is 0, so the padding is 48. The insets are returned unconsumed,
    // so child views still see them.
    view.setPadding(systemBars.left, systemBars.top, systemBars.right, max(systemBars.bottom, ime.bottom))
    return insets
  }
  
  private fun onLayoutChange(
    view: View,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    oldLeft: Int,
    oldTop: Int,
    oldRight: Int,
    oldBottom: Int
  ) = scrollToBottom()
  
  private fun onRefreshFlag(refresh: Boolean?) {
    if (refresh == true)
      loadMessages()
  }
  
  private fun onAdapterItemInserted() = scrollToBottom()
  
  private fun onSendResult(status: DataWrapper<*>) {
    when (status.status) {
      DataWrapper.Status.LOADING -> Unit
      DataWrapper.Status.ERROR -> showDialog(getString(R.string.error), status.message)
      // The input is cleared only after a successful send, so on error the typed text stays for a
      // retry.
      DataWrapper.Status.SUCCESS -> {
        loadMessages()
        binding.messageInput.text?.clear()
        scrollToBottom()
      }
    }
  }
  
  private fun onMenuItemSelected(message: ChatMessage, dialog: DialogInterface, which: Int) {
    // Indexes follow the menu built in showMessageMenu. Index 1 (delete) exists only for the
    // user's own messages, so received messages can only be copied.
    when (which) {
      0 -> {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("message", message.message)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(requireContext(), "Copied", Toast.LENGTH_SHORT).show()
      }
      
      1 -> deleteMessage(message)
    }
  }
  
  private fun onMessagesLoaded(status: DataWrapper<*>) {
    when (status.status) {
      DataWrapper.Status.LOADING -> Unit
      DataWrapper.Status.ERROR -> Unit
      DataWrapper.Status.SUCCESS -> {
        // A success without data leaves the current list unchanged.
        if (status.data != null) {
          val data = status.data as List<ChatMessage>
          adapter.setItems(data)
          scrollToBottom()
          markAsRead(data)
        }
      }
    }
  }
  
  private fun observeTitle() {
    // In place of the last resume's observer.
    AppSettings.Instance.contacts().removeObservers(viewLifecycleOwner)
    AppSettings.Instance.contacts().observe(viewLifecycleOwner, ::updateTitle)
  }
  
  private fun updateTitle(contacts: DataWrapper<List<ChatContact>>) {
    when (contacts.status) {
      DataWrapper.Status.LOADING -> Unit
      DataWrapper.Status.ERROR -> Unit
      DataWrapper.Status.SUCCESS -> {
        // The contacts LiveData can deliver after the view is torn down, and binding would throw
        // then.
        if (_binding == null) return
        val data = contacts.data
        val title = if (data != null) {
          // A contact not (yet) in the loaded list, or one with a null name, falls back to the
          // default title.
          data.firstOrNull { it.id == args.contactId }?.name ?: getString(R.string.chat_title)
        } else getString(R.string.chat_title)
        binding.toolbar.title = title
      }
    }
  }
  
  private fun onDeleteResult(status: DataWrapper<*>) {
    when (status.status) {
      DataWrapper.Status.LOADING -> Unit
      DataWrapper.Status.ERROR -> showDialog(getString(R.string.error), status.message)
      DataWrapper.Status.SUCCESS -> loadMessages()
    }
  }
  
  // Marks the unread messages from the contact as read.
  private fun markAsRead(messages: List<ChatMessage>) {
    // Only messages not sent by the user and with a null read value are kept, and their ids are
    // sent as strings. If none qualify, markRead is still called with an empty list.
    val ids = messages.filter { !it.isMe && it.read == null }.map { it.id.toString() }
    viewModel.markRead(ids).observe(viewLifecycleOwner, ::handleStatus)
  }
  
  private fun scrollToBottom() {
    // Skips scrolling on an empty list, which would otherwise ask for position -1.
    if (adapter.itemCount > 0)
      binding.messages.scrollToPosition(adapter.itemCount - 1)
  }
  
  private fun sendMessage() {
    // Null text becomes an empty string, and whitespace is trimmed, so blank input sends nothing.
    val message = binding.messageInput.text?.toString()?.trim().orEmpty()
    if (message.isEmpty()) return
    viewModel.sendMessage(args.contactId, message).observe(viewLifecycleOwner, ::onSendResult)
  }
  
  private fun showMessageMenu(message: ChatMessage) {
    val items = if (message.isMe) {
      arrayOf(
        getString(R.string.chat_message_copy),
        getString(R.string.chat_message_delete)
      )
    } else {
      arrayOf(
        getString(R.string.chat_message_copy)
      )
    }
    MaterialAlertDialogBuilder(requireContext()).setItems(items) { dialog, which ->
      onMenuItemSelected(message, dialog, which)
    }.show()
  }
  
  private fun loadMessages() {
    // Each call adds a new observer, and the loadMessages calls from resume, refresh, send and
    // delete each start a separate request.
    viewModel.loadMessages(args.contactId).observe(viewLifecycleOwner, ::onMessagesLoaded)
  }
  
  private fun deleteMessage(message: ChatMessage) {
    viewModel.deleteMessage(message.id.toString()).observe(viewLifecycleOwner, ::onDeleteResult)
  }
}
