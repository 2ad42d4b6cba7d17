/*
 * Exposes the awards screen's grid and loading spinner as typed fields. inflate inflates the
 * layout and delegates to bind, which requires both children and throws, naming the first absent
 * ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.almedor.meldarel.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class AwardsFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GridView awardsLayout;

  @NonNull
  public final ProgressBar loadingSpinner;

  public AwardsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridView awardsLayout, @NonNull ProgressBar loadingSpinner) {
    this.rootView = rootView;
    this.awardsLayout = awardsLayout;
    this.loadingSpinner = loadingSpinner;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AwardsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.awards_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AwardsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Resource IDs here use underscores while the fields use camel case, so awards_layout fills
      // awardsLayout and loading_spinner fills loadingSpinner.
      id = R.id.awards_layout;
      GridView awardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (awardsLayout == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; getRoot later returns that
      // same object.
      return new AwardsFragmentBinding((ConstraintLayout) rootView, awardsLayout, loadingSpinner);
    }
    // Reached only through a break, when id names the missing view; for example, the message names
    // loading_spinner when the grid was found but the spinner was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
