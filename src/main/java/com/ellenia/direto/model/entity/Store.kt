/*
 * Describes a store as read from JSON through Gson field names and passed between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel are a matched pair that
 * must handle the same fields in the same order, writing a leading 1 or 0 int before each nullable
 * primitive or nested object. Small boolean helpers turn the integer status codes and nullable
 * flags into yes/no checks. getNextCloseTime and getNextOpenTime filter the business hours, move
 * each one onto a date in the coming seven days with alignHourToCurrentWeek, and compare those
 * windows with the current time to build a display string. The alignment writes full dates back
 * into the StoreBusinessHour objects it receives, so the stored list itself changes.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.API_DATE_TIME_PATTERN
import com.ellenia.direto.extensions.format
import com.ellenia.direto.extensions.betweenDate
import com.ellenia.marieMarieBakery.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * Non-null constructor parameters of type String must hold a value when read back from a parcel,
 * because createFromParcel applies !! to them. businessHours is private and is read only by the
 * two time methods and the parcel code.
 */
open class Store(
        @SerializedName("id")
        override var storeId: Long,

        @SerializedName("name")
        var name: String,

        @SerializedName("encoded_name")
        override var encodedName: String,

        @SerializedName("lat")
        var latitude: Double,

        @SerializedName("lng")
        var longitude: Double,

        @SerializedName("minimum_order")
        var minimumOrder: Double?,

        @SerializedName("takeout_minimum_order")
        var takeoutMinimumOrder: Double?,

        @SerializedName("max_waiting_time")
        var maxWaitingTime: Int?,

        @SerializedName("min_waiting_time")
        var minWaitingTime: Int?,

        @SerializedName("cover_photo")
        var cover_photo: String,

        @SerializedName("logo_photo")
        var logo_photo: String,

        @SerializedName("formatted_minimum_order")
        var formatted_minimum_order: String,

        @SerializedName("is_open_now")
        var isOpenNow: Boolean?,

        @SerializedName("delivery_status")
        var deliveryStatus: Int?,

        @SerializedName("can_order")
        var canOrder: Int?,

        @SerializedName("formatted_contact_telephone")
        var formattedContactTelephone: String?,

        @SerializedName("online_payment_available")
        var onlinePaymentAvailable: Boolean?,

        @SerializedName("offline_payment_available")
        var offlinePaymentAvailable: Boolean?,

        @SerializedName("save_card_available")
        var saveCardAvailable: Boolean?,

        @SerializedName("takeout_status")
        var takeoutStatus: Int?,

        @SerializedName("hide_address")
        var hideAddress: Boolean?,

        @SerializedName("takeout_time")
        var takeoutTime: Int?,

        @SerializedName("cheapest_delivery_fee")
        var cheapestDeliveryFee: Double?,

        @SerializedName("reliable_cheapest_delivery_fee")
        var reliableCheapestDeliveryFee: Boolean?,

        @SerializedName("free_delivery_text")
        var freeDeliveryText: String?,

        @SerializedName("url_twitter")
        var twitterUrl: String?,

        @SerializedName("url_instagram")
        var instagramUrl: String?,

        @SerializedName("url_facebook")
        var facebookUrl: String?,

        @SerializedName("legal_terms_url")
        var legalTermsUrl: String?,

        @SerializedName("address")
        var address: Address,

        @SerializedName("settings")
        var settings: StoreSettings,

        @SerializedName("brand")
        var brand: Brand?,

        @SerializedName("splitting_config")
        var splittingConfig: SplittingConfig?,

        @Expose(serialize = false)
        var optionalId : Long?,

        @SerializedName("business_hours")
        private var businessHours: List<StoreBusinessHour>?,

        @SerializedName("distance")
        var distance: Double?


) : Parcelable, BasicStoreInterface {

    // Reads fields in exactly the order writeToParcel writes them. Any field added, removed or
    // reordered on one side must be changed identically on the other, or every later value is read
    // from the wrong position.
    companion object CREATOR : Parcelable.Creator<Store> {
        override fun createFromParcel(parcel: Parcel): Store {

            val storeId = parcel.readLong()
            val storeName = parcel.readString()
            val encodedName = parcel.readString()
            val latitude = parcel.readDouble()
            val longitude = parcel.readDouble()
            // A nullable value is a presence int followed by the value only when that int is
            // non-zero. For example, a null minimumOrder is the single int 0, while 12.5 is the
            // int 1 followed by the double 12.5.
            val minimumOrder: Double? = if (parcel.readInt() != 0) parcel.readDouble() else null
            val takeoutMinimumOrder: Double? = if (parcel.readInt() != 0) parcel.readDouble() else null
            val maxWaitingTime: Int? = if (parcel.readInt() != 0) parcel.readInt() else null
            val minWaitingTime: Int? = if (parcel.readInt() != 0) parcel.readInt() else null
            val coverPhoto = parcel.readString()
            val logoUrlPhoto = parcel.readString()
            val formattedMinimumOrder = parcel.readString()
            // A nullable Boolean takes two ints: presence, then 1 for true or 0 for false. So a
            // null isOpenNow is 0, true is 1 then 1, and false is 1 then 0.
            val isOpenNow : Boolean? = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val deliveryStatus : Int? = if (parcel.readInt() != 0) parcel.readInt() else null
            val canOrder : Int? = if (parcel.readInt() != 0) parcel.readInt() else null
            // Strings carry no presence int, because writeString and readString handle null
            // themselves.
            val formattedContactTelephone : String? = parcel.readString()
            val onlinePaymentAvailable: Boolean? = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val offlinePaymentAvailable: Boolean? = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val saveCardAvailable: Boolean? = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val takeoutStatus: Int? = if (parcel.readInt() != 0) parcel.readInt() else null
            val hideAddress: Boolean? = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val takeoutTime: Int? = if (parcel.readInt() != 0) parcel.readInt() else null
            val cheapestDeliveryFee: Double? = if (parcel.readInt() != 0) parcel.readDouble() else null
            val reliableCheapestDeliveryFee: Boolean? = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val freeDeliveryText = parcel.readString()
            val twitterUrl = parcel.readString()
            val instagramUrl = parcel.readString()
            val facebookUrl = parcel.readString()
            val legalTermsUrl = parcel.readString()
            // Address and StoreSettings are always written, so they have no presence int and are
            // read directly.
            val address = Address.CREATOR.createFromParcel(parcel)
            val settings = StoreSettings.CREATOR.createFromParcel(parcel)
            val brand : Brand? = if (parcel.readInt() != 0) Brand.CREATOR.createFromParcel(parcel) else null
            val splittingConfig : SplittingConfig? = if (parcel.readInt() != 0) SplittingConfig.CREATOR.createFromParcel(parcel) else null
            val optionalId : Long? = if (parcel.readInt() != 0) parcel.readLong() else null
            // businessHours is stored as a presence int, a count, and then that many
            // StoreBusinessHour records. An empty list is written as 1 followed by a count of 0,
            // and it reads back as an empty list rather than null.
            val businessHours: ArrayList<StoreBusinessHour>? = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<StoreBusinessHour>(size).apply {
                    for (i in 0 until size) {
                        val hour = StoreBusinessHour.CREATOR.createFromParcel(parcel)
                        add(hour)
                    }
                }
            } else null
            val distance = if (parcel.readInt() != 0) parcel.readDouble() else null
            // Arguments are passed in the same order as the primary constructor's parameters.
            return Store(
                    storeId,
                    storeName!!,
                    encodedName!!,
                    latitude,
                    longitude,
                    minimumOrder,
                    takeoutMinimumOrder,
                    maxWaitingTime,
                    minWaitingTime,
                    coverPhoto!!,
                    logoUrlPhoto!!,
                    formattedMinimumOrder!!,
                    isOpenNow,
                    deliveryStatus,
                    canOrder,
                    formattedContactTelephone,
                    onlinePaymentAvailable,
                    offlinePaymentAvailable,
                    saveCardAvailable,
                    takeoutStatus,
                    hideAddress,
                    takeoutTime,
                    cheapestDeliveryFee,
                    reliableCheapestDeliveryFee,
                    freeDeliveryText,
                    twitterUrl,
                    instagramUrl,
                    facebookUrl,
                    legalTermsUrl,
                    address,
                    settings,
                    brand,
                    splittingConfig,
                    optionalId,
                    businessHours,
                    distance
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<Store?> {
            return arrayOfNulls(size)
        }

    }

    // Builds a placeholder store. Numeric and status fields are 0, flags are false, and strings
    // are empty, so every status helper returns false. optionalId is 0L rather than null, and
    // businessHours is null, so both time methods return null.
    constructor() : this(0, // storeId
            "", // name
            "", // encodedName
            0.0, // latitude
            0.0, // longitude
            0.0, // minimumOrder
            0.0, // takeoutMinimumOrder
            0, // maxWaitingTime
            0, // minWaitingTime
            "", // cover_photo
            "", // logo_photo
            "", // formatted_minimum_order
            false, // isOpenNow
            0, // deliveryStatus
            0, // canOrder
            null, // formattedContactTelephone
            false, // onlinePaymentAvailable
            false, // offlinePaymentAvailable
            false, // saveCardAvailable
            0,           // takeoutStatus
            false,      // hideAddress
            null,      // takeoutTime
            0.0,      // cheapestDeliveryFee
            false,    // reliableCheapestDeliveryFee
            null,   // freeDeliveryText
            null,   // twitterUrl
            null,   // instagramUrl
            null,   // facebookUrl
            null,   // legalTermsUrl
            Address(), //address
            StoreSettings(),
            null,
            null,
            0L,
            null,
            null)

    // The byte argument is ignored, and the result is the same as the no-argument constructor.
    constructor(p: Byte): this()

    /**
     * Implementation of the BasicStoreInterface.
     */
    override val settingsDetail: String?
        get() = settings.detail

    override val settingsFlag: Boolean?
        get() = settings.flag

    // Returns 0 because no file descriptors are written.
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable field is written as 1 followed by its value, or as a lone 0 when it is null.
    // createFromParcel depends on this exact order.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(storeId)
        parcel.writeString(name)
        parcel.writeString(encodedName)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        if (minimumOrder != null) {
            parcel.writeInt(1)
            parcel.writeDouble(minimumOrder!!)
        } else {
            parcel.writeInt(0)
        }

        if (takeoutMinimumOrder != null) {
            parcel.writeInt(1)
            parcel.writeDouble(takeoutMinimumOrder!!)
        } else {
            parcel.writeInt(0)
        }

        if (maxWaitingTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxWaitingTime!!)
        } else {
            parcel.writeInt(0)
        }

        if (minWaitingTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(minWaitingTime!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(cover_photo)
        parcel.writeString(logo_photo)
        parcel.writeString(formatted_minimum_order)

        // Booleans are written as 1 or 0 after the presence int, matching the two readInt calls in
        // createFromParcel.
        if (isOpenNow != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isOpenNow!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (deliveryStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(deliveryStatus!!)
        } else {
            parcel.writeInt(0)
        }

        if (canOrder != null) {
            parcel.writeInt(1)
            parcel.writeInt(canOrder!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(formattedContactTelephone)

        if (onlinePaymentAvailable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (onlinePaymentAvailable!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (offlinePaymentAvailable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (offlinePaymentAvailable!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (saveCardAvailable != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (saveCardAvailable!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (takeoutStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(takeoutStatus!!)
        } else {
            parcel.writeInt(0)
        }

        if (hideAddress != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (hideAddress!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (takeoutTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(takeoutTime!!)
        } else {
            parcel.writeInt(0)
        }


        if (cheapestDeliveryFee != null) {
            parcel.writeInt(1)
            parcel.writeDouble(cheapestDeliveryFee!!)
        } else {
            parcel.writeInt(0)
        }

        if (reliableCheapestDeliveryFee != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (reliableCheapestDeliveryFee!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(freeDeliveryText)
        parcel.writeString(twitterUrl)
        parcel.writeString(instagramUrl)
        parcel.writeString(facebookUrl)
        parcel.writeString(legalTermsUrl)

        // The flags argument is always 0 for nested objects, whatever flags this call received.
        address.writeToParcel(parcel, 0)
        settings.writeToParcel(parcel, 0)

        // When brand is null, let is skipped and the elvis branch writes a lone 0. When brand is
        // set, a 1 is written before its contents.
        brand?.let { parcel.writeInt(1); brand!!.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        splittingConfig?.let { parcel.writeInt(1); splittingConfig!!.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)

        optionalId?.let { parcel.writeInt(1); optionalId!!.let { l -> parcel.writeLong(l) } } ?: parcel.writeInt(0)

        // The count is written before the items so that createFromParcel knows how many records to
        // read.
        businessHours?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { hour ->
                hour.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)

        distance?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
    }





    // All three must hold: isOpenNow is exactly true, canOrder is 1, and deliveryStatus is 1. A
    // null or any other code gives false.
    fun isDeliverableNow(): Boolean {
        if (isOpenNow == true && canOrder == 1) {
            return isDeliveryOpen()
        } else {
            return false
        }
    }

    fun isCanOrder(): Boolean {
        return canOrder == 1
    }

    // These status checks compare against the code 1, so null or any other value counts as closed
    // or disabled.
    fun isDeliveryOpen(): Boolean = deliveryStatus == 1
    fun isTakeoutOpen(): Boolean = takeoutStatus == 1
    // A null hideAddress is treated as false.
    fun getFormattedAddress(): String = address.toDisplayString(hideAddress ?: false)
    fun isSettingsOptionEnabled(): Boolean = settings.optionStatus == 1
    fun isSettingsExtraOptionEnabled(): Boolean = settings.extraOptionStatus == 1

    /**
     * @return A string represents next close time. null if none
     */
    fun getNextCloseTime(): String? {
        // Stays null when businessHours is null, and in that case the method returns null.
        var closestCloseToNow: Calendar? = null

        if (null != businessHours) {
            // Only entries with both times and a day are used. If none remain, the method returns
            // null early.
            val validHours = businessHours?.filter {
                !it.openHour.isNullOrEmpty()
                        && !it.closeHour.isNullOrEmpty()
                        && null != it.dayOfWeek
            }

            if (validHours.isNullOrEmpty()) {
                return null
            }

            // Each entry is moved onto a date between today and six days ahead. The same objects
            // are changed in place.
            val increasedCloseHour = validHours.map { alignHourToCurrentWeek(it) }

            // Windows are sorted by earliest close. The first one that contains the current time
            // wins, so its close time is the one returned.
            val hour = increasedCloseHour
                    .filter { it.openCalendar() != null }
                    .sortedBy { it.closeCalendar() }
                    .firstOrNull {
                        val open = it.openCalendar()!!
                        val close = it.closeCalendar()!!
                        // Because alignment only moves windows forward, an overnight window that
                        // began yesterday lands next week. For example, a Wednesday 22:00 to 02:00
                        // window checked on Thursday at 01:00 is placed six days ahead, so it is
                        // checked again shifted back seven days.
                        Calendar.getInstance().betweenDate(open, close)
                                || Calendar.getInstance().betweenDate(weekEarlier(open), weekEarlier(close))
                    }

            closestCloseToNow = hour?.closeCalendar()
        }

        // Only the hour and minute of the close time are returned, not its day.
        return closestCloseToNow?.let{ it.format("HH:mm") }
    }

    /**
     * @return A string represents next open time. null if none
     */
    fun getNextOpenTime(): String? {
        // Stays null when businessHours is null. The method then returns null, because the null
        // openCalendar makes both branches at the end yield null.
        var nextOpenHour: StoreBusinessHour? = null

        businessHours?.let {
            val validHours = businessHours?.filter {
                !it.openHour.isNullOrEmpty()
                        && !it.closeHour.isNullOrEmpty()
                        && null != it.dayOfWeek
            }

            if (validHours.isNullOrEmpty()) {
                return null
            }

            val increasedCloseHour = validHours.map { alignHourToCurrentWeek(it) }

            // Picks the earliest aligned opening that is still after the current time.
            nextOpenHour = increasedCloseHour
                    .filter { it.openCalendar() != null }
                    .sortedBy { it.openCalendar() }
                    .firstOrNull { Calendar.getInstance().before(it.openCalendar()!!) }

            if (null == nextOpenHour) {
                // no opening left after now: fall back to the first business hour
                nextOpenHour = businessHours?.get(0)!!
            }
        }

        // Falls back to 0 when there is no opening. Calendar day-of-year values start at 1, so the
        // fallback never matches today and the else branch runs.
        val hours : Int = nextOpenHour?.openCalendar()?.get(Calendar.DAY_OF_YEAR) ?: 0

        // The comparison uses day-of-year only. An opening today shows just "HH:mm", and any other
        // day uses the localized day-and-hour pattern from resources.
        return if (hours == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
            nextOpenHour?.openCalendar()?.let { cal ->
                cal.format("HH:mm")
            }
        } else {
            nextOpenHour?.openCalendar()?.let { cal ->
                val format = DeliveryApplication.getInstance().resources.getString(R.string.format_day_of_week_hour)
                cal.format(format)
            }
        }
    }

}


/**
 * Rewrites the given entry so its open and close become full dates in the coming week, and returns
 * the same object. dayOfWeek must be non-null, which callers ensure by filtering first.
 */
private fun alignHourToCurrentWeek(hour : StoreBusinessHour): StoreBusinessHour {

    val dayOfWeek = hour.dayOfWeek!!
    val openCurrent = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
    // The difference is taken against Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7.
    var diff = dayOfWeek - openCurrent

    val openNextHour = hour.openCalendar()
    val closeNextHour = hour.closeCalendar()

    // set(year, month, date) replaces only the date fields, so the time of day from openCalendar()
    // and closeCalendar() is kept.
    openNextHour?.set(
            Calendar.getInstance().get(Calendar.YEAR),
            Calendar.getInstance().get(Calendar.MONTH),
            Calendar.getInstance().get(Calendar.DATE))

    closeNextHour?.set(
            Calendar.getInstance().get(Calendar.YEAR),
            Calendar.getInstance().get(Calendar.MONTH),
            Calendar.getInstance().get(Calendar.DATE))

    // For example, if today is Thursday (5) and the entry is Monday (2), diff is -3 and becomes 4,
    // which is next Monday. When the entry's day is today, diff is 0 and the window stays on
    // today.
    if (diff < 0) {
        // in order not to subtract from current day of week always add 7
        // since we want to move days into the future
        diff = 7 + diff
    }

    openNextHour?.add(Calendar.DAY_OF_MONTH, diff)
    closeNextHour?.add(Calendar.DAY_OF_MONTH, diff)

    // A close time not after the open time belongs to the next day
    val openIsBeforeClose = (openNextHour?.compareTo(closeNextHour) ?: -1) >= 0
    // The flag is true when open is at or after close. For example, 22:00 to 02:00 gets its close
    // moved to the next day, and equal times become a 24-hour window. A null open compares as -1,
    // so no shift happens.
    if (openIsBeforeClose && closeNextHour != null) {
        closeNextHour.add(Calendar.DAY_OF_MONTH, 1)
    }

    // Kept as full dates, so openCalendar() and closeCalendar() give the aligned day.
    hour.openHour = openNextHour?.let { it.format(API_DATE_TIME_PATTERN) }
    hour.closeHour = closeNextHour?.let { it.format(API_DATE_TIME_PATTERN) }

    // The returned object is the same instance that was passed in, already modified.
    return hour
}

/**
 * Returns a copy of cal moved seven days back, so a window aligned to the coming week can also be
 * checked as the one that started in the past week.
 */
private fun weekEarlier(cal: Calendar): Calendar =
        (cal.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -7) }
