/*
 * Holds typed references to the views of a layout with a guideline and four label and value rows,
 * all found as children of a ConstraintLayout root. bind is the only way the code here builds one.
 * It looks each view up by id, stops at the first one that is absent, and otherwise passes all of
 * them to the constructor. The fields are final and public, so callers read views straight from
 * the binding once bind returns.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.almedor.meldarel.R;

public final class ValuationsBinding {
  /**
   * The same object that was passed to bind, typed as ConstraintLayout.
   */
  public final ConstraintLayout rootView;

  public final Guideline guideline;

  public final TextView highLabel;

  public final TextView lowLabel;

  public final TextView veryHighLabel;

  public final TextView veryLowLabel;

  public final TextView highValue;

  public final TextView lowValue;

  public final TextView veryHighValue;

  public final TextView veryLowValue;

  /**
   * Stores the arguments as given, with no null checks; bind passes only views it has found.
   */
  public ValuationsBinding(ConstraintLayout rootView, Guideline guideline,
      TextView highLabel, TextView lowLabel, TextView veryHighLabel,
      TextView veryLowLabel, TextView highValue, TextView lowValue, TextView veryHighValue,
      TextView veryLowValue) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.highLabel = highLabel;
    this.lowLabel = lowLabel;
    this.veryHighLabel = veryHighLabel;
    this.veryLowLabel = veryLowLabel;
    this.highValue = highValue;
    this.lowValue = lowValue;
    this.veryHighValue = veryHighValue;
    this.veryLowValue = veryLowValue;
  }

  /**
   * Views are checked in the order below, so when several are missing only the first one's
   * resource name reaches the exception.
   */
  public static ValuationsBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every break jumps past the block with id still holding the id that failed, while the normal
    // path returns from inside the block. So the throw below is reached only when a view is
    // missing.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.highLabel;
      TextView highLabel = ViewBindings.findChildViewById(rootView, id);
      if (highLabel == null) {
        break missingId;
      }

      id = R.id.lowLabel;
      TextView lowLabel = ViewBindings.findChildViewById(rootView, id);
      if (lowLabel == null) {
        break missingId;
      }

      id = R.id.veryHighLabel;
      TextView veryHighLabel = ViewBindings.findChildViewById(rootView, id);
      if (veryHighLabel == null) {
        break missingId;
      }

      id = R.id.veryLowLabel;
      TextView veryLowLabel = ViewBindings.findChildViewById(rootView, id);
      if (veryLowLabel == null) {
        break missingId;
      }

      id = R.id.highValue;
      TextView highValue = ViewBindings.findChildViewById(rootView, id);
      if (highValue == null) {
        break missingId;
      }

      id = R.id.lowValue;
      TextView lowValue = ViewBindings.findChildViewById(rootView, id);
      if (lowValue == null) {
        break missingId;
      }

      id = R.id.veryHighValue;
      TextView veryHighValue = ViewBindings.findChildViewById(rootView, id);
      if (veryHighValue == null) {
        break missingId;
      }

      id = R.id.veryLowValue;
      TextView veryLowValue = ViewBindings.findChildViewById(rootView, id);
      if (veryLowValue == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the root is a ConstraintLayout. Callers must
      // pass an already inflated root, since this class has no inflate.
      return new ValuationsBinding((ConstraintLayout) rootView, guideline, highLabel, lowLabel,
          veryHighLabel, veryLowLabel, highValue, lowValue, veryHighValue, veryLowValue);
    }
    // getResourceName gives the full package:type/entry name of the id, which makes the message
    // name the exact layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means a caller never gets a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
