/*
 * Binds a saved card's profile item into a row: it loads the card image, fills the number, brand,
 * holder, expiry and billing address labels, and wires row taps and a remove action. Tapping the
 * row calls the companion's toggleExpanded, which animates the cardMoreInfo section open or closed
 * and rotates the expand arrow. The holder's expanded flag is the state the two share:
 * toggleExpanded reads it to pick a direction, then flips it.
 */
package com.ellenia.direto.holders

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ellenia.direto.R
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.extensions.colored
import com.ellenia.direto.extensions.tint
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ImageUrlHandler
import com.jakewharton.rxbinding.view.clicks

class UserCardsViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * The label is the field name in light grey followed by the value in dark grey. A null value
     * appends an empty string, which leaves just the field name.
     */
    private fun setLabel(field: String, value: String?, txtView: TextView) {
        txtView.text = field.colored(itemView.resources.getColor(com.ellenia.marieMarieBakery.R.color.text_light_gray), 0, field.length)
        txtView.append(value?.colored(itemView.resources.getColor(com.ellenia.marieMarieBakery.R.color.dark_gray), 0, value.length) ?: "")
    }

    /**
     * True while cardMoreInfo is shown. Only toggleExpanded changes it.
     */
    private var expanded: Boolean = false

    override fun bind(item: Any?) {
        // The item must be a ProfileAdapter.ProfileItems or this cast throws.
        item as ProfileAdapter.ProfileItems
        // Clears any color filter left on the reused icon before the card image loads.
        itemView.findViewById<ImageView>(R.id.icon).colorFilter = null
        Glide.with(itemView.context)
            .load(ImageUrlHandler.buildUrl(item.card?.card?.imageUrl))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(itemView.findViewById<ImageView>(R.id.icon))
        itemView.findViewById<Group>(R.id.cardInfo).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.divider).visibility = View.VISIBLE
        // Missing last digits fall back to "xxxx" in the formatted number.
        itemView.findViewById<TextView>(R.id.cardNumber).text = itemView.context.getString(
            com.ellenia.marieMarieBakery.R.string.card_final_number,
            item.card?.card?.lastDigits ?: "xxxx"
        )
        itemView.findViewById<TextView>(R.id.cardBrand).text = item.card?.card?.brand?.capitalize() ?: ""
        // The year keeps its last two digits, so 2027 gives 27, and a null year gives 0. The month
        // is passed as it is and may be null.
        val expiryDate = itemView.context.getString(
            com.ellenia.marieMarieBakery.R.string.x_slash_y,
            item.card?.card?.expiryMonth,
            (item.card?.card?.expiryYear ?: 0) % 100
        )
        // A null or empty address shows the not_defined text instead.
        val billingAddress = if (item.card?.card?.billingAddress?.formattedAddress.isNullOrEmpty()) {
            itemView.getContext().getString(com.ellenia.marieMarieBakery.R.string.not_defined)
        } else {
            item.card?.card?.billingAddress?.formattedAddress
        }
        setLabel(itemView.getContext().getString(com.ellenia.marieMarieBakery.R.string.holder), item.card?.card?.cardHolderName, itemView.findViewById(R.id.holder))
        setLabel(itemView.getContext().getString(com.ellenia.marieMarieBakery.R.string.expiry_date), expiryDate, itemView.findViewById(R.id.expiryDate))
        setLabel(itemView.getContext().getString(com.ellenia.marieMarieBakery.R.string.billing_address), billingAddress, itemView.findViewById(R.id.billingAddress))
        itemView.findViewById<ImageView>(R.id.expandButton).tint(AppSettings.instance.color)
        // The listener passes this holder, so the toggle acts on this row's own expanded flag.
        itemView.setOnClickListener { toggleExpanded(this) }
        // A tap on remove hands the inner card to the wrapper's removerCard.
        itemView.findViewById<TextView>(R.id.removeCard).clicks()
            .subscribe { item.card?.let { it.removerCard(it.card) } }
    }

    companion object {

        fun toggleExpanded(holder: UserCardsViewHolder) {
            // Expanded means collapse, otherwise expand.
            if (holder.expanded) {
                //Rotate up
                holder.itemView.findViewById<ImageView>(R.id.expandButton).animate().rotation(0f).start()
                val v = holder.itemView.findViewById<ConstraintLayout>(R.id.cardMoreInfo)
                // The collapse starts from the section's current measured height and shrinks it
                // linearly.
                val initialHeight = v.measuredHeight
                val a = object : Animation() {
                    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                        // On the last frame the section is hidden with GONE rather than left at
                        // height 0.
                        if (interpolatedTime == 1f) {
                            v.visibility = View.GONE
                        } else {
                            v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                            v.requestLayout()
                        }
                    }

                    // Reports a bounds change so the layout follows each frame.
                    override fun willChangeBounds(): Boolean = true
                }
                // The duration is the height in dp, taken as milliseconds: 300 px at density 2
                // runs 150 ms.
                a.duration = (initialHeight / v.context.resources.displayMetrics.density).toLong()
                v.startAnimation(a)
            } else {
                //Rotate down
                holder.itemView.findViewById<ImageView>(R.id.expandButton).animate().rotation(180f).start()
                val v = holder.itemView.findViewById<ConstraintLayout>(R.id.cardMoreInfo)
                // Measures at the parent's exact width with unbounded height to get the full
                // wrapped height before showing the section.
                v.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        (v.parent as View).width, View.MeasureSpec.EXACTLY
                    ), View.MeasureSpec.makeMeasureSpec(
                        0, View.MeasureSpec.UNSPECIFIED
                    )
                )
                val targetHeight = v.measuredHeight

                // Starts at 1 px so the section does not show at full height before the first
                // frame.
                v.layoutParams.height = 1
                v.visibility = View.VISIBLE
                val a = object : Animation() {
                    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                        // The final frame switches to WRAP_CONTENT so the section sizes to its
                        // content afterwards instead of keeping a fixed pixel height.
                        v.layoutParams.height = if (interpolatedTime == 1f)
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        else
                            (targetHeight * interpolatedTime).toInt()
                        v.requestLayout()
                    }

                    override fun willChangeBounds(): Boolean = true
                }
                a.duration = (targetHeight / v.context.resources.displayMetrics.density).toLong()
                v.startAnimation(a)
            }
            // The flag is flipped as soon as the animation starts, not when it ends.
            holder.expanded = !holder.expanded
        }
    }
}
