/*
 * Holds typed references to the listed views of the statistics layout, so callers read fields
 * instead of looking views up by id themselves. Control enters through inflate, which builds the
 * tree from R.layout.novo_statistics_fragment and may attach it to a parent, or directly through
 * bind with a tree that already exists; inflate always ends by calling bind. bind looks up each
 * required child by id in a fixed order and stops at the first one that is absent, throwing a
 * NullPointerException that names that id. Only when every lookup succeeds does it call the
 * constructor, so an instance made by bind has no null field. The view with id valuations is
 * wrapped in its own ValuationsBinding before it is stored.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;
import com.almedor.meldarel.R;
import com.almedor.meldarel.ui.main.ralnenex.StatsTimeChart;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * Every field is a final reference set once in the constructor. To point a field at a different
 * view, a new instance must be built, normally by calling bind again on the new tree. The views
 * themselves stay mutable and belong to the tree under rootView.
 */
public final class NovoStatisticsFragmentBinding {
  /**
   * Root of the bound tree. It is typed as ConstraintLayout because bind casts the view it
   * receives. For an instance made by bind, every other view field was found beneath this root and
   * not at the root itself.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout avgGlucoseContainer;

  @NonNull
  public final TextView avgGlucoseText;

  @NonNull
  public final TextView bloodGlucoseTitle;

  /**
   * Nothing in this class attaches a click listener to this ImageButton or to the ImageView fields
   * below, so any tap handling must be wired by the caller after binding.
   */
  @NonNull
  public final ImageButton calendarButton;

  /**
   * MaterialCalendarView from the material-calendarview library. The lookup in bind assigns the
   * found view straight to this type, so the layout must declare this class, or a subclass, under
   * this id; any other class fails with a ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final MaterialCalendarView calendarView;

  /**
   * The four emotion images are separate ImageView fields, not an array or list, so code that
   * treats them alike has to name each one in turn.
   */
  @NonNull
  public final ImageView emotion1Image;

  @NonNull
  public final ImageView emotion2Image;

  @NonNull
  public final ImageView emotion3Image;

  @NonNull
  public final ImageView emotion4Image;

  @NonNull
  public final TextView emotionTitle;

  @NonNull
  public final LinearLayout emotionsRow;

  @NonNull
  public final TextView fastActingBrandText;

  @NonNull
  public final LinearLayout fastActingTotalContainer;

  @NonNull
  public final TextView goodEmotionText;

  @NonNull
  public final TextView goodPercentageText;

  @NonNull
  public final TextView hungryEmotionText;

  @NonNull
  public final TextView hungryPercentageText;

  /**
   * Both insulin dividers are typed as plain View, so only View methods such as setVisibility are
   * available on them without a cast.
   */
  @NonNull
  public final View insulinBottomDivider;

  /**
   * Typed with the app's StatsTimeChart view class. The same rule as calendarView applies: a view
   * of another class under this id makes bind throw a ClassCastException.
   */
  @NonNull
  public final StatsTimeChart insulinChart;

  /**
   * Nothing here sets an adapter or a layout manager on this RecyclerView, and a RecyclerView
   * shows no rows without both, so the caller must supply them.
   */
  @NonNull
  public final RecyclerView insulinDoseList;

  @NonNull
  public final LinearLayout insulinDoseListTitle;

  @NonNull
  public final LinearLayout insulinLayout;

  @NonNull
  public final TextView insulinTitle;

  @NonNull
  public final View insulinTopDivider;

  @NonNull
  public final ConstraintLayout insulinTotalRow;

  /**
   * These three ProgressBars are independent, and this class never changes their visibility. Right
   * after bind, each shows whatever state the layout declares until the caller changes it.
   */
  @NonNull
  public final ProgressBar loadingSpinnerCalendar;

  @NonNull
  public final ProgressBar loadingSpinnerGlucose;

  @NonNull
  public final ProgressBar loadingSpinnerTimelineItems;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final TextView longActingBrandText;

  @NonNull
  public final LinearLayout longActingTotalContainer;

  /**
   * PieChart from the MPAndroidChart library. Binding only stores the reference; data, styling and
   * refresh calls are all left to the caller.
   */
  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final TextView relaxedEmotionText;

  @NonNull
  public final TextView relaxedPercentageText;

  @NonNull
  public final TextView selectedDayTitle;

  @NonNull
  public final TextView sgvUnitText;

  @NonNull
  public final TextView starCountText;

  @NonNull
  public final ConstraintLayout starInfo;

  @NonNull
  public final TextView starTargetText;

  @NonNull
  public final ConstraintLayout starsEarnedContainer;

  @NonNull
  public final TextView starsEarnedTitle;

  @NonNull
  public final ConstraintLayout stepsLayout;

  @NonNull
  public final TextView stepsTitle;

  @NonNull
  public final TextView stepsValue;

  @NonNull
  public final TextView stressedEmotionText;

  @NonNull
  public final TextView stressedPercentageText;

  @NonNull
  public final ImageView targetRangeInfoButton;

  @NonNull
  public final TextView targetRangeLimitsText;

  @NonNull
  public final TextView targetRangeText;

  @NonNull
  public final ConstraintLayout tirDataContainer;

  @NonNull
  public final TextView tirPercentageText;

  @NonNull
  public final TextView tirTitleText;

  @NonNull
  public final TextView totalFastInsulinText;

  @NonNull
  public final TextView totalLongInsulinText;

  /**
   * Holds a nested binding rather than a View. bind builds it from the child with id valuations,
   * so that section's views are reached through this object and not as fields of this class.
   */
  @NonNull
  public final ValuationsBinding valuations;

  @NonNull
  public final ConstraintLayout veggiesLayout;

  @NonNull
  public final TextView veggiesTitle;

  @NonNull
  public final TextView veggiesValue;

  @NonNull
  public final ConstraintLayout waterLayout;

  @NonNull
  public final TextView waterTitle;

  @NonNull
  public final TextView waterValue;

  /**
   * Every argument is positional, and many share a type (most are TextView), so swapping two of
   * them still compiles but wires the wrong view to a field. The order here must match the field
   * list and the argument list of the call at the end of bind. Called directly, the constructor
   * does not check its arguments; the non-null guarantee comes only from bind.
   */
  public NovoStatisticsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout avgGlucoseContainer, @NonNull TextView avgGlucoseText,
      @NonNull TextView bloodGlucoseTitle, @NonNull ImageButton calendarButton,
      @NonNull MaterialCalendarView calendarView, @NonNull ImageView emotion1Image,
      @NonNull ImageView emotion2Image, @NonNull ImageView emotion3Image,
      @NonNull ImageView emotion4Image, @NonNull TextView emotionTitle,
      @NonNull LinearLayout emotionsRow, @NonNull TextView fastActingBrandText,
      @NonNull LinearLayout fastActingTotalContainer, @NonNull TextView goodEmotionText,
      @NonNull TextView goodPercentageText, @NonNull TextView hungryEmotionText,
      @NonNull TextView hungryPercentageText, @NonNull View insulinBottomDivider,
      @NonNull StatsTimeChart insulinChart, @NonNull RecyclerView insulinDoseList,
      @NonNull LinearLayout insulinDoseListTitle, @NonNull LinearLayout insulinLayout,
      @NonNull TextView insulinTitle, @NonNull View insulinTopDivider,
      @NonNull ConstraintLayout insulinTotalRow, @NonNull ProgressBar loadingSpinnerCalendar,
      @NonNull ProgressBar loadingSpinnerGlucose, @NonNull ProgressBar loadingSpinnerTimelineItems,
      @NonNull ImageView lockIcon, @NonNull TextView longActingBrandText,
      @NonNull LinearLayout longActingTotalContainer, @NonNull PieChart pieChart,
      @NonNull TextView relaxedEmotionText, @NonNull TextView relaxedPercentageText,
      @NonNull TextView selectedDayTitle, @NonNull TextView sgvUnitText,
      @NonNull TextView starCountText, @NonNull ConstraintLayout starInfo,
      @NonNull TextView starTargetText, @NonNull ConstraintLayout starsEarnedContainer,
      @NonNull TextView starsEarnedTitle, @NonNull ConstraintLayout stepsLayout,
      @NonNull TextView stepsTitle, @NonNull TextView stepsValue,
      @NonNull TextView stressedEmotionText, @NonNull TextView stressedPercentageText,
      @NonNull ImageView targetRangeInfoButton, @NonNull TextView targetRangeLimitsText,
      @NonNull TextView targetRangeText, @NonNull ConstraintLayout tirDataContainer,
      @NonNull TextView tirPercentageText, @NonNull TextView tirTitleText,
      @NonNull TextView totalFastInsulinText, @NonNull TextView totalLongInsulinText,
      @NonNull ValuationsBinding valuations, @NonNull ConstraintLayout veggiesLayout,
      @NonNull TextView veggiesTitle, @NonNull TextView veggiesValue,
      @NonNull ConstraintLayout waterLayout, @NonNull TextView waterTitle,
      @NonNull TextView waterValue) {
    // Only references are stored. No view is created, copied or detached here, so the binding and
    // the view tree refer to the same objects.
    this.rootView = rootView;
    this.avgGlucoseContainer = avgGlucoseContainer;
    this.avgGlucoseText = avgGlucoseText;
    this.bloodGlucoseTitle = bloodGlucoseTitle;
    this.calendarButton = calendarButton;
    this.calendarView = calendarView;
    this.emotion1Image = emotion1Image;
    this.emotion2Image = emotion2Image;
    this.emotion3Image = emotion3Image;
    this.emotion4Image = emotion4Image;
    this.emotionTitle = emotionTitle;
    this.emotionsRow = emotionsRow;
    this.fastActingBrandText = fastActingBrandText;
    this.fastActingTotalContainer = fastActingTotalContainer;
    this.goodEmotionText = goodEmotionText;
    this.goodPercentageText = goodPercentageText;
    this.hungryEmotionText = hungryEmotionText;
    this.hungryPercentageText = hungryPercentageText;
    this.insulinBottomDivider = insulinBottomDivider;
    this.insulinChart = insulinChart;
    this.insulinDoseList = insulinDoseList;
    this.insulinDoseListTitle = insulinDoseListTitle;
    this.insulinLayout = insulinLayout;
    this.insulinTitle = insulinTitle;
    this.insulinTopDivider = insulinTopDivider;
    this.insulinTotalRow = insulinTotalRow;
    this.loadingSpinnerCalendar = loadingSpinnerCalendar;
    this.loadingSpinnerGlucose = loadingSpinnerGlucose;
    this.loadingSpinnerTimelineItems = loadingSpinnerTimelineItems;
    this.lockIcon = lockIcon;
    this.longActingBrandText = longActingBrandText;
    this.longActingTotalContainer = longActingTotalContainer;
    this.pieChart = pieChart;
    this.relaxedEmotionText = relaxedEmotionText;
    this.relaxedPercentageText = relaxedPercentageText;
    this.selectedDayTitle = selectedDayTitle;
    this.sgvUnitText = sgvUnitText;
    this.starCountText = starCountText;
    this.starInfo = starInfo;
    this.starTargetText = starTargetText;
    this.starsEarnedContainer = starsEarnedContainer;
    this.starsEarnedTitle = starsEarnedTitle;
    this.stepsLayout = stepsLayout;
    this.stepsTitle = stepsTitle;
    this.stepsValue = stepsValue;
    this.stressedEmotionText = stressedEmotionText;
    this.stressedPercentageText = stressedPercentageText;
    this.targetRangeInfoButton = targetRangeInfoButton;
    this.targetRangeLimitsText = targetRangeLimitsText;
    this.targetRangeText = targetRangeText;
    this.tirDataContainer = tirDataContainer;
    this.tirPercentageText = tirPercentageText;
    this.tirTitleText = tirTitleText;
    this.totalFastInsulinText = totalFastInsulinText;
    this.totalLongInsulinText = totalLongInsulinText;
    this.valuations = valuations;
    this.veggiesLayout = veggiesLayout;
    this.veggiesTitle = veggiesTitle;
    this.veggiesValue = veggiesValue;
    this.waterLayout = waterLayout;
    this.waterTitle = waterTitle;
    this.waterValue = waterValue;
  }

  /**
   * Returns the same root stored at construction, typed as ConstraintLayout. Use this view, for
   * example, as the content view returned from a fragment or set on an activity.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step. When attachToParent is true, parent must be
   * non-null, because the code calls parent.addView on it and a null parent makes that call throw
   * a NullPointerException. When attachToParent is false, parent may be null.
   */
  @NonNull
  public static NovoStatisticsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to LayoutInflater is always false, even when the caller asked to
    // attach. This makes inflate return the layout's own root, which bind needs as a
    // ConstraintLayout. A true flag would return the parent instead. With a non-null parent, the
    // inflater still applies that parent's layout parameters to the returned root.
    View root = inflater.inflate(R.layout.novo_statistics_fragment, parent, false);
    // Attaching is done here by hand after inflation, so the root joins the parent as its last
    // child. The binding is created afterwards, and bind works the same whether or not the root is
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // All field resolution happens in bind, so inflate and a direct bind call produce the same
    // instance for the same tree and fail on the same missing id.
    return bind(root);
  }

  /**
   * Binds an already inflated tree whose root is a ConstraintLayout. Each required id is looked up
   * among the descendants of rootView, never on rootView itself. Any missing view throws a
   * NullPointerException, and a root or child of the wrong class throws a ClassCastException. On
   * success, each returned field points to a view in this tree.
   */
  @NonNull
  public static NovoStatisticsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The labelled block replaces a separate error branch after every lookup. Any break jumps past
    // the return to the exception code below, and the variable id still holds the id that failed.
    missingId: {
      // Lookups run in the same order as the fields. For example, if avgGlucoseContainer and
      // avgGlucoseText exist but bloodGlucoseTitle does not, the third check breaks with id =
      // R.id.bloodGlucoseTitle, no later lookup runs, and the message names that id.
      id = R.id.avgGlucoseContainer;
      // ViewBindings.findChildViewById is generic in its return type, so the cast to each declared
      // local type happens at this assignment. A view of an unrelated class under a matching id
      // throws a ClassCastException here, not the missing-view exception.
      LinearLayout avgGlucoseContainer = ViewBindings.findChildViewById(rootView, id);
      // A null result means no descendant carries this id. Breaking out before the next assignment
      // of id keeps the failing id available for the error message.
      if (avgGlucoseContainer == null) {
        break missingId;
      }

      id = R.id.avgGlucoseText;
      TextView avgGlucoseText = ViewBindings.findChildViewById(rootView, id);
      if (avgGlucoseText == null) {
        break missingId;
      }

      id = R.id.bloodGlucoseTitle;
      TextView bloodGlucoseTitle = ViewBindings.findChildViewById(rootView, id);
      if (bloodGlucoseTitle == null) {
        break missingId;
      }

      id = R.id.calendarButton;
      ImageButton calendarButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarButton == null) {
        break missingId;
      }

      id = R.id.calendarView;
      MaterialCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.emotion1Image;
      ImageView emotion1Image = ViewBindings.findChildViewById(rootView, id);
      if (emotion1Image == null) {
        break missingId;
      }

      id = R.id.emotion2Image;
      ImageView emotion2Image = ViewBindings.findChildViewById(rootView, id);
      if (emotion2Image == null) {
        break missingId;
      }

      id = R.id.emotion3Image;
      ImageView emotion3Image = ViewBindings.findChildViewById(rootView, id);
      if (emotion3Image == null) {
        break missingId;
      }

      id = R.id.emotion4Image;
      ImageView emotion4Image = ViewBindings.findChildViewById(rootView, id);
      if (emotion4Image == null) {
        break missingId;
      }

      id = R.id.emotionTitle;
      TextView emotionTitle = ViewBindings.findChildViewById(rootView, id);
      if (emotionTitle == null) {
        break missingId;
      }

      id = R.id.emotionsRow;
      LinearLayout emotionsRow = ViewBindings.findChildViewById(rootView, id);
      if (emotionsRow == null) {
        break missingId;
      }

      id = R.id.fastActingBrandText;
      TextView fastActingBrandText = ViewBindings.findChildViewById(rootView, id);
      if (fastActingBrandText == null) {
        break missingId;
      }

      id = R.id.fastActingTotalContainer;
      LinearLayout fastActingTotalContainer = ViewBindings.findChildViewById(rootView, id);
      if (fastActingTotalContainer == null) {
        break missingId;
      }

      id = R.id.goodEmotionText;
      TextView goodEmotionText = ViewBindings.findChildViewById(rootView, id);
      if (goodEmotionText == null) {
        break missingId;
      }

      id = R.id.goodPercentageText;
      TextView goodPercentageText = ViewBindings.findChildViewById(rootView, id);
      if (goodPercentageText == null) {
        break missingId;
      }

      id = R.id.hungryEmotionText;
      TextView hungryEmotionText = ViewBindings.findChildViewById(rootView, id);
      if (hungryEmotionText == null) {
        break missingId;
      }

      id = R.id.hungryPercentageText;
      TextView hungryPercentageText = ViewBindings.findChildViewById(rootView, id);
      if (hungryPercentageText == null) {
        break missingId;
      }

      id = R.id.insulinBottomDivider;
      View insulinBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (insulinBottomDivider == null) {
        break missingId;
      }

      // The chart is looked up under its own class, so the layout has to use StatsTimeChart
      // itself, or a subclass, for this id.
      id = R.id.insulinChart;
      StatsTimeChart insulinChart = ViewBindings.findChildViewById(rootView, id);
      if (insulinChart == null) {
        break missingId;
      }

      id = R.id.insulinDoseList;
      RecyclerView insulinDoseList = ViewBindings.findChildViewById(rootView, id);
      if (insulinDoseList == null) {
        break missingId;
      }

      id = R.id.insulinDoseListTitle;
      LinearLayout insulinDoseListTitle = ViewBindings.findChildViewById(rootView, id);
      if (insulinDoseListTitle == null) {
        break missingId;
      }

      id = R.id.insulinLayout;
      LinearLayout insulinLayout = ViewBindings.findChildViewById(rootView, id);
      if (insulinLayout == null) {
        break missingId;
      }

      id = R.id.insulinTitle;
      TextView insulinTitle = ViewBindings.findChildViewById(rootView, id);
      if (insulinTitle == null) {
        break missingId;
      }

      id = R.id.insulinTopDivider;
      View insulinTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (insulinTopDivider == null) {
        break missingId;
      }

      id = R.id.insulinTotalRow;
      ConstraintLayout insulinTotalRow = ViewBindings.findChildViewById(rootView, id);
      if (insulinTotalRow == null) {
        break missingId;
      }

      id = R.id.loadingSpinnerCalendar;
      ProgressBar loadingSpinnerCalendar = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinnerCalendar == null) {
        break missingId;
      }

      id = R.id.loadingSpinnerGlucose;
      ProgressBar loadingSpinnerGlucose = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinnerGlucose == null) {
        break missingId;
      }

      id = R.id.loadingSpinnerTimelineItems;
      ProgressBar loadingSpinnerTimelineItems = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinnerTimelineItems == null) {
        break missingId;
      }

      id = R.id.lockIcon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.longActingBrandText;
      TextView longActingBrandText = ViewBindings.findChildViewById(rootView, id);
      if (longActingBrandText == null) {
        break missingId;
      }

      id = R.id.longActingTotalContainer;
      LinearLayout longActingTotalContainer = ViewBindings.findChildViewById(rootView, id);
      if (longActingTotalContainer == null) {
        break missingId;
      }

      // The same typed-lookup rule applies to the PieChart: a plain View or any other chart class
      // under this id fails on the cast, not on the null check.
      id = R.id.pieChart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.relaxedEmotionText;
      TextView relaxedEmotionText = ViewBindings.findChildViewById(rootView, id);
      if (relaxedEmotionText == null) {
        break missingId;
      }

      id = R.id.relaxedPercentageText;
      TextView relaxedPercentageText = ViewBindings.findChildViewById(rootView, id);
      if (relaxedPercentageText == null) {
        break missingId;
      }

      id = R.id.selectedDayTitle;
      TextView selectedDayTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectedDayTitle == null) {
        break missingId;
      }

      id = R.id.sgvUnitText;
      TextView sgvUnitText = ViewBindings.findChildViewById(rootView, id);
      if (sgvUnitText == null) {
        break missingId;
      }

      id = R.id.starCountText;
      TextView starCountText = ViewBindings.findChildViewById(rootView, id);
      if (starCountText == null) {
        break missingId;
      }

      id = R.id.starInfo;
      ConstraintLayout starInfo = ViewBindings.findChildViewById(rootView, id);
      if (starInfo == null) {
        break missingId;
      }

      id = R.id.starTargetText;
      TextView starTargetText = ViewBindings.findChildViewById(rootView, id);
      if (starTargetText == null) {
        break missingId;
      }

      id = R.id.starsEarnedContainer;
      ConstraintLayout starsEarnedContainer = ViewBindings.findChildViewById(rootView, id);
      if (starsEarnedContainer == null) {
        break missingId;
      }

      id = R.id.starsEarnedTitle;
      TextView starsEarnedTitle = ViewBindings.findChildViewById(rootView, id);
      if (starsEarnedTitle == null) {
        break missingId;
      }

      id = R.id.stepsLayout;
      ConstraintLayout stepsLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepsLayout == null) {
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

      id = R.id.stressedEmotionText;
      TextView stressedEmotionText = ViewBindings.findChildViewById(rootView, id);
      if (stressedEmotionText == null) {
        break missingId;
      }

      id = R.id.stressedPercentageText;
      TextView stressedPercentageText = ViewBindings.findChildViewById(rootView, id);
      if (stressedPercentageText == null) {
        break missingId;
      }

      id = R.id.targetRangeInfoButton;
      ImageView targetRangeInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (targetRangeInfoButton == null) {
        break missingId;
      }

      id = R.id.targetRangeLimitsText;
      TextView targetRangeLimitsText = ViewBindings.findChildViewById(rootView, id);
      if (targetRangeLimitsText == null) {
        break missingId;
      }

      id = R.id.targetRangeText;
      TextView targetRangeText = ViewBindings.findChildViewById(rootView, id);
      if (targetRangeText == null) {
        break missingId;
      }

      id = R.id.tirDataContainer;
      ConstraintLayout tirDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (tirDataContainer == null) {
        break missingId;
      }

      id = R.id.tirPercentageText;
      TextView tirPercentageText = ViewBindings.findChildViewById(rootView, id);
      if (tirPercentageText == null) {
        break missingId;
      }

      id = R.id.tirTitleText;
      TextView tirTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tirTitleText == null) {
        break missingId;
      }

      id = R.id.totalFastInsulinText;
      TextView totalFastInsulinText = ViewBindings.findChildViewById(rootView, id);
      if (totalFastInsulinText == null) {
        break missingId;
      }

      id = R.id.totalLongInsulinText;
      TextView totalLongInsulinText = ViewBindings.findChildViewById(rootView, id);
      if (totalLongInsulinText == null) {
        break missingId;
      }

      // This lookup uses plain View on purpose, because the found view is used only as the root
      // handed to ValuationsBinding.bind, not stored as a field itself.
      id = R.id.valuations;
      View valuations = ViewBindings.findChildViewById(rootView, id);
      if (valuations == null) {
        break missingId;
      }
      // This call runs before the remaining lookups. If it throws, veggiesLayout and the later
      // views are never looked up, and its exception reaches the caller unchanged.
      ValuationsBinding binding_valuations = ValuationsBinding.bind(valuations);

      id = R.id.veggiesLayout;
      ConstraintLayout veggiesLayout = ViewBindings.findChildViewById(rootView, id);
      if (veggiesLayout == null) {
        break missingId;
      }

      id = R.id.veggiesTitle;
      TextView veggiesTitle = ViewBindings.findChildViewById(rootView, id);
      if (veggiesTitle == null) {
        break missingId;
      }

      id = R.id.veggiesValue;
      TextView veggiesValue = ViewBindings.findChildViewById(rootView, id);
      if (veggiesValue == null) {
        break missingId;
      }

      id = R.id.waterLayout;
      ConstraintLayout waterLayout = ViewBindings.findChildViewById(rootView, id);
      if (waterLayout == null) {
        break missingId;
      }

      id = R.id.waterTitle;
      TextView waterTitle = ViewBindings.findChildViewById(rootView, id);
      if (waterTitle == null) {
        break missingId;
      }

      // This is the last required lookup. Getting past this check means every field has a non-null
      // view, so the constructor call below cannot receive a null.
      id = R.id.waterValue;
      TextView waterValue = ViewBindings.findChildViewById(rootView, id);
      if (waterValue == null) {
        break missingId;
      }

      // The cast of rootView happens only after all lookups succeed. If the root is not a
      // ConstraintLayout, a tree with every child present still fails here with a
      // ClassCastException. The argument order must match the constructor exactly.
      return new NovoStatisticsFragmentBinding((ConstraintLayout) rootView, avgGlucoseContainer,
          avgGlucoseText, bloodGlucoseTitle, calendarButton, calendarView, emotion1Image,
          emotion2Image, emotion3Image, emotion4Image, emotionTitle, emotionsRow,
          fastActingBrandText, fastActingTotalContainer, goodEmotionText, goodPercentageText,
          hungryEmotionText, hungryPercentageText, insulinBottomDivider, insulinChart,
          insulinDoseList, insulinDoseListTitle, insulinLayout, insulinTitle, insulinTopDivider,
          insulinTotalRow, loadingSpinnerCalendar, loadingSpinnerGlucose,
          loadingSpinnerTimelineItems, lockIcon, longActingBrandText, longActingTotalContainer,
          pieChart, relaxedEmotionText, relaxedPercentageText, selectedDayTitle, sgvUnitText,
          starCountText, starInfo, starTargetText, starsEarnedContainer, starsEarnedTitle,
          stepsLayout, stepsTitle, stepsValue, stressedEmotionText, stressedPercentageText,
          targetRangeInfoButton, targetRangeLimitsText, targetRangeText, tirDataContainer,
          tirPercentageText, tirTitleText, totalFastInsulinText, totalLongInsulinText,
          binding_valuations, veggiesLayout, veggiesTitle, veggiesValue, waterLayout, waterTitle,
          waterValue);
    }
    // Reached only through a break, so id is the first missing id in lookup order. getResourceName
    // turns it into the full name of the form package:id/entry, which is easier to match against
    // the layout than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown for a missing view so callers see a missing layout child as
    // a null-reference failure. The message holds only the first missing id, even if several later
    // views are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
