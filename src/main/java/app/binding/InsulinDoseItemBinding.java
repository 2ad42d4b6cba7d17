/*
 * Gives typed references to the views of one dose row layout, R.layout.insulin_dose_item, whose
 * root is a LinearLayout. inflate builds the row and delegates to bind. bind resolves seven child
 * views by ID and either constructs the binding or throws an exception naming the first ID it
 * could not find. Each instance is tied to the single view tree it was bound from, so every
 * inflated row needs its own instance.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almedor.meldarel.R;

/**
 * Instances never change after construction. Only bind checks that each view exists; the
 * constructor trusts its arguments.
 */
public final class InsulinDoseItemBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView doseAmountText;

  @NonNull
  public final RadioGroup doseCategoryRadioGroup;

  @NonNull
  public final TextView doseDateText;

  @NonNull
  public final RadioButton doseRadioButton;

  @NonNull
  public final TextView doseTimeText;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final RadioButton primeRadioButton;

  public InsulinDoseItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView doseAmountText, @NonNull RadioGroup doseCategoryRadioGroup,
      @NonNull TextView doseDateText, @NonNull RadioButton doseRadioButton,
      @NonNull TextView doseTimeText, @NonNull ImageView errorIcon,
      @NonNull RadioButton primeRadioButton) {
    this.rootView = rootView;
    this.doseAmountText = doseAmountText;
    this.doseCategoryRadioGroup = doseCategoryRadioGroup;
    this.doseDateText = doseDateText;
    this.doseRadioButton = doseRadioButton;
    this.doseTimeText = doseTimeText;
    this.errorIcon = errorIcon;
    this.primeRadioButton = primeRadioButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsulinDoseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only supplies layout parameters. Any attach happens explicitly on
    // the next lines, which need a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.insulin_dose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsulinDoseItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block to the shared error report; full success returns
    // from inside it.
    missingId: {
      id = R.id.doseAmountText;
      // Lookups run in this order and stop at the first missing view. For example, if doseTimeText
      // is absent, id holds R.id.doseTimeText when the block is left, and errorIcon and
      // primeRadioButton are never searched for.
      TextView doseAmountText = ViewBindings.findChildViewById(rootView, id);
      if (doseAmountText == null) {
        break missingId;
      }

      id = R.id.doseCategoryRadioGroup;
      // The radio group and both radio buttons are bound as separate fields. Each must exist under
      // its own ID, even if the buttons sit inside the group.
      RadioGroup doseCategoryRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (doseCategoryRadioGroup == null) {
        break missingId;
      }

      id = R.id.doseDateText;
      TextView doseDateText = ViewBindings.findChildViewById(rootView, id);
      if (doseDateText == null) {
        break missingId;
      }

      id = R.id.doseRadioButton;
      RadioButton doseRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (doseRadioButton == null) {
        break missingId;
      }

      id = R.id.doseTimeText;
      TextView doseTimeText = ViewBindings.findChildViewById(rootView, id);
      if (doseTimeText == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.primeRadioButton;
      RadioButton primeRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (primeRadioButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the row's root is not a LinearLayout. The three TextView
      // arguments share a type, so their order here must match the constructor's.
      return new InsulinDoseItemBinding((LinearLayout) rootView, doseAmountText,
          doseCategoryRadioGroup, doseDateText, doseRadioButton, doseTimeText, errorIcon,
          primeRadioButton);
    }
    // Converts the ID of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
