/*
 * Gives typed access to the language_fragment layout: eight views found directly and one toolbar
 * view wrapped in its own ToolbarBinding. inflate builds the view tree and passes its root to
 * bind. bind looks each view up in alphabetical order of field name, stops at the first one absent
 * and throws with its resource name. The toolbar view is found like the others, but it is then
 * handed to ToolbarBinding.bind, and the object that call returns is stored instead of the raw
 * view.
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

public final class LanguageFragmentBinding {
  public final ConstraintLayout rootView;

  public final RadioButton deRadioBtn;

  public final RadioButton enRadioBtn;

  public final RadioButton esRadioBtn;

  public final RadioButton fiRadioBtn;

  public final RadioButton frRadioBtn;

  public final RadioGroup languageRadioGroup;

  /**
   * Holds the ToolbarBinding made from the view with id languageToolbar, not that view itself.
   */
  public final ToolbarBinding languageToolbar;

  public final RadioButton ptRadioBtn;

  public final RadioButton seRadioBtn;

  /**
   * Stores the arguments without checks; only bind ensures that every looked-up view was found.
   */
  public LanguageFragmentBinding(ConstraintLayout rootView,
      RadioButton deRadioBtn, RadioButton enRadioBtn,
      RadioButton esRadioBtn, RadioButton fiRadioBtn,
      RadioButton frRadioBtn, RadioGroup languageRadioGroup,
      ToolbarBinding languageToolbar, RadioButton ptRadioBtn,
      RadioButton seRadioBtn) {
    this.rootView = rootView;
    this.deRadioBtn = deRadioBtn;
    this.enRadioBtn = enRadioBtn;
    this.esRadioBtn = esRadioBtn;
    this.fiRadioBtn = fiRadioBtn;
    this.frRadioBtn = frRadioBtn;
    this.languageRadioGroup = languageRadioGroup;
    this.languageToolbar = languageToolbar;
    this.ptRadioBtn = ptRadioBtn;
    this.seRadioBtn = seRadioBtn;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LanguageFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only supplies the layout params, then adds the root when
    // asked. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.language_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LanguageFragmentBinding bind(View rootView) {
    int id;
    // A null from any lookup breaks out here and reaches the throw. Because the id variable still
    // holds the failed id, the message names that view.
    missingId: {
      id = R.id.deRadioBtn;
      RadioButton deRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (deRadioBtn == null) {
        break missingId;
      }

      id = R.id.enRadioBtn;
      RadioButton enRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (enRadioBtn == null) {
        break missingId;
      }

      id = R.id.esRadioBtn;
      RadioButton esRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (esRadioBtn == null) {
        break missingId;
      }

      id = R.id.fiRadioBtn;
      RadioButton fiRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (fiRadioBtn == null) {
        break missingId;
      }

      id = R.id.frRadioBtn;
      RadioButton frRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (frRadioBtn == null) {
        break missingId;
      }

      id = R.id.languageRadioGroup;
      RadioGroup languageRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (languageRadioGroup == null) {
        break missingId;
      }

      id = R.id.languageToolbar;
      View languageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (languageToolbar == null) {
        break missingId;
      }
      // This call runs before ptRadioBtn and seRadioBtn are looked up, so anything
      // ToolbarBinding.bind throws surfaces before a missing radio button later in the order would
      // be reported.
      ToolbarBinding binding_languageToolbar = ToolbarBinding.bind(languageToolbar);

      id = R.id.ptRadioBtn;
      RadioButton ptRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (ptRadioBtn == null) {
        break missingId;
      }

      id = R.id.seRadioBtn;
      RadioButton seRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (seRadioBtn == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LanguageFragmentBinding((ConstraintLayout) rootView, deRadioBtn, enRadioBtn,
          esRadioBtn, fiRadioBtn, frRadioBtn, languageRadioGroup, binding_languageToolbar, ptRadioBtn,
          seRadioBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
