/*
 * Holds direct references to every view of the data_entry_dialog_fragment layout, so callers can
 * reach them without repeated id lookups. inflate builds the view tree from that layout and hands
 * its root to bind. bind looks up each required child by id in a fixed order and passes them all
 * to the constructor. If any lookup comes back null, bind stops at that view and throws a
 * NullPointerException naming its resource id, so it returns a binding only when every lookup
 * succeeded. All fields are final and set once, so a binding always points at the views of one
 * inflated tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.almedor.meldarel.R;

import androidx.viewbinding.ViewBindings;

public final class DataEntryDialogFragmentBinding {
  /**
   * Top view of the layout. bind casts the view it is given to ConstraintLayout, so a root of any
   * other type fails with a ClassCastException before the constructor runs.
   */
  public final ConstraintLayout rootView;

  /**
   * The four add buttons use the FloatingActionButton class from the imported com.getbase library,
   * so their methods come from that class and not from android.widget.
   */
  public final FloatingActionButton addFastActingInsulinButton;

  public final FloatingActionButton addLongActingInsulinButton;

  public final FloatingActionButton addVeggiesButton;

  public final FloatingActionButton addWaterButton;

  public final ImageView bubbles;

  /**
   * The fast- and long-acting insulin, each mood, veggies and water each have their own
   * ConstraintLayout container. The value, progress text and images inside them are held as
   * separate fields next to it.
   */
  public final ConstraintLayout fastActingInsulinLayout;

  public final ImageView feelingInfoButton;

  public final TextView insulinFastValue;

  public final ImageView insulinInfoButton;

  public final TextView insulinLongValue;

  public final ConstraintLayout longActingInsulinLayout;

  /**
   * Each mood (Good, Hungry, Relaxed, Stressed) has a Fill image, a Layout and a Value text; only
   * Good also has a Title text.
   */
  public final ImageView moodGoodFill;

  public final ConstraintLayout moodGoodLayout;

  public final TextView moodGoodTitle;

  public final TextView moodGoodValue;

  public final ImageView moodHungryFill;

  public final ConstraintLayout moodHungryLayout;

  public final TextView moodHungryValue;

  public final ImageView moodRelaxedFill;

  public final ConstraintLayout moodRelaxedLayout;

  public final TextView moodRelaxedValue;

  public final ImageView moodStressedFill;

  public final ConstraintLayout moodStressedLayout;

  public final TextView moodStressedValue;

  /**
   * Bound as a plain androidx Toolbar view. EnterCodeFragmentBinding and SgvUnitFragmentBinding
   * instead wrap their toolbar in a nested ToolbarBinding.
   */
  public final Toolbar toolbar;

  /**
   * veggiesFruit, veggiesLeaf and veggiesStem are three separate ImageViews, so each can be
   * changed independently of the others.
   */
  public final ImageView veggiesFruit;

  public final ImageView veggiesInfoButton;

  public final ConstraintLayout veggiesLayout;

  public final ImageView veggiesLeaf;

  public final TextView veggiesProgress;

  public final TextView veggiesProgressTitle;

  public final ImageView veggiesStem;

  public final ImageView water;

  public final ImageView waterInfoButton;

  public final ConstraintLayout waterLayout;

  public final TextView waterProgress;

  public final TextView waterProgressTitle;

  /**
   * Stores each reference without checking it, so only bind guarantees that all of them are
   * non-null. Anyone calling this constructor directly must supply every view. The argument order
   * follows the field order, and bind passes them in that same order.
   */
  public DataEntryDialogFragmentBinding(ConstraintLayout rootView,
      FloatingActionButton addFastActingInsulinButton,
      FloatingActionButton addLongActingInsulinButton,
      FloatingActionButton addVeggiesButton,
      FloatingActionButton addWaterButton, ImageView bubbles,
      ConstraintLayout fastActingInsulinLayout, ImageView feelingInfoButton,
      TextView insulinFastValue, ImageView insulinInfoButton,
      TextView insulinLongValue, ConstraintLayout longActingInsulinLayout,
      ImageView moodGoodFill, ConstraintLayout moodGoodLayout,
      TextView moodGoodTitle, TextView moodGoodValue,
      ImageView moodHungryFill, ConstraintLayout moodHungryLayout,
      TextView moodHungryValue, ImageView moodRelaxedFill,
      ConstraintLayout moodRelaxedLayout, TextView moodRelaxedValue,
      ImageView moodStressedFill, ConstraintLayout moodStressedLayout,
      TextView moodStressedValue, Toolbar toolbar, ImageView veggiesFruit,
      ImageView veggiesInfoButton, ConstraintLayout veggiesLayout,
      ImageView veggiesLeaf, TextView veggiesProgress,
      TextView veggiesProgressTitle, ImageView veggiesStem, ImageView water,
      ImageView waterInfoButton, ConstraintLayout waterLayout,
      TextView waterProgress, TextView waterProgressTitle) {
    this.rootView = rootView;
    this.addFastActingInsulinButton = addFastActingInsulinButton;
    this.addLongActingInsulinButton = addLongActingInsulinButton;
    this.addVeggiesButton = addVeggiesButton;
    this.addWaterButton = addWaterButton;
    this.bubbles = bubbles;
    this.fastActingInsulinLayout = fastActingInsulinLayout;
    this.feelingInfoButton = feelingInfoButton;
    this.insulinFastValue = insulinFastValue;
    this.insulinInfoButton = insulinInfoButton;
    this.insulinLongValue = insulinLongValue;
    this.longActingInsulinLayout = longActingInsulinLayout;
    this.moodGoodFill = moodGoodFill;
    this.moodGoodLayout = moodGoodLayout;
    this.moodGoodTitle = moodGoodTitle;
    this.moodGoodValue = moodGoodValue;
    this.moodHungryFill = moodHungryFill;
    this.moodHungryLayout = moodHungryLayout;
    this.moodHungryValue = moodHungryValue;
    this.moodRelaxedFill = moodRelaxedFill;
    this.moodRelaxedLayout = moodRelaxedLayout;
    this.moodRelaxedValue = moodRelaxedValue;
    this.moodStressedFill = moodStressedFill;
    this.moodStressedLayout = moodStressedLayout;
    this.moodStressedValue = moodStressedValue;
    this.toolbar = toolbar;
    this.veggiesFruit = veggiesFruit;
    this.veggiesInfoButton = veggiesInfoButton;
    this.veggiesLayout = veggiesLayout;
    this.veggiesLeaf = veggiesLeaf;
    this.veggiesProgress = veggiesProgress;
    this.veggiesProgressTitle = veggiesProgressTitle;
    this.veggiesStem = veggiesStem;
    this.water = water;
    this.waterInfoButton = waterInfoButton;
    this.waterLayout = waterLayout;
    this.waterProgress = waterProgress;
    this.waterProgressTitle = waterProgressTitle;
  }

  /**
   * Returns the same root held in rootView; every other field lives somewhere beneath this view.
   */
  public ConstraintLayout getRootView() {
    return rootView;
  }

  public static DataEntryDialogFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater use parent to build the root's
    // layout params, while the attach step is left to the explicit addView below. parent may be
    // null only when attachToParent is false, because addView is called on it otherwise.
    View root = inflater.inflate(R.layout.data_entry_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs, so if bind throws for a missing view, the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * The labeled block lets any failed lookup jump straight past the constructor call to the error
   * path after the block.
   */
  public static DataEntryDialogFragmentBinding bind(View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in field order and the first null ends the search, so when several views are
      // missing only the first one in this order is reported. For example, with both bubbles and
      // water absent, the message names bubbles.
      id = R.id.addFastActingInsulinButton;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id. The result is cast to the declared type, so a view with the right id but a different
      // class fails with a ClassCastException rather than a null.
      FloatingActionButton addFastActingInsulinButton = ViewBindings.findChildViewById(rootView, id);
      if (addFastActingInsulinButton == null) {
        break missingId;
      }

      id = R.id.addLongActingInsulinButton;
      FloatingActionButton addLongActingInsulinButton = ViewBindings.findChildViewById(rootView, id);
      if (addLongActingInsulinButton == null) {
        break missingId;
      }

      id = R.id.addVeggiesButton;
      FloatingActionButton addVeggiesButton = ViewBindings.findChildViewById(rootView, id);
      if (addVeggiesButton == null) {
        break missingId;
      }

      id = R.id.addWaterButton;
      FloatingActionButton addWaterButton = ViewBindings.findChildViewById(rootView, id);
      if (addWaterButton == null) {
        break missingId;
      }

      id = R.id.bubbles;
      ImageView bubbles = ViewBindings.findChildViewById(rootView, id);
      if (bubbles == null) {
        break missingId;
      }

      id = R.id.fastActingInsulinLayout;
      ConstraintLayout fastActingInsulinLayout = ViewBindings.findChildViewById(rootView, id);
      if (fastActingInsulinLayout == null) {
        break missingId;
      }

      id = R.id.feelingInfoButton;
      ImageView feelingInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (feelingInfoButton == null) {
        break missingId;
      }

      id = R.id.insulinFastValue;
      TextView insulinFastValue = ViewBindings.findChildViewById(rootView, id);
      if (insulinFastValue == null) {
        break missingId;
      }

      id = R.id.insulinInfoButton;
      ImageView insulinInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (insulinInfoButton == null) {
        break missingId;
      }

      id = R.id.insulinLongValue;
      TextView insulinLongValue = ViewBindings.findChildViewById(rootView, id);
      if (insulinLongValue == null) {
        break missingId;
      }

      id = R.id.longActingInsulinLayout;
      ConstraintLayout longActingInsulinLayout = ViewBindings.findChildViewById(rootView, id);
      if (longActingInsulinLayout == null) {
        break missingId;
      }

      id = R.id.moodGoodFill;
      ImageView moodGoodFill = ViewBindings.findChildViewById(rootView, id);
      if (moodGoodFill == null) {
        break missingId;
      }

      id = R.id.moodGoodLayout;
      ConstraintLayout moodGoodLayout = ViewBindings.findChildViewById(rootView, id);
      if (moodGoodLayout == null) {
        break missingId;
      }

      id = R.id.moodGoodTitle;
      TextView moodGoodTitle = ViewBindings.findChildViewById(rootView, id);
      if (moodGoodTitle == null) {
        break missingId;
      }

      id = R.id.moodGoodValue;
      TextView moodGoodValue = ViewBindings.findChildViewById(rootView, id);
      if (moodGoodValue == null) {
        break missingId;
      }

      id = R.id.moodHungryFill;
      ImageView moodHungryFill = ViewBindings.findChildViewById(rootView, id);
      if (moodHungryFill == null) {
        break missingId;
      }

      id = R.id.moodHungryLayout;
      ConstraintLayout moodHungryLayout = ViewBindings.findChildViewById(rootView, id);
      if (moodHungryLayout == null) {
        break missingId;
      }

      id = R.id.moodHungryValue;
      TextView moodHungryValue = ViewBindings.findChildViewById(rootView, id);
      if (moodHungryValue == null) {
        break missingId;
      }

      id = R.id.moodRelaxedFill;
      ImageView moodRelaxedFill = ViewBindings.findChildViewById(rootView, id);
      if (moodRelaxedFill == null) {
        break missingId;
      }

      id = R.id.moodRelaxedLayout;
      ConstraintLayout moodRelaxedLayout = ViewBindings.findChildViewById(rootView, id);
      if (moodRelaxedLayout == null) {
        break missingId;
      }

      id = R.id.moodRelaxedValue;
      TextView moodRelaxedValue = ViewBindings.findChildViewById(rootView, id);
      if (moodRelaxedValue == null) {
        break missingId;
      }

      id = R.id.moodStressedFill;
      ImageView moodStressedFill = ViewBindings.findChildViewById(rootView, id);
      if (moodStressedFill == null) {
        break missingId;
      }

      id = R.id.moodStressedLayout;
      ConstraintLayout moodStressedLayout = ViewBindings.findChildViewById(rootView, id);
      if (moodStressedLayout == null) {
        break missingId;
      }

      id = R.id.moodStressedValue;
      TextView moodStressedValue = ViewBindings.findChildViewById(rootView, id);
      if (moodStressedValue == null) {
        break missingId;
      }

      // This id resolves to a Toolbar directly, with no nested binding built around it.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.veggiesFruit;
      ImageView veggiesFruit = ViewBindings.findChildViewById(rootView, id);
      if (veggiesFruit == null) {
        break missingId;
      }

      id = R.id.veggiesInfoButton;
      ImageView veggiesInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (veggiesInfoButton == null) {
        break missingId;
      }

      id = R.id.veggiesLayout;
      ConstraintLayout veggiesLayout = ViewBindings.findChildViewById(rootView, id);
      if (veggiesLayout == null) {
        break missingId;
      }

      id = R.id.veggiesLeaf;
      ImageView veggiesLeaf = ViewBindings.findChildViewById(rootView, id);
      if (veggiesLeaf == null) {
        break missingId;
      }

      id = R.id.veggiesProgress;
      TextView veggiesProgress = ViewBindings.findChildViewById(rootView, id);
      if (veggiesProgress == null) {
        break missingId;
      }

      id = R.id.veggiesProgressTitle;
      TextView veggiesProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (veggiesProgressTitle == null) {
        break missingId;
      }

      id = R.id.veggiesStem;
      ImageView veggiesStem = ViewBindings.findChildViewById(rootView, id);
      if (veggiesStem == null) {
        break missingId;
      }

      id = R.id.water;
      ImageView water = ViewBindings.findChildViewById(rootView, id);
      if (water == null) {
        break missingId;
      }

      id = R.id.waterInfoButton;
      ImageView waterInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (waterInfoButton == null) {
        break missingId;
      }

      id = R.id.waterLayout;
      ConstraintLayout waterLayout = ViewBindings.findChildViewById(rootView, id);
      if (waterLayout == null) {
        break missingId;
      }

      id = R.id.waterProgress;
      TextView waterProgress = ViewBindings.findChildViewById(rootView, id);
      if (waterProgress == null) {
        break missingId;
      }

      id = R.id.waterProgressTitle;
      TextView waterProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (waterProgressTitle == null) {
        break missingId;
      }

      // Reached only after all 37 lookups returned a view. The cast here is the point where a
      // non-ConstraintLayout root fails.
      return new DataEntryDialogFragmentBinding((ConstraintLayout) rootView,
          addFastActingInsulinButton, addLongActingInsulinButton, addVeggiesButton, addWaterButton,
          bubbles, fastActingInsulinLayout, feelingInfoButton, insulinFastValue, insulinInfoButton,
          insulinLongValue, longActingInsulinLayout, moodGoodFill, moodGoodLayout, moodGoodTitle,
          moodGoodValue, moodHungryFill, moodHungryLayout, moodHungryValue, moodRelaxedFill,
          moodRelaxedLayout, moodRelaxedValue, moodStressedFill, moodStressedLayout,
          moodStressedValue, toolbar, veggiesFruit, veggiesInfoButton, veggiesLayout, veggiesLeaf,
          veggiesProgress, veggiesProgressTitle, veggiesStem, water, waterInfoButton, waterLayout,
          waterProgress, waterProgressTitle);
    }
    // getResourceName turns the numeric id left in id into its full package:type/entry name, so a
    // missing bubbles view gives a name ending in id/bubbles. It throws
    // Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
