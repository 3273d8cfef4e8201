package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.util.Locale

/**
 * A group of options of an item (e.g. "Sauces"), how many may be chosen and how the chosen
 * options are priced.
 */
@Parcelize
data class Property(
    @SerializedName("id")
    var id: Long?,
    @SerializedName("name")
    var name: String,
    @SerializedName("description")
    var description: String?,
    @SerializedName("min")
    var min: Int?,
    @SerializedName("max")
    var max: Int?,
    @SerializedName("calculation_type")
    var calculationTypeText: String?,
    @SerializedName("options")
    var options: List<Option>?,
    /** The cart line (Item.uid) the property belongs to. */
    @Expose(serialize = false)
    var itemUid: Long? = null
) : Parcelable {

    /**
     * The same names as PizzaSetting's, but here an unknown or missing name falls back to Sum, not
     * Average.
     */
    enum class CalculationType(val value: String) {
        Min("min"),
        Sum("sum"),
        Average("average"),
        Max("max")
    }

    /** How the chosen options add to the price; Sum when the backend names none. */
    fun calculationType(): CalculationType =
        CalculationType.values().firstOrNull { it.value == calculationTypeText?.lowercase(Locale.getDefault()) }
            ?: CalculationType.Sum

    /**
     * Returns a copy; the receiver keeps its own itemUid.
     */
    fun withItemUid(uid: Long): Property = copy(itemUid = uid)

    /**
     * "Name: 2x Option, 1x Other" for the chosen options; null when none is chosen.
     */
    fun summary(): String? {
        // An option with a null amount counts as not chosen.
        val chosen = options?.filter { (it.amount ?: 0) > 0 }
        if (chosen.isNullOrEmpty()) return null
        // The options keep their list order: "Sauces" with amounts 2 and 0 gives "Sauces: 2x
        // Ketchup".
        return "$name: " + chosen.joinToString(", ") { "${it.amount}x ${it.name}" }
    }
}
