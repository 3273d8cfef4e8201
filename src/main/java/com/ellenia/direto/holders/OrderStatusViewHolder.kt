/*
 * Shows an order's progress through an approved step and a ready step, driven by a LiveData status
 * type on the bound OrderStatusViewModel. bind moves the status observer from the previous model
 * to the new one; the observer calls update only when the type differs from the last one seen.
 * update either marks the approved step done at once or starts a progress-bar animation, and when
 * that animation ends the step's label turns black and its marker fades into the app color. All
 * step views are looked up by id inside itemView.
 */
package com.ellenia.direto.holders

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.databinding.OrderStatusViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.utils.AppSettings
import kotlin.math.roundToInt

class OrderStatusViewHolder(private val binding: OrderStatusViewHolderBinding): BaseViewHolder(binding.root) {

    /**
     * Last status type passed to update, so a repeated emission of the same value doesn't animate
     * a step twice; starting at null means a null emission before any other value does nothing.
     */
    private var status: BasicOrder.StatusType? = null

    private val statusObserver = Observer<BasicOrder.StatusType?> { type ->
        if (type != status) {
            update(this, type)
            status = type
        }
    }

    override fun bind(o: Any?) {
        // A null model still removes the old observer and clears the binding, but nothing new is
        // observed.
        val model = o as OrderStatusViewModel?
        // Observers are tied to the activity's lifecycle, not to this holder, so each bind removes
        // the previous model's observer first.
        binding.viewModel?.statusType?.removeObserver(statusObserver)
        binding.viewModel = model
        // Without an activity behind the view no observer is added and the row keeps its current
        // state.
        itemView.findActivity()?.let { activity ->
            model?.statusType?.observe(activity, statusObserver)
        }
        itemView.findViewById<LinearLayout>(R.id.statusContainer).clearFocus()
    }

    /**
     * Fills the bar from 0 to 100 over 300 ms at a constant rate, then darkens the label and fades
     * in the step marker's tint.
     */
    private fun animateProgressBar(bar: ProgressBar, view: View, text: TextView) {
        val color = ContextCompat.getColor(itemView.context, com.ellenia.marieMarieBakery.R.color.black)

        ObjectAnimator.ofInt(bar, "progress", 0, 100).apply {

            addListener(object : Animator.AnimatorListener {
                // Android also calls onAnimationEnd after a cancel, so the label and marker change
                // even when the fill is cut short.
                override fun onAnimationEnd(animation: Animator) {
                    text.setTextColor(color)
                    animateViewColorChange(this@OrderStatusViewHolder, view)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationStart(animator: Animator) {}
            })
            duration = 300
            interpolator = LinearInterpolator()
            start()
        }
    }

    companion object {
        fun create(parent: ViewGroup): OrderStatusViewHolder {
            val binding: OrderStatusViewHolderBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), com.ellenia.marieMarieBakery.R.layout.order_status_view_holder, parent, false)
            return OrderStatusViewHolder(binding)
        }

        /**
         * Applies one status to the step views: InTransit snaps the approved step to done, then
         * animates the ready step; Approved animates only the approved step; any other type, or
         * null, changes nothing. Example: Approved followed by InTransit animates the approved bar
         * first, then sets it to 100 again without animation and animates the ready bar.
         */
        fun update(holder: OrderStatusViewHolder, type: BasicOrder.StatusType?) {
            val color = ContextCompat.getColor(holder.itemView.context, com.ellenia.marieMarieBakery.R.color.black)

            // An order in transit has already passed the approved step
            when (type) {
                BasicOrder.StatusType.InTransit -> {
                    holder.itemView.findViewById<TextView>(R.id.approvedText).setTextColor(color)
                    // Full app color at once, with no fade, unlike the animated path.
                    holder.itemView.findViewById<View>(R.id.approvedView).tintBackground(AppSettings.instance.color)
                    holder.itemView.findViewById<ProgressBar>(R.id.progressApproved).progress = 100
                }
                else -> {}
            }

            when (type) {
                BasicOrder.StatusType.Approved -> {
                    holder.animateProgressBar(holder.itemView.findViewById(R.id.progressApproved), holder.itemView.findViewById(R.id.approvedView), holder.itemView.findViewById(R.id.approvedText))
                }

                BasicOrder.StatusType.InTransit -> {
                    holder.animateProgressBar(holder.itemView.findViewById(R.id.progressReady), holder.itemView.findViewById(R.id.readyView), holder.itemView.findViewById(R.id.readyText))
                }
                else -> {}
            }
        }

        /**
         * Runs a 0 to 1 fraction over 500 ms and on each frame tints the view with the app color
         * at that fraction of its alpha, so the marker goes from transparent to the full color.
         */
        fun animateViewColorChange(holder: OrderStatusViewHolder, view: View) {
            ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                addUpdateListener { animation ->
                    view.tintBackground(withAlpha(AppSettings.instance.color, animation.animatedValue as Float))
                }
                duration = 500
                start()
            }
        }

        /**
         * Scales only the alpha channel and rounds it, keeping red, green and blue. Example: alpha
         * 255 with ratio 0.5 gives 127.5, which rounds to 128; a ratio in 0..1 keeps the result in
         * 0..255.
         */
        fun withAlpha(color: Int, ratio: Float): Int {
            return Color.argb((Color.alpha(color) * ratio).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))
        }
    }
}
