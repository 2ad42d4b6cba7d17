/*
 * Gives typed references to the views of the subscription screen, which holds several pages of
 * content in one layout, R.layout.subscription_fragment. inflate builds the tree and delegates to
 * bind. bind resolves twenty-five required children by ID in a fixed order, including a custom
 * BobFace view, then passes them with the ConstraintLayout root to the constructor. Views for
 * every page are resolved in one pass, so all of them must exist in the layout at once, whether or
 * not they are shown. A missing view ends the lookups and raises an exception naming its ID, so no
 * partly filled binding is ever returned.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.almedor.meldarel.R;
import com.almedor.meldarel.ui.main.bob.BobFace;

/**
 * Immutable holder: the constructor only copies its twenty-six arguments into final fields, and
 * the existence checks live in bind.
 */
public final class SubscriptionFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView bestValueText;

  /**
   * Typed as the custom BobFace class. A view of any other class under this ID makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final BobFace bobFace;

  /**
   * A ConstraintLayout child separate from rootView. Both have the same type, so mixing them up in
   * the constructor call would still compile.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final LinearLayout happyMomRow;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final LinearLayout monthlyButton;

  @NonNull
  public final TextView monthlyFreeText;

  @NonNull
  public final TextView monthlyPriceText;

  @NonNull
  public final TextView monthlyTitle;

  @NonNull
  public final Button page2CloseButton;

  @NonNull
  public final LinearLayout page2Content;

  @NonNull
  public final Button page2ContinueButton;

  @NonNull
  public final TextView page2TitleText;

  @NonNull
  public final Button page3BackButton;

  @NonNull
  public final LinearLayout page3Content;

  @NonNull
  public final LinearLayout perMonthBg;

  @NonNull
  public final TextView perMonthText;

  /**
   * The ScrollView is bound directly. Views inside it are still reachable from the root, because
   * lookups search all descendants.
   */
  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final LinearLayout yearlyButton;

  @NonNull
  public final TextView yearlyFreeText;

  @NonNull
  public final TextView yearlyPriceText;

  @NonNull
  public final TextView yearlyTitle;

  public SubscriptionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull TextView bestValueText, @NonNull BobFace bobFace,
      @NonNull ConstraintLayout container, @NonNull RelativeLayout content,
      @NonNull LinearLayout happyMomRow, @NonNull ProgressBar loadingSpinner,
      @NonNull LinearLayout monthlyButton, @NonNull TextView monthlyFreeText,
      @NonNull TextView monthlyPriceText, @NonNull TextView monthlyTitle,
      @NonNull Button page2CloseButton, @NonNull LinearLayout page2Content,
      @NonNull Button page2ContinueButton, @NonNull TextView page2TitleText,
      @NonNull Button page3BackButton, @NonNull LinearLayout page3Content,
      @NonNull LinearLayout perMonthBg, @NonNull TextView perMonthText,
      @NonNull ScrollView scrollview, @NonNull Button subscribeButton,
      @NonNull LinearLayout yearlyButton, @NonNull TextView yearlyFreeText,
      @NonNull TextView yearlyPriceText, @NonNull TextView yearlyTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bestValueText = bestValueText;
    this.bobFace = bobFace;
    this.container = container;
    this.content = content;
    this.happyMomRow = happyMomRow;
    this.loadingSpinner = loadingSpinner;
    this.monthlyButton = monthlyButton;
    this.monthlyFreeText = monthlyFreeText;
    this.monthlyPriceText = monthlyPriceText;
    this.monthlyTitle = monthlyTitle;
    this.page2CloseButton = page2CloseButton;
    this.page2Content = page2Content;
    this.page2ContinueButton = page2ContinueButton;
    this.page2TitleText = page2TitleText;
    this.page3BackButton = page3BackButton;
    this.page3Content = page3Content;
    this.perMonthBg = perMonthBg;
    this.perMonthText = perMonthText;
    this.scrollview = scrollview;
    this.subscribeButton = subscribeButton;
    this.yearlyButton = yearlyButton;
    this.yearlyFreeText = yearlyFreeText;
    this.yearlyPriceText = yearlyPriceText;
    this.yearlyTitle = yearlyTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent only provides layout parameters. The attach, when requested, is done
    // by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.subscription_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static SubscriptionFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // The labeled block collects every failed lookup at one exit: a break falls through to the
    // error report after the block, and success returns from inside it.
    missingId: {
      id = R.id.backButton;
      // Each lookup runs only if all earlier ones succeeded. For example, if only yearlyTitle is
      // missing, the twenty-four lookups before it run, then id = R.id.yearlyTitle is reported.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bestValueText;
      TextView bestValueText = ViewBindings.findChildViewById(rootView, id);
      if (bestValueText == null) {
        break missingId;
      }

      id = R.id.bobFace;
      // The lookup result is typed by the variable it is assigned to, so a mismatched view class
      // fails here, not later.
      BobFace bobFace = ViewBindings.findChildViewById(rootView, id);
      if (bobFace == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.happyMomRow;
      LinearLayout happyMomRow = ViewBindings.findChildViewById(rootView, id);
      if (happyMomRow == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.monthlyButton;
      LinearLayout monthlyButton = ViewBindings.findChildViewById(rootView, id);
      if (monthlyButton == null) {
        break missingId;
      }

      id = R.id.monthlyFreeText;
      TextView monthlyFreeText = ViewBindings.findChildViewById(rootView, id);
      if (monthlyFreeText == null) {
        break missingId;
      }

      id = R.id.monthlyPriceText;
      TextView monthlyPriceText = ViewBindings.findChildViewById(rootView, id);
      if (monthlyPriceText == null) {
        break missingId;
      }

      id = R.id.monthlyTitle;
      TextView monthlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthlyTitle == null) {
        break missingId;
      }

      id = R.id.page2CloseButton;
      Button page2CloseButton = ViewBindings.findChildViewById(rootView, id);
      if (page2CloseButton == null) {
        break missingId;
      }

      // page2Content and page3Content are both required here, even though they are separate pages.
      id = R.id.page2Content;
      LinearLayout page2Content = ViewBindings.findChildViewById(rootView, id);
      if (page2Content == null) {
        break missingId;
      }

      id = R.id.page2ContinueButton;
      Button page2ContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (page2ContinueButton == null) {
        break missingId;
      }

      id = R.id.page2TitleText;
      TextView page2TitleText = ViewBindings.findChildViewById(rootView, id);
      if (page2TitleText == null) {
        break missingId;
      }

      id = R.id.page3BackButton;
      Button page3BackButton = ViewBindings.findChildViewById(rootView, id);
      if (page3BackButton == null) {
        break missingId;
      }

      id = R.id.page3Content;
      LinearLayout page3Content = ViewBindings.findChildViewById(rootView, id);
      if (page3Content == null) {
        break missingId;
      }

      id = R.id.perMonthBg;
      LinearLayout perMonthBg = ViewBindings.findChildViewById(rootView, id);
      if (perMonthBg == null) {
        break missingId;
      }

      id = R.id.perMonthText;
      TextView perMonthText = ViewBindings.findChildViewById(rootView, id);
      if (perMonthText == null) {
        break missingId;
      }

      id = R.id.scrollview;
      // The field is spelled scrollview, and must stay matched to the layout ID of the same
      // spelling.
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.subscribeButton;
      Button subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.yearlyButton;
      LinearLayout yearlyButton = ViewBindings.findChildViewById(rootView, id);
      if (yearlyButton == null) {
        break missingId;
      }

      id = R.id.yearlyFreeText;
      TextView yearlyFreeText = ViewBindings.findChildViewById(rootView, id);
      if (yearlyFreeText == null) {
        break missingId;
      }

      id = R.id.yearlyPriceText;
      TextView yearlyPriceText = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPriceText == null) {
        break missingId;
      }

      id = R.id.yearlyTitle;
      TextView yearlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (yearlyTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout. Many arguments share
      // types (TextView, Button, LinearLayout), so their order must follow the constructor's
      // parameter list exactly or views end up in the wrong fields.
      return new SubscriptionFragmentBinding((ConstraintLayout) rootView, backButton, bestValueText,
          bobFace, container, content, happyMomRow, loadingSpinner, monthlyButton, monthlyFreeText,
          monthlyPriceText, monthlyTitle, page2CloseButton, page2Content, page2ContinueButton,
          page2TitleText, page3BackButton, page3Content, perMonthBg, perMonthText, scrollview,
          subscribeButton, yearlyButton, yearlyFreeText, yearlyPriceText, yearlyTitle);
    }
    // Maps the ID of the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the guarantee that every field of a binding refers
    // to a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
