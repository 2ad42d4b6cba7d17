/*
 * Binds share_fragment: inflate builds the layout, and bind finds six required children by ID. The
 * object is built only when all six are present; otherwise bind throws a NullPointerException with
 * the missing resource name. The toolbar child is turned into a nested ToolbarBinding, so toolbar
 * exposes that binding rather than a raw view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.almedor.meldarel.R;

public final class ShareFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText codeEditText;

  @NonNull
  public final LinearLayout codesLayout;

  @NonNull
  public final LinearLayout codesList;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final Button sendButton;

  /**
   * Wraps the view found under R.id.toolbar via ToolbarBinding.bind; the raw view is not kept.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  public ShareFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText codeEditText, @NonNull LinearLayout codesLayout,
      @NonNull LinearLayout codesList, @NonNull ProgressBar loadingSpinner,
      @NonNull Button sendButton, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.codeEditText = codeEditText;
    this.codesLayout = codesLayout;
    this.codesList = codesList;
    this.loadingSpinner = loadingSpinner;
    this.sendButton = sendButton;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters here; addView below does any attaching, so bind
    // always gets the inflated root.
    View root = inflater.inflate(R.layout.share_fragment, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.codeEditText;
      TextInputEditText codeEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.codesLayout;
      LinearLayout codesLayout = ViewBindings.findChildViewById(rootView, id);
      if (codesLayout == null) {
        break missingId;
      }

      id = R.id.codesList;
      LinearLayout codesList = ViewBindings.findChildViewById(rootView, id);
      if (codesList == null) {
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

      id = R.id.toolbar;
      // toolbar is the last ID looked up, so a missing toolbar is reported only after the other
      // five views were found.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ShareFragmentBinding((ConstraintLayout) rootView, codeEditText, codesLayout,
          codesList, loadingSpinner, sendButton, binding_toolbar);
    }
    // id still holds the failed ID; for example, a missing sendButton leaves id at
    // R.id.sendButton, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
