/*
 * Binds the groups_container_fragment layout, exposing its toolbar, TabLayout and ViewPager as
 * final fields. inflate builds the layout and hands the root to bind. bind looks up the three
 * children by ID in that order and throws a NullPointerException naming the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.almedor.meldarel.R;

public final class GroupsContainerFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Toolbar groupsContainerToolbar;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * The ViewPager is only exposed here; nothing in this class connects it to tabLayout.
   */
  @NonNull
  public final ViewPager tabLayoutViewPager;

  public GroupsContainerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar groupsContainerToolbar, @NonNull TabLayout tabLayout,
      @NonNull ViewPager tabLayoutViewPager) {
    this.rootView = rootView;
    this.groupsContainerToolbar = groupsContainerToolbar;
    this.tabLayout = tabLayout;
    this.tabLayoutViewPager = tabLayoutViewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupsContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only supplies layout parameters, and attachment happens by addView below,
    // so bind gets the inflated root and not parent.
    View root = inflater.inflate(R.layout.groups_container_fragment, parent, false);
    // Attaching requires a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupsContainerFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break out of this block leaves id naming the view that was
    // missing.
    missingId: {
      id = R.id.groupsContainerToolbar;
      Toolbar groupsContainerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (groupsContainerToolbar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabLayoutViewPager;
      ViewPager tabLayoutViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutViewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new GroupsContainerFragmentBinding((ConstraintLayout) rootView,
          groupsContainerToolbar, tabLayout, tabLayoutViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
