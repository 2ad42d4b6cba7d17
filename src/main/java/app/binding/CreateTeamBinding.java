/*
 * Binds the six required views of create_team_fragment under a ConstraintLayout root, so callers
 * use typed fields instead of id lookups. inflate creates the tree and passes it to bind, and bind
 * can also wrap a tree inflated elsewhere. Each id is checked in a fixed order. The first missing
 * one aborts with a NullPointerException that carries its resource name.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.almedor.meldarel.R;

public final class CreateTeamBinding {
  public final ConstraintLayout rootView;

  public final Button confirmButton;

  /**
   * Typed as TextView despite its name, so the view in the layout must be a TextView or a subclass
   * of it.
   */
  public final TextView infoButton;

  public final ProgressBar loadingSpinner;

  /**
   * A TextInputLayout wrapper, not the edit field, found under id teamDescriptionText. The typed
   * text lives in its inner EditText, which is reachable through getEditText().
   */
  public final TextInputLayout teamDescriptionInput;

  public final TextInputLayout teamNameInput;

  public final Toolbar toolbar;

  public CreateTeamBinding(@NonNull ConstraintLayout rootView, @NonNull Button confirmButton,
      @NonNull TextView infoButton, @NonNull ProgressBar loadingSpinner,
      @NonNull TextInputLayout teamDescriptionInput, @NonNull TextInputLayout teamNameInput,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.infoButton = infoButton;
    this.loadingSpinner = loadingSpinner;
    this.teamDescriptionInput = teamDescriptionInput;
    this.teamNameInput = teamNameInput;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.create_team_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateTeamBinding bind(@NonNull View rootView) {

    int id;
    // Every lookup sets id first, so a break leaves the failing id in place. If both confirmButton
    // and toolbar are absent, only confirmButton is reported.
    missingId: {
      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.infoButton;
      TextView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.teamDescriptionText;
      TextInputLayout teamDescriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (teamDescriptionInput == null) {
        break missingId;
      }

      id = R.id.teamNameText;
      TextInputLayout teamNameInput = ViewBindings.findChildViewById(rootView, id);
      if (teamNameInput == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CreateTeamBinding((ConstraintLayout) rootView, confirmButton, infoButton,
          loadingSpinner, teamDescriptionInput, teamNameInput, toolbar);
    }
    // getResourceName converts the numeric id to a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
