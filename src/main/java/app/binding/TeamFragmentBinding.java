/*
 * Gives typed references to the views of a single team screen, built from R.layout.team_fragment.
 * inflate creates the tree and delegates to bind. bind finds seven children by ID, including a
 * SwipeRefreshLayout, a RecyclerView and an appcompat Toolbar, and passes them with the
 * ConstraintLayout root to the constructor. A missing child makes bind throw an exception naming
 * that ID, so callers either get every view or an exception.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.almedor.meldarel.R;

/**
 * Immutable holder: fields are final and set once, and the presence checks happen only in bind.
 */
public final class TeamFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final ImageButton menuButton;

  /**
   * memberList and refreshLayout are bound as separate fields. Even if the list is nested inside
   * the refresh layout, it is found from the root, because lookups search all descendants.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView sgvHeader;

  @NonNull
  public final TextView starsHeader;

  @NonNull
  public final TextView teamDescriptionText;

  /**
   * The toolbar is an androidx.appcompat Toolbar, not the platform one; a platform toolbar under
   * this ID makes the assignment in bind fail.
   */
  @NonNull
  public final Toolbar toolbar;

  public TeamFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView memberList, @NonNull ImageButton menuButton,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView sgvHeader,
      @NonNull TextView starsHeader, @NonNull TextView teamDescriptionText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.memberList = memberList;
    this.menuButton = menuButton;
    this.refreshLayout = refreshLayout;
    this.sgvHeader = sgvHeader;
    this.starsHeader = starsHeader;
    this.teamDescriptionText = teamDescriptionText;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent only supplies layout parameters. addView below does the attach, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.team_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // A break from this block jumps to the error report; reaching the return means all seven views
    // were found.
    missingId: {
      id = R.id.memberList;
      // Lookups stop at the first missing ID. For example, if sgvHeader is absent, id holds
      // R.id.sgvHeader, and the two header-and-text views and toolbar after it are never searched
      // for.
      RecyclerView memberList = ViewBindings.findChildViewById(rootView, id);
      if (memberList == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sgvHeader;
      TextView sgvHeader = ViewBindings.findChildViewById(rootView, id);
      if (sgvHeader == null) {
        break missingId;
      }

      id = R.id.starsHeader;
      TextView starsHeader = ViewBindings.findChildViewById(rootView, id);
      if (starsHeader == null) {
        break missingId;
      }

      id = R.id.teamDescriptionText;
      TextView teamDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (teamDescriptionText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. The three TextView arguments share a
      // type and must keep the constructor's order.
      return new TeamFragmentBinding((ConstraintLayout) rootView, memberList, menuButton,
          refreshLayout, sgvHeader, starsHeader, teamDescriptionText, toolbar);
    }
    // Converts the failed ID into its resource name, so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
