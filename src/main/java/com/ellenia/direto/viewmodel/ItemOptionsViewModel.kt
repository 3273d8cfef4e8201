package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.repositories.ItemRepository
import com.ellenia.direto.utils.AppSettings

/**
 * The item screen: the item comes in the "item" extra (from the menu) and is then fetched whole,
 * with its properties; or it is a cart line to edit, by its uid in "cart_item_to_edit".
 */
class ItemOptionsViewModel : OptionsViewModel() {

    val item = MutableLiveData<Item>()
    val emptyViewVisible = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val recyclerViewVisible = MutableLiveData<Boolean>()

    private val itemRepository by lazy { ItemRepository() }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        // Loading shows first on both paths, until the item or the empty view replaces it.
        showLoading()

        // Bundle.getLong gives 0 for a missing key, so 0 means no cart line is being edited.
        val uid = savedInstanceState?.getLong("cart_item_to_edit") ?: 0L
        if (uid != 0L) {
            // Only the first value is used. editedItem is set so saving replaces this line; a line
            // that is not found shows the empty view.
            itemRepository.getItemByUid(uid).observeOnce { line ->
                editedItem = line
                val cartItem = line?.toItem()
                if (cartItem == null) showEmpty() else showItem(cartItem)
            }
            // An edited line is shown as stored and is not fetched from the backend again.
            return
        }

        val menuItem = savedInstanceState?.getParcelable<Item>("item")
        if (menuItem == null) {
            showEmpty()
            return
        }
        // Set before the fetch, so a tap on the picture (collapse) works while the item loads.
        item.value = menuItem
        loadItem(menuItem)
    }

    /**
     * The menu's item lacks its properties; the backend's item has them. The menu's item is shown
     * when the fetch fails.
     */
    private fun loadItem(menuItem: Item) {
        // An item without an id cannot be fetched, so it is shown as it came from the menu.
        val id = menuItem.id ?: return showItem(menuItem)
        app.webservices.item(AppSettings.instance.brand, AppSettings.instance.storeEncoded.orEmpty(), id)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ response ->
                showItem(response.data ?: menuItem)
            }, {
                showItem(menuItem)
            })
    }

    private fun showLoading() {
        loading.value = true
        emptyViewVisible.value = false
        recyclerViewVisible.value = false
    }

    /**
     * The three flags always change together, so only one of loading, empty view and list shows at
     * a time.
     */
    private fun showItem(loaded: Item) {
        item.value = loaded
        bindItem(loaded)
        loading.value = false
        emptyViewVisible.value = false
        recyclerViewVisible.value = true
    }

    private fun showEmpty() {
        loading.value = false
        emptyViewVisible.value = true
        recyclerViewVisible.value = false
    }

    /** A tap on the picture above the list opens it full screen (request 452). */
    fun collapse() {
        // An item without a cover photo ignores the tap.
        val photo = item.value?.cover_photo ?: return
        intentForResultEvent.value = IntentForResult(IntentsFactory.createPhotoIntent(app, photo), 452)
    }
}
