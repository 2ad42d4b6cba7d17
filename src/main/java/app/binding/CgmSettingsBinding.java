/*
 * Gives typed references to the views of the cgm_settings_fragment layout, so callers reach each
 * widget through a field instead of repeated id lookups. inflate builds the view tree and hands it
 * to bind, and bind can also wrap a tree that already exists. bind resolves each required id in a
 * fixed order. It either returns a fully filled binding or throws an exception naming the first id
 * it could not find, so a returned object never holds a null view. The toolbar is held as a nested
 * binding rather than a plain view.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.almedor.meldarel.R;

public final class CgmSettingsBinding {
  /**
   * Top view of the bound tree. bind casts it to ConstraintLayout, so a layout with any other root
   * type fails with ClassCastException.
   */
  public final ConstraintLayout rootView;

  public final Button continueButton;

  public final RadioButton dexcomOauth2RadioBtn;

  public final RadioButton freeStyleLibreRadioBtn;

  public final RadioButton manualRadioBtn;

  public final RadioButton noneRadioBtn;

  public final Spinner simulatorDropdown;

  public final LinearLayout simulatorDropdownLayout;

  public final RadioButton simulatorRadioBtn;

  public final TextView simulatorText;

  /**
   * A nested binding for the included toolbar layout, not a view; its widgets are reached through
   * that binding's own fields.
   */
  public final ToolbarBinding toolbar;

  public final RadioGroup typeRadioGroup;

  public final TextView dexcomConnectedText;

  public final TextView dexcomDescriptionText;

  public final TextView dexcomShareText;

  public final TextView freeStyleLibreConnectedText;

  public final TextView freeStyleLibreDescriptionText;

  public final TextView freeStyleLibreInfoText;

  public final TextView infoText;

  public final ProgressBar loadingSpinner;

  /**
   * Stores each reference as given, with no runtime checks. Only bind guarantees that none are
   * null, so a direct caller must supply real views itself.
   */
  public CgmSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull Button continueButton,
      @NonNull RadioButton dexcomOauth2RadioBtn, @NonNull RadioButton freeStyleLibreRadioBtn,
      @NonNull RadioButton manualRadioBtn, @NonNull RadioButton noneRadioBtn,
      @NonNull Spinner simulatorDropdown, @NonNull LinearLayout simulatorDropdownLayout,
      @NonNull RadioButton simulatorRadioBtn, @NonNull TextView simulatorText,
      @NonNull ToolbarBinding toolbar, @NonNull RadioGroup typeRadioGroup,
      @NonNull TextView dexcomConnectedText, @NonNull TextView dexcomDescriptionText,
      @NonNull TextView dexcomShareText, @NonNull TextView freeStyleLibreConnectedText,
      @NonNull TextView freeStyleLibreDescriptionText, @NonNull TextView freeStyleLibreInfoText,
      @NonNull TextView infoText, @NonNull ProgressBar loadingSpinner) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.dexcomOauth2RadioBtn = dexcomOauth2RadioBtn;
    this.freeStyleLibreRadioBtn = freeStyleLibreRadioBtn;
    this.manualRadioBtn = manualRadioBtn;
    this.noneRadioBtn = noneRadioBtn;
    this.simulatorDropdown = simulatorDropdown;
    this.simulatorDropdownLayout = simulatorDropdownLayout;
    this.simulatorRadioBtn = simulatorRadioBtn;
    this.simulatorText = simulatorText;
    this.toolbar = toolbar;
    this.typeRadioGroup = typeRadioGroup;
    this.dexcomConnectedText = dexcomConnectedText;
    this.dexcomDescriptionText = dexcomDescriptionText;
    this.dexcomShareText = dexcomShareText;
    this.freeStyleLibreConnectedText = freeStyleLibreConnectedText;
    this.freeStyleLibreDescriptionText = freeStyleLibreDescriptionText;
    this.freeStyleLibreInfoText = freeStyleLibreInfoText;
    this.infoText = infoText;
    this.loadingSpinner = loadingSpinner;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CgmSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root, and attaching is
    // done by hand below. So attachToParent true needs a non-null parent, or addView fails with
    // NullPointerException.
    View root = inflater.inflate(R.layout.cgm_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if an id is missing the exception is thrown while the root
    // is already attached to parent.
    return bind(root);
  }

  @NonNull
  public static CgmSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and reassigned before every lookup, so when a break
    // leaves the block it still holds the id that failed.
    int id;
    // The block can only end through its final return or through a break; every break skips that
    // return and falls through to the throw below.
    missingId: {
      id = R.id.cgmContinueBtn;
      // findChildViewById searches beneath rootView and yields null when the id is not found. The
      // checks run in this order, so if both cgmContinueBtn and loadingSpinner are absent, the
      // exception names only cgmContinueBtn.
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.cgmDexcomOauth2RadioBtn;
      RadioButton dexcomOauth2RadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (dexcomOauth2RadioBtn == null) {
        break missingId;
      }

      id = R.id.cgmFreeStyleLibreRadioBtn;
      RadioButton freeStyleLibreRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (freeStyleLibreRadioBtn == null) {
        break missingId;
      }

      id = R.id.cgmManualRadioBtn;
      RadioButton manualRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (manualRadioBtn == null) {
        break missingId;
      }

      id = R.id.cgmNoneRadioBtn;
      RadioButton noneRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (noneRadioBtn == null) {
        break missingId;
      }

      id = R.id.cgmSimulatorDropdown;
      Spinner simulatorDropdown = ViewBindings.findChildViewById(rootView, id);
      if (simulatorDropdown == null) {
        break missingId;
      }

      id = R.id.cgmSimulatorDropdownLayout;
      LinearLayout simulatorDropdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (simulatorDropdownLayout == null) {
        break missingId;
      }

      id = R.id.cgmSimulatorRadioBtn;
      RadioButton simulatorRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (simulatorRadioBtn == null) {
        break missingId;
      }

      id = R.id.cgmSimulatorText;
      TextView simulatorText = ViewBindings.findChildViewById(rootView, id);
      if (simulatorText == null) {
        break missingId;
      }

      id = R.id.cgmToolbar;
      // Found as a plain View because it is the root of an included layout; its children are
      // resolved by ToolbarBinding.bind on the next step.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.cgmTypeRadioGroup;
      RadioGroup typeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeRadioGroup == null) {
        break missingId;
      }

      id = R.id.dexcomConnectedText;
      TextView dexcomConnectedText = ViewBindings.findChildViewById(rootView, id);
      if (dexcomConnectedText == null) {
        break missingId;
      }

      id = R.id.dexcomDescriptionText;
      TextView dexcomDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (dexcomDescriptionText == null) {
        break missingId;
      }

      id = R.id.dexcomShareText;
      TextView dexcomShareText = ViewBindings.findChildViewById(rootView, id);
      if (dexcomShareText == null) {
        break missingId;
      }

      id = R.id.freeStyleLibreConnectedText;
      TextView freeStyleLibreConnectedText = ViewBindings.findChildViewById(rootView, id);
      if (freeStyleLibreConnectedText == null) {
        break missingId;
      }

      id = R.id.freeStyleLibreDescriptionText;
      TextView freeStyleLibreDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (freeStyleLibreDescriptionText == null) {
        break missingId;
      }

      id = R.id.freeStyleLibreInfoText;
      TextView freeStyleLibreInfoText = ViewBindings.findChildViewById(rootView, id);
      if (freeStyleLibreInfoText == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // Reached only when all 19 lookups succeeded. The root cast is the one step here not guarded
      // by a null check.
      return new CgmSettingsBinding((ConstraintLayout) rootView, continueButton,
          dexcomOauth2RadioBtn, freeStyleLibreRadioBtn, manualRadioBtn, noneRadioBtn,
          simulatorDropdown, simulatorDropdownLayout, simulatorRadioBtn, simulatorText,
          binding_toolbar, typeRadioGroup, dexcomConnectedText, dexcomDescriptionText,
          dexcomShareText, freeStyleLibreConnectedText, freeStyleLibreDescriptionText,
          freeStyleLibreInfoText, infoText, loadingSpinner);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null lets every caller of bind rely on a complete, non-null
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
