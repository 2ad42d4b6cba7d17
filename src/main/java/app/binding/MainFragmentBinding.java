/*
 * Gives typed access to the views of the main layout: a floating action menu with activity, add
 * and scroll buttons, texts, icons, several ConstraintLayout containers, a StarChart, a BobFace,
 * settings and star icons, and a ViewPager alongside a PageIndicatorView. inflate builds the tree
 * from R.layout.main_fragment and passes its root to bind. bind looks each child up by id in a
 * fixed order and calls the constructor only when all of them are present. The root itself is
 * exposed twice, as rootView and as rootLayout, so either name reaches the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.almedor.meldarel.R;
import com.almedor.meldarel.ui.main.StarChart;
import com.almedor.meldarel.ui.main.bob.BobFace;
import com.valsarel.PageIndicatorView;
import androidx.viewbinding.ViewBindings;

public final class MainFragmentBinding {
  /**
   * Same object as rootLayout; both come from casting the view passed to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionsMenu actionMenu;

  @NonNull
  public final FloatingActionButton activityButton;

  @NonNull
  public final TextView activityText;

  /**
   * Each add button is a separate required lookup; removing any one from the layout makes bind
   * throw, naming that button's id.
   */
  @NonNull
  public final FloatingActionButton addBloodPressureButton;

  @NonNull
  public final FloatingActionButton addGlucoseButton;

  @NonNull
  public final FloatingActionButton addInsulinDoseButton;

  @NonNull
  public final FloatingActionButton addOtherDataButton;

  @NonNull
  public final FloatingActionButton addWeightButton;

  /**
   * Declared as the BobFace type, so the view under R.id.bobFace must be that class or a subclass;
   * otherwise the assignment in bind throws ClassCastException instead of taking the missing-view
   * path.
   */
  @NonNull
  public final BobFace bobFace;

  @NonNull
  public final TextView cgmAttributionText;

  @NonNull
  public final ProgressBar loadingSpinner;

  /**
   * Not found by id: bind fills it by casting the root, so it is never a separate child view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView message;

  @NonNull
  public final ConstraintLayout messageLayout;

  @NonNull
  public final TextView predictionText;

  @NonNull
  public final TextView scoreGoalText;

  @NonNull
  public final ConstraintLayout scoreLayout;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final FloatingActionButton scrollButton;

  /**
   * settingsIcon is a FrameLayout and settingsIconImage a separate ImageView; bind requires both
   * ids and finds each independently of the other.
   */
  @NonNull
  public final FrameLayout settingsIcon;

  @NonNull
  public final ImageView settingsIconImage;

  @NonNull
  public final ConstraintLayout settingsLayout;

  /**
   * sgvDoubleDownIcon, sgvDoubleUpIcon and sgvTrendIcon are three separate required ImageView
   * lookups; bind does not check that any of them sits inside sgvTrendIconContainer.
   */
  @NonNull
  public final ImageView sgvDoubleDownIcon;

  @NonNull
  public final ImageView sgvDoubleUpIcon;

  @NonNull
  public final ConstraintLayout sgvLayout;

  @NonNull
  public final TextView sgvTimeText;

  @NonNull
  public final ImageView sgvTrendIcon;

  @NonNull
  public final LinearLayout sgvTrendIconContainer;

  @NonNull
  public final TextView sgvUnitText;

  @NonNull
  public final TextView sgvValueText;

  @NonNull
  public final StarChart starChart;

  @NonNull
  public final ImageView starChartDivider;

  @NonNull
  public final FrameLayout starIcon;

  @NonNull
  public final ImageView starIconImage;

  @NonNull
  public final ConstraintLayout topElementsLayout;

  /**
   * Looked up independently of tutorialViewPager; nothing in this class connects the two, so
   * pairing them is left to the code that uses the binding.
   */
  @NonNull
  public final PageIndicatorView tutorialPageIndicator;

  /**
   * This is the androidx ViewPager, not ViewPager2; a ViewPager2 under this id would fail the cast
   * in bind.
   */
  @NonNull
  public final ViewPager tutorialViewPager;

  @NonNull
  public final TextView userNameText;

  /**
   * Takes every view positionally, in field order. Many parameters share a type, such as the
   * TextViews and FloatingActionButtons, so swapping two arguments still compiles but binds the
   * wrong views. It performs no null checks.
   */
  public MainFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionsMenu actionMenu, @NonNull FloatingActionButton activityButton,
      @NonNull TextView activityText, @NonNull FloatingActionButton addBloodPressureButton,
      @NonNull FloatingActionButton addGlucoseButton,
      @NonNull FloatingActionButton addInsulinDoseButton,
      @NonNull FloatingActionButton addOtherDataButton,
      @NonNull FloatingActionButton addWeightButton, @NonNull BobFace bobFace,
      @NonNull TextView cgmAttributionText, @NonNull ProgressBar loadingSpinner,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView message,
      @NonNull ConstraintLayout messageLayout, @NonNull TextView predictionText,
      @NonNull TextView scoreGoalText, @NonNull ConstraintLayout scoreLayout,
      @NonNull TextView scoreText, @NonNull FloatingActionButton scrollButton,
      @NonNull FrameLayout settingsIcon, @NonNull ImageView settingsIconImage,
      @NonNull ConstraintLayout settingsLayout, @NonNull ImageView sgvDoubleDownIcon,
      @NonNull ImageView sgvDoubleUpIcon, @NonNull ConstraintLayout sgvLayout,
      @NonNull TextView sgvTimeText, @NonNull ImageView sgvTrendIcon,
      @NonNull LinearLayout sgvTrendIconContainer, @NonNull TextView sgvUnitText,
      @NonNull TextView sgvValueText, @NonNull StarChart starChart,
      @NonNull ImageView starChartDivider, @NonNull FrameLayout starIcon,
      @NonNull ImageView starIconImage, @NonNull ConstraintLayout topElementsLayout,
      @NonNull PageIndicatorView tutorialPageIndicator, @NonNull ViewPager tutorialViewPager,
      @NonNull TextView userNameText) {
    this.rootView = rootView;
    this.actionMenu = actionMenu;
    this.activityButton = activityButton;
    this.activityText = activityText;
    this.addBloodPressureButton = addBloodPressureButton;
    this.addGlucoseButton = addGlucoseButton;
    this.addInsulinDoseButton = addInsulinDoseButton;
    this.addOtherDataButton = addOtherDataButton;
    this.addWeightButton = addWeightButton;
    this.bobFace = bobFace;
    this.cgmAttributionText = cgmAttributionText;
    this.loadingSpinner = loadingSpinner;
    this.rootLayout = rootLayout;
    this.message = message;
    this.messageLayout = messageLayout;
    this.predictionText = predictionText;
    this.scoreGoalText = scoreGoalText;
    this.scoreLayout = scoreLayout;
    this.scoreText = scoreText;
    this.scrollButton = scrollButton;
    this.settingsIcon = settingsIcon;
    this.settingsIconImage = settingsIconImage;
    this.settingsLayout = settingsLayout;
    this.sgvDoubleDownIcon = sgvDoubleDownIcon;
    this.sgvDoubleUpIcon = sgvDoubleUpIcon;
    this.sgvLayout = sgvLayout;
    this.sgvTimeText = sgvTimeText;
    this.sgvTrendIcon = sgvTrendIcon;
    this.sgvTrendIconContainer = sgvTrendIconContainer;
    this.sgvUnitText = sgvUnitText;
    this.sgvValueText = sgvValueText;
    this.starChart = starChart;
    this.starChartDivider = starChartDivider;
    this.starIcon = starIcon;
    this.starIconImage = starIconImage;
    this.topElementsLayout = topElementsLayout;
    this.tutorialPageIndicator = tutorialPageIndicator;
    this.tutorialViewPager = tutorialViewPager;
    this.userNameText = userNameText;
  }

  /**
   * Returns the root passed to bind, the same object as rootLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null since addView is called on it; with
   * false, parent may be null and the root is returned without a parent.
   */
  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false lets the inflater derive layout params from
    // parent while keeping the attach step in this method.
    View root = inflater.inflate(R.layout.main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws after the root has already been added to parent
    // in the attach case.
    return bind(root);
  }

  /**
   * Requires a non-null rootView whose descendants carry every id below; the returned binding
   * wraps rootView itself as its root.
   */
  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends the block and is reported.
    int id;
    missingId: {
      // Lookups run in this order and id is overwritten before each one; with several views
      // absent, only the earliest in the sequence is reported, for example actionMenu if it is
      // among them.
      id = R.id.actionMenu;
      FloatingActionsMenu actionMenu = ViewBindings.findChildViewById(rootView, id);
      if (actionMenu == null) {
        break missingId;
      }

      id = R.id.activityButton;
      FloatingActionButton activityButton = ViewBindings.findChildViewById(rootView, id);
      if (activityButton == null) {
        break missingId;
      }

      id = R.id.activityText;
      TextView activityText = ViewBindings.findChildViewById(rootView, id);
      if (activityText == null) {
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

      id = R.id.addInsulinDoseButton;
      FloatingActionButton addInsulinDoseButton = ViewBindings.findChildViewById(rootView, id);
      if (addInsulinDoseButton == null) {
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

      id = R.id.bobFace;
      BobFace bobFace = ViewBindings.findChildViewById(rootView, id);
      if (bobFace == null) {
        break missingId;
      }

      id = R.id.cgmAttributionText;
      TextView cgmAttributionText = ViewBindings.findChildViewById(rootView, id);
      if (cgmAttributionText == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // The root is cast here instead of being looked up, and id still holds R.id.loadingSpinner.
      // If the root is not a ConstraintLayout this throws ClassCastException, so missing views
      // checked after this point go unreported.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Lookups resume after the cast; message is checked only when the root cast has succeeded.
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageLayout;
      ConstraintLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.predictionText;
      TextView predictionText = ViewBindings.findChildViewById(rootView, id);
      if (predictionText == null) {
        break missingId;
      }

      id = R.id.scoreGoalText;
      TextView scoreGoalText = ViewBindings.findChildViewById(rootView, id);
      if (scoreGoalText == null) {
        break missingId;
      }

      id = R.id.scoreLayout;
      ConstraintLayout scoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoreLayout == null) {
        break missingId;
      }

      id = R.id.scoreText;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.scrollButton;
      FloatingActionButton scrollButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollButton == null) {
        break missingId;
      }

      id = R.id.settingsIcon;
      FrameLayout settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.settingsIconImage;
      ImageView settingsIconImage = ViewBindings.findChildViewById(rootView, id);
      if (settingsIconImage == null) {
        break missingId;
      }

      id = R.id.settingsLayout;
      ConstraintLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.sgvDoubleDownIcon;
      ImageView sgvDoubleDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (sgvDoubleDownIcon == null) {
        break missingId;
      }

      id = R.id.sgvDoubleUpIcon;
      ImageView sgvDoubleUpIcon = ViewBindings.findChildViewById(rootView, id);
      if (sgvDoubleUpIcon == null) {
        break missingId;
      }

      id = R.id.sgvLayout;
      ConstraintLayout sgvLayout = ViewBindings.findChildViewById(rootView, id);
      if (sgvLayout == null) {
        break missingId;
      }

      id = R.id.sgvTimeText;
      TextView sgvTimeText = ViewBindings.findChildViewById(rootView, id);
      if (sgvTimeText == null) {
        break missingId;
      }

      id = R.id.sgvTrendIcon;
      ImageView sgvTrendIcon = ViewBindings.findChildViewById(rootView, id);
      if (sgvTrendIcon == null) {
        break missingId;
      }

      id = R.id.sgvTrendIconContainer;
      LinearLayout sgvTrendIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (sgvTrendIconContainer == null) {
        break missingId;
      }

      id = R.id.sgvUnitText;
      TextView sgvUnitText = ViewBindings.findChildViewById(rootView, id);
      if (sgvUnitText == null) {
        break missingId;
      }

      id = R.id.sgvValueText;
      TextView sgvValueText = ViewBindings.findChildViewById(rootView, id);
      if (sgvValueText == null) {
        break missingId;
      }

      // A view with this id that is not a StarChart fails the assignment with ClassCastException
      // rather than taking the missing-view path.
      id = R.id.starChart;
      StarChart starChart = ViewBindings.findChildViewById(rootView, id);
      if (starChart == null) {
        break missingId;
      }

      id = R.id.starChartDivider;
      ImageView starChartDivider = ViewBindings.findChildViewById(rootView, id);
      if (starChartDivider == null) {
        break missingId;
      }

      id = R.id.starIcon;
      FrameLayout starIcon = ViewBindings.findChildViewById(rootView, id);
      if (starIcon == null) {
        break missingId;
      }

      id = R.id.starIconImage;
      ImageView starIconImage = ViewBindings.findChildViewById(rootView, id);
      if (starIconImage == null) {
        break missingId;
      }

      id = R.id.topElementsLayout;
      ConstraintLayout topElementsLayout = ViewBindings.findChildViewById(rootView, id);
      if (topElementsLayout == null) {
        break missingId;
      }

      id = R.id.tutorialPageIndicator;
      PageIndicatorView tutorialPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tutorialPageIndicator == null) {
        break missingId;
      }

      id = R.id.tutorialViewPager;
      ViewPager tutorialViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialViewPager == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means every value passed to the
      // constructor is non-null.
      id = R.id.userNameText;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and rootLayout end up referring
      // to the same ConstraintLayout.
      return new MainFragmentBinding((ConstraintLayout) rootView, actionMenu, activityButton,
          activityText, addBloodPressureButton, addGlucoseButton, addInsulinDoseButton,
          addOtherDataButton, addWeightButton, bobFace, cgmAttributionText, loadingSpinner,
          rootLayout, message, messageLayout, predictionText, scoreGoalText, scoreLayout, scoreText,
          scrollButton, settingsIcon, settingsIconImage, settingsLayout, sgvDoubleDownIcon,
          sgvDoubleUpIcon, sgvLayout, sgvTimeText, sgvTrendIcon, sgvTrendIconContainer, sgvUnitText,
          sgvValueText, starChart, starChartDivider, starIcon, starIconImage, topElementsLayout,
          tutorialPageIndicator, tutorialViewPager, userNameText);
    }
    // Reached only through a break, with id naming the view that was null; for example, a layout
    // without sgvUnitText yields a resource name ending in id/sgvUnitText.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing layout views surface as NullPointerException with that resource name appended to the
    // fixed message, not as a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
