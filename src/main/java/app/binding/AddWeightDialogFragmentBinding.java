/*
 * Holds typed references to the views of the add-weight dialog layout, so callers read fields
 * instead of looking views up by ID. inflate builds the view tree from the layout resource and
 * hands its root to bind. bind finds each required child by ID, checks that every one is present,
 * and only then calls the constructor with all of them. A missing child stops construction with an
 * exception naming that ID, so a built instance never has a null field.
 */
package app.binding;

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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almedor.meldarel.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class AddWeightDialogFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTimeText;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText weightEditText;

  @NonNull
  public final TextInputLayout weightInputLayout;

  /**
   * Assigns each view as given, with no checks; bind is the path that ensures the views come from
   * one tree and none is null.
   */
  public AddWeightDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateTimeText, @NonNull Button doneButton,
      @NonNull ProgressBar loadingSpinner, @NonNull Toolbar toolbar,
      @NonNull TextInputEditText weightEditText, @NonNull TextInputLayout weightInputLayout) {
    this.rootView = rootView;
    this.dateTimeText = dateTimeText;
    this.doneButton = doneButton;
    this.loadingSpinner = loadingSpinner;
    this.toolbar = toolbar;
    this.weightEditText = weightEditText;
    this.weightInputLayout = weightInputLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddWeightDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root; attaching is done just below by
    // addView, so a true flag with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.add_weight_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddWeightDialogFragmentBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and set just before each lookup, so a break leaves
    // it holding the ID of the first view that was not found.
    int id;
    missingId: {
      id = R.id.dateTimeText;
      TextView dateTimeText = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeText == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.weightEditText;
      TextInputEditText weightEditText = ViewBindings.findChildViewById(rootView, id);
      if (weightEditText == null) {
        break missingId;
      }

      id = R.id.weightInputLayout;
      TextInputLayout weightInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightInputLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new AddWeightDialogFragmentBinding((ConstraintLayout) rootView, dateTimeText,
          doneButton, loadingSpinner, toolbar, weightEditText, weightInputLayout);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
