/*
 * Binds star_target_fragment: a RadioGroup, five radio buttons, two description texts and an
 * included toolbar become final fields. inflate builds the layout and passes its root to bind.
 * bind finds the nine children by ID in order and throws a NullPointerException naming the first
 * absent one. The toolbar child is wrapped as a ToolbarBinding rather than kept as a raw view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.almedor.meldarel.R;

public final class StarTargetFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Each field name is the camel-case form of a snake_case ID, such as amazingRadioBtn for
   * R.id.amazing_radio_btn, while the error message shows the snake_case form.
   */
  @NonNull
  public final RadioButton amazingRadioBtn;

  @NonNull
  public final TextView challengeRangeDescTv;

  @NonNull
  public final TextView challengeTargetDescTv;

  @NonNull
  public final RadioButton excellentRadioBtn;

  @NonNull
  public final RadioButton goodRadioBtn;

  @NonNull
  public final RadioButton greatRadioBtn;

  @NonNull
  public final RadioButton okRadioBtn;

  /**
   * Holds the ToolbarBinding made from the view under R.id.star_target_toolbar.
   */
  @NonNull
  public final ToolbarBinding starTargetToolbar;

  /**
   * bind looks up targetRadioGroup last, after the toolbar, under its own ID.
   */
  @NonNull
  public final RadioGroup targetRadioGroup;

  public StarTargetFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton amazingRadioBtn, @NonNull TextView challengeRangeDescTv,
      @NonNull TextView challengeTargetDescTv, @NonNull RadioButton excellentRadioBtn,
      @NonNull RadioButton goodRadioBtn, @NonNull RadioButton greatRadioBtn,
      @NonNull RadioButton okRadioBtn, @NonNull ToolbarBinding starTargetToolbar,
      @NonNull RadioGroup targetRadioGroup) {
    this.rootView = rootView;
    this.amazingRadioBtn = amazingRadioBtn;
    this.challengeRangeDescTv = challengeRangeDescTv;
    this.challengeTargetDescTv = challengeTargetDescTv;
    this.excellentRadioBtn = excellentRadioBtn;
    this.goodRadioBtn = goodRadioBtn;
    this.greatRadioBtn = greatRadioBtn;
    this.okRadioBtn = okRadioBtn;
    this.starTargetToolbar = starTargetToolbar;
    this.targetRadioGroup = targetRadioGroup;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StarTargetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; attaching is done below, so bind receives the
    // inflated root.
    View root = inflater.inflate(R.layout.star_target_fragment, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StarTargetFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a break leaves it holding the failed ID.
    missingId: {
      id = R.id.amazing_radio_btn;
      RadioButton amazingRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (amazingRadioBtn == null) {
        break missingId;
      }

      id = R.id.challenge_range_desc_tv;
      TextView challengeRangeDescTv = ViewBindings.findChildViewById(rootView, id);
      if (challengeRangeDescTv == null) {
        break missingId;
      }

      id = R.id.challenge_target_desc_tv;
      TextView challengeTargetDescTv = ViewBindings.findChildViewById(rootView, id);
      if (challengeTargetDescTv == null) {
        break missingId;
      }

      id = R.id.excellent_radio_btn;
      RadioButton excellentRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (excellentRadioBtn == null) {
        break missingId;
      }

      id = R.id.good_radio_btn;
      RadioButton goodRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (goodRadioBtn == null) {
        break missingId;
      }

      id = R.id.great_radio_btn;
      RadioButton greatRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (greatRadioBtn == null) {
        break missingId;
      }

      id = R.id.ok_radio_btn;
      RadioButton okRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (okRadioBtn == null) {
        break missingId;
      }

      id = R.id.star_target_toolbar;
      View starTargetToolbar = ViewBindings.findChildViewById(rootView, id);
      if (starTargetToolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found. targetRadioGroup is still looked up
      // afterwards, so a missing radio group is reported after this nested binding has been
      // created.
      ToolbarBinding binding_starTargetToolbar = ToolbarBinding.bind(starTargetToolbar);

      id = R.id.target_radio_group;
      RadioGroup targetRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (targetRadioGroup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new StarTargetFragmentBinding((ConstraintLayout) rootView, amazingRadioBtn,
          challengeRangeDescTv, challengeTargetDescTv, excellentRadioBtn, goodRadioBtn,
          greatRadioBtn, okRadioBtn, binding_starTargetToolbar, targetRadioGroup);
    }
    // Resolves the failed ID to its resource name; for a missing radio group, the message ends in
    // target_radio_group rather than targetRadioGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
