/*
 * Gives typed references to the views of the invitation code screen, built from
 * R.layout.invitation_code_fragment. inflate creates the tree, optionally adds it to a parent,
 * then calls bind. bind looks up seven required children in a fixed order and passes them with the
 * ConstraintLayout root to the constructor. If any child is missing, bind throws an exception
 * naming that ID instead of returning, so a returned binding always has every field filled.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almedor.meldarel.R;

/**
 * Immutable holder: every field is final and assigned once in the constructor.
 */
public final class InvitationCodeFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * The editable text field itself, as distinct from the TextInputLayout wrapper held in the next
   * field.
   */
  @NonNull
  public final TextInputEditText invitationCodeEt;

  @NonNull
  public final TextInputLayout invitationCodeEtLayout;

  @NonNull
  public final TextView invitationCodeTitle;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final Button skipButton;

  public InvitationCodeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull TextInputEditText invitationCodeEt,
      @NonNull TextInputLayout invitationCodeEtLayout, @NonNull TextView invitationCodeTitle,
      @NonNull ProgressBar loadingSpinner, @NonNull Button sendButton, @NonNull Button skipButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.invitationCodeEt = invitationCodeEt;
    this.invitationCodeEtLayout = invitationCodeEtLayout;
    this.invitationCodeTitle = invitationCodeTitle;
    this.loadingSpinner = loadingSpinner;
    this.sendButton = sendButton;
    this.skipButton = skipButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitationCodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent provide layout parameters without attaching. Attaching is left to
    // addView below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.invitation_code_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the root whether or not it was attached, so a missing view throws in both
    // cases.
    return bind(root);
  }

  @NonNull
  public static InvitationCodeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // Every break leaves this block for the error report below; only a complete set of views
    // reaches the return inside it.
    missingId: {
      id = R.id.backButton;
      // The search covers the descendants of rootView and stops at the first absent ID. For
      // example, if sendButton is missing, id is R.id.sendButton at the break, and skipButton is
      // never searched for.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.invitationCodeEt;
      TextInputEditText invitationCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (invitationCodeEt == null) {
        break missingId;
      }

      // The wrapper has its own ID and is checked independently of the edit text, so the layout
      // must give both an ID.
      id = R.id.invitationCodeEtLayout;
      TextInputLayout invitationCodeEtLayout = ViewBindings.findChildViewById(rootView, id);
      if (invitationCodeEtLayout == null) {
        break missingId;
      }

      id = R.id.invitationCodeTitle;
      TextView invitationCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (invitationCodeTitle == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a ConstraintLayout. The two
      // Button arguments share a type, so their order must match the constructor's.
      return new InvitationCodeFragmentBinding((ConstraintLayout) rootView, backButton,
          invitationCodeEt, invitationCodeEtLayout, invitationCodeTitle, loadingSpinner, sendButton,
          skipButton);
    }
    // Looks up the resource name for the ID left in id, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
