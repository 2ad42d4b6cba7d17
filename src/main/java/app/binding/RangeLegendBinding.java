package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.almedor.meldarel.R;

public final class RangeLegendBinding {
  public final ConstraintLayout rootView;

  public final Guideline guideline;

  public final TextView highLabel;

  public final TextView lowLabel;

  public final TextView veryHighLabel;

  public final TextView veryLowLabel;

  public RangeLegendBinding(ConstraintLayout rootView, Guideline guideline,
      TextView highLabel, TextView lowLabel, TextView veryHighLabel,
      TextView veryLowLabel) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.highLabel = highLabel;
    this.lowLabel = lowLabel;
    this.veryHighLabel = veryHighLabel;
    this.veryLowLabel = veryLowLabel;
  }

  /**
   * Views are checked in the order below, so when several are missing only the first one's
   * resource name reaches the exception.
   */
  public static RangeLegendBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      // This cast throws ClassCastException unless the root is a ConstraintLayout. Callers must
      // pass an already inflated root, since this class has no inflate.
      return new RangeLegendBinding((ConstraintLayout) rootView, guideline, highLabel, lowLabel,
          veryHighLabel, veryLowLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
