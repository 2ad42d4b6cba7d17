/*
 * Gives typed references to the two views of the teams list screen, a ProgressBar and a
 * RecyclerView, under a ConstraintLayout root from R.layout.teams_fragment. inflate builds the
 * tree and passes it to bind. bind either returns a binding with both views or throws an exception
 * naming the missing ID.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.almedor.meldarel.R;

public final class TeamsFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar busyIndicator;

  @NonNull
  public final RecyclerView list;

  public TeamsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar busyIndicator, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.busyIndicator = busyIndicator;
    this.list = list;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent only supplies layout parameters. The explicit addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.teams_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // A missing view breaks to the error report after this block. If busyIndicator is absent, list
    // is never looked up, and the message names busyIndicator.
    missingId: {
      id = R.id.busyIndicator;
      ProgressBar busyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (busyIndicator == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new TeamsFragmentBinding((ConstraintLayout) rootView, busyIndicator, list);
    }
    // Resolves the ID left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
