/*
 * Binds the about_fragment layout. inflate builds the view tree, and bind looks up each required
 * child by id, handing the toolbar view to ToolbarBinding. A missing child stops binding with a
 * NullPointerException naming its resource.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.almedor.meldarel.R;

public final class AboutFragmentBinding {
  public final ConstraintLayout rootView;

  public final TextView aboutText;

  public final TextView aboutTitle;

  public final ToolbarBinding toolbar;

  public final TextView additionalText;

  public final TextView udiText;

  public AboutFragmentBinding(ConstraintLayout rootView, TextView aboutText,
      TextView aboutTitle, ToolbarBinding toolbar,
      TextView additionalText, TextView udiText) {
    this.rootView = rootView;
    this.aboutText = aboutText;
    this.aboutTitle = aboutTitle;
    this.toolbar = toolbar;
    this.additionalText = additionalText;
    this.udiText = udiText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AboutFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout's own root, not the parent, is returned and bound.
    // A true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.about_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AboutFragmentBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing only the first in this order
      // is reported.
      id = R.id.aboutText;
      TextView aboutText = ViewBindings.findChildViewById(rootView, id);
      if (aboutText == null) {
        break missingId;
      }

      id = R.id.aboutTitle;
      TextView aboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutTitle == null) {
        break missingId;
      }

      id = R.id.about_toolbar;
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // The toolbar is found as a plain View and then handed to ToolbarBinding.
      ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);

      id = R.id.additionalText;
      TextView additionalText = ViewBindings.findChildViewById(rootView, id);
      if (additionalText == null) {
        break missingId;
      }

      id = R.id.udiText;
      TextView udiText = ViewBindings.findChildViewById(rootView, id);
      if (udiText == null) {
        break missingId;
      }

      // The cast expects the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new AboutFragmentBinding((ConstraintLayout) rootView, aboutText, aboutTitle, toolbar,
          additionalText, udiText);
    }
    // Reached only through a break, so id still holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
