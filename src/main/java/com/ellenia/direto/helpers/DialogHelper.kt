/*
 * Builds the app's stock dialogs through static companion functions that take a Context and
 * callbacks. Each function sets up a DialogBuilder with a title, a message or custom view and
 * buttons, then shows it, and none of them returns the dialog. Each button shown here that runs a
 * callback first dismisses the dialog and then invokes the callback, so the callback runs with the
 * dialog already closed. One lazily created Analytics instance is shared, and the redirect dialog
 * uses it.
 */
package com.ellenia.direto.helpers

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ellenia.direto.adapters.BusinessHoursAdapter
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.utils.Analytics
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.marieMarieBakery.R

class DialogHelper {
    companion object {

        /**
         * Created on first use and then reused by every later call.
         */
        val analytics: Analytics by lazy { Analytics() }

        /**
         * The dialog is shown before the schedule button's listener is set, because that listener
         * needs the dialog returned by show in order to dismiss it.
         */
        fun showStoreBusinessHoursDialog(
            context: Context,
            businessHours: List<BusinessHour>,
            eventCategory: String,
            openScheduler: () -> Unit,
        ) {
            val dialogBuilder = DialogBuilder(context)
            val layoutInflater = LayoutInflater.from(context)
            val dialogView = layoutInflater.inflate(R.layout.dialog_business_hours, null, false)
            dialogView.findViewById<RecyclerView>(com.ellenia.direto.R.id.businessHoursRecyclerView).apply {
                val layoutManager = LinearLayoutManager(context)
                setLayoutManager(layoutManager as RecyclerView.LayoutManager)
                adapter = BusinessHoursAdapter(businessHours)
            }
            dialogView.findViewById<Button>(com.ellenia.direto.R.id.scheduleButton)
                .tintBackground(AppSettings.instance.color)
            // The schedule row is hidden, so the button inside it is tinted and wired but not
            // visible when the dialog opens.
            dialogView.findViewById<ConstraintLayout>(com.ellenia.direto.R.id.schedule).visibility = View.GONE

            val modalBottomSheetFragment =
                dialogBuilder.setTitle(R.string.business_hour_title)
                    .setView(dialogView).setCancelable(true).show()

            val clickListener =
                View.OnClickListener {
                    modalBottomSheetFragment.dismiss()
                    openScheduler.invoke()
                }
            dialogView.findViewById<Button>(com.ellenia.direto.R.id.scheduleButton).setOnClickListener(clickListener)
        }

        /**
         * Offers to send the user to another store that can deliver, putting that store's phone
         * into the message.
         */
        fun showStoreRedirectDialog(
            context: Context,
            storeEncoded: String,
            storePhone: String,
            storeId: Long,
            storeColor: String,
            address: Address?,
            from: String,
        ) {
            DialogBuilder(context, true).setTitle(R.string.store_unavailable_now).setMessage(
                context.getString(
                    R.string.other_store_can_deliver,
                    storePhone,
                ),
            )
                .setPositiveButton(
                    R.string.redirect,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(
                            dialog: DialogInterface,
                            which: Int,
                        ) {
                            dialog.dismiss()
                            // The origin is attached as a from parameter only when it is
                            // non-empty, matching the tracking in the zip fragment.
                            if (from.isNotEmpty()) {
                                analytics.logEvent(
                                    "address",
                                    "redirect_to_nearby_location",
                                    mapOf("from" to from),
                                )
                            } else {
                                analytics.logEvent("address", "redirect_to_nearby_location")
                            }
                            // Saved under last_store_encoded before the new activity is launched,
                            // so the value is written even if starting the activity throws.
                            AppPreferences.getInstance().setString("last_store_encoded", storeEncoded)
                            context.startActivity(
                                IntentsFactory.createStoreColorIntent(
                                    context,
                                    storeEncoded,
                                    storeId,
                                    storeColor,
                                    address,
                                ),
                            )
                        }
                    },
                )
                .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .show()
        }

        /**
         * The positive button dismisses and then runs openBillingAddressChooser; cancel only
         * dismisses.
         */
        fun showBillingAddressNeededDialog(context: Context, openBillingAddressChooser: () -> Unit) {
            DialogBuilder(context)
                .setMessageView(R.string.we_need_your_billing_address)
                .setPositiveButtonView(
                    R.string.choose_billing_address,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(
                            dialog: DialogInterface,
                            which: Int,
                        ) {
                            dialog.dismiss()
                            openBillingAddressChooser.invoke()
                        }
                    },
                )
                .setNegativeButtonView(R.string.cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .show()
        }

        /**
         * Picks one of four messages: with showScheduleOption true and an empty weWillBeOpenAt the
         * text is store_closed_with_scheduled_order, and with a time such as 18:00 it is
         * store_will_open_at_with_scheduled_order formatted with that time; without the schedule
         * option the same split gives store_closed or store_will_open_at.
         */
        fun showDeliveryNotAvailableDialog(
            context: Context,
            showScheduleOption: Boolean,
            weWillBeOpenAt: String,
            runnable: () -> Unit,
        ) {
            val message = if (showScheduleOption) {
                if (weWillBeOpenAt.isNullOrEmpty()) {
                    context.resources.getString(R.string.store_closed_with_scheduled_order)
                } else {
                    context.resources.getString(
                        R.string.store_will_open_at_with_scheduled_order,
                        weWillBeOpenAt,
                    )
                }
            } else {
                if (weWillBeOpenAt.isNullOrEmpty()) {
                    context.resources.getString(R.string.store_closed)
                } else {
                    context.resources.getString(R.string.store_will_open_at, weWillBeOpenAt)
                }
            }

            // Defaults give a single come back later button that only closes; showScheduleOption
            // true turns the positive button into schedule order, which runs runnable, and moves
            // come back later to a negative button.
            var positiveText = R.string.come_back_later
            var negativeText: Int? = null

            // Without the schedule option the positive button only closes the dialog.
            var listener: (() -> Unit)? = null

            if (showScheduleOption) {
                listener = runnable
                positiveText = R.string.schedule_order
                negativeText = R.string.come_back_later
            }

            DialogBuilder(context, true).apply {
                setTitle(R.string.store_unavailable_now)
                setMessageView(message)
                setPositiveButtonView(
                    positiveText,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(
                            dialog: DialogInterface,
                            which: Int,
                        ) {
                            dialog.dismiss()
                            listener?.invoke()
                        }
                    },
                )
                // The negative button is added only when a text was chosen, so without scheduling
                // the dialog has one button.
                negativeText?.let {
                    this.setNegativeButtonView(it, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                }
            }.show()
        }

        /**
         * Shortcut with pickup shown and not delivery-only: the title asks for a delivery method,
         * function runs on delivery and function1 on takeout.
         */
        fun showDeliveryMethodDialog(
            context: Context,
            function: () -> Unit,
            function1: () -> Unit,
        ) {
            showDeliveryMethodOptionsDialog(context, true, false, function, function1)
        }

        /**
         * With showPickup false the dialog asks for an address and has only the delivery button,
         * so takeout is never called; with showPickup true, deliveryOnly chooses between the two
         * message texts and a takeout button is added.
         */
        fun showDeliveryMethodOptionsDialog(
            context: Context,
            showPickup: Boolean,
            deliveryOnly: Boolean,
            delivery: () -> Unit,
            takeout: (() -> Unit)?,
        ) {
            var title = R.string.we_need_your_address
            var message = R.string.to_proceed_we_need_to_know_your_address
            var takeoutText: Int? = null

            if (showPickup) {
                title = R.string.delivery_method
                message = if (deliveryOnly) {
                    R.string.delivery_method_preference
                } else {
                    R.string.to_proceed_we_need_to_know_your_delivery_method
                }
                takeoutText = R.string.takeout
            }

            DialogBuilder(context, true).apply {
                setTitle(title)
                setMessageView(message)
                setPositiveButtonView(
                    R.string.delivery,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(
                            dialog: DialogInterface,
                            which: Int,
                        ) {
                            dialog.dismiss()
                            delivery.invoke()
                        }
                    },
                )
                // A null takeout still shows the button when showPickup is true; tapping it then
                // only dismisses.
                takeoutText?.let { txt ->
                    this.setNegativeButtonView(
                        txt,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(
                                dialog: DialogInterface,
                                which: Int,
                            ) {
                                dialog.dismiss()
                                takeout?.invoke()
                            }
                        },
                    )
                }
            }
                .show()
        }

        /**
         * The message is shown as given; apply fee dismisses and runs runnable, while cancel only
         * dismisses.
         */
        fun showDeliveryFeeHasChangedDialog(
            context: Context,
            message: CharSequence,
            runnable: () -> Unit,
        ) {
            DialogBuilder(context, true)
                .setTitle(R.string.delivery_fee_has_changed)
                .setMessage(message)
                .setPositiveButton(
                    R.string.apply_fee,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(
                            dialog: DialogInterface,
                            which: Int,
                        ) {
                            dialog.dismiss()
                            runnable.invoke()
                        }
                    },
                )
                .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .show()
        }
    }
}
