/*
 * Gives typed access to the user statistics layout's TabLayout, ViewPager and toolbar. inflate
 * builds the tree from R.layout.user_statistics_fragment and hands its root to bind. bind finds
 * the three children by id and either returns a binding or throws, naming the first one missing;
 * nothing here links the tabs to the pager.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.almedor.meldarel.R;
import androidx.viewbinding.ViewBindings;

public final class UserStatisticsFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager tabLayoutViewPager;

  @NonNull
  public final Toolbar userStatisticsToolbar;

  public UserStatisticsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager tabLayoutViewPager,
      @NonNull Toolbar userStatisticsToolbar) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.tabLayoutViewPager = tabLayoutViewPager;
    this.userStatisticsToolbar = userStatisticsToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must be non-null; the root is added before bind, so a failed
   * lookup leaves it attached.
   */
  @NonNull
  public static UserStatisticsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_statistics_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserStatisticsFragmentBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends the block and is reported.
    int id;
    missingId: {
      // Checked first, so a layout missing both tabLayout and userStatisticsToolbar reports
      // tabLayout.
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

      id = R.id.userStatisticsToolbar;
      Toolbar userStatisticsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (userStatisticsToolbar == null) {
        break missingId;
      }

      // Casting here means a root of another type throws ClassCastException after all three
      // lookups succeed.
      return new UserStatisticsFragmentBinding((ConstraintLayout) rootView, tabLayout,
          tabLayoutViewPager, userStatisticsToolbar);
    }
    // getResourceName turns the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
