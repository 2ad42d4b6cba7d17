/*
 * Backs the awards list. Each row shows an award's thumbnail animation, a win-count badge for
 * awarded items, a localised title and description, and a lock icon for unavailable items. Tapping
 * an available award navigates to its detail screen with the award serialised to JSON, and tapping
 * an unavailable one navigates to the subscription screen. Rows are recycled through convertView,
 * so getView sets every field again on each call to avoid leftovers from the award the row showed
 * before.
 */
package com.almedor.meldarel.ui.main.awards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.airbnb.lottie.LottieAnimationView
import com.almedor.meldarel.R
import com.almedor.meldarel.model.Award
import com.almedor.meldarel.repository.BaseRepository
import app.bob.hide
import app.bob.setVisible
import app.bob.show
import common.LottieAssets

class AwardsAdapter(private val context: Context, private val navController: NavController): BaseAdapter() {

    /**
     * Each assignment re-sorts the list and redraws it. sortedByDescending on a Boolean puts true
     * first and is stable, so available awards come before unavailable ones and both groups keep
     * their incoming order.
     */
    var items = emptyList<Award>()
        set(value) {
            // Available awards first
            field = value.sortedByDescending { it.available }
            notifyDataSetChanged()
        }
    override fun getCount() = items.size
    override fun getItem(i: Int): Award = items[i]
    override fun getItemId(i: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = getItem(position)
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.award_item, parent, false)
        val animation = view.findViewById<LottieAnimationView>(R.id.animation)
        val badge = view.findViewById<TextView>(R.id.badge)
        val title = view.findViewById<TextView>(R.id.title)
        val description = view.findViewById<TextView>(R.id.description)
        val lockIcon = view.findViewById<View>(R.id.lockIcon)
        // A row still playing keeps its animation only if it shows the same award.
        if (!animation.isAnimating || animation.tag != item.lottieThumbnail) animation.setAnimation(LottieAssets.resolve(item.lottieThumbnail))
        // The tag records which asset this row's view last loaded, so the check above can
        // recognise a recycled row that is now showing a different award.
        animation.tag = item.lottieThumbnail

        if (item.hasBeenAwarded) {
            badge.show()
            badge.text = String.format(context.getString(if (item.timesAwarded!! == 1) R.string.awards_wins_one else R.string.awards_wins_many), item.timesAwarded)
            // Unseen awards get a red badge with white text, and seen ones get a light badge with
            // gray text.
            badge.background.setTint(context.getColor(if (item.isUnseen) R.color.red else R.color.colorTextLight))
            badge.setTextColor(context.getColor(if (item.isUnseen) R.color.colorWhite else R.color.colorTextGray))
        } else {
            badge.hide()
        }

        val localisedText = AwardText.forId(item.id)
        title.text = context.getString(localisedText.titleRes)
        description.text = context.getString(if (item.hasBeenAwarded) localisedText.awardedTextRes else localisedText.unawardedTextRes)
        lockIcon.setVisible(!item.available)
        // Unavailable rows stop any animation the recycled view may still be playing.
        if (!item.available) animation.cancelAnimation()

        // The listener captures this position's item and replaces whatever listener the row had
        // from its previous use.
        view.setOnClickListener {
            if (item.available) {
                val bundle = bundleOf(
                    "award" to BaseRepository.createGson().toJson(item)
                )
                navController.navigate(R.id.action_userStatisticsFragment_to_awardFragment, bundle)
            } else {
                navController.navigate(R.id.action_userStatisticsFragment_to_subscriptionFragment)
            }
        }
        return view
    }
}
