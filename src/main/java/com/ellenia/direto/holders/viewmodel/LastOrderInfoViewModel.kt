/*
 * Turns one past order into display values held in LiveData: order number text, formatted price, a
 * pick-up or delivery label, the address, a visibility flag and a tinted status icon. All values
 * are computed once in the init block from the given order, so later changes to that order are not
 * reflected here. The status picks both the icon resource and its tint colour, with the app's
 * configured colour as the default.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.LastOrdersViewModel
import com.ellenia.direto.viewmodel.data.LastOrdersData
import com.ellenia.marieMarieBakery.R

class LastOrderInfoViewModel(val item: LastOrdersData.OrderInfo, val viewModel: LastOrdersViewModel): BaseViewModel() {

    val icon = MutableLiveData<Drawable>()
    val orderNumber = MutableLiveData<String>()
    val deliveryMode = MutableLiveData<String>()
    val price = MutableLiveData<String>()
    val address = MutableLiveData<String>()
    val visible = MutableLiveData<Boolean>()

    init {
        orderNumber.value = app.getString(R.string.order_number, item.orderId.toString())
        price.value = item.amount.formatPrice()
        deliveryMode.value = if (item.isPickUp)
            app.resources.getString(R.string.pick_up_at_the_store)
            else app.resources.getString(R.string.delivery)
        address.value = item.address
        visible.value = item.visible

        var drawable: Drawable? = null
        var drawableId: Int? = null
        // The icon colour starts as the configured app colour and is replaced only for done,
        // rejected and canceled orders.
        var iconColor: Int = AppSettings.instance.color
        when(item.status){

            BasicOrder.StatusType.Waiting,
            BasicOrder.StatusType.Hidden,
            BasicOrder.StatusType.Scheduled -> {
                drawableId = R.drawable.ic_clock_white
            }

            BasicOrder.StatusType.Approved -> {
                drawableId = R.drawable.ic_fire
            }

            BasicOrder.StatusType.InTransit -> {
                // An in-transit order shows a store icon for pick-up and a motorcycle icon for
                // delivery.
                drawableId = if (item.isPickUp) R.drawable.ic_store_status else R.drawable.ic_motorcycle
            }

            BasicOrder.StatusType.Done -> {
                drawableId = R.drawable.ic_check_circle_outline
                iconColor = ContextCompat.getColor(app, R.color.black)
            }

            BasicOrder.StatusType.Rejected,
            BasicOrder.StatusType.Canceled -> {
                drawableId = R.drawable.ic_info_red
                iconColor = ContextCompat.getColor(app, R.color.red)
            }

            else -> {
            }
        }

        // Statuses outside the listed ones leave drawableId null, so icon never receives a value;
        // the same happens when the resource cannot be loaded.
        if (drawableId != null){
            drawable = ContextCompat.getDrawable(app, drawableId)
            if (drawable != null){
                drawable = DrawableHelper.tint(drawable!!, iconColor)
                icon.value = drawable!!
            }
        }
    }

}
