/*
 * A function object run against a ReviewOrderFragment: it sets the finish button state first, then
 * colors and relabels the schedule time label, and calls showChangeSchedule last.
 */
package com.ellenia.direto.presenters

import android.view.View
import android.widget.TextView
import com.ellenia.direto.R
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.utils.AppSettings

// Makes the finish button require a schedule and prompts for a delivery or takeout time.
internal object ReviewOrderScheduleOptionAction : (ReviewOrderFragment) -> Unit {

  override fun invoke(fragment: ReviewOrderFragment) {
    with(fragment) {
      mFinishButtonState = ReviewOrderFragment.Companion.FinishButtonState.REQUIRE_SCHEDULE

      // requireView throws IllegalStateException when the fragment has no view, so this action
      // must run only while that view exists.
      val root = requireView()
      root.findViewById<View>(R.id.layoutChangeSchedule).findViewById<TextView>(
          R.id.time).setTextColor(
              AppSettings.instance.color)

      val root2 = requireView()
      root2.findViewById<View>(R.id.layoutChangeSchedule).findViewById<TextView>(
          R.id.time).text = if (
        mIsTakeout) {
        getString(com.ellenia.marieMarieBakery.R.string.select_schedule_time_takeout)
      } else {
        getString(com.ellenia.marieMarieBakery.R.string.select_schedule_time_delivery)
      }

      showChangeSchedule()
    }
  }
}
