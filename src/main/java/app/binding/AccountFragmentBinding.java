/*
 * Binds the account_fragment layout. It holds paired edit-text and layout views for birth day,
 * diabetes type, email, first name, gender, insulin, last name and partner code, plus three
 * buttons, a spinner, a newsletter checkbox, two text views and a toolbar. inflate builds the tree
 * detached, optionally adds it to the parent, and hands it to bind, which checks each of the
 * twenty-four child ids in turn. The first id not found ends binding with a NullPointerException
 * carrying its resource name, so every one of these views is required.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almedor.meldarel.R;

public final class AccountFragmentBinding {
  public final ConstraintLayout rootView;

  public final ToolbarBinding toolbar;

  /**
   * Each ...Input field is paired by prefix with a ...Layout field. The two are looked up by
   * separate ids, and both must exist.
   */
  public final TextInputEditText birthDayInput;

  public final TextInputLayout birthDayLayout;

  public final TextView dashBobText;

  public final Button deleteAccountButton;

  public final TextInputEditText diabetesTypeInput;

  public final TextInputLayout diabetesTypeLayout;

  public final TextInputEditText emailInput;

  public final TextInputLayout emailLayout;

  public final TextInputEditText firstnameInput;

  public final TextInputLayout firstnameLayout;

  public final TextInputEditText genderInput;

  public final TextInputLayout genderLayout;

  public final TextInputEditText insulinInput;

  public final TextInputLayout insulinLayout;

  public final Button invitationCodeButton;

  public final TextInputEditText lastnameInput;

  public final TextInputLayout lastnameLayout;

  public final ProgressBar loadingSpinner;

  public final Button logoutButton;

  public final CheckBox newsletterCheckbox;

  public final TextView newsletterText;

  public final TextInputEditText partnerCodeInput;

  public final TextInputLayout partnerCodeLayout;

  /**
   * Stores the views exactly as given, with no checks, so only bind guarantees they are non-null.
   */
  public AccountFragmentBinding(ConstraintLayout rootView,
      ToolbarBinding toolbar, TextInputEditText birthDayInput,
      TextInputLayout birthDayLayout, TextView dashBobText,
      Button deleteAccountButton, TextInputEditText diabetesTypeInput,
      TextInputLayout diabetesTypeLayout, TextInputEditText emailInput,
      TextInputLayout emailLayout, TextInputEditText firstnameInput,
      TextInputLayout firstnameLayout, TextInputEditText genderInput,
      TextInputLayout genderLayout, TextInputEditText insulinInput,
      TextInputLayout insulinLayout, Button invitationCodeButton,
      TextInputEditText lastnameInput, TextInputLayout lastnameLayout,
      ProgressBar loadingSpinner, Button logoutButton,
      CheckBox newsletterCheckbox, TextView newsletterText,
      TextInputEditText partnerCodeInput, TextInputLayout partnerCodeLayout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.birthDayInput = birthDayInput;
    this.birthDayLayout = birthDayLayout;
    this.dashBobText = dashBobText;
    this.deleteAccountButton = deleteAccountButton;
    this.diabetesTypeInput = diabetesTypeInput;
    this.diabetesTypeLayout = diabetesTypeLayout;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.firstnameInput = firstnameInput;
    this.firstnameLayout = firstnameLayout;
    this.genderInput = genderInput;
    this.genderLayout = genderLayout;
    this.insulinInput = insulinInput;
    this.insulinLayout = insulinLayout;
    this.invitationCodeButton = invitationCodeButton;
    this.lastnameInput = lastnameInput;
    this.lastnameLayout = lastnameLayout;
    this.loadingSpinner = loadingSpinner;
    this.logoutButton = logoutButton;
    this.newsletterCheckbox = newsletterCheckbox;
    this.newsletterText = newsletterText;
    this.partnerCodeInput = partnerCodeInput;
    this.partnerCodeLayout = partnerCodeLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AccountFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root, which bind needs. The attach is done by addView
    // instead.
    View root = inflater.inflate(R.layout.account_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccountFragmentBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.accountToolbar;
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // The toolbar is located as a plain View, and its own children are then bound by
      // ToolbarBinding.bind.
      ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);

      // Ids ending in Et feed the ...Input fields and ids ending in EtLayout feed the ...Layout
      // fields, so a field rename does not change the id looked up.
      id = R.id.birthDayEt;
      TextInputEditText birthDayInput = ViewBindings.findChildViewById(rootView, id);
      if (birthDayInput == null) {
        break missingId;
      }

      id = R.id.birthDayEtLayout;
      TextInputLayout birthDayLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthDayLayout == null) {
        break missingId;
      }

      // The Tv suffix in the id maps to a Text suffix in the field; dashBobTv feeds dashBobText.
      id = R.id.dashBobTv;
      TextView dashBobText = ViewBindings.findChildViewById(rootView, id);
      if (dashBobText == null) {
        break missingId;
      }

      // Btn ids feed Button fields, as deleteAccountBtn, invitationCodeBtn and logoutBtn do.
      id = R.id.deleteAccountBtn;
      Button deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.diabetesTypeEt;
      TextInputEditText diabetesTypeInput = ViewBindings.findChildViewById(rootView, id);
      if (diabetesTypeInput == null) {
        break missingId;
      }

      id = R.id.diabetesTypeEtLayout;
      TextInputLayout diabetesTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (diabetesTypeLayout == null) {
        break missingId;
      }

      id = R.id.emailEt;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.emailEtLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      // The id spells firstname in lower case; the lookup must match that spelling exactly.
      id = R.id.firstnameEt;
      TextInputEditText firstnameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstnameInput == null) {
        break missingId;
      }

      id = R.id.firstnameEtLayout;
      TextInputLayout firstnameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstnameLayout == null) {
        break missingId;
      }

      id = R.id.genderEt;
      TextInputEditText genderInput = ViewBindings.findChildViewById(rootView, id);
      if (genderInput == null) {
        break missingId;
      }

      id = R.id.genderEtLayout;
      TextInputLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.insulinEt;
      TextInputEditText insulinInput = ViewBindings.findChildViewById(rootView, id);
      if (insulinInput == null) {
        break missingId;
      }

      id = R.id.insulinEtLayout;
      TextInputLayout insulinLayout = ViewBindings.findChildViewById(rootView, id);
      if (insulinLayout == null) {
        break missingId;
      }

      id = R.id.invitationCodeBtn;
      Button invitationCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (invitationCodeButton == null) {
        break missingId;
      }

      id = R.id.lastnameEt;
      TextInputEditText lastnameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastnameInput == null) {
        break missingId;
      }

      id = R.id.lastnameEtLayout;
      TextInputLayout lastnameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastnameLayout == null) {
        break missingId;
      }

      // Other layouts here use the same loadingSpinner id. findChildViewById searches only under
      // this root, so they do not clash.
      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.logoutBtn;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      // The checkbox and the newsletterTv text are separate views with their own ids, and both
      // must be present.
      id = R.id.newsletterCheckbox;
      CheckBox newsletterCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (newsletterCheckbox == null) {
        break missingId;
      }

      id = R.id.newsletterTv;
      TextView newsletterText = ViewBindings.findChildViewById(rootView, id);
      if (newsletterText == null) {
        break missingId;
      }

      id = R.id.partnerCodeEt;
      TextInputEditText partnerCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (partnerCodeInput == null) {
        break missingId;
      }

      // This is the last lookup. If it passes, every argument handed to the constructor is
      // non-null.
      id = R.id.partnerCodeEtLayout;
      TextInputLayout partnerCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (partnerCodeLayout == null) {
        break missingId;
      }

      // Argument order must match the constructor. Many neighbours share a type, such as the eight
      // TextInputEditText views, so a swap would still compile but fill the wrong fields.
      return new AccountFragmentBinding((ConstraintLayout) rootView, toolbar, birthDayInput,
          birthDayLayout, dashBobText, deleteAccountButton, diabetesTypeInput, diabetesTypeLayout,
          emailInput, emailLayout, firstnameInput, firstnameLayout, genderInput, genderLayout,
          insulinInput, insulinLayout, invitationCodeButton, lastnameInput, lastnameLayout,
          loadingSpinner, logoutButton, newsletterCheckbox, newsletterText, partnerCodeInput,
          partnerCodeLayout);
    }
    // Only reached through a break. For example, with logoutBtn absent, id equals R.id.logoutBtn
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
