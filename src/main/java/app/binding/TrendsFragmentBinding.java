/*
 * Gives typed access to the thirty-four views with ids in the trends_fragment layout. These
 * include an action menu and four add buttons, a scroll view, a busy indicator, a paywall area
 * with an upgrade button, and five groups named averageGlucose, bloodPressure, steps, tir and
 * weight. Each group has a chart, container, title and value text, and three of the groups also
 * have a unit text. inflate builds the view tree and hands its root to bind, which looks up every
 * view in alphabetical order of field name. bind constructs the binding only once all thirty-four
 * views are found; otherwise it throws a NullPointerException naming the missing view's resource
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.almedor.meldarel.R;

import androidx.viewbinding.ViewBindings;

public final class TrendsFragmentBinding {
  public final ConstraintLayout rootView;

  /**
   * FloatingActionsMenu and the four FloatingActionButton fields use the com.getbase classes
   * rather than the Material Components ones, so only that library's API applies to them.
   */
  public final FloatingActionsMenu actionMenu;

  public final FloatingActionButton addBloodPressureButton;

  public final FloatingActionButton addGlucoseButton;

  public final FloatingActionButton addOtherDataButton;

  public final FloatingActionButton addWeightButton;

  /**
   * The charts come from MPAndroidChart. averageGlucose, tir and weight use LineChart,
   * bloodPressure uses CandleStickChart and steps uses BarChart, so each chart needs data of its
   * own chart type.
   */
  public final LineChart averageGlucoseChart;

  /**
   * Each container is looked up from the root, not from within the container. bind therefore does
   * not check that a group's title, value or unit views actually sit inside it.
   */
  public final ConstraintLayout averageGlucoseContainer;

  public final TextView averageGlucoseTitle;

  /**
   * Only the averageGlucose, bloodPressure and weight groups have a unit text; steps and tir have
   * just a title and a value.
   */
  public final TextView averageGlucoseUnit;

  public final TextView averageGlucoseValue;

  public final CandleStickChart bloodPressureChart;

  public final ConstraintLayout bloodPressureContainer;

  public final TextView bloodPressureTitle;

  public final TextView bloodPressureUnit;

  public final TextView bloodPressureValue;

  public final ProgressBar busyIndicator;

  public final NestedScrollView contentScrollView;

  /**
   * paywallLayout, paywallText and upgradeButton are required like every other field. The layout
   * must contain them whether or not they are visible, or bind throws.
   */
  public final LinearLayout paywallLayout;

  public final TextView paywallText;

  /**
   * pregnancyTitle has no matching chart, container or value field; it is a lone text view in this
   * binding.
   */
  public final TextView pregnancyTitle;

  public final BarChart stepsChart;

  public final ConstraintLayout stepsContainer;

  public final TextView stepsTitle;

  public final TextView stepsValue;

  public final LineChart tirChart;

  public final ConstraintLayout tirContainer;

  public final TextView tirTitle;

  public final TextView tirValue;

  public final Button upgradeButton;

  public final LineChart weightChart;

  public final ConstraintLayout weightContainer;

  public final TextView weightTitle;

  public final TextView weightUnit;

  public final TextView weightValue;

  /**
   * Assigns all thirty-five arguments as given, without null checks. The constructor has fifteen
   * TextView and six ConstraintLayout parameters, so two swapped arguments of the same type still
   * compile; bind passes the arguments in field order.
   */
  public TrendsFragmentBinding(ConstraintLayout rootView,
      FloatingActionsMenu actionMenu,
      FloatingActionButton addBloodPressureButton,
      FloatingActionButton addGlucoseButton,
      FloatingActionButton addOtherDataButton,
      FloatingActionButton addWeightButton, LineChart averageGlucoseChart,
      ConstraintLayout averageGlucoseContainer,
      TextView averageGlucoseTitle, TextView averageGlucoseUnit,
      TextView averageGlucoseValue, CandleStickChart bloodPressureChart,
      ConstraintLayout bloodPressureContainer,
      TextView bloodPressureTitle, TextView bloodPressureUnit,
      TextView bloodPressureValue, ProgressBar busyIndicator,
      NestedScrollView contentScrollView, LinearLayout paywallLayout,
      TextView paywallText, TextView pregnancyTitle,
      BarChart stepsChart, ConstraintLayout stepsContainer,
      TextView stepsTitle, TextView stepsValue, LineChart tirChart,
      ConstraintLayout tirContainer, TextView tirTitle,
      TextView tirValue, Button upgradeButton, LineChart weightChart,
      ConstraintLayout weightContainer, TextView weightTitle,
      TextView weightUnit, TextView weightValue) {
    this.rootView = rootView;
    this.actionMenu = actionMenu;
    this.addBloodPressureButton = addBloodPressureButton;
    this.addGlucoseButton = addGlucoseButton;
    this.addOtherDataButton = addOtherDataButton;
    this.addWeightButton = addWeightButton;
    this.averageGlucoseChart = averageGlucoseChart;
    this.averageGlucoseContainer = averageGlucoseContainer;
    this.averageGlucoseTitle = averageGlucoseTitle;
    this.averageGlucoseUnit = averageGlucoseUnit;
    this.averageGlucoseValue = averageGlucoseValue;
    this.bloodPressureChart = bloodPressureChart;
    this.bloodPressureContainer = bloodPressureContainer;
    this.bloodPressureTitle = bloodPressureTitle;
    this.bloodPressureUnit = bloodPressureUnit;
    this.bloodPressureValue = bloodPressureValue;
    this.busyIndicator = busyIndicator;
    this.contentScrollView = contentScrollView;
    this.paywallLayout = paywallLayout;
    this.paywallText = paywallText;
    this.pregnancyTitle = pregnancyTitle;
    this.stepsChart = stepsChart;
    this.stepsContainer = stepsContainer;
    this.stepsTitle = stepsTitle;
    this.stepsValue = stepsValue;
    this.tirChart = tirChart;
    this.tirContainer = tirContainer;
    this.tirTitle = tirTitle;
    this.tirValue = tirValue;
    this.upgradeButton = upgradeButton;
    this.weightChart = weightChart;
    this.weightContainer = weightContainer;
    this.weightTitle = weightTitle;
    this.weightUnit = weightUnit;
    this.weightValue = weightValue;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is false, so parent only supplies the layout params. The root is added afterwards
   * when attachToParent is true, which requires a non-null parent.
   */
  public static TrendsFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trends_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TrendsFragmentBinding bind(View rootView) {
    // Carries the id of the current lookup so that the failure path can name the view that was not
    // found.
    int id;
    // A null from any of the thirty-four lookups breaks out of this block, past the return, to the
    // throw. Because lookups run in alphabetical order, only the first missing view is reported
    // even when several are absent. For example, with both stepsValue and weightUnit missing, the
    // message names stepsValue.
    missingId: {
      id = R.id.actionMenu;
      FloatingActionsMenu actionMenu = ViewBindings.findChildViewById(rootView, id);
      if (actionMenu == null) {
        break missingId;
      }

      id = R.id.addBloodPressureButton;
      FloatingActionButton addBloodPressureButton = ViewBindings.findChildViewById(rootView, id);
      if (addBloodPressureButton == null) {
        break missingId;
      }

      id = R.id.addGlucoseButton;
      FloatingActionButton addGlucoseButton = ViewBindings.findChildViewById(rootView, id);
      if (addGlucoseButton == null) {
        break missingId;
      }

      id = R.id.addOtherDataButton;
      FloatingActionButton addOtherDataButton = ViewBindings.findChildViewById(rootView, id);
      if (addOtherDataButton == null) {
        break missingId;
      }

      id = R.id.addWeightButton;
      FloatingActionButton addWeightButton = ViewBindings.findChildViewById(rootView, id);
      if (addWeightButton == null) {
        break missingId;
      }

      id = R.id.averageGlucoseChart;
      LineChart averageGlucoseChart = ViewBindings.findChildViewById(rootView, id);
      if (averageGlucoseChart == null) {
        break missingId;
      }

      id = R.id.averageGlucoseContainer;
      ConstraintLayout averageGlucoseContainer = ViewBindings.findChildViewById(rootView, id);
      if (averageGlucoseContainer == null) {
        break missingId;
      }

      id = R.id.averageGlucoseTitle;
      TextView averageGlucoseTitle = ViewBindings.findChildViewById(rootView, id);
      if (averageGlucoseTitle == null) {
        break missingId;
      }

      id = R.id.averageGlucoseUnit;
      TextView averageGlucoseUnit = ViewBindings.findChildViewById(rootView, id);
      if (averageGlucoseUnit == null) {
        break missingId;
      }

      id = R.id.averageGlucoseValue;
      TextView averageGlucoseValue = ViewBindings.findChildViewById(rootView, id);
      if (averageGlucoseValue == null) {
        break missingId;
      }

      id = R.id.bloodPressureChart;
      CandleStickChart bloodPressureChart = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureChart == null) {
        break missingId;
      }

      id = R.id.bloodPressureContainer;
      ConstraintLayout bloodPressureContainer = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureContainer == null) {
        break missingId;
      }

      id = R.id.bloodPressureTitle;
      TextView bloodPressureTitle = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureTitle == null) {
        break missingId;
      }

      id = R.id.bloodPressureUnit;
      TextView bloodPressureUnit = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureUnit == null) {
        break missingId;
      }

      id = R.id.bloodPressureValue;
      TextView bloodPressureValue = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureValue == null) {
        break missingId;
      }

      // If the layout lacks either busyIndicator or contentScrollView, bind throws at that lookup
      // rather than returning a partial binding.
      id = R.id.busyIndicator;
      ProgressBar busyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (busyIndicator == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.paywallLayout;
      LinearLayout paywallLayout = ViewBindings.findChildViewById(rootView, id);
      if (paywallLayout == null) {
        break missingId;
      }

      id = R.id.paywallText;
      TextView paywallText = ViewBindings.findChildViewById(rootView, id);
      if (paywallText == null) {
        break missingId;
      }

      id = R.id.pregnancyTitle;
      TextView pregnancyTitle = ViewBindings.findChildViewById(rootView, id);
      if (pregnancyTitle == null) {
        break missingId;
      }

      id = R.id.stepsChart;
      BarChart stepsChart = ViewBindings.findChildViewById(rootView, id);
      if (stepsChart == null) {
        break missingId;
      }

      id = R.id.stepsContainer;
      ConstraintLayout stepsContainer = ViewBindings.findChildViewById(rootView, id);
      if (stepsContainer == null) {
        break missingId;
      }

      id = R.id.stepsTitle;
      TextView stepsTitle = ViewBindings.findChildViewById(rootView, id);
      if (stepsTitle == null) {
        break missingId;
      }

      id = R.id.stepsValue;
      TextView stepsValue = ViewBindings.findChildViewById(rootView, id);
      if (stepsValue == null) {
        break missingId;
      }

      id = R.id.tirChart;
      LineChart tirChart = ViewBindings.findChildViewById(rootView, id);
      if (tirChart == null) {
        break missingId;
      }

      id = R.id.tirContainer;
      ConstraintLayout tirContainer = ViewBindings.findChildViewById(rootView, id);
      if (tirContainer == null) {
        break missingId;
      }

      id = R.id.tirTitle;
      TextView tirTitle = ViewBindings.findChildViewById(rootView, id);
      if (tirTitle == null) {
        break missingId;
      }

      id = R.id.tirValue;
      TextView tirValue = ViewBindings.findChildViewById(rootView, id);
      if (tirValue == null) {
        break missingId;
      }

      id = R.id.upgradeButton;
      // upgradeButton is a plain android.widget.Button, unlike the com.getbase action buttons
      // found earlier.
      Button upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      id = R.id.weightChart;
      LineChart weightChart = ViewBindings.findChildViewById(rootView, id);
      if (weightChart == null) {
        break missingId;
      }

      id = R.id.weightContainer;
      ConstraintLayout weightContainer = ViewBindings.findChildViewById(rootView, id);
      if (weightContainer == null) {
        break missingId;
      }

      id = R.id.weightTitle;
      TextView weightTitle = ViewBindings.findChildViewById(rootView, id);
      if (weightTitle == null) {
        break missingId;
      }

      id = R.id.weightUnit;
      TextView weightUnit = ViewBindings.findChildViewById(rootView, id);
      if (weightUnit == null) {
        break missingId;
      }

      id = R.id.weightValue;
      TextView weightValue = ViewBindings.findChildViewById(rootView, id);
      if (weightValue == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; otherwise the cast throws ClassCastException
      // after all lookups have passed.
      return new TrendsFragmentBinding((ConstraintLayout) rootView, actionMenu,
          addBloodPressureButton, addGlucoseButton, addOtherDataButton, addWeightButton,
          averageGlucoseChart, averageGlucoseContainer, averageGlucoseTitle, averageGlucoseUnit,
          averageGlucoseValue, bloodPressureChart, bloodPressureContainer, bloodPressureTitle,
          bloodPressureUnit, bloodPressureValue, busyIndicator, contentScrollView, paywallLayout,
          paywallText, pregnancyTitle, stepsChart, stepsContainer, stepsTitle, stepsValue, tirChart,
          tirContainer, tirTitle, tirValue, upgradeButton, weightChart, weightContainer,
          weightTitle, weightUnit, weightValue);
    }
    // getResourceName returns the package-qualified name, so a missing weightValue yields "Missing
    // required view with ID: <app package>:id/weightValue".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
