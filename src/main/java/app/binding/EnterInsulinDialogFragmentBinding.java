/*
 * Wraps the views of the enter_insulin_dialog_fragment layout in one object of final fields, so
 * callers read each view without repeated lookups. inflate creates the layout and passes its root
 * to bind. bind finds each of the twelve required child views by ID and builds the object only
 * when all of them are present. The first absent view ends the search and raises a
 * NullPointerException naming that ID, so a returned binding never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almedor.meldarel.R;

public final class EnterInsulinDialogFragmentBinding {
  /**
   * Same object as the view given to bind, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button doneButton;

  /**
   * fastInsulinSelector is typed as a plain View, so callers must cast it to use anything beyond
   * View methods; the same holds for longInsulinSelector.
   */
  @NonNull
  public final View fastInsulinSelector;

  @NonNull
  public final TextView fastInsulinText;

  @NonNull
  public final LinearLayout fastInsulinTitle;

  @NonNull
  public final TextInputEditText insulinEt;

  @NonNull
  public final TextInputLayout insulinEtLayout;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final View longInsulinSelector;

  @NonNull
  public final TextView longInsulinText;

  @NonNull
  public final LinearLayout longInsulinTitle;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the views exactly as given, with no lookup or check; bind is the path that makes sure
   * every argument was found in the layout.
   */
  public EnterInsulinDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button doneButton, @NonNull View fastInsulinSelector,
      @NonNull TextView fastInsulinText, @NonNull LinearLayout fastInsulinTitle,
      @NonNull TextInputEditText insulinEt, @NonNull TextInputLayout insulinEtLayout,
      @NonNull ProgressBar loadingSpinner, @NonNull View longInsulinSelector,
      @NonNull TextView longInsulinText, @NonNull LinearLayout longInsulinTitle,
      @NonNull TimePicker timePicker, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.fastInsulinSelector = fastInsulinSelector;
    this.fastInsulinText = fastInsulinText;
    this.fastInsulinTitle = fastInsulinTitle;
    this.insulinEt = insulinEt;
    this.insulinEtLayout = insulinEtLayout;
    this.loadingSpinner = loadingSpinner;
    this.longInsulinSelector = longInsulinSelector;
    this.longInsulinText = longInsulinText;
    this.longInsulinTitle = longInsulinTitle;
    this.timePicker = timePicker;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterInsulinDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is wanted. Here parent only supplies
    // layout parameters for the root, and the separate addView below does the attaching. This way
    // bind always receives the layout root and never the parent.
    View root = inflater.inflate(R.layout.enter_insulin_dialog_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterInsulinDialogFragmentBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so when a break leaves the labelled block it still
    // holds the ID of the view that was not found.
    int id;
    missingId: {
      id = R.id.doneButton;
      // Lookups run in the order below and stop at the first miss. For example, if doneButton is
      // found but fastInsulinSelector is not, the later ten views are never searched and the error
      // names fastInsulinSelector.
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.fastInsulinSelector;
      View fastInsulinSelector = ViewBindings.findChildViewById(rootView, id);
      if (fastInsulinSelector == null) {
        break missingId;
      }

      id = R.id.fastInsulinText;
      TextView fastInsulinText = ViewBindings.findChildViewById(rootView, id);
      if (fastInsulinText == null) {
        break missingId;
      }

      id = R.id.fastInsulinTitle;
      LinearLayout fastInsulinTitle = ViewBindings.findChildViewById(rootView, id);
      if (fastInsulinTitle == null) {
        break missingId;
      }

      id = R.id.insulinEt;
      TextInputEditText insulinEt = ViewBindings.findChildViewById(rootView, id);
      if (insulinEt == null) {
        break missingId;
      }

      id = R.id.insulinEtLayout;
      TextInputLayout insulinEtLayout = ViewBindings.findChildViewById(rootView, id);
      if (insulinEtLayout == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.longInsulinSelector;
      View longInsulinSelector = ViewBindings.findChildViewById(rootView, id);
      if (longInsulinSelector == null) {
        break missingId;
      }

      id = R.id.longInsulinText;
      TextView longInsulinText = ViewBindings.findChildViewById(rootView, id);
      if (longInsulinText == null) {
        break missingId;
      }

      id = R.id.longInsulinTitle;
      LinearLayout longInsulinTitle = ViewBindings.findChildViewById(rootView, id);
      if (longInsulinTitle == null) {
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

      // Reached only when all twelve lookups returned non-null; the cast throws ClassCastException
      // if the root view is not a ConstraintLayout.
      return new EnterInsulinDialogFragmentBinding((ConstraintLayout) rootView, doneButton,
          fastInsulinSelector, fastInsulinText, fastInsulinTitle, insulinEt, insulinEtLayout,
          loadingSpinner, longInsulinSelector, longInsulinText, longInsulinTitle, timePicker,
          toolbar);
    }
    // Turns the numeric ID into its resource name, so the exception message names the missing view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
