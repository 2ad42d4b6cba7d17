/*
 * Binds the pilot_onboarding_fragment layout, made of an agree button and two checkboxes. inflate
 * builds the tree detached, and bind requires all three ids, throwing a NullPointerException with
 * the first missing one's resource name.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.almedor.meldarel.R;

public final class PilotOnboardingFragmentBinding {
  public final ConstraintLayout rootView;

  public final Button agreeButton;

  /**
   * Both checkboxes share a type, so the constructor relies on argument order to tell disclaimer
   * from terms.
   */
  public final CheckBox pilotDisclaimerCheckbox;

  public final CheckBox pilotTermsCheckbox;

  public PilotOnboardingFragmentBinding(ConstraintLayout rootView,
      Button agreeButton, CheckBox pilotDisclaimerCheckbox,
      CheckBox pilotTermsCheckbox) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.pilotDisclaimerCheckbox = pilotDisclaimerCheckbox;
    this.pilotTermsCheckbox = pilotTermsCheckbox;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PilotOnboardingFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root that bind expects.
    View root = inflater.inflate(R.layout.pilot_onboarding_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PilotOnboardingFragmentBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked in the order agree button, disclaimer, terms. With both checkboxes absent, the
      // disclaimer id is the one reported.
      id = R.id.agreeButton;
      Button agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.pilotDisclaimerCheckbox;
      CheckBox pilotDisclaimerCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (pilotDisclaimerCheckbox == null) {
        break missingId;
      }

      id = R.id.pilotTermsCheckbox;
      CheckBox pilotTermsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (pilotTermsCheckbox == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or it throws ClassCastException.
      return new PilotOnboardingFragmentBinding((ConstraintLayout) rootView, agreeButton,
          pilotDisclaimerCheckbox, pilotTermsCheckbox);
    }
    // Here id is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
