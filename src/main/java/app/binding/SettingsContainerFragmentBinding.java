/*
 * Holds typed references to the views of the settings_container_fragment layout, so callers can
 * reach them without repeated lookups. A caller either inflates the layout through inflate, which
 * hands the new tree to bind, or passes an existing tree straight to bind. bind looks up every
 * required child by id in a fixed order and stops at the first one not found, throwing with that
 * id's resource name. Otherwise it passes all views to the constructor, which only stores them in
 * final fields. The settings toolbar is kept as its own ToolbarBinding rather than as a raw view.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.almedor.meldarel.R;

import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once, so a binding stays tied to the one view tree it was built
 * from; binding another tree means calling bind again.
 */
public final class SettingsContainerFragmentBinding {
  /**
   * Top of the bound tree and the value getRoot returns; bind casts the supplied root to
   * ConstraintLayout, so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutMoodText;

  @NonNull
  public final LinearLayout cgmDataAttribution;

  @NonNull
  public final ImageView cgmDataLogo;

  /**
   * Each RelativeLayout mood button has matching LockIcon and Text fields in the same pattern;
   * moodHappy has a Button and a Text field but no LockIcon.
   */
  @NonNull
  public final RelativeLayout moodCineManButton;

  @NonNull
  public final ImageView moodCineManLockIcon;

  @NonNull
  public final TextView moodCineManText;

  @NonNull
  public final RelativeLayout moodDadBobButton;

  @NonNull
  public final ImageView moodDadBobLockIcon;

  @NonNull
  public final TextView moodDadBobText;

  /**
   * Typed as plain View, so only base View methods are available on it without a cast.
   */
  @NonNull
  public final View moodDivider;

  @NonNull
  public final RelativeLayout moodFrostyButton;

  @NonNull
  public final ImageView moodFrostyLockIcon;

  @NonNull
  public final TextView moodFrostyText;

  /**
   * Declared as LinearLayout, unlike the other mood button fields, which are RelativeLayout, so
   * code that handles all mood buttons alike has to use a shared supertype such as View.
   */
  @NonNull
  public final LinearLayout moodHappyButton;

  @NonNull
  public final RelativeLayout moodHappyMomButton;

  @NonNull
  public final ImageView moodHappyMomLockIcon;

  @NonNull
  public final TextView moodHappyMomText;

  @NonNull
  public final TextView moodHappyText;

  @NonNull
  public final HorizontalScrollView moodHorizontalScroll;

  @NonNull
  public final RelativeLayout moodKarenButton;

  @NonNull
  public final ImageView moodKarenLockIcon;

  @NonNull
  public final TextView moodKarenText;

  @NonNull
  public final RelativeLayout moodPumpkinButton;

  @NonNull
  public final ImageView moodPumpkinLockIcon;

  @NonNull
  public final TextView moodPumpkinText;

  @NonNull
  public final LinearLayout moodSelection;

  @NonNull
  public final RelativeLayout moodSnarkyButton;

  @NonNull
  public final ImageView moodSnarkyLockIcon;

  @NonNull
  public final TextView moodSnarkyText;

  @NonNull
  public final TextView moodTitle;

  /**
   * Declared as TextView despite its name, so only TextView methods are available on it without a
   * cast.
   */
  @NonNull
  public final TextView pregnancyModeButton;

  @NonNull
  public final LinearLayout pregnancyModeNote;

  @NonNull
  public final Button replayTutorialButton;

  /**
   * A nested binding for the included toolbar layout, not a View; its own views are reached
   * through it, and bind builds it from the view found under R.id.settings_toolbar.
   */
  @NonNull
  public final ToolbarBinding settingsToolbar;

  @NonNull
  public final Button signOutButton;

  @NonNull
  public final TextView versionText;

  public SettingsContainerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aboutMoodText, @NonNull LinearLayout cgmDataAttribution,
      @NonNull ImageView cgmDataLogo, @NonNull RelativeLayout moodCineManButton,
      @NonNull ImageView moodCineManLockIcon, @NonNull TextView moodCineManText,
      @NonNull RelativeLayout moodDadBobButton, @NonNull ImageView moodDadBobLockIcon,
      @NonNull TextView moodDadBobText, @NonNull View moodDivider,
      @NonNull RelativeLayout moodFrostyButton, @NonNull ImageView moodFrostyLockIcon,
      @NonNull TextView moodFrostyText, @NonNull LinearLayout moodHappyButton,
      @NonNull RelativeLayout moodHappyMomButton, @NonNull ImageView moodHappyMomLockIcon,
      @NonNull TextView moodHappyMomText, @NonNull TextView moodHappyText,
      @NonNull HorizontalScrollView moodHorizontalScroll, @NonNull RelativeLayout moodKarenButton,
      @NonNull ImageView moodKarenLockIcon, @NonNull TextView moodKarenText,
      @NonNull RelativeLayout moodPumpkinButton, @NonNull ImageView moodPumpkinLockIcon,
      @NonNull TextView moodPumpkinText, @NonNull LinearLayout moodSelection,
      @NonNull RelativeLayout moodSnarkyButton, @NonNull ImageView moodSnarkyLockIcon,
      @NonNull TextView moodSnarkyText, @NonNull TextView moodTitle,
      @NonNull TextView pregnancyModeButton, @NonNull LinearLayout pregnancyModeNote,
      @NonNull Button replayTutorialButton, @NonNull ToolbarBinding settingsToolbar,
      @NonNull Button signOutButton, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.aboutMoodText = aboutMoodText;
    this.cgmDataAttribution = cgmDataAttribution;
    this.cgmDataLogo = cgmDataLogo;
    this.moodCineManButton = moodCineManButton;
    this.moodCineManLockIcon = moodCineManLockIcon;
    this.moodCineManText = moodCineManText;
    this.moodDadBobButton = moodDadBobButton;
    this.moodDadBobLockIcon = moodDadBobLockIcon;
    this.moodDadBobText = moodDadBobText;
    this.moodDivider = moodDivider;
    this.moodFrostyButton = moodFrostyButton;
    this.moodFrostyLockIcon = moodFrostyLockIcon;
    this.moodFrostyText = moodFrostyText;
    this.moodHappyButton = moodHappyButton;
    this.moodHappyMomButton = moodHappyMomButton;
    this.moodHappyMomLockIcon = moodHappyMomLockIcon;
    this.moodHappyMomText = moodHappyMomText;
    this.moodHappyText = moodHappyText;
    this.moodHorizontalScroll = moodHorizontalScroll;
    this.moodKarenButton = moodKarenButton;
    this.moodKarenLockIcon = moodKarenLockIcon;
    this.moodKarenText = moodKarenText;
    this.moodPumpkinButton = moodPumpkinButton;
    this.moodPumpkinLockIcon = moodPumpkinLockIcon;
    this.moodPumpkinText = moodPumpkinText;
    this.moodSelection = moodSelection;
    this.moodSnarkyButton = moodSnarkyButton;
    this.moodSnarkyLockIcon = moodSnarkyLockIcon;
    this.moodSnarkyText = moodSnarkyText;
    this.moodTitle = moodTitle;
    this.pregnancyModeButton = pregnancyModeButton;
    this.pregnancyModeNote = pregnancyModeNote;
    this.replayTutorialButton = replayTutorialButton;
    this.settingsToolbar = settingsToolbar;
    this.signOutButton = signOutButton;
    this.versionText = versionText;
  }

  /**
   * Returns the same ConstraintLayout that was given to the constructor, never a copy or a child.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot forced to false, so the parent only supplies layout params, then
   * adds the root by hand when asked. With attachToParent true the parent must be non-null,
   * because addView is called on it directly. Either way the inflated root, not the parent, goes
   * to bind, so the binding wraps the layout's own ConstraintLayout.
   */
  @NonNull
  public static SettingsContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_container_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout lacking any required id throws here, and when attachToParent is true the root has
    // already been added to the parent by then.
    return bind(root);
  }

  /**
   * Requires a tree that contains every id looked up below; none of the views is optional, so one
   * absent id fails the whole bind.
   */
  @NonNull
  public static SettingsContainerFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value survives a break; at the throw it
    // always holds the id whose lookup just failed.
    int id;
    // The labeled block is the single exit for all failures: each null check breaks out, skipping
    // the return, and control falls to the throw after the block. Example: if moodDivider is
    // absent, the lookups from aboutMoodText through moodDadBobText succeed, id is set to
    // R.id.moodDivider, that check breaks, and the message names moodDivider.
    missingId: {
      id = R.id.aboutMoodText;
      // findChildViewById returns null when no view with the id is found. The result is assigned
      // to the declared type, so a view of a different class under the same id fails with a
      // ClassCastException rather than reaching the null check.
      TextView aboutMoodText = ViewBindings.findChildViewById(rootView, id);
      if (aboutMoodText == null) {
        break missingId;
      }

      id = R.id.cgmDataAttribution;
      LinearLayout cgmDataAttribution = ViewBindings.findChildViewById(rootView, id);
      if (cgmDataAttribution == null) {
        break missingId;
      }

      id = R.id.cgmDataLogo;
      ImageView cgmDataLogo = ViewBindings.findChildViewById(rootView, id);
      if (cgmDataLogo == null) {
        break missingId;
      }

      id = R.id.moodCineManButton;
      RelativeLayout moodCineManButton = ViewBindings.findChildViewById(rootView, id);
      if (moodCineManButton == null) {
        break missingId;
      }

      id = R.id.moodCineManLockIcon;
      ImageView moodCineManLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (moodCineManLockIcon == null) {
        break missingId;
      }

      id = R.id.moodCineManText;
      TextView moodCineManText = ViewBindings.findChildViewById(rootView, id);
      if (moodCineManText == null) {
        break missingId;
      }

      id = R.id.moodDadBobButton;
      RelativeLayout moodDadBobButton = ViewBindings.findChildViewById(rootView, id);
      if (moodDadBobButton == null) {
        break missingId;
      }

      id = R.id.moodDadBobLockIcon;
      ImageView moodDadBobLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (moodDadBobLockIcon == null) {
        break missingId;
      }

      id = R.id.moodDadBobText;
      TextView moodDadBobText = ViewBindings.findChildViewById(rootView, id);
      if (moodDadBobText == null) {
        break missingId;
      }

      id = R.id.moodDivider;
      View moodDivider = ViewBindings.findChildViewById(rootView, id);
      if (moodDivider == null) {
        break missingId;
      }

      id = R.id.moodFrostyButton;
      RelativeLayout moodFrostyButton = ViewBindings.findChildViewById(rootView, id);
      if (moodFrostyButton == null) {
        break missingId;
      }

      id = R.id.moodFrostyLockIcon;
      ImageView moodFrostyLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (moodFrostyLockIcon == null) {
        break missingId;
      }

      id = R.id.moodFrostyText;
      TextView moodFrostyText = ViewBindings.findChildViewById(rootView, id);
      if (moodFrostyText == null) {
        break missingId;
      }

      id = R.id.moodHappyButton;
      LinearLayout moodHappyButton = ViewBindings.findChildViewById(rootView, id);
      if (moodHappyButton == null) {
        break missingId;
      }

      id = R.id.moodHappyMomButton;
      RelativeLayout moodHappyMomButton = ViewBindings.findChildViewById(rootView, id);
      if (moodHappyMomButton == null) {
        break missingId;
      }

      id = R.id.moodHappyMomLockIcon;
      ImageView moodHappyMomLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (moodHappyMomLockIcon == null) {
        break missingId;
      }

      id = R.id.moodHappyMomText;
      TextView moodHappyMomText = ViewBindings.findChildViewById(rootView, id);
      if (moodHappyMomText == null) {
        break missingId;
      }

      id = R.id.moodHappyText;
      TextView moodHappyText = ViewBindings.findChildViewById(rootView, id);
      if (moodHappyText == null) {
        break missingId;
      }

      id = R.id.moodHorizontalScroll;
      HorizontalScrollView moodHorizontalScroll = ViewBindings.findChildViewById(rootView, id);
      if (moodHorizontalScroll == null) {
        break missingId;
      }

      id = R.id.moodKarenButton;
      RelativeLayout moodKarenButton = ViewBindings.findChildViewById(rootView, id);
      if (moodKarenButton == null) {
        break missingId;
      }

      id = R.id.moodKarenLockIcon;
      ImageView moodKarenLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (moodKarenLockIcon == null) {
        break missingId;
      }

      id = R.id.moodKarenText;
      TextView moodKarenText = ViewBindings.findChildViewById(rootView, id);
      if (moodKarenText == null) {
        break missingId;
      }

      id = R.id.moodPumpkinButton;
      RelativeLayout moodPumpkinButton = ViewBindings.findChildViewById(rootView, id);
      if (moodPumpkinButton == null) {
        break missingId;
      }

      id = R.id.moodPumpkinLockIcon;
      ImageView moodPumpkinLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (moodPumpkinLockIcon == null) {
        break missingId;
      }

      id = R.id.moodPumpkinText;
      TextView moodPumpkinText = ViewBindings.findChildViewById(rootView, id);
      if (moodPumpkinText == null) {
        break missingId;
      }

      id = R.id.moodSelection;
      LinearLayout moodSelection = ViewBindings.findChildViewById(rootView, id);
      if (moodSelection == null) {
        break missingId;
      }

      id = R.id.moodSnarkyButton;
      RelativeLayout moodSnarkyButton = ViewBindings.findChildViewById(rootView, id);
      if (moodSnarkyButton == null) {
        break missingId;
      }

      id = R.id.moodSnarkyLockIcon;
      ImageView moodSnarkyLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (moodSnarkyLockIcon == null) {
        break missingId;
      }

      id = R.id.moodSnarkyText;
      TextView moodSnarkyText = ViewBindings.findChildViewById(rootView, id);
      if (moodSnarkyText == null) {
        break missingId;
      }

      id = R.id.moodTitle;
      TextView moodTitle = ViewBindings.findChildViewById(rootView, id);
      if (moodTitle == null) {
        break missingId;
      }

      id = R.id.pregnancyModeButton;
      TextView pregnancyModeButton = ViewBindings.findChildViewById(rootView, id);
      if (pregnancyModeButton == null) {
        break missingId;
      }

      id = R.id.pregnancyModeNote;
      LinearLayout pregnancyModeNote = ViewBindings.findChildViewById(rootView, id);
      if (pregnancyModeNote == null) {
        break missingId;
      }

      id = R.id.replayTutorialButton;
      Button replayTutorialButton = ViewBindings.findChildViewById(rootView, id);
      if (replayTutorialButton == null) {
        break missingId;
      }

      // The id here is settings_toolbar while the field is settingsToolbar; the view found is the
      // root of the included toolbar layout and is typed as plain View because it is only handed
      // on to ToolbarBinding.
      id = R.id.settings_toolbar;
      View settingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbar == null) {
        break missingId;
      }
      // Built only after the null check passes; anything ToolbarBinding.bind throws propagates
      // from here unchanged and never reaches the missingId message below.
      ToolbarBinding binding_settingsToolbar = ToolbarBinding.bind(settingsToolbar);

      id = R.id.signOutButton;
      Button signOutButton = ViewBindings.findChildViewById(rootView, id);
      if (signOutButton == null) {
        break missingId;
      }

      id = R.id.versionText;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Argument order must match the constructor's
      // parameter list exactly, because many neighbouring parameters share a type, so a swap would
      // still compile and silently bind the wrong view to a field.
      return new SettingsContainerFragmentBinding((ConstraintLayout) rootView, aboutMoodText,
          cgmDataAttribution, cgmDataLogo, moodCineManButton, moodCineManLockIcon, moodCineManText,
          moodDadBobButton, moodDadBobLockIcon, moodDadBobText, moodDivider, moodFrostyButton,
          moodFrostyLockIcon, moodFrostyText, moodHappyButton, moodHappyMomButton,
          moodHappyMomLockIcon, moodHappyMomText, moodHappyText, moodHorizontalScroll,
          moodKarenButton, moodKarenLockIcon, moodKarenText, moodPumpkinButton,
          moodPumpkinLockIcon, moodPumpkinText, moodSelection, moodSnarkyButton,
          moodSnarkyLockIcon, moodSnarkyText, moodTitle, pregnancyModeButton, pregnancyModeNote,
          replayTutorialButton, binding_settingsToolbar, signOutButton, versionText);
    }
    // Turns the numeric id into its full resource name, of the form package:type/entry, so the
    // message is readable; getResourceName itself throws Resources.NotFoundException if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a caller that wants to recover from a missing view has
    // to catch that type; nothing is returned on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
