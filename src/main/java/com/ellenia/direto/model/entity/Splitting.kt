/*
 * Holds a split count with its per-split value, transaction value, retention and rate, and builds
 * a bold count label followed by the per-split price. The five numbers are parceled as one int and
 * four doubles in constructor order, and createFromParcel must read them back in that same order.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.bold
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.marieMarieBakery.R
import com.google.gson.annotations.SerializedName

class Splitting(
    @SerializedName("split")
    var split: Int,
    @SerializedName("value_split")
    private var splitValue: Double,
    @SerializedName("value_transaction")
    var transactionValue: Double,
    @SerializedName("addition_retention")
    private var additionRetention: Double,
    @SerializedName("split_rate")
    var splitRate: Double
) : Parcelable {

    /**
     * Puts a bold count part before the _of_x text, which carries splitValue formatted as a price.
     * Any split of 1 or less, including 0 or a negative count, uses in_cash instead of x_times.
     * For a split of 3 and a splitValue of 33.33, the bold x_times text receives 3 and _of_x
     * receives 33.33 through formatPrice.
     */
    fun getSplitDescription(): CharSequence {
        val splitValueString = splitValue.formatPrice()
        val splitsInfo = if (split > 1) {
            DeliveryApplication.getInstance().resources.getString(R.string.x_times, split).bold()
        } else {
            DeliveryApplication.getInstance().resources.getString(R.string.in_cash).bold()
        }
        return TextUtils.concat(splitsInfo, DeliveryApplication.getInstance().resources.getString(R.string._of_x, splitValueString))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Splitting> {
            override fun createFromParcel(source: Parcel) = Splitting(
                split = source.readInt(),
                splitValue = source.readDouble(),
                transactionValue = source.readDouble(),
                additionRetention = source.readDouble(),
                splitRate = source.readDouble()
            )

            override fun newArray(size: Int): Array<Splitting?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(split)
        writeDouble(splitValue)
        writeDouble(transactionValue)
        writeDouble(additionRetention)
        writeDouble(splitRate)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Splitting) return false

        if (split != other.split) return false
        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees with
        // Double.hashCode below, so equal objects hash alike.
        if (splitValue.compareTo(other.splitValue) != 0) return false
        if (transactionValue.compareTo(other.transactionValue) != 0) return false
        if (additionRetention.compareTo(other.additionRetention) != 0) return false
        if (splitRate.compareTo(other.splitRate) != 0) return false

        return true
    }

    /**
     * Starts from split and folds in each double's hashCode with a multiplier of 31, over the same
     * fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = split
        result = 31 * result + splitValue.hashCode()
        result = 31 * result + transactionValue.hashCode()
        result = 31 * result + additionRetention.hashCode()
        result = 31 * result + splitRate.hashCode()
        return result
    }

    override fun toString(): String {
        return "Splitting(split=$split, splitValue=$splitValue, transactionValue=$transactionValue, additionRetention=$additionRetention, splitRate=$splitRate)"
    }
}
