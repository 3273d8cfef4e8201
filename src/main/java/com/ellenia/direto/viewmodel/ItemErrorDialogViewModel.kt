/*
 * Builds the content of a bottom sheet that explains why an item or order cannot go ahead, using a
 * parcelable model from the extras. onCreate derives the title, message, action, takeout and
 * dismiss texts from the action type and the store and scheduling flags. It then posts them once
 * as a single View object. Button taps are only relayed: the action buttons echo their action type
 * into LiveData, and cancelling an unavailable item hands its extra data back, leaving the parent
 * to act.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.bold
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.ItemErrorData
import com.ellenia.marieMarieBakery.R
import java.io.Serializable

class ItemErrorDialogViewModel : BaseViewModel() {

    val view = MutableLiveData<ItemErrorData.View>()
    /** The main and the secondary (takeout) buttons, for the parent to act on. */
    val action = MutableLiveData<ActionType>()
    val secondaryAction = MutableLiveData<ActionType>()
    /** The item is given up: its extra data (the cart item id) goes back to the parent. */
    val itemUnavailable = MutableLiveData<Serializable?>()

    override fun onCreate(activity: Activity, extras: Bundle?) {
        // With no model every field falls back, so the sheet shows the None case with the app's
        // default color and no extra data.
        val model = extras?.getParcelable<ItemErrorData.ViewModel>("view_model_data")
        val actionType = model?.actionType ?: ActionType.None
        val storeIsOpen = model?.storeIsOpen ?: false
        val nextBusinessHour = model?.nextBusinessHour
        val storeAddress = model?.storeAddress
        val canSchedule = model?.canSchedule ?: false
        val hasScheduling = model?.hasScheduling ?: false
        val hasTakeout = model?.hasTakeout ?: false
        val itemMap = model?.itemMap ?: emptyMap()
        val availableAt = model?.availableAt ?: ""
        // A dismiss text in the model takes priority. Otherwise, prompts that invite a next step
        // read "not now" and plain notices read "ok, got it"; ItemUnavailable reads "not now" only
        // when scheduling is possible.
        val dismissText = model?.dismissText ?: when (actionType) {
            ActionType.None,
            ActionType.SeeBusinessHours -> app.resources.getString(R.string.ok_got_it)
            ActionType.SetAddress,
            ActionType.SetSchedule -> app.resources.getString(R.string.not_now)
            ActionType.ItemUnavailable -> {
                if (canSchedule) {
                    app.resources.getString(R.string.not_now)
                } else {
                    app.resources.getString(R.string.ok_got_it)
                }
            }
        }
        val color = model?.color ?: AppSettings.instance.color
        val extraData = model?.extraData

        // takeoutText and messageText are vals that each branch of the when below must assign
        // exactly once. actionText stays empty unless a branch offers an action.
        val takeoutText: String
        var actionText = ""
        val messageText: CharSequence
        // The when is exhaustive over ActionType, so adding an enum value forces a new branch
        // here.
        val titleText = when (actionType) {
            ActionType.None -> {
                messageText = app.resources.getString(R.string.do_not_worry_you_can_still_check_our_products)
                takeoutText = ""

                app.resources.getString(R.string.we_are_not_attending_at_the_moment)
            }
            ActionType.SeeBusinessHours -> {
                // With a known next opening time the message becomes two lines: the bold opening
                // time above the invitation to browse.
                if (nextBusinessHour.isNullOrEmpty()) {
                    messageText = app.resources.getString(R.string.but_in_the_meantime_now_feel_free_to_check_our_products)
                } else {
                    val willOpenAt = app.resources.getString(R.string.we_will_open_at, nextBusinessHour).bold()
                    val checkProductYet = app.resources.getString(R.string.but_in_the_meantime_now_feel_free_to_check_our_products)
                    messageText = TextUtils.concat(willOpenAt, "\n", checkProductYet)
                }
                takeoutText = ""

                actionText = app.resources.getString(R.string.see_business_hours)

                app.resources.getString(R.string.our_store_is_closed_at_the_moment)
            }
            ActionType.SetSchedule -> {
                // When the store is open here it only accepts scheduled orders, so storeIsOpen
                // picks both the message and the title.
                messageText = if (storeIsOpen) {
                    app.resources.getString(R.string.our_store_only_work_with_scheduled_orders_you_need_to_schedule_to_order)
                } else {
                    app.resources.getString(R.string.do_not_worry_you_can_schedule_your_order_for_later)
                }
                takeoutText = ""

                actionText = app.resources.getString(R.string.schedule_order)

                if (storeIsOpen) {
                    app.resources.getString(R.string.we_are_only_accepting_scheduled_orders)
                } else {
                    app.resources.getString(R.string.our_store_is_closed_at_the_moment)
                }
            }
            ActionType.SetAddress -> {
                val storeIsIn = app.resources.getString(R.string.our_store_is_in)
                // The address appears in bold on its own line below the intro text.
                messageText = TextUtils.concat(storeIsIn, "\n", storeAddress?.bold())
                // Takeout is offered as secondary text only when the store has it; otherwise the
                // text is left empty.
                takeoutText = if (hasTakeout) {
                    app.resources.getString(R.string.prefer_takeout)
                } else {
                    ""
                }

                actionText = app.resources.getString(R.string.inform_address)

                app.resources.getString(R.string.we_need_your_address_to_verify_if_we_can_deliver_your_order)
            }
            ActionType.ItemUnavailable -> {
                // There are three outcomes. If scheduling is possible and a schedule is already
                // chosen, the user is asked to pick another time. If scheduling is possible but
                // none is chosen, the message names availableAt. Otherwise the user is pointed
                // back to the products.
                messageText = if (canSchedule) {
                    if (hasScheduling) {
                        app.resources.getString(R.string.schedule_your_order_to_an_available_time_and_try_again)
                    } else {
                        app.resources.getString(R.string.do_not_worry_it_will_be_available_at, availableAt)
                    }
                } else {
                    app.resources.getString(R.string.do_not_worry_you_can_still_check_our_products)
                }
                takeoutText = ""

                // Without canSchedule no action text is set, leaving only the dismiss text.
                if (canSchedule) {
                    actionText = if (hasScheduling) {
                        app.resources.getString(R.string.change_schedule)
                    } else {
                        app.resources.getString(R.string.schedule_order)
                    }
                }

                // The title depends only on hasScheduling, whether or not scheduling is possible.
                if (hasScheduling) {
                    app.resources.getString(R.string.item_unavailable_in_schedule_time)
                } else {
                    app.resources.getString(R.string.item_unavailable_this_time)
                }
            }
        }

        // Posted rather than set, so the View reaches observers on a later main-thread pass.
        view.postValue(ItemErrorData.View(
            title = titleText,
            messageText = messageText,
            itemMap = itemMap,
            actionText = actionText,
            takeoutText = takeoutText,
            dismissText = dismissText,
            color = color,
            actionType = actionType,
            extraData = extraData,
            availableAt = availableAt
        ))
    }

    /**
     * Both click handlers only republish the type they are given, leaving the response to whoever
     * observes action and secondaryAction.
     */
    fun onActionClicked(actionType: ActionType) {
        action.value = actionType
    }

    fun onSecondaryActionClicked(actionType: ActionType) {
        secondaryAction.value = actionType
    }

    /**
     * Dismissing an unavailable item gives it up (the cart then takes it off); other dismissals
     * only close the sheet.
     */
    fun onCancelClicked(view: ItemErrorData.View) {
        if (view.actionType == ActionType.ItemUnavailable) {
            // extraData may be null, in which case null is published.
            itemUnavailable.value = view.extraData
        }
    }

    enum class ActionType {
        SetAddress, SetSchedule, SeeBusinessHours, ItemUnavailable, None
    }

}
