/*
 * Wraps the registration screen's views: a back button, a loading spinner, a page indicator and a
 * custom view pager. inflate inflates the layout and passes its root to bind. bind locates all
 * four children by ID and builds the instance only if each one exists; otherwise it throws, naming
 * the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.almedor.meldarel.R;
import com.almedor.meldarel.ui.registration.viewpager.RegistrationViewPager;
import com.valsarel.PageIndicatorView;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class RegistrationFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final PageIndicatorView pageIndicatorView;

  /**
   * Typed as the app's own pager class, so the view with ID view_pager must be that class or a
   * subclass; a view of another class there causes a ClassCastException when bind assigns it.
   */
  @NonNull
  public final RegistrationViewPager viewPager;

  public RegistrationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ProgressBar loadingSpinner,
      @NonNull PageIndicatorView pageIndicatorView, @NonNull RegistrationViewPager viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.loadingSpinner = loadingSpinner;
    this.pageIndicatorView = pageIndicatorView;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches manually only when asked; a true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.registration_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The snake-case IDs loading_spinner and view_pager map to the camel-case fields
      // loadingSpinner and viewPager; the other two IDs match their fields.
      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.pageIndicatorView;
      PageIndicatorView pageIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      RegistrationViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout, or this cast throws ClassCastException.
      return new RegistrationFragmentBinding((ConstraintLayout) rootView, backButton,
          loadingSpinner, pageIndicatorView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
