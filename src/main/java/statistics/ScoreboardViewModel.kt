/*
 * Starts the high-score fetch once, when the ViewModel is created, and exposes its LiveData; the
 * unchecked cast only retypes it, since generics are erased.
 */
package statistics

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.BobRepository
import com.almedor.meldarel.model.DataWrapper
import com.almedor.meldarel.model.HighScoreResponse

/** The user's stars, in-range shares, records, streaks and leaderboard (GET /api/v2/bob/highscore). */
class ScoreboardViewModel : ViewModel() {
    @Suppress("UNCHECKED_CAST")
    val highScoreState = BobRepository.fetchHighScore() as LiveData<DataWrapper<HighScoreResponse>>
}
