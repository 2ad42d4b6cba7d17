/*
 * Gives typed access to the fifteen views with ids in the trend_fragment layout: a bar, candle
 * stick and line chart, five chips and a chip group, a toolbar, text labels, an add button and a
 * busy indicator. inflate creates the view tree from the layout and passes its root to bind, which
 * resolves the views one at a time in alphabetical order of field name. The first null lookup
 * stops the sequence and throws with that view's resource name, so no binding is returned with a
 * missing view. The binding only keeps references to the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.almedor.meldarel.R;

import androidx.viewbinding.ViewBindings;

public final class TrendFragmentBinding {
  /**
   * Cast from the view passed to bind, so it is the same object that the layout inflated as its
   * root.
   */
  public final ConstraintLayout rootView;

  /**
   * This FloatingActionButton is the com.getbase class, not the Material Components one, so code
   * written against the Material type does not apply to this field.
   */
  public final FloatingActionButton addButton;

  public final BarChart barChart;

  public final ProgressBar busyIndicator;

  public final CandleStickChart candleStickChart;

  public final ConstraintLayout chartContainer;

  public final TextView chartTitleText;

  public final Chip chip1M;

  public final Chip chip1W;

  public final Chip chip1Y;

  public final Chip chip3M;

  public final Chip chip6M;

  public final LineChart lineChart;

  public final ChipGroup timeRangeChipGroup;

  public final Toolbar toolbar;

  public final TextView yAxisLabel;

  /**
   * Stores the arguments without checks; only bind ensures that none of them is null.
   */
  public TrendFragmentBinding(ConstraintLayout rootView,
      FloatingActionButton addButton, BarChart barChart,
      ProgressBar busyIndicator, CandleStickChart candleStickChart,
      ConstraintLayout chartContainer, TextView chartTitleText,
      Chip chip1M, Chip chip1W, Chip chip1Y, Chip chip3M,
      Chip chip6M, LineChart lineChart, ChipGroup timeRangeChipGroup,
      Toolbar toolbar, TextView yAxisLabel) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.barChart = barChart;
    this.busyIndicator = busyIndicator;
    this.candleStickChart = candleStickChart;
    this.chartContainer = chartContainer;
    this.chartTitleText = chartTitleText;
    this.chip1M = chip1M;
    this.chip1W = chip1W;
    this.chip1Y = chip1Y;
    this.chip3M = chip3M;
    this.chip6M = chip6M;
    this.lineChart = lineChart;
    this.timeRangeChipGroup = timeRangeChipGroup;
    this.toolbar = toolbar;
    this.yAxisLabel = yAxisLabel;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TrendFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the layout params. The view is added afterwards
    // only if attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.trend_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TrendFragmentBinding bind(View rootView) {
    // Tracks the id being looked up; after a break it is the id of the missing view.
    int id;
    // Any null lookup breaks out of this block, skips the constructor call and lands on the throw.
    // For example, if chip3M is absent while every earlier view exists, id is R.id.chip3M at the
    // break and the message ends with "<app package>:id/chip3M".
    missingId: {
      id = R.id.addButton;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.barChart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.busyIndicator;
      ProgressBar busyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (busyIndicator == null) {
        break missingId;
      }

      id = R.id.candleStickChart;
      CandleStickChart candleStickChart = ViewBindings.findChildViewById(rootView, id);
      if (candleStickChart == null) {
        break missingId;
      }

      id = R.id.chartContainer;
      ConstraintLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.chartTitleText;
      TextView chartTitleText = ViewBindings.findChildViewById(rootView, id);
      if (chartTitleText == null) {
        break missingId;
      }

      // The five chips are each looked up from the root on their own, so bind does not check that
      // they sit inside timeRangeChipGroup.
      id = R.id.chip1M;
      Chip chip1M = ViewBindings.findChildViewById(rootView, id);
      if (chip1M == null) {
        break missingId;
      }

      id = R.id.chip1W;
      Chip chip1W = ViewBindings.findChildViewById(rootView, id);
      if (chip1W == null) {
        break missingId;
      }

      id = R.id.chip1Y;
      Chip chip1Y = ViewBindings.findChildViewById(rootView, id);
      if (chip1Y == null) {
        break missingId;
      }

      id = R.id.chip3M;
      Chip chip3M = ViewBindings.findChildViewById(rootView, id);
      if (chip3M == null) {
        break missingId;
      }

      id = R.id.chip6M;
      Chip chip6M = ViewBindings.findChildViewById(rootView, id);
      if (chip6M == null) {
        break missingId;
      }

      id = R.id.lineChart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.timeRangeChipGroup;
      ChipGroup timeRangeChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeChipGroup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.yAxisLabel;
      TextView yAxisLabel = ViewBindings.findChildViewById(rootView, id);
      if (yAxisLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here,
      // even though all fifteen lookups succeeded.
      return new TrendFragmentBinding((ConstraintLayout) rootView, addButton, barChart,
          busyIndicator, candleStickChart, chartContainer, chartTitleText, chip1M, chip1W, chip1Y,
          chip3M, chip6M, lineChart, timeRangeChipGroup, toolbar, yAxisLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
