/*
 * Collects the pregnancy-mode screen's views into one object: a switch, a due-date input and its
 * layout, description and note texts, a paywall section with its text and an upgrade button, a
 * continue button, and an included toolbar. inflate produces the layout and passes the root to
 * bind, which finds the ten children in a fixed order and constructs the instance only when all of
 * them exist. The toolbar is a nested binding: its view is found here and then handed to
 * ToolbarBinding.bind. Any absent ID throws with that ID's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almedor.meldarel.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class PregnancyModeFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextInputEditText dueDateText;

  @NonNull
  public final TextInputLayout dueDateTextInput;

  @NonNull
  public final LinearLayout paywallLayout;

  @NonNull
  public final TextView paywallText;

  @NonNull
  public final SwitchCompat pregnancyModeSwitch;

  @NonNull
  public final TextView subscriptionNoteText;

  /**
   * Holds a binding, not a view; the toolbar's widgets are reached through this object's fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final Button upgradeButton;

  public PregnancyModeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button continueButton, @NonNull TextView descriptionText,
      @NonNull TextInputEditText dueDateText, @NonNull TextInputLayout dueDateTextInput,
      @NonNull LinearLayout paywallLayout, @NonNull TextView paywallText,
      @NonNull SwitchCompat pregnancyModeSwitch, @NonNull TextView subscriptionNoteText,
      @NonNull ToolbarBinding toolbar, @NonNull Button upgradeButton) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.descriptionText = descriptionText;
    this.dueDateText = dueDateText;
    this.dueDateTextInput = dueDateTextInput;
    this.paywallLayout = paywallLayout;
    this.paywallText = paywallText;
    this.pregnancyModeSwitch = pregnancyModeSwitch;
    this.subscriptionNoteText = subscriptionNoteText;
    this.toolbar = toolbar;
    this.upgradeButton = upgradeButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PregnancyModeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind sees the detached root; with attachToParent true, addView
    // below needs a non-null parent or throws NullPointerException.
    View root = inflater.inflate(R.layout.pregnancy_mode_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PregnancyModeFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field and ID names differ here: the view with ID continueBtn fills continueButton.
      id = R.id.continueBtn;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.dueDateText;
      TextInputEditText dueDateText = ViewBindings.findChildViewById(rootView, id);
      if (dueDateText == null) {
        break missingId;
      }

      id = R.id.dueDateTextInput;
      TextInputLayout dueDateTextInput = ViewBindings.findChildViewById(rootView, id);
      if (dueDateTextInput == null) {
        break missingId;
      }

      id = R.id.paywallLayout;
      LinearLayout paywallLayout = ViewBindings.findChildViewById(rootView, id);
      if (paywallLayout == null) {
        break missingId;
      }

      id = R.id.paywallText;
      TextView paywallText = ViewBindings.findChildViewById(rootView, id);
      if (paywallText == null) {
        break missingId;
      }

      id = R.id.pregnancyModeSwitch;
      SwitchCompat pregnancyModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pregnancyModeSwitch == null) {
        break missingId;
      }

      id = R.id.subscriptionNoteText;
      TextView subscriptionNoteText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionNoteText == null) {
        break missingId;
      }

      // The toolbar is looked up as a plain View because it stands for an included layout, whose
      // own children ToolbarBinding resolves.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding happens as soon as the toolbar view is found and before upgradeButton is looked
      // up; the resulting binding, not the raw view, is what the constructor receives.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.upgradeButton;
      Button upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      return new PregnancyModeFragmentBinding((ConstraintLayout) rootView, continueButton,
          descriptionText, dueDateText, dueDateTextInput, paywallLayout, paywallText,
          pregnancyModeSwitch, subscriptionNoteText, binding_toolbar, upgradeButton);
    }
    // Uses the id left by the last break; for example, if only paywallText is missing, the message
    // names paywallText's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
