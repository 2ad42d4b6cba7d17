/*
 * Binds start_fragment, exposing the BobFace view, two buttons, two texts and a LinearLayout as
 * final fields. inflate builds the layout, and bind finds those six children by ID. bind throws a
 * NullPointerException naming the first one missing, so only a complete set reaches the
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.almedor.meldarel.R;
import com.almedor.meldarel.ui.main.bob.BobFace;

public final class StartFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * bobFace is typed as the app's BobFace class, so the view under R.id.bobFace must be of that
   * class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final BobFace bobFace;

  @NonNull
  public final Button createAccountBtn;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final Button signInBtn;

  @NonNull
  public final LinearLayout startPageContent;

  @NonNull
  public final TextView welcomeTv;

  public StartFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull BobFace bobFace,
      @NonNull Button createAccountBtn, @NonNull TextView descriptionTv, @NonNull Button signInBtn,
      @NonNull LinearLayout startPageContent, @NonNull TextView welcomeTv) {
    this.rootView = rootView;
    this.bobFace = bobFace;
    this.createAccountBtn = createAccountBtn;
    this.descriptionTv = descriptionTv;
    this.signInBtn = signInBtn;
    this.startPageContent = startPageContent;
    this.welcomeTv = welcomeTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attachment happens by addView, so bind gets the
    // inflated root.
    View root = inflater.inflate(R.layout.start_fragment, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup. For example, if bobFace and createAccountBtn are found
    // but descriptionTv is not, id holds R.id.descriptionTv when the break leaves this block.
    missingId: {
      id = R.id.bobFace;
      BobFace bobFace = ViewBindings.findChildViewById(rootView, id);
      if (bobFace == null) {
        break missingId;
      }

      id = R.id.createAccountBtn;
      Button createAccountBtn = ViewBindings.findChildViewById(rootView, id);
      if (createAccountBtn == null) {
        break missingId;
      }

      id = R.id.descriptionTv;
      TextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.signInBtn;
      Button signInBtn = ViewBindings.findChildViewById(rootView, id);
      if (signInBtn == null) {
        break missingId;
      }

      id = R.id.startPageContent;
      LinearLayout startPageContent = ViewBindings.findChildViewById(rootView, id);
      if (startPageContent == null) {
        break missingId;
      }

      id = R.id.welcomeTv;
      TextView welcomeTv = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new StartFragmentBinding((ConstraintLayout) rootView, bobFace, createAccountBtn,
          descriptionTv, signInBtn, startPageContent, welcomeTv);
    }
    // The failing ID becomes its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
