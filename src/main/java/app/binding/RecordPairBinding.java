/*
 * Binds a title TextView and two record items beneath a ConstraintLayout root. Each item is an
 * included layout that is found as a plain View and turned into its own RecordItemBinding. So, for
 * example, pair.leftRecord.recordDateTv reaches a nested widget.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.almedor.meldarel.R;

public final class RecordPairBinding {
  public final ConstraintLayout rootView;

  public final RecordItemBinding leftRecord;

  public final TextView recordTitleTv;

  public final RecordItemBinding rightRecord;

  public RecordPairBinding(@NonNull ConstraintLayout rootView, @NonNull RecordItemBinding leftRecord,
      @NonNull TextView recordTitleTv, @NonNull RecordItemBinding rightRecord) {
    this.rootView = rootView;
    this.leftRecord = leftRecord;
    this.recordTitleTv = recordTitleTv;
    this.rightRecord = rightRecord;
  }

  @NonNull
  public static RecordPairBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      id = R.id.left_record;
      // Found as a plain View because it is the root of an included item layout.
      View leftRecord = ViewBindings.findChildViewById(rootView, id);
      if (leftRecord == null) {
        break missingId;
      }
      // Binds the item at once, so a view missing inside the left item throws from
      // RecordItemBinding.bind before record_title_tv or right_record are checked.
      RecordItemBinding binding_leftRecord = RecordItemBinding.bind(leftRecord);

      id = R.id.record_title_tv;
      TextView recordTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (recordTitleTv == null) {
        break missingId;
      }

      id = R.id.right_record;
      View rightRecord = ViewBindings.findChildViewById(rootView, id);
      if (rightRecord == null) {
        break missingId;
      }
      // The right item is bound only after the pair's own title lookup has succeeded, so a failure
      // inside it is reported last.
      RecordItemBinding binding_rightRecord = RecordItemBinding.bind(rightRecord);

      return new RecordPairBinding((ConstraintLayout) rootView, binding_leftRecord, recordTitleTv,
          binding_rightRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
