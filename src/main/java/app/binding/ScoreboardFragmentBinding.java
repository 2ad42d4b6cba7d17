/*
 * Gathers the scoreboard screen's views into one object, including three percentage score rows,
 * two record pair sections, and a collapsing panel with its border and expand icon. inflate
 * inflates the layout and hands the root to bind, which checks fifteen IDs in order. Five of them
 * are included layouts: bind finds each one as a plain View, passes it to
 * PercentageScoreBinding.bind or RecordPairBinding.bind, and keeps the returned binding. The
 * instance is built only after every lookup succeeds; otherwise the first missing ID is reported.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.almedor.meldarel.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class ScoreboardFragmentBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * allTimeScoreRow, thisWeekScoreRow and todayScoreRow share the PercentageScoreBinding type, so
   * each row exposes the same set of child fields under its own binding.
   */
  @NonNull
  public final PercentageScoreBinding allTimeScoreRow;

  @NonNull
  public final LinearLayout collapsingPanel;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View collapsingPanelBorder;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final LinearLayout leaderboard;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final TextView percentageLabelTv;

  @NonNull
  public final RecordPairBinding recordsAllTimeView;

  @NonNull
  public final TextView scoreLabelTv;

  @NonNull
  public final ScrollView scoreboardLayout;

  @NonNull
  public final RecordPairBinding streaksView;

  @NonNull
  public final PercentageScoreBinding thisWeekScoreRow;

  /**
   * Despite the Tv suffix this field is a plain View; bind does not require the view with ID
   * title_label_tv to be a TextView.
   */
  @NonNull
  public final View titleLabelTv;

  @NonNull
  public final PercentageScoreBinding todayScoreRow;

  @NonNull
  public final Toolbar toolbar;

  public ScoreboardFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull PercentageScoreBinding allTimeScoreRow, @NonNull LinearLayout collapsingPanel,
      @NonNull View collapsingPanelBorder, @NonNull ImageView expandIcon,
      @NonNull LinearLayout leaderboard, @NonNull ProgressBar loadingSpinner,
      @NonNull TextView percentageLabelTv, @NonNull RecordPairBinding recordsAllTimeView,
      @NonNull TextView scoreLabelTv, @NonNull ScrollView scoreboardLayout,
      @NonNull RecordPairBinding streaksView, @NonNull PercentageScoreBinding thisWeekScoreRow,
      @NonNull View titleLabelTv, @NonNull PercentageScoreBinding todayScoreRow,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.allTimeScoreRow = allTimeScoreRow;
    this.collapsingPanel = collapsingPanel;
    this.collapsingPanelBorder = collapsingPanelBorder;
    this.expandIcon = expandIcon;
    this.leaderboard = leaderboard;
    this.loadingSpinner = loadingSpinner;
    this.percentageLabelTv = percentageLabelTv;
    this.recordsAllTimeView = recordsAllTimeView;
    this.scoreLabelTv = scoreLabelTv;
    this.scoreboardLayout = scoreboardLayout;
    this.streaksView = streaksView;
    this.thisWeekScoreRow = thisWeekScoreRow;
    this.titleLabelTv = titleLabelTv;
    this.todayScoreRow = todayScoreRow;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then attaches through addView only when attachToParent is true; in that
    // case a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.scoreboard_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreboardFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs are snake case and map to camel-case fields; for example, all_time_score_row fills
      // allTimeScoreRow.
      id = R.id.all_time_score_row;
      View allTimeScoreRow = ViewBindings.findChildViewById(rootView, id);
      if (allTimeScoreRow == null) {
        break missingId;
      }
      // The nested bind runs as soon as the row is found, before later IDs are checked; its
      // binding, not the raw view, is passed to the constructor.
      PercentageScoreBinding binding_allTimeScoreRow = PercentageScoreBinding.bind(allTimeScoreRow);

      id = R.id.collapsing_panel;
      LinearLayout collapsingPanel = ViewBindings.findChildViewById(rootView, id);
      if (collapsingPanel == null) {
        break missingId;
      }

      id = R.id.collapsing_panel_border;
      View collapsingPanelBorder = ViewBindings.findChildViewById(rootView, id);
      if (collapsingPanelBorder == null) {
        break missingId;
      }

      id = R.id.expand_icon;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      id = R.id.leaderboard;
      LinearLayout leaderboard = ViewBindings.findChildViewById(rootView, id);
      if (leaderboard == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.percentage_label_tv;
      TextView percentageLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (percentageLabelTv == null) {
        break missingId;
      }

      id = R.id.records_all_time_view;
      View recordsAllTimeView = ViewBindings.findChildViewById(rootView, id);
      if (recordsAllTimeView == null) {
        break missingId;
      }
      // recordsAllTimeView and streaksView both use RecordPairBinding, each bound to a different
      // included view.
      RecordPairBinding binding_recordsAllTimeView = RecordPairBinding.bind(recordsAllTimeView);

      id = R.id.score_label_tv;
      TextView scoreLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreLabelTv == null) {
        break missingId;
      }

      id = R.id.scoreboard_layout;
      ScrollView scoreboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoreboardLayout == null) {
        break missingId;
      }

      id = R.id.streaks_view;
      View streaksView = ViewBindings.findChildViewById(rootView, id);
      if (streaksView == null) {
        break missingId;
      }
      RecordPairBinding binding_streaksView = RecordPairBinding.bind(streaksView);

      id = R.id.this_week_score_row;
      View thisWeekScoreRow = ViewBindings.findChildViewById(rootView, id);
      if (thisWeekScoreRow == null) {
        break missingId;
      }
      PercentageScoreBinding binding_thisWeekScoreRow = PercentageScoreBinding.bind(thisWeekScoreRow);

      id = R.id.title_label_tv;
      View titleLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (titleLabelTv == null) {
        break missingId;
      }

      id = R.id.today_score_row;
      View todayScoreRow = ViewBindings.findChildViewById(rootView, id);
      if (todayScoreRow == null) {
        break missingId;
      }
      PercentageScoreBinding binding_todayScoreRow = PercentageScoreBinding.bind(todayScoreRow);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order; swapping two of the same type,
      // such as the three PercentageScoreBinding rows, would still compile but fill the wrong
      // fields.
      return new ScoreboardFragmentBinding((ConstraintLayout) rootView, binding_allTimeScoreRow,
          collapsingPanel, collapsingPanelBorder, expandIcon, leaderboard, loadingSpinner,
          percentageLabelTv, binding_recordsAllTimeView, scoreLabelTv, scoreboardLayout,
          binding_streaksView, binding_thisWeekScoreRow, titleLabelTv, binding_todayScoreRow,
          toolbar);
    }
    // id is left at the failed lookup; for example, the message names today_score_row when only
    // that row is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
