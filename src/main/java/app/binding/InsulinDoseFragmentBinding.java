/*
 * Gives typed references to every view of the insulin dose screen layout, so callers reach them
 * without repeated lookups. The static inflate builds the tree from R.layout.insulin_dose_fragment
 * and passes it to bind. bind finds each required child by ID, binds the included toolbar through
 * ToolbarBinding, and hands everything to the constructor. bind either returns a fully populated
 * instance or throws, so every field of a returned object refers to a real view. Callers may also
 * call bind directly on a tree they inflated themselves, provided its root is a ConstraintLayout.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.almedor.meldarel.R;

/**
 * Instances never change after construction. The constructor does no checking of its own, so the
 * guarantee that every field holds a view comes from bind, not from the constructor.
 */
public final class InsulinDoseFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView doseErrorText;

  @NonNull
  public final RecyclerView doseList;

  @NonNull
  public final LinearLayout doseListTitle;

  @NonNull
  public final TextView doseSelectionPrompt;

  /**
   * Holds the binding of the included toolbar layout rather than a plain View, so the toolbar's
   * own children are reached through this nested object.
   */
  @NonNull
  public final ToolbarBinding doseSelectionToolbar;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final ConstraintLayout insulinPenInfo;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final TextView penInsulinText;

  @NonNull
  public final TextView penNameText;

  @NonNull
  public final ExtendedFloatingActionButton saveButton;

  @NonNull
  public final ExtendedFloatingActionButton showMoreButton;

  @NonNull
  public final View topDivider;

  public InsulinDoseFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView doseErrorText, @NonNull RecyclerView doseList,
      @NonNull LinearLayout doseListTitle, @NonNull TextView doseSelectionPrompt,
      @NonNull ToolbarBinding doseSelectionToolbar, @NonNull ImageView editIcon,
      @NonNull ImageView errorIcon, @NonNull ConstraintLayout insulinPenInfo,
      @NonNull ProgressBar loadingSpinner, @NonNull TextView penInsulinText,
      @NonNull TextView penNameText, @NonNull ExtendedFloatingActionButton saveButton,
      @NonNull ExtendedFloatingActionButton showMoreButton, @NonNull View topDivider) {
    this.rootView = rootView;
    this.doseErrorText = doseErrorText;
    this.doseList = doseList;
    this.doseListTitle = doseListTitle;
    this.doseSelectionPrompt = doseSelectionPrompt;
    this.doseSelectionToolbar = doseSelectionToolbar;
    this.editIcon = editIcon;
    this.errorIcon = errorIcon;
    this.insulinPenInfo = insulinPenInfo;
    this.loadingSpinner = loadingSpinner;
    this.penInsulinText = penInsulinText;
    this.penNameText = penNameText;
    this.saveButton = saveButton;
    this.showMoreButton = showMoreButton;
    this.topDivider = topDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsulinDoseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching. The parent, if given, still supplies
    // layout parameters for the root, and the attach itself is done below with addView.
    View root = inflater.inflate(R.layout.insulin_dose_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If a required view is missing, the exception therefore
    // comes after the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static InsulinDoseFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // The labeled block gives one exit for every failed lookup. A successful run returns from
    // inside the block, and any break falls through to the error report after it.
    missingId: {
      id = R.id.doseErrorText;
      // Lookups search the descendants of rootView in this fixed order, and the first missing view
      // ends the search. For example, if doseList is absent, id still holds R.id.doseList at the
      // break, and none of the later views are looked up.
      TextView doseErrorText = ViewBindings.findChildViewById(rootView, id);
      if (doseErrorText == null) {
        break missingId;
      }

      id = R.id.doseList;
      RecyclerView doseList = ViewBindings.findChildViewById(rootView, id);
      if (doseList == null) {
        break missingId;
      }

      id = R.id.doseListTitle;
      LinearLayout doseListTitle = ViewBindings.findChildViewById(rootView, id);
      if (doseListTitle == null) {
        break missingId;
      }

      id = R.id.doseSelectionPrompt;
      TextView doseSelectionPrompt = ViewBindings.findChildViewById(rootView, id);
      if (doseSelectionPrompt == null) {
        break missingId;
      }

      id = R.id.doseSelectionToolbar;
      // The toolbar is fetched as a plain View, then wrapped by its own binding on the next step.
      View doseSelectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (doseSelectionToolbar == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups run, so it is built even when a
      // later view turns out to be missing.
      ToolbarBinding binding_doseSelectionToolbar = ToolbarBinding.bind(doseSelectionToolbar);

      id = R.id.editIcon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.insulinPenInfo;
      ConstraintLayout insulinPenInfo = ViewBindings.findChildViewById(rootView, id);
      if (insulinPenInfo == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.penInsulinText;
      TextView penInsulinText = ViewBindings.findChildViewById(rootView, id);
      if (penInsulinText == null) {
        break missingId;
      }

      id = R.id.penNameText;
      TextView penNameText = ViewBindings.findChildViewById(rootView, id);
      if (penNameText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      ExtendedFloatingActionButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.showMoreButton;
      ExtendedFloatingActionButton showMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (showMoreButton == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      // Argument order must match the constructor exactly: several parameters share a type, so a
      // swap would still compile.
      return new InsulinDoseFragmentBinding((ConstraintLayout) rootView, doseErrorText, doseList,
          doseListTitle, doseSelectionPrompt, binding_doseSelectionToolbar, editIcon, errorIcon,
          insulinPenInfo, loadingSpinner, penInsulinText, penNameText, saveButton, showMoreButton,
          topDivider);
    }
    // Turns the numeric ID left over from the failed lookup into its resource name, so the message
    // names the missing view instead of giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
