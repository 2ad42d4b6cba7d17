/*
 * Binds the feedback_fragment layout to typed fields: inflate builds the layout, and bind finds
 * the five required children by ID. If one is absent, bind throws a NullPointerException that
 * names the first missing one. The toolbar child is itself wrapped by ToolbarBinding, so
 * feedbackToolbar exposes that nested binding instead of a raw view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.almedor.meldarel.R;

public final class FeedbackFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button contactButton;

  /**
   * Holds a ToolbarBinding built from the view found under R.id.feedbackToolbar, not that view
   * itself.
   */
  @NonNull
  public final ToolbarBinding feedbackToolbar;

  @NonNull
  public final Button rateButton;

  @NonNull
  public final TextView snarkyIdeasText;

  @NonNull
  public final TextView supportHeaderText;

  public FeedbackFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button contactButton, @NonNull ToolbarBinding feedbackToolbar,
      @NonNull Button rateButton, @NonNull TextView snarkyIdeasText,
      @NonNull TextView supportHeaderText) {
    this.rootView = rootView;
    this.contactButton = contactButton;
    this.feedbackToolbar = feedbackToolbar;
    this.rateButton = rateButton;
    this.snarkyIdeasText = snarkyIdeasText;
    this.supportHeaderText = supportHeaderText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching is done by addView below, so that
    // bind receives the inflated root.
    View root = inflater.inflate(R.layout.feedback_fragment, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contactButton;
      Button contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      id = R.id.feedbackToolbar;
      View feedbackToolbar = ViewBindings.findChildViewById(rootView, id);
      if (feedbackToolbar == null) {
        break missingId;
      }
      // Built only after the null check above, so ToolbarBinding.bind always receives a found
      // view; the lookups for rateButton and the two texts run after this call.
      ToolbarBinding binding_feedbackToolbar = ToolbarBinding.bind(feedbackToolbar);

      id = R.id.rateButton;
      Button rateButton = ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.snarkyIdeasText;
      TextView snarkyIdeasText = ViewBindings.findChildViewById(rootView, id);
      if (snarkyIdeasText == null) {
        break missingId;
      }

      id = R.id.supportHeaderText;
      TextView supportHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (supportHeaderText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new FeedbackFragmentBinding((ConstraintLayout) rootView, contactButton,
          binding_feedbackToolbar, rateButton, snarkyIdeasText, supportHeaderText);
    }
    // id still holds the ID whose lookup failed, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
