/*
 * Holds an address read from backend JSON, or the takeout choice, and turns it into display text
 * and request parameters. Both skip missing parts: toDisplayString drops null and blank pieces
 * through join, and toParams drops null values. Parceling is written by hand, so writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order. The nested UserAddress
 * travels as its id and name plus a presence flag.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A delivery address as the backend checks it (coordinates, fee, waiting times), or the takeout
 * choice (takeout = 1, no street).
 */
data class Address(
    @SerializedName("takeout")
    var takeout: Int? = null,
    @SerializedName("street")
    var street: String? = null,
    @SerializedName("number")
    var number: String? = null,
    @SerializedName("complement")
    var complement: String? = null,
    @SerializedName("neighborhood")
    var neighborhood: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("zipcode")
    var zipCode: String? = null,
    @SerializedName("lat")
    var latitude: String? = null,
    @SerializedName("lng")
    var longitude: String? = null,
    @SerializedName("fallback_lat")
    var fallbackLatitude: String? = null,
    @SerializedName("fallback_lng")
    var fallbackLongitude: String? = null,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("map_description")
    var mapDescription: String? = null,
    @SerializedName("is_covered")
    var isCovered: Boolean? = null,
    @SerializedName("time_min")
    var timeMin: Int? = null,
    @SerializedName("time_max")
    var timeMax: Int? = null,
    @SerializedName("delivery_fee")
    var deliveryFee: DeliveryFee? = null,
    @SerializedName("delivery_info")
    var deliveryInfo: DeliveryFee? = null,
    @SerializedName("user_address")
    var userAddress: UserAddress? = null,
    /** When the delivery info was last asked of the backend, in millis. */
    var lastUpdate: Long? = null
) : Parcelable {

    /**
     * The name and id under which the user saved the address.
     */
    data class UserAddress(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("name")
        var name: String? = null
    ) {
        /** The name, as a rename sends it ("description"): the one the address's row shows. */
        var description: String?
            get() = name
            set(value) {
                // Writing description writes name, so the two always read the same value.
                name = value
            }
    }

    /**
     * Always the full form (hideAddress false), rebuilt on every read from the current fields.
     */
    val formattedAddress: String
        get() = toDisplayString(false)

    /**
     * Only the value 1 means takeout; null, 0 or any other number counts as delivery.
     */
    fun isTakeAway(): Boolean = takeout == 1

    /**
     * Saved on the server: it has the id of the user's address.
     */
    fun isSaved(): Boolean = userAddress?.id != null

    /**
     * Has every part a billing address needs: street, number, neighborhood, city and zip code.
     */
    fun isComplete(): Boolean =
        listOf(street, number, neighborhood, city, zipCode).none { it.isNullOrBlank() }

    /**
     * Neighborhood, city, number and complement don't count here: an address with only a city is
     * still empty.
     */
    fun isEmpty(): Boolean = street.isNullOrBlank() && zipCode.isNullOrBlank() && address.isNullOrBlank()

    /**
     * A fixed fee of zero.
     */
    fun isFreeDelivery(): Boolean =
        deliveryFee?.let { it.type == DeliveryFee.TYPE_FIXED && (it.amount ?: it.value) <= 0.0 } ?: false

    /**
     * "Street, number - complement - neighborhood, city"; with hideAddress only
     * "neighborhood, city". Blank parts are left out.
     */
    fun toDisplayString(hideAddress: Boolean): String {
        // Built first because both forms end with it; neighborhood "Centro" with a blank city
        // gives just "Centro".
        val place = join(", ", neighborhood, city)
        if (hideAddress) return place
        // Street "Rua A", number "10", no complement, neighborhood "Centro" and city "Lima" give
        // "Rua A, 10 - Centro, Lima". A blank street and number make the first part empty, and
        // join drops it, so no leading separator appears.
        return join(" - ", join(", ", street, number), complement, place)
    }

    /**
     * The fields the backend reads, under their JSON names; with a prefix as "prefix[name]".
     */
    fun toParams(prefix: String? = null): MutableMap<String, Any?> {
        // The insertion order fixes the key order. Null values are dropped, so unset fields are
        // left out instead of being sent as null. Fallback coordinates, map description, fees and
        // the user address are never included.
        val params = linkedMapOf<String, Any?>(
            "takeout" to takeout,
            "street" to street,
            "number" to number,
            "complement" to complement,
            "neighborhood" to neighborhood,
            "city" to city,
            "zipcode" to zipCode,
            "lat" to latitude,
            "lng" to longitude
        ).filterValues { it != null }
        // A null or empty prefix keeps the bare JSON names.
        if (prefix.isNullOrEmpty()) return params.toMutableMap()
        // With prefix "address", the key "street" becomes "address[street]"; values are unchanged.
        return params.mapKeys { "$prefix[${it.key}]" }.toMutableMap()
    }

    override fun describeContents(): Int = 0

    /**
     * The write order is a contract with createFromParcel: a field added here must be read at the
     * same position there. Nullable numbers and booleans go through writeValue so that null
     * survives the trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(takeout)
        parcel.writeString(street)
        parcel.writeString(number)
        parcel.writeString(complement)
        parcel.writeString(neighborhood)
        parcel.writeString(city)
        parcel.writeString(zipCode)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(fallbackLatitude)
        parcel.writeString(fallbackLongitude)
        parcel.writeString(address)
        parcel.writeString(mapDescription)
        parcel.writeValue(isCovered)
        parcel.writeValue(timeMin)
        parcel.writeValue(timeMax)
        parcel.writeParcelable(deliveryFee, flags)
        parcel.writeParcelable(deliveryInfo, flags)
        // UserAddress is written as id, then name, then a presence flag, so a missing one and one
        // with both fields null read back differently.
        parcel.writeValue(userAddress?.id)
        parcel.writeString(userAddress?.name)
        parcel.writeInt(if (userAddress != null) 1 else 0)
        parcel.writeValue(lastUpdate)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Address> {
            // Reads in the order writeToParcel writes.
            override fun createFromParcel(parcel: Parcel): Address {
                // readValue and readParcelable need this loader to rebuild the boxed values and
                // the DeliveryFee objects.
                val loader = Address::class.java.classLoader
                // userAddress and lastUpdate are set below, in the order they were written.
                val address = Address(
                    takeout = parcel.readValue(loader) as Int?,
                    street = parcel.readString(),
                    number = parcel.readString(),
                    complement = parcel.readString(),
                    neighborhood = parcel.readString(),
                    city = parcel.readString(),
                    zipCode = parcel.readString(),
                    latitude = parcel.readString(),
                    longitude = parcel.readString(),
                    fallbackLatitude = parcel.readString(),
                    fallbackLongitude = parcel.readString(),
                    address = parcel.readString(),
                    mapDescription = parcel.readString(),
                    isCovered = parcel.readValue(loader) as Boolean?,
                    timeMin = parcel.readValue(loader) as Int?,
                    timeMax = parcel.readValue(loader) as Int?,
                    deliveryFee = parcel.readParcelable(loader),
                    deliveryInfo = parcel.readParcelable(loader)
                )
                // Id and name are read even when the flag then says there was none, so the parcel
                // position stays in step.
                val userAddress = UserAddress(parcel.readValue(loader) as Long?, parcel.readString())
                // Flag 0 leaves userAddress null instead of an empty UserAddress.
                if (parcel.readInt() != 0) address.userAddress = userAddress
                address.lastUpdate = parcel.readValue(loader) as Long?
                return address
            }

            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
        }

        /**
         * Drops null and blank parts before joining, so a separator is never doubled or left
         * dangling; when every part is blank the result is an empty string.
         */
        private fun join(separator: String, vararg parts: String?): String =
            parts.filterNot { it.isNullOrBlank() }.joinToString(separator)
    }
}
