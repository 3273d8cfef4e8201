/*
 * Abstract order model that turns a raw status code, cancel flag, note and takeout flag supplied
 * by subclasses into a typed status and a localized label. statusType maps the code, and
 * statusLabel switches on that result. The label strings come from the DeliveryApplication
 * singleton, so the label can only be read once that instance exists. getOrderDate hands
 * dateString to the parseSchedule extension.
 */
package com.ellenia.direto.interfaces

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.parseSchedule
import com.ellenia.marieMarieBakery.R
import java.util.Calendar

abstract class BasicOrder {

    companion object {
        /**
         * Orders in any of these statuses are finished; statusType only yields Canceled for a
         * HIDDEN code with isCanceled set.
         */
        val closedStatuses: List<StatusType> get() {
            return listOf(StatusType.Done, StatusType.Canceled, StatusType.Rejected)
        }
    }


    abstract val statusCode: String?

    abstract val amount: Double?

    abstract val dateString: String?

    abstract val note: String?

    abstract val isCanceled: Boolean?

    abstract val isTakeout: Boolean?

    val amountOrZero get() = amount ?: 0.0

    /**
     * An empty string counts as no note, so a HIDDEN order with an empty note yields Hidden, not
     * Scheduled.
     */
    fun hasNote() = !note.isNullOrEmpty()

    val isNoteEmpty: Boolean get() = !hasNote()

    /**
     * value holds the raw code compared with statusCode; Scheduled and Canceled are never matched
     * directly, only derived from a HIDDEN code.
     */
    enum class StatusType(val value: String) {
        Approved("APPROVED"),
        Done("DONE"),
        Hidden("HIDDEN"),
        InTransit("IN_TRANSIT"),
        NotSpecified("NOT_SPECIFIED"),
        Rejected("REJECTED"),
        Scheduled("SCHEDULED"),
        Waiting("WAITING"),
        Warning("WARNING"),
        Canceled("CANCELED"),
    }

    /**
     * Matching is exact and case-sensitive; a null code, an unknown code and the literal codes
     * "SCHEDULED" and "CANCELED" all give NotSpecified. The cancel flag is checked before the
     * note, so a HIDDEN order with isCanceled true and a note gives Canceled.
     */
    val statusType: StatusType get() {
        return when (statusCode) {
            StatusType.Waiting.value -> StatusType.Waiting
            StatusType.Warning.value -> StatusType.Warning
            StatusType.Approved.value -> StatusType.Approved
            StatusType.Rejected.value -> StatusType.Rejected
            StatusType.InTransit.value -> StatusType.InTransit
            StatusType.Done.value -> StatusType.Done
            // A hidden order is either canceled, scheduled (has a note) or simply hidden
            StatusType.Hidden.value -> { if (isCanceled == true) { StatusType.Canceled } else if (hasNote()) { StatusType.Scheduled } else { StatusType.Hidden } }
            else -> StatusType.NotSpecified
        }
    }

    /**
     * Warning shares the waiting text, and a null isTakeout counts as delivery for InTransit and
     * Done; Hidden and NotSpecified give an empty string.
     */
    val statusLabel: String get() {
        return when (statusType) {
            BasicOrder.StatusType.Scheduled -> DeliveryApplication.getInstance().getString(R.string.status_scheduled)
            BasicOrder.StatusType.Waiting -> DeliveryApplication.getInstance().getString(R.string.status_waiting)
            BasicOrder.StatusType.Warning -> DeliveryApplication.getInstance().getString(R.string.status_waiting)
            BasicOrder.StatusType.Approved -> DeliveryApplication.getInstance().getString(R.string.status_approved)
            BasicOrder.StatusType.Rejected -> DeliveryApplication.getInstance().getString(R.string.status_rejected)
            BasicOrder.StatusType.InTransit -> if(isTakeout == true) DeliveryApplication.getInstance().getString(R.string.status_ready_for_takeout) else DeliveryApplication.getInstance().getString(R.string.status_on_the_way)
            BasicOrder.StatusType.Canceled -> DeliveryApplication.getInstance().getString(R.string.status_canceled)
            BasicOrder.StatusType.Done -> if(isTakeout == true) DeliveryApplication.getInstance().getString(R.string.withdrawn) else DeliveryApplication.getInstance().getString(R.string.delivered)
            else -> ""
        }
    }

    /**
     * Returns null when there is no date string; otherwise the result depends on parseSchedule
     * applied to a new Calendar instance.
     */
    fun getOrderDate(): Calendar? {
        return dateString?.let { Calendar.getInstance().parseSchedule(it) }
    }


}
