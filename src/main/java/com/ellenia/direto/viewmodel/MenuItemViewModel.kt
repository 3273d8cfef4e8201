/*
 * Turns one menu entry into display-ready LiveData for a list row. The constructor fills the name,
 * description, note and price labels once, then subscribes to the store's cart so that alpha,
 * badge and featured fields are recomputed each time the cart emits. The badge logic is a
 * companion function that writes straight into this instance's LiveData, based on the cart's
 * scheduled time. The forever-observer registered in init is kept in a field and removed in
 * onCleared, so the ViewModel must be cleared to release the cart subscription.
 */
package com.ellenia.direto.viewmodel

import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.extensions.bold
import com.ellenia.direto.extensions.colored
import com.ellenia.direto.extensions.strikeThrough
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.MenuData
import com.ellenia.marieMarieBakery.R
import java.util.Calendar

class MenuItemViewModel(val menuItem: MenuData.MenuItem, val menuViewModel: MenuViewModel?): BaseViewModel() {
    private val cartRepository by lazy { CartRepository() }
    /**
     * Resolved on first access, which happens in init, for the store id current at that moment;
     * later reads reuse the same LiveData.
     */
    private val cartLiveData by lazy { cartRepository.get(AppSettings.instance.storeId) }
    /**
     * Holds the exact observer passed to observeForever so that onCleared can unregister that same
     * instance.
     */
    private var cartObserver: Observer<Cart?>? = null
    val nameText = MutableLiveData<String>()
    val priceText = MutableLiveData<String>()
    val priceLabel = MutableLiveData<CharSequence>()
    val strikePriceText = MutableLiveData<CharSequence>()
    val alpha = MutableLiveData<Float>()
    val badgeText = MutableLiveData<String>()
    val badgeColor = MutableLiveData<Int>()
    val badgeVisible = MutableLiveData<Boolean>()
    val noteText = MutableLiveData<String?>()
    val noteVisible = MutableLiveData<Boolean>()
    val featuredVisible = MutableLiveData<Boolean>()
    val featuredColor = MutableLiveData<Int>()
    init {
        nameText.value = menuItem.item.name
        // The price text field carries the item's description, and the note below carries
        // cover_photo; the field names do not match the content shown.
        priceText.value = menuItem.item.description
        if (!menuItem.item.cover_photo.isNullOrEmpty()) {
            noteText.value = menuItem.item.cover_photo
            noteVisible.value = true
        } else {
            noteVisible.value = false
        }
        // With no promotional old price, the row gets a single price label and no strike text.
        // Otherwise it gets a "from" line with the old price struck through, plus a "to" label
        // with the new price. Example: a CUSTOM item with no old price shows starting_at_ in
        // gray90 followed by the formatted price, bold in gray100.
        if (menuItem.item.formatted_promotional_old_price.isNullOrEmpty()) {
            val gray90 = ContextCompat.getColor(app, R.color.gray90)
            val gray100 = ContextCompat.getColor(app, R.color.gray100)
            val startAt = if (menuItem.item.type == "CUSTOM") app.getString(R.string.starting_at_).colored(gray90) else ""
            val price = menuItem.item.formatted_price.colored(gray100).bold()
            // Set to null so that a view bound to it shows nothing when there is no promotion.
            strikePriceText.value = null
            priceLabel.value = TextUtils.concat(startAt, price)
        } else {
            val gray90 = ContextCompat.getColor(app, R.color.gray90)
            val gray100 = ContextCompat.getColor(app, R.color.gray100)
            val from = app.getString(R.string.from_)
            // Only the old price gets the strike style; the from_ prefix is joined in without
            // styling.
            val originalPriceText = menuItem.item.formatted_promotional_old_price?.strikeThrough()
            strikePriceText.value = TextUtils.concat(from, originalPriceText)
            // A CUSTOM type uses the "starting at" wording here as well, matching the
            // non-promotional branch.
            val to = if (menuItem.item.type == "CUSTOM") app.getString(R.string.to_starting_at_) else app.getString(R.string.to_)
            priceLabel.value = TextUtils.concat(
                to.colored(gray90),
                menuItem.item.formatted_price.colored(gray100).bold())
        }

        if (cartObserver == null) {
            val observer = Observer<Cart?> {
                // A null cart passes a null scheduledTime, and availability is then judged by
                // Item.isAvailableAt(null).
                updateAvailability(this, menuItem.item, it?.scheduledTime)
            }
            cartObserver = observer
            // observeForever is not bound to a lifecycle owner, so the registration lasts until
            // onCleared removes it.
            cartLiveData.observeForever(observer)
        }
    }

    companion object {
        /**
         * Alpha is reset to 1 first, then one of three outcomes applies. An unavailable item
         * (short supply, or not available at the cart time) gets a gray badge and half alpha. A
         * new item gets the store-colored new_item badge and no featured marker. A featured type
         * sets the badge and the featured marker to the same color, with the item's tag as text.
         * Any other case hides both the badge and the featured marker.
         */
        private fun updateAvailability(viewModel: MenuItemViewModel, item: Item, dateTime: Calendar?) {
            viewModel.alpha.value = 1f
            if (!item.isShortSupply() && item.isAvailableAt(dateTime)) {
                // isNew is checked before the featured type, so a new featured item shows only the
                // new badge.
                if (item.isNew) {
                    viewModel.badgeColor.value = AppSettings.instance.color
                    viewModel.badgeText.value = BaseViewModel.app.getString(R.string.new_item)
                    viewModel.badgeVisible.value = true
                    viewModel.featuredVisible.value = false
                } else {
                    val fie = item.getFeaturedItemEnum()
                    if (fie != null) {
                        when (fie) {
                            Item.FeaturedItemEnum.MOST_ORDERED -> {
                                val color = ContextCompat.getColor(BaseViewModel.app, R.color.most_ordered)
                                viewModel.badgeColor.value = color
                                // A null tag gives empty badge text, while the badge stays
                                // visible.
                                viewModel.badgeText.value = item.tag ?: ""
                                viewModel.badgeVisible.value = true
                                viewModel.featuredColor.value = color
                                viewModel.featuredVisible.value = true
                            }
                            Item.FeaturedItemEnum.FOR_YOU -> {
                                val color = ContextCompat.getColor(BaseViewModel.app, R.color.for_you)
                                viewModel.badgeColor.value = color
                                viewModel.badgeText.value = item.tag ?: ""
                                viewModel.badgeVisible.value = true
                                viewModel.featuredColor.value = color
                                viewModel.featuredVisible.value = true
                            }
                            Item.FeaturedItemEnum.CUSTOM -> {
                                val color = ContextCompat.getColor(BaseViewModel.app, R.color.custom)
                                viewModel.badgeColor.value = color
                                viewModel.badgeText.value = item.tag ?: ""
                                viewModel.badgeVisible.value = true
                                viewModel.featuredColor.value = color
                                viewModel.featuredVisible.value = true
                            }
                            else -> {
                                viewModel.badgeVisible.value = false
                                viewModel.featuredVisible.value = false
                            }
                        }
                    } else {
                        viewModel.badgeVisible.value = false
                        viewModel.featuredVisible.value = false
                    }
                }
            } else {
                viewModel.badgeColor.value = ContextCompat.getColor(BaseViewModel.app, R.color.item_unavailable_gray)
                // Short supply uses the unavailable wording; failing availability for the
                // scheduled time uses unavailable_now.
                viewModel.badgeText.value = if (item.isShortSupply())
                    BaseViewModel.app.getString(R.string.unavailable) else BaseViewModel.app.getString(R.string.unavailable_now)
                viewModel.badgeVisible.value = true
                viewModel.alpha.value = 0.5f
                viewModel.featuredVisible.value = false
            }
        }
    }

    /**
     * Unregisters the cart observer; without this the forever-observer would keep the cart
     * LiveData holding a reference to this ViewModel.
     */
    override fun onCleared() {
        cartObserver?.let(cartLiveData::removeObserver)
        cartObserver = null
    }
}
