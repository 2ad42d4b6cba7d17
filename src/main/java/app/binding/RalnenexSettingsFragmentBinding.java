/*
 * Binds the ralnenex_settings_fragment layout, made of two TextInputLayout menus, a spinner, a
 * nested toolbar and a save button. bind looks each up by id in turn, wraps the toolbar in
 * ToolbarBinding, and throws a NullPointerException naming the first id not found.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.almedor.meldarel.R;

public final class RalnenexSettingsFragmentBinding {
  public final ConstraintLayout rootView;

  /**
   * Set from the constructor's insulinBrandLayout parameter; the id looked up is insulinBrandMenu.
   */
  public final TextInputLayout insulinBrandMenu;

  public final TextInputLayout insulinTypeMenu;

  public final ProgressBar loadingSpinner;

  public final ToolbarBinding toolbar;

  public final Button saveButton;

  /**
   * Parameter names end in Layout while the fields end in Menu. Both menus share a type, so the
   * brand must be passed before the type.
   */
  public RalnenexSettingsFragmentBinding(ConstraintLayout rootView,
      TextInputLayout insulinBrandLayout, TextInputLayout insulinTypeLayout,
      ProgressBar loadingSpinner, ToolbarBinding toolbar,
      Button saveButton) {
    this.rootView = rootView;
    this.insulinBrandMenu = insulinBrandLayout;
    this.insulinTypeMenu = insulinTypeLayout;
    this.loadingSpinner = loadingSpinner;
    this.toolbar = toolbar;
    this.saveButton = saveButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RalnenexSettingsFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout root. addView attaches on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ralnenex_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RalnenexSettingsFragmentBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.insulinBrandMenu;
      TextInputLayout insulinBrandLayout = ViewBindings.findChildViewById(rootView, id);
      if (insulinBrandLayout == null) {
        break missingId;
      }

      id = R.id.insulinTypeMenu;
      TextInputLayout insulinTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (insulinTypeLayout == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // The toolbar id here is ralnenexSettingsToolbar; the view is found as a plain View and then
      // wrapped.
      id = R.id.ralnenexSettingsToolbar;
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new RalnenexSettingsFragmentBinding((ConstraintLayout) rootView, insulinBrandLayout,
          insulinTypeLayout, loadingSpinner, toolbar, saveButton);
    }
    // Reached only by a break. For example, with saveButton missing, id is R.id.saveButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
