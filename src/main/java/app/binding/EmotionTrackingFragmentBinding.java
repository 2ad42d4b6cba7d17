/*
 * Holds references to the views of the emotion_tracking_fragment layout: four emotion entries, a
 * loading spinner, a question text, and save and skip controls. inflate builds the tree from that
 * layout and passes its root to bind. bind looks up each child by id and constructs the binding
 * only if all sixteen are found. A missing view makes bind throw a NullPointerException that names
 * the first absent id in lookup order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.almedor.meldarel.R;

import androidx.viewbinding.ViewBindings;

public final class EmotionTrackingFragmentBinding {
  /**
   * bind casts the given root to ConstraintLayout, so a layout with another root type fails with a
   * ClassCastException when the binding is built.
   */
  public final ConstraintLayout rootView;

  /**
   * The four emotion entries share one shape: a LinearLayout container, a Background view and an
   * Image, numbered 1 to 4 with matching names.
   */
  public final LinearLayout emotion1;

  /**
   * Typed as a plain View, so only View methods are available on the backgrounds without a further
   * cast.
   */
  public final View emotion1Background;

  public final ImageView emotion1Image;

  public final LinearLayout emotion2;

  public final View emotion2Background;

  public final ImageView emotion2Image;

  public final LinearLayout emotion3;

  public final View emotion3Background;

  public final ImageView emotion3Image;

  public final LinearLayout emotion4;

  public final View emotion4Background;

  public final ImageView emotion4Image;

  public final ProgressBar loadingSpinner;

  public final TextView questionText;

  public final Button saveButton;

  /**
   * skipButton is a TextView, not a Button, while saveButton is a Button; both are looked up in
   * the same way.
   */
  public final TextView skipButton;

  /**
   * Assigns each argument unchecked; bind is the path that guarantees all of them are non-null.
   */
  public EmotionTrackingFragmentBinding(ConstraintLayout rootView,
      LinearLayout emotion1, View emotion1Background,
      ImageView emotion1Image, LinearLayout emotion2,
      View emotion2Background, ImageView emotion2Image,
      LinearLayout emotion3, View emotion3Background,
      ImageView emotion3Image, LinearLayout emotion4,
      View emotion4Background, ImageView emotion4Image,
      ProgressBar loadingSpinner, TextView questionText,
      Button saveButton, TextView skipButton) {
    this.rootView = rootView;
    this.emotion1 = emotion1;
    this.emotion1Background = emotion1Background;
    this.emotion1Image = emotion1Image;
    this.emotion2 = emotion2;
    this.emotion2Background = emotion2Background;
    this.emotion2Image = emotion2Image;
    this.emotion3 = emotion3;
    this.emotion3Background = emotion3Background;
    this.emotion3Image = emotion3Image;
    this.emotion4 = emotion4;
    this.emotion4Background = emotion4Background;
    this.emotion4Image = emotion4Image;
    this.loadingSpinner = loadingSpinner;
    this.questionText = questionText;
    this.saveButton = saveButton;
    this.skipButton = skipButton;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  public static EmotionTrackingFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params here; attaching happens below. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.emotion_tracking_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each failed lookup leaves the labeled block, skipping the constructor and reaching the
   * exception that names the id.
   */
  public static EmotionTrackingFragmentBinding bind(View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow field order and stop at the first null. If both emotion2Image and
      // skipButton are missing, the message names emotion2Image only.
      id = R.id.emotion1;
      LinearLayout emotion1 = ViewBindings.findChildViewById(rootView, id);
      if (emotion1 == null) {
        break missingId;
      }

      id = R.id.emotion1Background;
      // A plain View target accepts any view class, so this lookup can fail only because the view
      // is absent, never because of its type.
      View emotion1Background = ViewBindings.findChildViewById(rootView, id);
      if (emotion1Background == null) {
        break missingId;
      }

      id = R.id.emotion1Image;
      ImageView emotion1Image = ViewBindings.findChildViewById(rootView, id);
      if (emotion1Image == null) {
        break missingId;
      }

      id = R.id.emotion2;
      LinearLayout emotion2 = ViewBindings.findChildViewById(rootView, id);
      if (emotion2 == null) {
        break missingId;
      }

      id = R.id.emotion2Background;
      View emotion2Background = ViewBindings.findChildViewById(rootView, id);
      if (emotion2Background == null) {
        break missingId;
      }

      id = R.id.emotion2Image;
      ImageView emotion2Image = ViewBindings.findChildViewById(rootView, id);
      if (emotion2Image == null) {
        break missingId;
      }

      id = R.id.emotion3;
      LinearLayout emotion3 = ViewBindings.findChildViewById(rootView, id);
      if (emotion3 == null) {
        break missingId;
      }

      id = R.id.emotion3Background;
      View emotion3Background = ViewBindings.findChildViewById(rootView, id);
      if (emotion3Background == null) {
        break missingId;
      }

      id = R.id.emotion3Image;
      ImageView emotion3Image = ViewBindings.findChildViewById(rootView, id);
      if (emotion3Image == null) {
        break missingId;
      }

      id = R.id.emotion4;
      LinearLayout emotion4 = ViewBindings.findChildViewById(rootView, id);
      if (emotion4 == null) {
        break missingId;
      }

      id = R.id.emotion4Background;
      View emotion4Background = ViewBindings.findChildViewById(rootView, id);
      if (emotion4Background == null) {
        break missingId;
      }

      id = R.id.emotion4Image;
      ImageView emotion4Image = ViewBindings.findChildViewById(rootView, id);
      if (emotion4Image == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.questionText;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.skipButton;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. A root that is not a ConstraintLayout
      // fails here with a ClassCastException.
      return new EmotionTrackingFragmentBinding((ConstraintLayout) rootView, emotion1,
          emotion1Background, emotion1Image, emotion2, emotion2Background, emotion2Image, emotion3,
          emotion3Background, emotion3Image, emotion4, emotion4Background, emotion4Image,
          loadingSpinner, questionText, saveButton, skipButton);
    }
    // Converts the failing numeric id into its package:type/entry resource name for the message.
    // An id with no resource throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
