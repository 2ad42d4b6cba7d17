/*
 * Binds the award screen layout, made of an animation view, an award date, a title, a toolbar and
 * a wins text, to final fields. inflate creates the layout and passes its root to bind. bind finds
 * the five children in a fixed order and builds the instance only if all are present; otherwise it
 * throws, naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.almedor.meldarel.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class AwardFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final TextView awardedDate;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView wins;

  public AwardFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull TextView awardedDate,
      @NonNull TextView title, @NonNull Toolbar toolbar, @NonNull TextView wins) {
    this.rootView = rootView;
    this.animation = animation;
    this.awardedDate = awardedDate;
    this.title = title;
    this.toolbar = toolbar;
    this.wins = wins;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AwardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind runs on a detached root; if attachToParent is true the
    // root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.award_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AwardFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block with id set to the view just looked up, so the lookup order
    // decides which name is reported when several views are missing; for example, animation is
    // reported before awardedDate.
    missingId: {
      id = R.id.animation;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.awardedDate;
      TextView awardedDate = ViewBindings.findChildViewById(rootView, id);
      if (awardedDate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wins;
      TextView wins = ViewBindings.findChildViewById(rootView, id);
      if (wins == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AwardFragmentBinding((ConstraintLayout) rootView, animation, awardedDate, title,
          toolbar, wins);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
