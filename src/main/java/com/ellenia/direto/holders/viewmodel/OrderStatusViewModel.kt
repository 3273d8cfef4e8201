/*
 * Turns one order-status snapshot into LiveData values for an order status screen: a status bar
 * (icon resource and three stage labels), the main icon, title and description, the pickup address
 * text, the coordinates and two visibility flags. The constructor runs bindStatus once, and it can
 * be called again with a newer snapshot. bindStatus fills the status bar first, then applyStatus
 * sends each status type to one show* method. Each show* method posts title, description, icon,
 * scheduleVisible and infoVisible. buildEstimatedTime builds the shared estimate block used by the
 * in-transit, approved and scheduled cases.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.colored
import com.ellenia.direto.extensions.formatEstimate
import com.ellenia.direto.extensions.observeChanges
import com.ellenia.direto.extensions.sized
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Text
import com.ellenia.direto.repositories.TextRepository
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.marieMarieBakery.R

class OrderStatusViewModel(private val orderStatus: OrderData.OrderStatus?) : BaseViewModel() {
    val statusType = MutableLiveData<BasicOrder.StatusType>()

    val icon = MutableLiveData<Drawable>()
    val title = MutableLiveData<CharSequence>()
    val description = MutableLiveData<CharSequence>()
    val addressText = MutableLiveData<String>()

    val iconResource = MutableLiveData<Int>()

    val statusText = MutableLiveData<String>()
    val preparingStatus = MutableLiveData<String>()
    val waitingStatus = MutableLiveData<String>()
    val infoVisible = MutableLiveData<Boolean>()

    val scheduleVisible = MutableLiveData<Boolean>()

    /**
     * Starts as "" and becomes null once a status with a null coordinate is bound, because of the
     * safe-call toString; longitude follows the same rule.
     */
    var latitude: String? = ""
    var longitude: String? = ""

    /**
     * Created on the first setUpStatusBar call, so a null constructor status never creates it.
     */
    private val textRepository by lazy { TextRepository() }


    init {
        bindStatus(orderStatus)
    }

    fun bindStatus(status: OrderData.OrderStatus?){
        // A null status leaves every LiveData and the empty-string coordinates untouched.
        status ?:return
        setUpStatusBar(status.isTakeOut)
        latitude = status.latitude?.toString()
        longitude = status.longitude?.toString()
        statusType.postValue(status.statusType)
        applyStatus(status.statusType, status.rejectReason, status.timeEstimate, status.address, status.isScheduled, status.isTakeOut, status.isOnline)
    }

    private fun buildEstimatedTime(
        timeEstimate: String?,
        isScheduled: Boolean,
        isTakeout: Boolean
    ) : CharSequence? {
        // Callers post whatever this returns, so a null or empty estimate ends up as a null
        // description.
        if (timeEstimate.isNullOrEmpty()) return null

        val grayColor = ContextCompat.getColor(app, R.color.warmGray)

        // Scheduled takes precedence over takeout: a scheduled takeout order gets
        // order_scheduled_for, not takeout_estimated_time.
        val deliveryTime = when{
            isScheduled -> app.resources.getString(R.string.order_scheduled_for)
            isTakeout -> app.resources.getString(R.string.takeout_estimated_time)
            else -> app.resources.getString(R.string.delivery_estimated_time)
        }.colored(grayColor).sized(14f)

        // Sizes 14f, 18f and 12f make the estimate itself the largest of the three parts, all in
        // the same gray.
        val formatedTimeEstimate = timeEstimate.formatEstimate()?.colored(grayColor)?.sized(18f)

        val hintText =
            app.resources.getString(R.string.estimated_time_only_for_reference).colored(grayColor).sized(12f)

        // Result layout: label line, estimate line, a blank line, then the reference-only hint.
        return TextUtils.concat(deliveryTime, "\n", formatedTimeEstimate, "\n\n", hintText)
    }

    private fun setUpStatusBar(isTakeout: Boolean){
        iconResource.postValue(if (isTakeout) R.drawable.ic_store_status else R.drawable.ic_motorcycle)

        // The callback gets a map from key strings to translated text, or null; each of the three
        // labels falls back to its own string resource when the map or its entry is missing.
        textRepository.getTextList(listOf(Text.Keys.InTransit, Text.Keys.IsBeingPrepared, Text.Keys.WaitingApproval)).observeChanges { translation ->

            val statusText = when{
                // Takeout orders ignore the InTransit translation entirely and always show
                // status_ready_for_takeout.
                isTakeout -> app.resources.getString(R.string.status_ready_for_takeout)
                translation != null -> translation[Text.Keys.InTransit.key] ?: app.resources.getString(R.string.on_the_way_status)
                else -> app.resources.getString(R.string.on_the_way_status)
            }

            this.statusText.postValue(statusText)

            val waitingText =
                translation?.get(Text.Keys.WaitingApproval.key)
                    ?: app.resources.getString(R.string.status_waiting)

            waitingStatus.postValue(waitingText)

            val preparingText =
                translation?.get(Text.Keys.IsBeingPrepared.key) ?: app.resources.getString(R.string.status_approved)

            preparingStatus.postValue(preparingText)
        }
    }

    private fun applyStatus(
        status: BasicOrder.StatusType,
        rejectReason: String?,
        timeEstimate: String?,
        address: Address?,
        isScheduled: Boolean,
        isTakeout: Boolean,
        isOnline: Boolean
    ){
        // The address is only published for takeout orders
        val hasAddress = if (address != null && isTakeout) {
            // Set with value, so it updates at once, unlike the posted fields. Here hasAddress
            // becomes false, and the show* methods post scheduleVisible as its negation. A takeout
            // order with an address gives scheduleVisible true; any other order gives false.
            addressText.value = address.mapDescription
            false
        } else {
            true
        }

        // Any status type not listed here, including ones added later, falls through to
        // showScheduledOrDefault.
        when (status) {
            BasicOrder.StatusType.Canceled -> {
                showCanceled(isOnline)
            }
            BasicOrder.StatusType.Rejected -> {
                showRejected(isOnline, rejectReason)
            }
            BasicOrder.StatusType.Done -> {
                showDone(isTakeout)
            }
            BasicOrder.StatusType.InTransit -> {
                showInTransit(timeEstimate, isScheduled, isTakeout, hasAddress)
            }
            BasicOrder.StatusType.Approved -> {
                showApproved(timeEstimate, isScheduled, isTakeout, hasAddress)
            }
            else -> {
                showScheduledOrDefault(timeEstimate, isScheduled, hasAddress)
            }
        }
    }

    private fun showCanceled(isOnline: Boolean){
        // If the drawable can't be loaded, the method returns before posting anything, so the
        // screen keeps whatever the previous bind set.
        val error = ContextCompat.getDrawable(app, R.drawable.ic_info) ?: return
        val errorColor = ContextCompat.getColor(app, R.color.red)
        val textColor = ContextCompat.getColor(app, R.color.warmGray)

        // Only online orders get the note that the charge will be canceled, joined to the main
        // text by a space.
        val descriptionText = if (isOnline) {
            val mainText = app.resources.getString(R.string.order_canceled_description)
            val secondaryText =
                app.resources.getString(R.string.but_do_not_worry_the_charged_value_will_be_canceled)
            TextUtils.concat(mainText, " ", secondaryText)
        } else {
            app.resources.getString(R.string.order_canceled_description)
        }.colored(textColor)

        val canceledTitle = app.resources.getString(R.string.canceled_order).colored(errorColor)

        title.postValue(canceledTitle)
        icon.postValue(DrawableHelper.tint(error, errorColor))
        description.postValue(descriptionText)
        scheduleVisible.postValue(false)
        infoVisible.postValue(false)
    }

    private fun showRejected(
        isOnline: Boolean,
        rejectReason: String?
    ){
        val error = ContextCompat.getDrawable(app, R.drawable.ic_info) ?: return
        val errorColor = ContextCompat.getColor(app, R.color.red)
        val textColor = ContextCompat.getColor(app, R.color.warmGray)

        // Four outcomes: no reason and offline gives a null description; no reason and online
        // gives only the charge note; with a reason, the main text, the reason and, when online,
        // the note are separated by blank lines. The reason itself is not recolored.
        val descriptionText = if (rejectReason.isNullOrEmpty()) {
            if (isOnline) {
                app.resources.getString(R.string.but_do_not_worry_the_charged_value_will_be_canceled)
                    .colored(textColor)
            } else {
                null
            }
        } else {
            val mainText = app.resources
                .getString(R.string.at_the_moment_your_order_can_not_be_fulfilled_for_the_following_reason)
                .colored(textColor)

            if (isOnline) {
                val secondaryText = app.resources
                    .getString(R.string.but_do_not_worry_the_charged_value_will_be_canceled)
                    .colored(textColor)
                TextUtils.concat(mainText, "\n\n", rejectReason, "\n\n", secondaryText)
            } else {
                TextUtils.concat(mainText, "\n\n", rejectReason)
            }

        }

        val rejectedTitle = app.resources.getString(R.string.rejected_order).colored(errorColor)

        title.postValue(rejectedTitle)
        icon.postValue(DrawableHelper.tint(error, errorColor))
        description.postValue(descriptionText)
        scheduleVisible.postValue(false)
        infoVisible.postValue(false)
    }

    private fun showDone(isTakeout: Boolean){
        // Same early return as the canceled case: a missing drawable leaves all fields as they
        // were.
        val done = ContextCompat.getDrawable(app, R.drawable.ic_check_circle_outline) ?: return
        val green = ContextCompat.getColor(app, R.color.green)

        val doneTitle = if (isTakeout) {
            app.resources.getString(R.string.your_order_was_withdrawn)
        } else {
            app.resources.getString(R.string.your_order_was_delivered)
        }

        title.postValue(doneTitle)
        // Posting null clears any estimate left from an earlier status.
        description.postValue(null)
        icon.postValue(DrawableHelper.tint(done, green))
        scheduleVisible.postValue(false)
        infoVisible.postValue(false)
    }

    private fun showInTransit(
        timeEstimate: String?,
        isScheduled: Boolean,
        isTakeout: Boolean,
        hasAddress: Boolean
    ){
        val title = when {
            isTakeout -> app.resources.getString(R.string.takeout_order)
            else -> app.resources.getString(R.string.on_the_way_order)
        }

        // Takeout orders in transit show no estimate. So buildEstimatedTime here always gets
        // isTakeout false and uses the scheduled or delivery label.
        val description = if (isTakeout) {
            null
        } else {
            buildEstimatedTime(timeEstimate, isScheduled, isTakeout)
        }

        this.title.postValue(title)
        this.description.postValue(description)
        // Clears any error or done icon posted by an earlier bind.
        icon.postValue(null)
        scheduleVisible.postValue(hasAddress.not())
        infoVisible.postValue(true)
    }

    private fun showApproved(
        timeEstimate: String?,
        isScheduled: Boolean,
        isTakeout: Boolean,
        hasAddress: Boolean
    ){
        val title = when {
            isScheduled -> app.resources.getString(R.string.scheduled_order_single)
            else -> app.resources.getString(R.string.approved_order)
        }
        // Unlike in transit, takeout orders get an estimate here. Example: approved, not
        // scheduled, takeout gives takeout_estimated_time as the label.
        val description = buildEstimatedTime(timeEstimate, isScheduled, isTakeout)

        this.title.postValue(title)
        this.description.postValue(description)
        icon.postValue(null)
        scheduleVisible.postValue(hasAddress.not())
        infoVisible.postValue(true)
    }

    private fun showScheduledOrDefault(
        timeEstimate: String?,
        isScheduled: Boolean,
        hasAddress: Boolean
    ) {
        val title = when {
            isScheduled -> app.resources.getString(R.string.scheduled_order_single)
            else -> app.resources.getString(R.string.success_order)
        }

        val description = when {
            // The false takeout argument never changes the label, since isScheduled is true in
            // this branch and chooses order_scheduled_for first.
            isScheduled -> buildEstimatedTime(timeEstimate, isScheduled, false)
            else -> null
        }
        this.title.postValue(title)
        this.description.postValue(description)
        icon.postValue(null)
        scheduleVisible.postValue(hasAddress.not())
        infoVisible.postValue(true)
    }
}
