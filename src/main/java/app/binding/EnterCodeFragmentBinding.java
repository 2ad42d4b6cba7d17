/*
 * Binds the enter_code_fragment layout: a code text field, a title, a loading spinner, a send
 * button and an included toolbar. bind looks up each view below the LinearLayout root. It wraps
 * the toolbar view in its own ToolbarBinding before constructing this object. Any missing view
 * makes bind throw a NullPointerException naming that view's id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.almedor.meldarel.R;

import androidx.viewbinding.ViewBindings;

public final class EnterCodeFragmentBinding {
  /**
   * The root is a LinearLayout, and bind casts to that type, so a different root class fails with
   * a ClassCastException.
   */
  public final LinearLayout rootView;

  public final TextInputEditText codeEditText;

  public final TextView enterCodeTitle;

  public final ProgressBar loadingSpinner;

  public final Button sendButton;

  /**
   * Held as a nested ToolbarBinding rather than a view, so the Toolbar itself is reached through
   * that binding's fields.
   */
  public final ToolbarBinding toolbar;

  public EnterCodeFragmentBinding(LinearLayout rootView, TextInputEditText codeEditText,
      TextView enterCodeTitle, ProgressBar loadingSpinner, Button sendButton,
      ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.codeEditText = codeEditText;
    this.enterCodeTitle = enterCodeTitle;
    this.loadingSpinner = loadingSpinner;
    this.sendButton = sendButton;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static EnterCodeFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies only layout params here; it must be non-null when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.enter_code_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EnterCodeFragmentBinding bind(View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.codeEditText;
      TextInputEditText codeEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.enterCodeTitle;
      TextView enterCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (enterCodeTitle == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View, so any class matches; ToolbarBinding.bind then casts it and
      // throws a ClassCastException if it is not a Toolbar.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new EnterCodeFragmentBinding((LinearLayout) rootView, codeEditText, enterCodeTitle,
          loadingSpinner, sendButton, binding_toolbar);
    }
    // Reports the id of the first view that could not be found, as its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
