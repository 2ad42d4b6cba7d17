/*
 * Binds the star_chart layout, exposing a StarCombinedChart along with the lines, labels and areas
 * around it as final fields. inflate creates the layout, and bind looks up all twenty children by
 * ID in a fixed order. bind stops at the first absent one and throws a NullPointerException that
 * names it. Only a fully found set reaches the constructor, so no field of a returned binding is
 * null. This class has no getRoot method, so callers reach the root through the public rootView
 * field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.almedor.meldarel.R;
import com.almedor.meldarel.ui.main.StarCombinedChart;

public final class StarChartBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; this field is the only way the binding
   * exposes the root.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The line fields are typed as plain View, so callers must cast them to use anything beyond View
   * methods.
   */
  @NonNull
  public final View activityHighLine;

  @NonNull
  public final TextView activityHighText;

  @NonNull
  public final View activityMediumLine;

  @NonNull
  public final TextView activityMediumText;

  /**
   * chart's type is the app's StarCombinedChart, and bind assigns the found view to that type. A
   * view of another class under R.id.chart would therefore cause a ClassCastException.
   */
  @NonNull
  public final StarCombinedChart chart;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final ConstraintLayout goodArea;

  @NonNull
  public final View goodLine;

  @NonNull
  public final TextView goodText;

  @NonNull
  public final ConstraintLayout highArea;

  @NonNull
  public final View highLine;

  @NonNull
  public final TextView highText;

  /**
   * lowArea and timeLabelArea are FrameLayouts while the other areas are ConstraintLayouts; each
   * field type must match the layout's class for its lookup in bind to succeed.
   */
  @NonNull
  public final FrameLayout lowArea;

  @NonNull
  public final FrameLayout timeLabelArea;

  @NonNull
  public final ConstraintLayout veryGoodArea;

  @NonNull
  public final View veryGoodLine;

  @NonNull
  public final TextView veryGoodText;

  @NonNull
  public final ConstraintLayout veryHighArea;

  @NonNull
  public final View veryHighLine;

  @NonNull
  public final TextView veryHighText;

  /**
   * Takes the root and the twenty views in the same order bind finds them, and stores each one
   * without checks.
   */
  public StarChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull View activityHighLine, @NonNull TextView activityHighText,
      @NonNull View activityMediumLine, @NonNull TextView activityMediumText,
      @NonNull StarCombinedChart chart, @NonNull TextView dayText,
      @NonNull ConstraintLayout goodArea, @NonNull View goodLine, @NonNull TextView goodText,
      @NonNull ConstraintLayout highArea, @NonNull View highLine, @NonNull TextView highText,
      @NonNull FrameLayout lowArea, @NonNull FrameLayout timeLabelArea,
      @NonNull ConstraintLayout veryGoodArea, @NonNull View veryGoodLine,
      @NonNull TextView veryGoodText, @NonNull ConstraintLayout veryHighArea,
      @NonNull View veryHighLine, @NonNull TextView veryHighText) {
    this.rootView = rootView;
    this.activityHighLine = activityHighLine;
    this.activityHighText = activityHighText;
    this.activityMediumLine = activityMediumLine;
    this.activityMediumText = activityMediumText;
    this.chart = chart;
    this.dayText = dayText;
    this.goodArea = goodArea;
    this.goodLine = goodLine;
    this.goodText = goodText;
    this.highArea = highArea;
    this.highLine = highLine;
    this.highText = highText;
    this.lowArea = lowArea;
    this.timeLabelArea = timeLabelArea;
    this.veryGoodArea = veryGoodArea;
    this.veryGoodLine = veryGoodLine;
    this.veryGoodText = veryGoodText;
    this.veryHighArea = veryHighArea;
    this.veryHighLine = veryHighLine;
    this.veryHighText = veryHighText;
  }

  @NonNull
  public static StarChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only gives layout parameters; attachment happens through addView, so bind gets the
    // inflated root.
    View root = inflater.inflate(R.layout.star_chart, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StarChartBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so on a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.activityHighLine;
      // The twenty lookups below run top to bottom. If, say, the first four are found but chart is
      // missing, the remaining fifteen are skipped and the message names chart.
      View activityHighLine = ViewBindings.findChildViewById(rootView, id);
      if (activityHighLine == null) {
        break missingId;
      }

      id = R.id.activityHighText;
      TextView activityHighText = ViewBindings.findChildViewById(rootView, id);
      if (activityHighText == null) {
        break missingId;
      }

      id = R.id.activityMediumLine;
      View activityMediumLine = ViewBindings.findChildViewById(rootView, id);
      if (activityMediumLine == null) {
        break missingId;
      }

      id = R.id.activityMediumText;
      TextView activityMediumText = ViewBindings.findChildViewById(rootView, id);
      if (activityMediumText == null) {
        break missingId;
      }

      id = R.id.chart;
      StarCombinedChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.dayText;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.goodArea;
      ConstraintLayout goodArea = ViewBindings.findChildViewById(rootView, id);
      if (goodArea == null) {
        break missingId;
      }

      id = R.id.goodLine;
      View goodLine = ViewBindings.findChildViewById(rootView, id);
      if (goodLine == null) {
        break missingId;
      }

      id = R.id.goodText;
      TextView goodText = ViewBindings.findChildViewById(rootView, id);
      if (goodText == null) {
        break missingId;
      }

      id = R.id.highArea;
      ConstraintLayout highArea = ViewBindings.findChildViewById(rootView, id);
      if (highArea == null) {
        break missingId;
      }

      id = R.id.highLine;
      View highLine = ViewBindings.findChildViewById(rootView, id);
      if (highLine == null) {
        break missingId;
      }

      id = R.id.highText;
      TextView highText = ViewBindings.findChildViewById(rootView, id);
      if (highText == null) {
        break missingId;
      }

      id = R.id.lowArea;
      FrameLayout lowArea = ViewBindings.findChildViewById(rootView, id);
      if (lowArea == null) {
        break missingId;
      }

      id = R.id.timeLabelArea;
      FrameLayout timeLabelArea = ViewBindings.findChildViewById(rootView, id);
      if (timeLabelArea == null) {
        break missingId;
      }

      id = R.id.veryGoodArea;
      ConstraintLayout veryGoodArea = ViewBindings.findChildViewById(rootView, id);
      if (veryGoodArea == null) {
        break missingId;
      }

      id = R.id.veryGoodLine;
      View veryGoodLine = ViewBindings.findChildViewById(rootView, id);
      if (veryGoodLine == null) {
        break missingId;
      }

      id = R.id.veryGoodText;
      TextView veryGoodText = ViewBindings.findChildViewById(rootView, id);
      if (veryGoodText == null) {
        break missingId;
      }

      id = R.id.veryHighArea;
      ConstraintLayout veryHighArea = ViewBindings.findChildViewById(rootView, id);
      if (veryHighArea == null) {
        break missingId;
      }

      id = R.id.veryHighLine;
      View veryHighLine = ViewBindings.findChildViewById(rootView, id);
      if (veryHighLine == null) {
        break missingId;
      }

      id = R.id.veryHighText;
      TextView veryHighText = ViewBindings.findChildViewById(rootView, id);
      if (veryHighText == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeeded; the cast fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new StarChartBinding((ConstraintLayout) rootView, activityHighLine, activityHighText,
          activityMediumLine, activityMediumText, chart, dayText, goodArea, goodLine, goodText,
          highArea, highLine, highText, lowArea, timeLabelArea, veryGoodArea, veryGoodLine,
          veryGoodText, veryHighArea, veryHighLine, veryHighText);
    }
    // getResourceName turns the failing ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
