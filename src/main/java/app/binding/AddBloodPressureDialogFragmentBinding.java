/*
 * Binds the add_blood_pressure_dialog_fragment layout. It holds systolic and diastolic inputs with
 * their layouts, a date-time text, a done button, a spinner and a Toolbar. bind checks each of the
 * eight ids in order and throws a NullPointerException naming the first one not found.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almedor.meldarel.R;

public final class AddBloodPressureDialogFragmentBinding {
  public final ConstraintLayout rootView;

  public final TextView dateTimeText;

  public final TextInputEditText diastolicInput;

  public final TextInputLayout diastolicLayout;

  public final Button doneButton;

  public final ProgressBar loadingSpinner;

  public final TextInputEditText systolicInput;

  public final TextInputLayout systolicLayout;

  /**
   * Unlike the other toolbar-bearing bindings here, this field is an androidx Toolbar taken
   * directly, not a nested ToolbarBinding.
   */
  public final Toolbar toolbar;

  public AddBloodPressureDialogFragmentBinding(ConstraintLayout rootView,
      TextView dateTimeText, TextInputEditText diastolicInput,
      TextInputLayout diastolicLayout, Button doneButton,
      ProgressBar loadingSpinner, TextInputEditText systolicInput,
      TextInputLayout systolicLayout, Toolbar toolbar) {
    this.rootView = rootView;
    this.dateTimeText = dateTimeText;
    this.diastolicInput = diastolicInput;
    this.diastolicLayout = diastolicLayout;
    this.doneButton = doneButton;
    this.loadingSpinner = loadingSpinner;
    this.systolicInput = systolicInput;
    this.systolicLayout = systolicLayout;
    this.toolbar = toolbar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AddBloodPressureDialogFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind receives the layout root; addView performs any requested attach.
    View root = inflater.inflate(R.layout.add_blood_pressure_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddBloodPressureDialogFragmentBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups go in alphabetical order of id, which decides which missing id is reported.
      id = R.id.dateTimeText;
      TextView dateTimeText = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeText == null) {
        break missingId;
      }

      // The id diastolicEditText feeds the diastolicInput field; systolicEditText likewise feeds
      // systolicInput.
      id = R.id.diastolicEditText;
      TextInputEditText diastolicInput = ViewBindings.findChildViewById(rootView, id);
      if (diastolicInput == null) {
        break missingId;
      }

      id = R.id.diastolicLayout;
      TextInputLayout diastolicLayout = ViewBindings.findChildViewById(rootView, id);
      if (diastolicLayout == null) {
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

      id = R.id.systolicEditText;
      TextInputEditText systolicInput = ViewBindings.findChildViewById(rootView, id);
      if (systolicInput == null) {
        break missingId;
      }

      id = R.id.systolicLayout;
      TextInputLayout systolicLayout = ViewBindings.findChildViewById(rootView, id);
      if (systolicLayout == null) {
        break missingId;
      }

      // Found directly as a Toolbar, so no child lookups are made under it.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The systolic and diastolic inputs and layouts share types, so swapping their arguments
      // would compile yet bind the wrong fields.
      return new AddBloodPressureDialogFragmentBinding((ConstraintLayout) rootView, dateTimeText,
          diastolicInput, diastolicLayout, doneButton, loadingSpinner, systolicInput,
          systolicLayout, toolbar);
    }
    // id holds the view that failed, for example R.id.doneButton when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
