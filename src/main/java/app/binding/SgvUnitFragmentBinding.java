/*
 * Binds the sgv_unit_fragment layout: a radio group with mg and mmol radio buttons, and an
 * included toolbar wrapped in ToolbarBinding. inflate creates the tree and bind looks up each view
 * in turn. bind throws a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.almedor.meldarel.R;

import androidx.viewbinding.ViewBindings;

public final class SgvUnitFragmentBinding {
  public final ConstraintLayout rootView;

  /**
   * Field names differ from the layout ids (unitRadioGroup is found under sgv_unit_radio_group),
   * so match fields to the layout by the ids used in bind.
   */
  public final RadioGroup unitRadioGroup;

  public final ToolbarBinding unitToolbar;

  public final RadioButton unitMgRadioButton;

  public final RadioButton unitMmolRadioButton;

  public SgvUnitFragmentBinding(ConstraintLayout rootView, RadioGroup unitRadioGroup,
      ToolbarBinding unitToolbar, RadioButton unitMgRadioButton, RadioButton unitMmolRadioButton) {
    this.rootView = rootView;
    this.unitRadioGroup = unitRadioGroup;
    this.unitToolbar = unitToolbar;
    this.unitMgRadioButton = unitMgRadioButton;
    this.unitMmolRadioButton = unitMmolRadioButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SgvUnitFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the root is then added to it
    // explicitly.
    View root = inflater.inflate(R.layout.sgv_unit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SgvUnitFragmentBinding bind(View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.sgv_unit_radio_group;
      RadioGroup unitRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (unitRadioGroup == null) {
        break missingId;
      }

      id = R.id.sgv_unit_toolbar;
      View unitToolbar = ViewBindings.findChildViewById(rootView, id);
      if (unitToolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped as soon as it is found, before the radio buttons are checked. A
      // non-Toolbar view here therefore fails with a ClassCastException even if a radio button is
      // also missing.
      ToolbarBinding binding_unitToolbar = ToolbarBinding.bind(unitToolbar);

      id = R.id.unit_mg_radio_btn;
      RadioButton unitMgRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (unitMgRadioButton == null) {
        break missingId;
      }

      id = R.id.unit_mmol_radio_btn;
      RadioButton unitMmolRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (unitMmolRadioButton == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a ConstraintLayout for this
      // cast.
      return new SgvUnitFragmentBinding((ConstraintLayout) rootView, unitRadioGroup,
          binding_unitToolbar, unitMgRadioButton, unitMmolRadioButton);
    }
    // Names the first missing id in lookup order, as its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
