package com.ellenia.direto.widgets

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.LastOrderSnackbarBinding
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.google.android.material.snackbar.Snackbar

/**
 * Bar over the store's tabs with the number and status of the user's last order; a tap opens the
 * order. It stays until dismissed, is refreshed in place with update() and shown again if hidden.
 */
class LastOrderSnackBar(
    context: Context,
    private val openOrder: (Long) -> Unit,
    var orderId: Long,
    var isTakeout: Boolean,
    var orderStatus: BasicOrder.StatusType,
    var orderStatusText: String,
    coordinatorLayout: View
) : CustomSnackBar(
    context,
    R.layout.last_order_snackbar,
    Snackbar.LENGTH_INDEFINITE,
    coordinatorLayout
) {
    /**
     * bind returns null unless last_order_snackbar is a data-binding layout; construction fails at
     * this point if it is not.
     */
    private val binding: LastOrderSnackbarBinding = DataBindingUtil.bind(contentView)!!

    init {
        // orderId is read at tap time, so an order set later through update() is the one opened.
        contentView.setOnClickListener { openOrder(orderId) }
        container.addView(contentView)
        fill()
    }

    /**
     * Shows the current order number, status text and status icon, and the bar again when hidden.
     */
    fun update() {
        fill()
        // show() runs only when the bar is hidden, e.g. after a swipe; a visible bar is just
        // refilled.
        if (!snackbar.isShown) show()
    }

    private fun fill() {
        val context = contentView.context
        binding.orderNumberText.text = context.getString(R.string.order_number, orderId.toString())
        binding.statusText.text = orderStatusText

        // The same icons as the last order row: the store for a takeout order that is ready, the
        // motorcycle for one on its way.
        var iconColor = AppSettings.instance.color
        val drawableId = when (orderStatus) {
            BasicOrder.StatusType.Waiting,
            BasicOrder.StatusType.Hidden,
            BasicOrder.StatusType.Scheduled -> R.drawable.ic_clock_white
            BasicOrder.StatusType.Approved -> R.drawable.ic_fire
            BasicOrder.StatusType.InTransit ->
                if (isTakeout) R.drawable.ic_store_status else R.drawable.ic_motorcycle
            BasicOrder.StatusType.Done -> {
                iconColor = ContextCompat.getColor(context, R.color.black)
                R.drawable.ic_check_circle_outline
            }
            BasicOrder.StatusType.Rejected,
            BasicOrder.StatusType.Canceled -> {
                iconColor = ContextCompat.getColor(context, R.color.red)
                R.drawable.ic_info_red
            }
            else -> null
        }
        // A status with no icon of its own keeps whatever icon was set before.
        if (drawableId != null) {
            ContextCompat.getDrawable(context, drawableId)?.let {
                // mutate() keeps the tint from reaching the same drawable where it is used
                // elsewhere.
                binding.statusIcon.setImageDrawable(DrawableHelper.tint(it.mutate(), iconColor))
            }
        }
    }
}
