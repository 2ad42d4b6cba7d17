/*
 * Gives typed access to the views of the login layout: email and password inputs with their
 * layouts, a region picker and its title, a sign-in button, a forgot-password text, a loading
 * spinner and a toolbar. inflate builds the view tree from R.layout.login_fragment and passes its
 * root to bind. bind looks each child up by id and calls the constructor only once all of them are
 * found. A binding obtained that way has no null field, and because the fields are final they keep
 * naming the same widget objects for the binding's lifetime.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almedor.meldarel.R;
import androidx.viewbinding.ViewBindings;

public final class LoginFragmentBinding {
  /**
   * Root of the inflated tree. bind casts the view it receives to ConstraintLayout only at the
   * very end, so a root of another type fails with ClassCastException after every child lookup has
   * already succeeded.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText emailEt;

  @NonNull
  public final TextInputLayout emailEtLayout;

  @NonNull
  public final TextView forgotPasswordTv;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final TextInputEditText passwordEt;

  @NonNull
  public final TextInputLayout passwordEtLayout;

  @NonNull
  public final TextInputLayout regionMenu;

  @NonNull
  public final AutoCompleteTextView regionText;

  @NonNull
  public final TextView regionTitle;

  @NonNull
  public final Button signInBtn;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores each reference as given, with no checks; the non-null promise on the fields holds
   * because bind calls this only after every lookup returned a view.
   */
  public LoginFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputEditText emailEt,
      @NonNull TextInputLayout emailEtLayout, @NonNull TextView forgotPasswordTv,
      @NonNull ProgressBar loadingSpinner, @NonNull TextInputEditText passwordEt,
      @NonNull TextInputLayout passwordEtLayout, @NonNull TextInputLayout regionMenu,
      @NonNull AutoCompleteTextView regionText, @NonNull TextView regionTitle,
      @NonNull Button signInBtn, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emailEt = emailEt;
    this.emailEtLayout = emailEtLayout;
    this.forgotPasswordTv = forgotPasswordTv;
    this.loadingSpinner = loadingSpinner;
    this.passwordEt = passwordEt;
    this.passwordEtLayout = passwordEtLayout;
    this.regionMenu = regionMenu;
    this.regionText = regionText;
    this.regionTitle = regionTitle;
    this.signInBtn = signInBtn;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; with
   * false, parent may be null and the root is returned without a parent.
   */
  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent, while the attach step is left to the branch below.
    View root = inflater.inflate(R.layout.login_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing view throws with the root already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static LoginFragmentBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends the block and is reported.
    int id;
    missingId: {
      // id keeps the most recently requested id, which is what the error path reports; because
      // lookups run in this order, if both email_et and toolbar are absent the message names
      // email_et.
      id = R.id.email_et;
      TextInputEditText emailEt = ViewBindings.findChildViewById(rootView, id);
      if (emailEt == null) {
        break missingId;
      }

      id = R.id.email_et_layout;
      TextInputLayout emailEtLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailEtLayout == null) {
        break missingId;
      }

      id = R.id.forgot_password_tv;
      TextView forgotPasswordTv = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTv == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.password_et;
      TextInputEditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.password_et_layout;
      TextInputLayout passwordEtLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordEtLayout == null) {
        break missingId;
      }

      id = R.id.region_menu;
      TextInputLayout regionMenu = ViewBindings.findChildViewById(rootView, id);
      if (regionMenu == null) {
        break missingId;
      }

      id = R.id.region_text;
      AutoCompleteTextView regionText = ViewBindings.findChildViewById(rootView, id);
      if (regionText == null) {
        break missingId;
      }

      id = R.id.regionTitle;
      TextView regionTitle = ViewBindings.findChildViewById(rootView, id);
      if (regionTitle == null) {
        break missingId;
      }

      id = R.id.sign_in_btn;
      Button signInBtn = ViewBindings.findChildViewById(rootView, id);
      if (signInBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LoginFragmentBinding((ConstraintLayout) rootView, emailEt, emailEtLayout,
          forgotPasswordTv, loadingSpinner, passwordEt, passwordEtLayout, regionMenu, regionText,
          regionTitle, signInBtn, toolbar);
    }
    // getResourceName gives the package:type/entry form, so a layout lacking the password field
    // yields a name ending in id/password_et; the failure surfaces as NullPointerException rather
    // than a null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
