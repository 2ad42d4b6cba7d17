/*
 * Gives typed access to the views of the manual glucose dialog layout: a toolbar, a glucose input
 * with its layout, a time picker, done and delete buttons and a loading spinner. inflate builds
 * the tree from R.layout.manual_glucose_dialog_fragment and passes its root to bind. bind finds
 * each child by id and calls the constructor only after all seven lookups succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almedor.meldarel.R;
import androidx.viewbinding.ViewBindings;

public final class ManualGlucoseDialogFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextInputEditText glucoseEt;

  @NonNull
  public final TextInputLayout glucoseEtLayout;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the references without checks; bind is what guarantees they are non-null.
   */
  public ManualGlucoseDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button deleteButton, @NonNull Button doneButton,
      @NonNull TextInputEditText glucoseEt, @NonNull TextInputLayout glucoseEtLayout,
      @NonNull ProgressBar loadingSpinner, @NonNull TimePicker timePicker,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.doneButton = doneButton;
    this.glucoseEt = glucoseEt;
    this.glucoseEtLayout = glucoseEtLayout;
    this.loadingSpinner = loadingSpinner;
    this.timePicker = timePicker;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it before bind
   * runs; a missing view then throws with the root already attached.
   */
  @NonNull
  public static ManualGlucoseDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without attaching it.
    View root = inflater.inflate(R.layout.manual_glucose_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualGlucoseDialogFragmentBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends the block and is reported.
    int id;
    missingId: {
      // Lookup order decides the reported id: if deleteButton and timePicker are both absent, the
      // error names deleteButton.
      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.glucoseEt;
      TextInputEditText glucoseEt = ViewBindings.findChildViewById(rootView, id);
      if (glucoseEt == null) {
        break missingId;
      }

      id = R.id.glucoseEtLayout;
      TextInputLayout glucoseEtLayout = ViewBindings.findChildViewById(rootView, id);
      if (glucoseEtLayout == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout throws
      // ClassCastException only once all children were found.
      return new ManualGlucoseDialogFragmentBinding((ConstraintLayout) rootView, deleteButton,
          doneButton, glucoseEt, glucoseEtLayout, loadingSpinner, timePicker, toolbar);
    }
    // id holds the failed lookup, so the message carries a resource name such as one ending in
    // id/glucoseEt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
