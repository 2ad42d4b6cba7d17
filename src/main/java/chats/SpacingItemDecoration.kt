/*
 * Adds a top offset to each row, converted from dp to px on every call.
 */
package chats

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts [spacingDp] dp above every row. */
class SpacingItemDecoration(private val spacingDp: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The result is truncated, so 6 dp at density 2.625 gives 15 px rather than 16.
        outRect.top = (spacingDp * view.resources.displayMetrics.density).toInt()
    }
}
