/*
 * Holds a user's loyalty standing, which Gson fills from the JSON keys in the annotations, and
 * turns it into display text through the app's resources. getSummaryText joins the approved and
 * pending texts, and getAcquiredPointsText applies the pointsAmount-per-valueForPointsAmount rate
 * to an order total. writeToParcel and CREATOR share one fixed field order, with a presence flag
 * before every nullable number; active is declared outside the constructor and travels last.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.toFormatted
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.marieMarieBakery.R
import com.google.gson.annotations.SerializedName

class LoyaltyUserProgress(
    @SerializedName("is_reward_available")
    var isRewardAvailable: Boolean,
    @SerializedName("approved")
    var approved: Double?,
    @SerializedName("pending")
    var pending: Double?,
    @SerializedName("total")
    var total: Double?,
    @SerializedName("approved_percent")
    var approvedPercent: Double?,
    @SerializedName("pending_percent")
    var pendingPercent: Double?,
    @SerializedName("approved_text")
    var approvedText: String?,
    @SerializedName("pending_text")
    var pendingText: String?,
    @SerializedName("points_text")
    var pointsText: String?,
    @SerializedName("points_amount")
    var pointsAmount: Int?,
    @SerializedName("value_for_points_amount")
    var valueForPointsAmount: Double?,
) : Parcelable {

    /**
     * Sets isRewardAvailable to false and every other field to null; Gson can call a no-argument
     * constructor through reflection, and that call also runs the active initializer.
     */
    private constructor() : this(
        isRewardAvailable = false,
        approved = null,
        pending = null,
        total = null,
        approvedPercent = null,
        pendingPercent = null,
        approvedText = null,
        pendingText = null,
        pointsText = null,
        pointsAmount = null,
        valueForPointsAmount = null,
    )

    /**
     * Whether the user takes part in the program; read after the constructor fields in the parcel.
     */
    @SerializedName("active")
    var active: Boolean? = null

    /**
     * A null pending counts as 0.0, so the combined x_comma_y text appears only when pending is
     * strictly positive, such as 5.0. For a pending of 0.0, a negative value or null, only
     * approvedText is returned, and a null approvedText then yields an empty string.
     */
    fun getSummaryText(): String {
        return if ((pending ?: 0.0) > 0) {
            DeliveryApplication.getInstance().resources.getString(R.string.x_comma_y, approvedText, pendingText)
        } else {
            approvedText ?: ""
        }
    }

    /**
     * Returns the points earned on an order inside a plural message, and uses the order status to
     * pick the wording.
     */
    fun getAcquiredPointsText(orderAmountTotal: Double, orderStatus: BasicOrder.StatusType): CharSequence {
        val valueForPointsAmount: Double = this.valueForPointsAmount ?: 1.0
        val pointsAmount: Int = this.pointsAmount ?: 0

        // Divides, multiplies, then truncates toward zero: a total of 45.0 at 10.0 per 2 points
        // gives 4.5 × 2 = 9, and 25.0 at 10.0 per 1 point gives 2. A null pointsAmount makes the
        // result 0. A stored rate of 0.0 makes the quotient infinite, which toInt turns into
        // Int.MAX_VALUE, or into 0 when the total is also 0, since 0/0 is NaN.
        val acquiredPoints = ((orderAmountTotal / valueForPointsAmount) * pointsAmount.toDouble()).toInt()

        val messageTextId = if (orderStatus == BasicOrder.StatusType.Waiting) {
            R.plurals.you_will_attain_x_points_in_this_order
        } else {
            R.plurals.wow_you_got_x_points_in_this_order
        }
        // acquiredPoints is passed twice: once as the quantity that selects the plural form and
        // once as the format argument shown in the text.
        return DeliveryApplication.getInstance()
            .resources
            .getQuantityString(messageTextId, acquiredPoints, acquiredPoints)
            .toFormatted()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoyaltyUserProgress> {
            // Reads values in exactly the order writeToParcel writes them. A nonzero int flag
            // means the following double or int is present, and zero means null. Strings need no
            // flag, because readString returns null for a string that was written as null.
            override fun createFromParcel(source: Parcel) = LoyaltyUserProgress(
                isRewardAvailable = source.readInt() != 0,
                approved = if (source.readInt() != 0) source.readDouble() else null,
                pending = if (source.readInt() != 0) source.readDouble() else null,
                total = if (source.readInt() != 0) source.readDouble() else null,
                approvedPercent = if (source.readInt() != 0) source.readDouble() else null,
                pendingPercent = if (source.readInt() != 0) source.readDouble() else null,
                approvedText = source.readString(),
                pendingText = source.readString(),
                pointsText = source.readString(),
                pointsAmount = if (source.readInt() != 0) source.readInt() else null,
                valueForPointsAmount = if (source.readInt() != 0) source.readDouble() else null,
            ).apply {
                // active is not a constructor parameter, so it is read last, after the object is
                // built. A flag of 0 restores null; otherwise the next int gives true when it is
                // nonzero.
                active = if (source.readInt() != 0) source.readInt() != 0 else null
            }

            override fun newArray(size: Int): Array<LoyaltyUserProgress?> = arrayOfNulls(size)
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Any change to this order must be mirrored in createFromParcel, or every later field is read
     * from the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt((if (isRewardAvailable) 1 else 0))
        if (approved != null) {
            writeInt(1)
            // The !! is needed because these are var properties, which Kotlin will not smart-cast
            // after a null check.
            writeDouble(approved!!)
        } else {
            writeInt(0)
        }

        if (pending != null) {
            writeInt(1)
            writeDouble(pending!!)
        } else {
            writeInt(0)
        }

        if (total != null) {
            writeInt(1)
            writeDouble(total!!)
        } else {
            writeInt(0)
        }

        if (approvedPercent != null) {
            writeInt(1)
            writeDouble(approvedPercent!!)
        } else {
            writeInt(0)
        }

        if (pendingPercent != null) {
            writeInt(1)
            writeDouble(pendingPercent!!)
        } else {
            writeInt(0)
        }

        writeString(approvedText)
        writeString(pendingText)
        writeString(pointsText)

        if (pointsAmount != null) {
            writeInt(1)
            writeInt(pointsAmount!!)
        } else {
            writeInt(0)
        }
        if (valueForPointsAmount != null) {
            writeInt(1)
            writeDouble(valueForPointsAmount!!)
        } else {
            writeInt(0)
        }
        if (active != null) {
            writeInt(1)
            writeInt(if (active!!) 1 else 0)
        } else {
            writeInt(0)
        }
    }

    /**
     * Compares the eleven constructor fields; active takes no part here, nor in hashCode or
     * toString.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoyaltyUserProgress) return false

        // Doubles are compared as objects (equals), not by IEEE 754 rules
        if (isRewardAvailable != other.isRewardAvailable) return false
        // Boxed equality makes NaN equal to NaN and 0.0 different from -0.0, which agrees with the
        // Double.hashCode used below.
        if ((approved as Any?) != other.approved) return false
        if ((pending as Any?) != other.pending) return false
        if ((total as Any?) != other.total) return false
        if ((approvedPercent as Any?) != other.approvedPercent) return false
        if ((pendingPercent as Any?) != other.pendingPercent) return false
        if (approvedText != other.approvedText) return false
        if (pendingText != other.pendingText) return false
        if (pointsText != other.pointsText) return false
        if (pointsAmount != other.pointsAmount) return false
        if ((valueForPointsAmount as Any?) != other.valueForPointsAmount) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses a 31-multiplier hash over the same fields that equals checks, with each null
        // contributing 0, so equal objects hash alike.
        var result = if (isRewardAvailable) 1 else 0
        result = 31 * result + (approved?.hashCode() ?: 0)
        result = 31 * result + (pending?.hashCode() ?: 0)
        result = 31 * result + (total?.hashCode() ?: 0)
        result = 31 * result + (approvedPercent?.hashCode() ?: 0)
        result = 31 * result + (pendingPercent?.hashCode() ?: 0)
        result = 31 * result + (approvedText?.hashCode() ?: 0)
        result = 31 * result + (pendingText?.hashCode() ?: 0)
        result = 31 * result + (pointsText?.hashCode() ?: 0)
        result = 31 * result + (pointsAmount?.hashCode() ?: 0)
        result = 31 * result + (valueForPointsAmount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LoyaltyUserProgress(isRewardAvailable=$isRewardAvailable, approved=$approved, pending=$pending, total=$total, approvedPercent=$approvedPercent, pendingPercent=$pendingPercent, approvedText=$approvedText, pendingText=$pendingText, pointsText=$pointsText, pointsAmount=$pointsAmount, valueForPointsAmount=$valueForPointsAmount)"
    }
}
