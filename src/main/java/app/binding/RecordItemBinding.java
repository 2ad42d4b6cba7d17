/*
 * Binds a date, a score and a title TextView beneath a ConstraintLayout root; RecordPairBinding
 * also uses it for each of its two nested items. bind checks each id in order and throws an
 * exception naming the first one that is absent.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.almedor.meldarel.R;

public final class RecordItemBinding {
  public final ConstraintLayout rootView;

  public final TextView recordDateTv;

  public final TextView recordScoreTv;

  public final TextView recordTitleTv;

  public RecordItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView recordDateTv,
      @NonNull TextView recordScoreTv, @NonNull TextView recordTitleTv) {
    this.rootView = rootView;
    this.recordDateTv = recordDateTv;
    this.recordScoreTv = recordScoreTv;
    this.recordTitleTv = recordTitleTv;
  }

  /**
   * Takes an existing view, such as an included item found by a parent binding, rather than
   * inflating one.
   */
  @NonNull
  public static RecordItemBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      id = R.id.record_date_tv;
      TextView recordDateTv = ViewBindings.findChildViewById(rootView, id);
      if (recordDateTv == null) {
        break missingId;
      }

      id = R.id.record_score_tv;
      TextView recordScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (recordScoreTv == null) {
        break missingId;
      }

      id = R.id.record_title_tv;
      TextView recordTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (recordTitleTv == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root must be a ConstraintLayout, or this
      // cast throws.
      return new RecordItemBinding((ConstraintLayout) rootView, recordDateTv, recordScoreTv,
          recordTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
