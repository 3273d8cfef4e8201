/*
 * Binds one menu item's view model to a recycled list row and keeps the row in step with the
 * model's live data. Each bind first detaches every observer registered for the previous item,
 * using the recorded removers. It then observes the image URL, availability and selection against
 * the hosting activity's lifecycle. Availability sets the text colors, the image dimming and
 * whether a tap reaches the model, while selection swaps the add icon for a tinted check.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.ellenia.direto.databinding.ItemViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.PizzaItemViewModel
import com.bumptech.glide.request.RequestOptions
import com.ellenia.marieMarieBakery.R
import kotlinx.android.synthetic.main.item_view_holder.view.*

class ItemViewHolder(private val binding: ItemViewHolderBinding): BaseViewHolder(binding.root) {

    /** Request options for the item picture. */
    private val options: RequestOptions by lazy {
        // The placeholder drawable is shown both while loading and when the load fails, and the
        // picture is cropped to fill the header.
        RequestOptions()
                .placeholder(R.drawable.ic_pizza_placeholder)
                .error(AppCompatResources.getDrawable(this.itemView.context, R.drawable.ic_pizza_placeholder))
                .centerCrop()
    }

    /** Removes the observers added for the item this holder was last bound to. */
    private val removers = mutableListOf<() -> Unit>()

    // Registers the observer and keeps a closure that removes exactly this observer from this
    // data, so the next bind can detach it even though the activity owner outlives the row.
    private fun <T> observeWhileBound(data: LiveData<T>, owner: LifecycleOwner, observer: Observer<T>) {
        data.observe(owner, observer)
        removers.add { data.removeObserver(observer) }
    }

    override fun bind(item: Any?) {

        // Detaching first stops the previous item's observers from writing into this recycled
        // view. This also runs when the new item is null, which leaves the row unobserved.
        removers.forEach { it() }
        removers.clear()

        val vm = item as PizzaItemViewModel? ?: return
        binding.item = vm

        // The row stays untappable until the availability data delivers a value that is not false.
        this.itemView.setOnClickListener(null)

        // Without a hosting activity there is no lifecycle owner, so no observers are added.
        val activity: AppCompatActivity = this.itemView.findActivity() ?: return

        // Shows the grey add icon until the selection data delivers its value.
        val constantDrawable = DrawableCompat.wrap(activity.resources.getDrawable(R.drawable.ic_add_circle))
        DrawableCompat.setTint(constantDrawable, activity.resources.getColor(R.color.pinkishGrey))
        this.itemView.addIcon.setImageDrawable(constantDrawable)

        // Observers are tied to the activity and are removed when this holder is bound again.
        observeWhileBound(vm.imageUrl, activity, Observer {
            // A null URL leaves whatever image the view already shows.
            it?.let { url ->
                Glide.with(this.itemView).load(url).apply(options).into(this.itemView.imageHeader)
            }
        })
        // Only an explicit false counts as unavailable; null and true both restore the default
        // colors and route taps to the model.
        observeWhileBound(vm.isAvailable, activity, Observer {
            this.applyTextColors(
                if (it == false) this.itemView.context.resources.getColor(
                    R.color.pinkishGrey
                ) else null
            )
            if (it == false) {
                this.itemView.setOnClickListener(null)
            } else {
                this.itemView.setOnClickListener { vm.onItemClick() }
            }
        })
        observeWhileBound(vm.isSelected, activity, Observer { updateAddIcon(it == true) })
    }

    /** Uses the given color for all texts and dims the picture; null restores the default colors. */
    private fun applyTextColors(color: Int?) {
        // With no color given, the price takes the app-wide color from AppSettings and the other
        // texts take their resource colors. With grey given, all three texts turn grey and the
        // picture drops to half opacity.
        this.itemView.itemPrice.setTextColor(color ?: AppSettings.instance.color)
        this.itemView.itemDescription.setTextColor(
            color ?: this.itemView.context.resources.getColor(R.color.darkGray)
        )
        this.itemView.itemName.setTextColor(
            color ?: this.itemView.context.resources.getColor(R.color.black)
        )
        this.itemView.imageHeader.alpha = if (color != null) 0.5f else 1.0f
    }

    /** Shows a green check when the item is selected, a grey add icon otherwise. */
    private fun updateAddIcon(selected: Boolean) {
        if (selected) {
            val drawable = DrawableCompat.wrap(
                this.itemView.context.resources.getDrawable(R.drawable.ic_check_circle)
            )
            DrawableCompat.setTint(drawable, this.itemView.context.resources.getColor(R.color.jadeGreen))
            this.itemView.addIcon.setImageDrawable(drawable)
            return
        }
        val drawable = DrawableCompat.wrap(
            this.itemView.context.resources.getDrawable(R.drawable.ic_add_circle)
        )
        DrawableCompat.setTint(drawable, this.itemView.context.resources.getColor(R.color.pinkishGrey))
        this.itemView.addIcon.setImageDrawable(drawable)
    }

    companion object {
        /** Factory call. */
        fun create(parent: ViewGroup): ItemViewHolder {
            val binding: ItemViewHolderBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_view_holder,
                    parent,
                    false
            )
            return ItemViewHolder(binding)
        }
    }

}
