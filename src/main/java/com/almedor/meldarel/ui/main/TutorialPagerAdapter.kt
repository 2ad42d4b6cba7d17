/*
 * Supplies the pages of a tutorial ViewPager and picks one of three fixed sequences of string
 * resources from the welcomeFlow and happyMomFlow flags, with welcomeFlow checked first. Each page
 * is a TutorialPageView that is added to the container in instantiateItem and removed in
 * destroyItem, and the view itself serves as the page key. Pages that use the first welcome string
 * also get the user's glucose limits filled in.
 */
package com.almedor.meldarel.ui.main

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.repository.AppSettings
import com.almedor.meldarel.R
import com.almedor.meldarel.model.SGV
import androidx.viewpager.widget.PagerAdapter

class TutorialPagerAdapter(
    private val context: Context,
    private val bottomMargin: Int,
    private val callback: TutorialPageView.NextListener,
    private val welcomeFlow: Boolean,
    private val happyMomFlow: Boolean
) :
    PagerAdapter() {

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The last page of each flow stays empty
        if (position == (if (welcomeFlow) 8 else if (happyMomFlow) 7 else 4)) return View(context)

        // This is only a default, since every flow's when either assigns a string or throws; an
        // index past the blank page therefore throws.
        var text = R.string.bob_intro_stars1
        if (welcomeFlow) {
            text = when (position) {
                0 -> R.string.bob_intro_welcome1
                1 -> R.string.bob_intro_welcome2
                2 -> R.string.bob_intro_stars1
                3 -> R.string.bob_intro_stars2
                4 -> R.string.bob_intro_stars3
                5 -> R.string.bob_intro_score
                6 -> R.string.bob_intro_ralneNex
                7 -> R.string.bob_intro_bye
                else -> throw Exception("No such view")
            }
        } else if (happyMomFlow) {
            text = when (position) {
                0 -> R.string.bob_intro_welcome1
                1 -> R.string.bob_intro_stars1
                2 -> R.string.bob_intro_score
                3 -> R.string.bob_intro_happyMom1
                4 -> R.string.bob_intro_happyMom2
                5 -> R.string.bob_intro_happyMom3
                6 -> R.string.bob_intro_bye
                else -> throw Exception("No such view")
            }
        } else {
            when (position) {
                0 -> text = R.string.bob_intro_welcome1
                1 -> text = R.string.bob_intro_stars1
                2 -> text = R.string.bob_intro_score
                3 -> text = R.string.bob_intro_bye
                else -> throw Exception("No such view")
            }
        }

        // Any page whose resource is bob_intro_welcome1 shows that string joined with
        // bob_intro_welcome2, with its placeholders filled in, while other pages show their plain
        // string.
        val pageText = if (text == R.string.bob_intro_welcome1)
        //Concat welcome dialog for starting value message
            (context.resources.getString(R.string.bob_intro_welcome1) + " " +
                    context.resources.getString(R.string.bob_intro_welcome2))
                .run {
                    //Inject user limits
                    val limits = AppSettings.instance.limits
                    val min = limits.lowerGood
                    val max = limits.upperGood
                    // With "mmol/l" the stored limits are shown unchanged; any other unit converts
                    // both limits with toMgDl and uses the mg/dL label for [unit].
                    val mmol = AppSettings.instance.glucoseUnit == "mmol/l"
                    if (mmol) {
                        replace("[minSgv]", min.toString()).replace("[maxSgv]", max.toString())
                            .replace("[unit]", context.resources.getString(R.string.unit_mmolL))
                    } else
                        replace("[minSgv]", limits.toMgDl(min).toString())
                            .replace("[maxSgv]", limits.toMgDl(max).toString())
                            .replace("[unit]", context.resources.getString(R.string.unit_mgDl))
                }
        else
            context.resources.getString(text)
        val view = TutorialPageView(context, pageText, bottomMargin, callback)
        // The page is added here because isViewFromObject matches pages by identity with the
        // returned object.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Each count is one more than the number of text pages, for the trailing blank page. Keep
     * these in step with instantiateItem.
     */
    override fun getCount(): Int {
        return if (welcomeFlow) 9 else if (happyMomFlow) 8 else 5
    }
}
