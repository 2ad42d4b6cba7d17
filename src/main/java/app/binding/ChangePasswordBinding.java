/*
 * Binds the five required views of change_password_fragment to typed fields under a
 * ConstraintLayout root. inflate creates the tree and passes it to bind. bind looks each id up in
 * turn and throws on the first one that is absent, so a returned binding never holds null.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.almedor.meldarel.R;

public final class ChangePasswordBinding {
  public final ConstraintLayout rootView;

  public final Button changePasswordButton;

  /**
   * Found under the id confirmPasswordEditText. Field names here differ from the layout ids, so
   * search the layout by id, not by field name.
   */
  public final TextInputEditText confirmPasswordInput;

  public final ProgressBar loadingSpinner;

  public final TextInputEditText newPasswordInput;

  public final Toolbar toolbar;

  public ChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button changePasswordButton, @NonNull TextInputEditText confirmPasswordInput,
      @NonNull ProgressBar loadingSpinner, @NonNull TextInputEditText newPasswordInput,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.changePasswordButton = changePasswordButton;
    this.confirmPasswordInput = confirmPasswordInput;
    this.loadingSpinner = loadingSpinner;
    this.newPasswordInput = newPasswordInput;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, because the parent only supplies layout params.
    // attachToParent true therefore requires a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.change_password_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {

    // Holds the id currently being looked up, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.changePasswordButton;
      Button changePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordButton == null) {
        break missingId;
      }

      id = R.id.confirmPasswordEditText;
      TextInputEditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      // Other layouts use the same id name, but the lookup stays inside rootView's tree, so it
      // finds this layout's spinner.
      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.newPasswordEditText;
      TextInputEditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInput == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout, since
      // only the child lookups are null-checked.
      return new ChangePasswordBinding((ConstraintLayout) rootView, changePasswordButton,
          confirmPasswordInput, loadingSpinner, newPasswordInput, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
