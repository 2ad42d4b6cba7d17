/*
 * Gives typed access to the views with ids in the join_team_fragment layout, so callers use final
 * fields instead of repeated lookups. inflate builds the view tree from the layout and hands its
 * root to bind. bind finds each of the eleven required views beneath that root and only then calls
 * the constructor. If any lookup returns null, bind throws before an instance exists, so a binding
 * from bind or inflate has every view field set and its root cast to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almedor.meldarel.R;

import androidx.viewbinding.ViewBindings;

public final class JoinTeamFragmentBinding {
  public final ConstraintLayout rootView;

  public final TextInputEditText codeInput1;

  public final TextInputLayout codeInput1Layout;

  public final TextInputEditText codeInput2;

  public final TextInputLayout codeInput2Layout;

  public final TextInputEditText codeInput3;

  public final TextInputLayout codeInput3Layout;

  public final LinearLayout codeInputLayout;

  public final Button joinButton;

  public final TextView joinTeamTitleText;

  public final ProgressBar loadingSpinner;

  public final Toolbar toolbar;

  /**
   * Stores each argument as given, with no null or type checks. Only bind guarantees non-null
   * views, so a binding built directly through this constructor may hold nulls.
   */
  public JoinTeamFragmentBinding(ConstraintLayout rootView,
      TextInputEditText codeInput1, TextInputLayout codeInput1Layout,
      TextInputEditText codeInput2, TextInputLayout codeInput2Layout,
      TextInputEditText codeInput3, TextInputLayout codeInput3Layout,
      LinearLayout codeInputLayout, Button joinButton,
      TextView joinTeamTitleText, ProgressBar loadingSpinner,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.codeInput1 = codeInput1;
    this.codeInput1Layout = codeInput1Layout;
    this.codeInput2 = codeInput2;
    this.codeInput2Layout = codeInput2Layout;
    this.codeInput3 = codeInput3;
    this.codeInput3Layout = codeInput3Layout;
    this.codeInputLayout = codeInputLayout;
    this.joinButton = joinButton;
    this.joinTeamTitleText = joinTeamTitleText;
    this.loadingSpinner = loadingSpinner;
    this.toolbar = toolbar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so parent only supplies the layout params, then adds the root
   * only when asked. When attachToParent is true, parent must not be null, because addView is
   * called on it directly.
   */
  public static JoinTeamFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.join_team_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static JoinTeamFragmentBinding bind(View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names exactly the view
    // that was missing.
    int id;
    // Each failed lookup breaks out of this block, skips the return and falls through to the throw
    // below. Lookups run in alphabetical order of field name, so the first missing view in that
    // order is the one reported.
    missingId: {
      id = R.id.codeInput1;
      TextInputEditText codeInput1 = ViewBindings.findChildViewById(rootView, id);
      if (codeInput1 == null) {
        break missingId;
      }

      id = R.id.codeInput1Layout;
      TextInputLayout codeInput1Layout = ViewBindings.findChildViewById(rootView, id);
      if (codeInput1Layout == null) {
        break missingId;
      }

      id = R.id.codeInput2;
      TextInputEditText codeInput2 = ViewBindings.findChildViewById(rootView, id);
      if (codeInput2 == null) {
        break missingId;
      }

      id = R.id.codeInput2Layout;
      TextInputLayout codeInput2Layout = ViewBindings.findChildViewById(rootView, id);
      if (codeInput2Layout == null) {
        break missingId;
      }

      id = R.id.codeInput3;
      TextInputEditText codeInput3 = ViewBindings.findChildViewById(rootView, id);
      if (codeInput3 == null) {
        break missingId;
      }

      id = R.id.codeInput3Layout;
      TextInputLayout codeInput3Layout = ViewBindings.findChildViewById(rootView, id);
      if (codeInput3Layout == null) {
        break missingId;
      }

      id = R.id.codeInputLayout;
      LinearLayout codeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeInputLayout == null) {
        break missingId;
      }

      id = R.id.joinButton;
      Button joinButton = ViewBindings.findChildViewById(rootView, id);
      if (joinButton == null) {
        break missingId;
      }

      id = R.id.joinTeamTitleText;
      TextView joinTeamTitleText = ViewBindings.findChildViewById(rootView, id);
      if (joinTeamTitleText == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type fails here
      // with ClassCastException, even after all lookups pass.
      return new JoinTeamFragmentBinding((ConstraintLayout) rootView, codeInput1, codeInput1Layout,
          codeInput2, codeInput2Layout, codeInput3, codeInput3Layout, codeInputLayout, joinButton,
          joinTeamTitleText, loadingSpinner, toolbar);
    }
    // getResourceName returns the package-qualified name. For example, a missing join button is
    // reported as "Missing required view with ID: <app package>:id/joinButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
