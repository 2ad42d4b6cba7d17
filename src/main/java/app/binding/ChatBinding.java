/*
 * Binds the views of chat_fragment: a toolbar, an input bar, a message input field, a message
 * list, a send button, and the root itself. inflate builds the tree and delegates to bind. bind
 * checks each id in order and throws an exception naming the first one not found. Unlike the other
 * fields, container is not looked up; it is the root view cast to ConstraintLayout.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.almedor.meldarel.R;

public final class ChatBinding {
  public final ConstraintLayout rootView;

  public final Toolbar toolbar;

  public final MaterialCardView inputBar;

  public final EditText messageInput;

  public final RecyclerView messages;

  /**
   * Refers to the same object as rootView, because bind assigns both from the one root view.
   */
  public final ConstraintLayout container;

  public final ImageButton sendButton;

  public ChatBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar,
      @NonNull MaterialCardView inputBar, @NonNull EditText messageInput,
      @NonNull RecyclerView messages, @NonNull ConstraintLayout container,
      @NonNull ImageButton sendButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.inputBar = inputBar;
    this.messageInput = messageInput;
    this.messages = messages;
    this.container = container;
    this.sendButton = sendButton;
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the tree is inflated with attach set to
    // false and then attached with addView.
    View root = inflater.inflate(R.layout.chat_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      // The id here is chatToolbar while the field is toolbar, so the id, not the field name, must
      // match the layout.
      id = R.id.chatToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.inputBar;
      MaterialCardView inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
        break missingId;
      }

      id = R.id.messageInput;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.messages;
      RecyclerView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself serves as container. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here, before the sendBtn check runs.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.sendBtn;
      ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      return new ChatBinding((ConstraintLayout) rootView, toolbar, inputBar, messageInput, messages,
          container, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
