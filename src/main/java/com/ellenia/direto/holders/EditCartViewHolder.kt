/*
 * Binds one cart item row from OrderSummaryData and forwards edit and delete taps to the
 * ReviewOrderFragment that is the parent of EditCartFragment. bind stores the item in orderData,
 * and the companion click handlers read it later, so a tap before any bind does nothing. A row
 * with an error gets gray name, price and edit icon, an edit icon that is no longer clickable, and
 * a message chosen by error type. A row without an error only hides the error layout. Both
 * handlers dismiss the fragment whether or not the parent was found.
 */
package com.ellenia.direto.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ellenia.direto.R
import com.ellenia.direto.fragments.EditCartFragment
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.viewmodel.data.OrderSummaryData
import com.ellenia.direto.viewmodel.data.OrderSummaryData.OrderSummaryItemError
import com.ellenia.direto.widgets.DeliveryTextView
import timber.log.Timber

class EditCartViewHolder(itemView: View, mFragment: EditCartFragment) : BaseViewHolder(itemView) {

    private val fragment: EditCartFragment = mFragment
    private var orderData: OrderSummaryData? = null

    override fun bind(item: Any?) {
        // Non-null cast, so binding a null item or any other type throws here.
        val data = item as OrderSummaryData
        orderData = data
        itemView.findViewById<DeliveryTextView>(R.id.name).text = data.name
        itemView.findViewById<TextView>(R.id.price).text = data.price

        // The listeners pass the holder itself, so the handlers act on whatever orderData the
        // latest bind stored.
        itemView.findViewById<ImageView>(R.id.icon_edit).setOnClickListener { onEditClick(this) }
        itemView.findViewById<ImageView>(R.id.deleteButton).setOnClickListener { onDeleteClick(this) }

        // The check uses the text as shown, so an empty price, or one set as null (which TextView
        // shows as empty), collapses the view with GONE.
        if (itemView.findViewById<TextView>(R.id.price).text.toString().isEmpty()) {
            itemView.findViewById<TextView>(R.id.price).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.price).visibility = View.VISIBLE
        }

        if (data.error != null) {
            itemView.findViewById<ConstraintLayout>(R.id.error).visibility = View.VISIBLE
            // Without a context, the error layout stays visible but the graying, the non-clickable
            // icon and the message below are all skipped.
            val context = fragment.context ?: return
            itemView.findViewById<ImageView>(R.id.icon_edit).isClickable = false
            itemView.findViewById<DeliveryTextView>(R.id.name)
                .setTextColor(ContextCompat.getColor(context, com.ellenia.marieMarieBakery.R.color.gray50))
            itemView.findViewById<TextView>(R.id.price)
                .setTextColor(ContextCompat.getColor(context, com.ellenia.marieMarieBakery.R.color.gray50))
            itemView.findViewById<ImageView>(R.id.icon_edit)
                .setColorFilter(ContextCompat.getColor(context, com.ellenia.marieMarieBakery.R.color.gray50))
            val errorView = itemView.findViewById<TextView>(R.id.errorText)
            // Because this when is used as a value, it must cover every OrderSummaryItemError
            // case, so adding a case to that type needs a new message here.
            errorView.text = when (data.error) {
                OrderSummaryItemError.UNAVAILABLE_TAKEOUT ->
                    itemView.resources.getString(com.ellenia.marieMarieBakery.R.string.item_unavailable_for_takeout)
                OrderSummaryItemError.UNAVAILABLE_NOW ->
                    itemView.resources.getString(com.ellenia.marieMarieBakery.R.string.unavailable_this_time)
                OrderSummaryItemError.UNAVAILABLE_STATUS ->
                    itemView.resources.getString(com.ellenia.marieMarieBakery.R.string.unavailable_at_the_moment)
                OrderSummaryItemError.UNAVAILABLE_DELIVERY ->
                    itemView.resources.getString(com.ellenia.marieMarieBakery.R.string.item_unavailable_for_delivery)
            }
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.error).visibility = View.GONE
        }
    }

    companion object {

        /**
         * Passes the stored itemId to openItemDetail when the parent is a ReviewOrderFragment;
         * otherwise it logs an error with a new Throwable so the log carries a stack trace.
         */
        fun onEditClick(holder: EditCartViewHolder) {
            val data = holder.orderData ?: return
            val cartItemData = data.itemId

            if (holder.fragment.parentFragment is ReviewOrderFragment) {
                val parentFragment = holder.fragment.parentFragment as ReviewOrderFragment
                parentFragment.openItemDetail(cartItemData)
            } else {
                Timber.e(Throwable(), "User tried to edit an item, but parent fragment was not ReviewOrderFragment")
            }
            // This runs in both branches, so the fragment closes even when no item detail was
            // opened.
            holder.fragment.dismiss()
        }

        /**
         * Same flow as onEditClick, but it hands the itemId to the parent's onItemDeleted.
         */
        fun onDeleteClick(holder: EditCartViewHolder) {
            val data = holder.orderData ?: return
            val cartItemData = data.itemId

            if (holder.fragment.parentFragment is ReviewOrderFragment) {
                val parentFragment = holder.fragment.parentFragment as ReviewOrderFragment
                parentFragment.onItemDeleted(cartItemData)
            } else {
                Timber.e(Throwable(), "User tried to delete an item, but parent fragment was not ReviewOrderFragment")
            }
            // As in onEditClick, the dismiss happens even when the delete could not be forwarded.
            holder.fragment.dismiss()
        }
    }
}
