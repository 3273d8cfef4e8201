/*
 * Binds the loyalty card's view model and draws its progress bar. While an activity hosts the row,
 * each non-null progress value rebuilds the bar. The existing markers are removed first. A thin
 * line is then added for each step and a circle for each milestone, each placed at its fraction of
 * the maximum value, and finally both progress percentages are applied. Tapping the card opens the
 * benefits screen only when the host is a RequestFrameActivity.
 */
package com.ellenia.direto.holders

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.activities.RequestFrameActivity
import com.ellenia.direto.databinding.LoyaltyViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.extensions.applyExtra
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.direto.widgets.DoubleProgressBar
import com.ellenia.marieMarieBakery.R
import kotlinx.android.synthetic.main.loyalty_view_holder.view.*

class LoyaltyViewHolder(private val binding: LoyaltyViewHolderBinding): BaseViewHolder(binding.root) {

    override fun bind(item: Any?) {

        // A null item is bound as a null view model and then skips the progress observer.
        val vm = item as LoyaltyViewModel?
        binding.viewModel = vm

        val activity: AppCompatActivity? = this.itemView.findActivity()

        activity ?: return

        vm?.progress?.let {
            // The observer is tied to the activity lifecycle, and null progress values leave the
            // bar unchanged.
            it.observe(activity, { data -> data?.let { setupProgressBar(it) } })
        }

        // The cast is checked, so in any other activity the tap does nothing.
        this@LoyaltyViewHolder.itemView.loyaltyCard.setOnClickListener {
            (activity as? RequestFrameActivity)?.openLoyaltyBenefitsFragment()
        }
    }

    /** Replaces the markers of the progress bar with the steps and milestones of the given data. */
    private fun setupProgressBar(data: DoubleProgressBar.ProgressData) {
        val progressBar = this.itemView.loyaltyProgressBar
        // Marker building is held in a closure so that it runs only after the old markers are
        // removed below.
        val addMarkers = {
            for (number in data.steps) {
                val doubleValue = number.toDouble()
                val bar = this.itemView.loyaltyProgressBar
                // Position is a fraction of the maximum. For example, a step of 5 with a maximum
                // of 10 on a bar measured at 600 px gives x = 0.5 * 600 = 300 px.
                val position = doubleValue / data.maxValue
                val view = View(bar.context)
                // A missing drawable skips just this step instead of stopping the loop.
                val drawable = ContextCompat.getDrawable(bar.context, R.drawable.promotion_bar) ?: continue
                // Both kinds of marker sit 3 dp above the bar's top so that they overhang it; step
                // lines are 1 dp wide and 10 dp tall.
                val y = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, -3.0f, bar.context.resources.displayMetrics
                )
                val height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10.0f, bar.context.resources.displayMetrics
                ).toInt()
                val width = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1.0f, bar.context.resources.displayMetrics
                ).toInt()
                val barWidth = bar.selfMeasuredWidth.toDouble()
                view.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                view.layoutParams.width = width
                view.layoutParams.height = height
                view.background = DrawableHelper.tint(
                    drawable, ContextCompat.getColor(bar.context, R.color.clearGray)
                )
                view.y = y
                view.x = (position * barWidth).toFloat()
                bar.markers.add(view)
                bar.addView(view)
            }
            for ((key, value) in data.milestones) {
                val doubleValue = key.toDouble()
                val bar = this.itemView.loyaltyProgressBar
                val position = doubleValue / data.maxValue
                val view = View(bar.context)
                val size = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10.0f, bar.context.resources.displayMetrics
                ).toInt()
                val y = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, -3.0f, bar.context.resources.displayMetrics
                )
                val barWidth = bar.selfMeasuredWidth.toDouble()
                val x = position * barWidth
                val circle = ContextCompat.getDrawable(bar.context, R.drawable.promotions_circle)
                        // A circle that is not a GradientDrawable skips this milestone.
                        as? GradientDrawable ?: continue
                view.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                view.layoutParams.width = size
                view.layoutParams.height = size
                view.background = circle
                view.y = y
                val markerX = x.toFloat()
                view.x = markerX
                view.applyExtra(2.0f, false)
                // Only milestones with text get a tooltip, and the tooltip sits on a separate
                // anchor view rather than on the circle.
                if (value != null) {
                    // Larger invisible view over the marker that carries the tooltip
                    val touchSize = size * 4
                    val tooltipAnchor = View(bar.context)
                    tooltipAnchor.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    tooltipAnchor.layoutParams.width = touchSize
                    tooltipAnchor.layoutParams.height = touchSize
                    tooltipAnchor.y = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, -8.0f, bar.context.resources.displayMetrics
                    )
                    tooltipAnchor.background = null
                    bar.addView(tooltipAnchor)
                    // Centers the anchor on the marker. With size 30 px and touchSize 120 px, a
                    // marker at 300 px gives 300 - 60 + 15 = 255. The anchor then spans 255 to 375
                    // px, and its middle at 315 matches the marker's center.
                    tooltipAnchor.x = markerX - touchSize / 2 + size / 2
                    TooltipCompat.setTooltipText(tooltipAnchor, value)
                }
                bar.markers.add(view)
                bar.addView(view)
            }
            this.itemView.loyaltyProgressBar.progressPercent = data.progressPercent
            this.itemView.loyaltyProgressBar.subProgressPercent = data.subProgressPercent
        }
        // Old step and milestone views come off first, so a rebuild does not stack markers from
        // earlier data.
        for (view in progressBar.markers) {
            progressBar.removeView(view)
        }
        addMarkers()
    }

    companion object {
        fun create(parent: ViewGroup): LoyaltyViewHolder {
            // The view is inflated without being attached to the parent; the list adds it itself.
            val binding: LoyaltyViewHolderBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.loyalty_view_holder,
                parent,
                false
            )
            return LoyaltyViewHolder(binding)
        }
    }

}
