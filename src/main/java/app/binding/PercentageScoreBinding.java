/*
 * Binds four TextViews beneath a LinearLayout root. Only bind is offered, so the view tree must
 * already be inflated before it is called. bind checks each id in order and throws an exception
 * naming the first missing one.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.almedor.meldarel.R;

public final class PercentageScoreBinding {
  public final LinearLayout rootView;

  public final TextView percentageLabel;

  public final TextView percentageSubtitleLabel;

  public final TextView scoreLabel;

  public final TextView titleLabel;

  /**
   * Stores the references as given. Only bind guarantees that they are non-null and come from one
   * tree.
   */
  public PercentageScoreBinding(@NonNull LinearLayout rootView, @NonNull TextView percentageLabel,
      @NonNull TextView percentageSubtitleLabel, @NonNull TextView scoreLabel,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.percentageLabel = percentageLabel;
    this.percentageSubtitleLabel = percentageSubtitleLabel;
    this.scoreLabel = scoreLabel;
    this.titleLabel = titleLabel;
  }

  @NonNull
  public static PercentageScoreBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      // The ids use snake_case while the fields use camelCase; for example, percentage_label_tv
      // maps to percentageLabel.
      id = R.id.percentage_label_tv;
      TextView percentageLabel = ViewBindings.findChildViewById(rootView, id);
      if (percentageLabel == null) {
        break missingId;
      }

      id = R.id.percentage_subtitle_label_tv;
      TextView percentageSubtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (percentageSubtitleLabel == null) {
        break missingId;
      }

      id = R.id.score_label_tv;
      TextView scoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabel == null) {
        break missingId;
      }

      id = R.id.title_label_tv;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout, because this cast is not
      // checked the way the lookups are.
      return new PercentageScoreBinding((LinearLayout) rootView, percentageLabel,
          percentageSubtitleLabel, scoreLabel, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
