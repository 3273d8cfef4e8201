/*
 * Item models a menu item read from JSON and passed between screens as a Parcelable, and it can
 * carry option properties and nested sub-items (flavors). calculatePrice multiplies the item
 * amount by the base price plus one value per property and one value for the sub-items, and it
 * recurses into sub-items for some pizza calculation types. getAvailabilities and
 * getAvailabilityText turn the weekly availability windows into display text, while isAvailableAt
 * tests one moment against those windows. toOrderSummaryData combines price, option text, filters,
 * availability and status into one summary row, and withCartId copies the item into a cart wrapper
 * under a fresh uid.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.betweenDate
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.utils.DateHelper
import com.ellenia.direto.viewmodel.data.OrderSummaryData
import com.ellenia.marieMarieBakery.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.util.Calendar
import java.util.Random

@Parcelize
data class Item(
    @Expose(serialize = false)
    var uid: Long?,
    @SerializedName("id")
    var id: Long?,
    @SerializedName("category_id")
    var categoryId: Long?,
    @SerializedName("name")
    var name: String,
    @SerializedName("numeric_price")
    var numeric_price: Double?,
    @SerializedName("formatted_price")
    var formatted_price: String,
    @SerializedName("type")
    var type: String?,
    @SerializedName("featured_item_type")
    var featured_item_type: String?,
    @SerializedName("tag")
    var tag: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("encoded_name")
    var encoded_name: String?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("stores_id")
    var stores_id: Int?,
    @SerializedName("status")
    var status: String?,
    @SerializedName("original_status")
    var original_status: String?,
    @SerializedName("cover_photo")
    var cover_photo: String?,
    @SerializedName("total")
    var total: Double?,
    @SerializedName("formatted_total")
    var formatted_total: String?,
    @SerializedName("amount")
    var amount: Int?,
    @SerializedName("comments")
    var comments: String?,
    @SerializedName("formatted_promotional_old_price")
    var formatted_promotional_old_price: String?,
    @SerializedName("is_new")
    var isNew: Boolean,
    @SerializedName("custom_code")
    var custom_code: String?,
    @SerializedName("filters")
    var filters: List<ItemFilter>?,
    @Expose(serialize = false)
    var cart_id: Long? = 0,
    @Expose(serialize = false)
    var order_id: Long? = 0,
    @Expose(serialize = false)
    var items_id: Long? = 0,
    @Expose(serialize = false)
    var timestamp: Long? = 0,
    @SerializedName("pizzasetting")
    var pizzaSetting: PizzaSetting? = null,
    @SerializedName("items_availability")
    var itemsAvailability: List<ItemAvailabilityHour>? = null,
    @SerializedName("properties") var properties: MutableList<Property> = mutableListOf(),
    @SerializedName("items") var items: MutableList<Item> = mutableListOf()
) : Parcelable {

    // getFeaturedItemEnum resolves these constants by exact name, so featured_item_type must spell
    // one of them exactly or valueOf throws IllegalArgumentException.
    enum class FeaturedItemEnum {
        MOST_ORDERED, FOR_YOU, CUSTOM
    }

    // Supplies a no-argument constructor for reflection-based deserializers such as Gson, so that
    // keys missing from the JSON keep these defaults: status "ACTIVE", zero ids and prices, and
    // empty filters, which hasFilter treats as allowed everywhere.
    private constructor() : this(
        0L,
        0L,
        0L,
        "",
        0.0,
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        0,
        "ACTIVE",
        "",
        "",
        0.0,
        "",
        0,
        "",
        "",
        false,
        null,
        emptyList(),
        0L,
        0L,
        0L,
        null,
        null,
        null,
        mutableListOf(),
        mutableListOf()
    )

    // The match is exact and case-sensitive, and toOrderSummaryData repeats the same literal.
    fun isShortSupply() = status == "SHORT_SUPPLY"

    // A null or empty type gives null and skips valueOf, which would throw on an empty name.
    fun getFeaturedItemEnum() =
        if (featured_item_type.isNullOrEmpty()) null else FeaturedItemEnum.valueOf(featured_item_type!!)

    // The result is amount × (numeric_price + property values + sub-item value), so a null amount
    // makes the whole price 0. For example, amount 2, base 10, one Sum property whose options
    // total 3 and no sub-items give 2 × (10 + 3 + 0) = 26.
    fun calculatePrice(): Double {
        val _amount = this.amount?.toDouble() ?: 0.0
        val numericPrice = this.numeric_price ?: 0.0
        val mapProperties =
            this.properties.map { property ->
                val list = property.options
                // Each property adds exactly one number, and its calculation type decides how that
                // property's options collapse into it.
                when (property.calculationType()) {
                    // Only options whose amount is not 0 count, and a null amount also passes this
                    // test. The cheapest price among them is used, or 0 when none remain.
                    Property.CalculationType.Min -> list?.filter { option ->
                        option.amount != 0
                    }?.map { option ->
                        option.price ?: 0.0
                    }?.minOrNull() ?: 0.0
                    // Adds every option's totalPrice, including options with amount 0.
                    Property.CalculationType.Sum -> list?.sumByDouble { it.totalPrice() } ?: 0.0
                    Property.CalculationType.Average -> {
                        // If no option has a positive amount, the property adds 0 here, and the
                        // division below is never reached.
                        if (Property.CalculationType.Average == property.calculationType() &&
                            list?.filter { (it.amount ?: 0) > 0 }.isNullOrEmpty()
                        ) return@map 0.0
                        // Divides the summed totalPrice by the summed amounts, counting a null
                        // amount as 1. For example, totalPrices 20 and 30 with amounts 1 and 1
                        // give 50 / 2 = 25.
                        list?.let { option ->
                            option.sumByDouble { it.totalPrice() } /
                                    (property.options?.sumByDouble {
                                        it.amount?.toDouble() ?: 1.0
                                    } ?: 1.0)
                        } ?: 0.0
                    }
                    // Mirrors Min: it takes the highest price among options whose amount is not 0.
                    Property.CalculationType.Max -> list?.filter { option ->
                        option.amount != 0
                    }?.map { option ->
                        option.price ?: 0.0
                    }?.maxOrNull() ?: 0.0
                }
            }.sum()
        // The sub-item value is added once per unit, so it is multiplied by amount along with the
        // base price.
        val subItemsPrice = calculateSubItemsPrice()
        return _amount * (numericPrice + (mapProperties + subItemsPrice))
    }

    // Builds a map from day number to text. It sorts by periodStart and then, with a stable sort,
    // by dayOfWeek, so windows inside a day keep their start order. The map is insertion-ordered,
    // so keys come out in ascending day order. Windows with a null dayOfWeek are skipped, and a
    // null list gives an empty map.
    fun getAvailabilities(): Map<Int, CharSequence> = itemsAvailability
        ?.sortedBy { it.periodStart }
        ?.sortedBy { it.dayOfWeek }
        ?.fold<ItemAvailabilityHour, MutableMap<Int, CharSequence>>(mutableMapOf()) { acc, currentHour ->
            (currentHour.dayOfWeek)?.let { day ->
                acc.apply {
                    // The first window of a day uses from_to. Each later window on that day is
                    // appended after a space using and_from_to, so two Monday windows become one
                    // combined sentence.
                    val s = this[day]
                    if (containsKey(day)) {
                        set(
                            day,
                            "$s ${
                                DeliveryApplication.getInstance().resources.getString(
                                    R.string.and_from_to,
                                    currentHour.periodStart,
                                    currentHour.periodEnd
                                )
                            }"
                        )
                    } else set(
                        day, DeliveryApplication.getInstance().resources.getString(
                            R.string.from_to,
                            currentHour.periodStart,
                            currentHour.periodEnd
                        )
                    )
                }
            }
            return@fold acc
        } ?: emptyMap()

    // Keys are compared with Calendar.DAY_OF_WEEK, so they are read as 1 = Sunday through 7 =
    // Saturday. The method prefers today, then tomorrow, then the next later day, and finally
    // wraps to the earliest day.
    fun getAvailabilityText(): String {
        getAvailabilities().run {
            if (isEmpty()) return ""
            val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
            return when {
                containsKey(currentDay) -> "${this[currentDay]}"
                containsKey(currentDay.inc()) -> "${DeliveryApplication.getInstance().resources.getString(R.string.tomorrow).toLowerCase()} ${this[currentDay.inc()]}"
                // On Saturday, currentDay.inc() gives 8, which is never a key, so Sunday (1) is
                // checked here explicitly.
                currentDay == 7 && containsKey(1) -> "${DeliveryApplication.getInstance().resources.getString(R.string.tomorrow).toLowerCase()} ${this[1]}"
                // Example: today is 3 and the keys are {1, 6}. Day 4 is missing, so day 6 is shown
                // with its weekday name.
                keys.filter { it > currentDay }
                    .toList().firstOrNull() != null -> "${
                    DateHelper.getWeekdayName(
                        keys.filter { it > currentDay }
                            .toList().first()
                    ).toLowerCase()
                } " +
                        "${this[keys.filter { it > currentDay }.toList().first()]}"

                // No day later than today exists, so the text wraps to the first key, which is the
                // smallest day. For example, today 6 with keys {2, 3} shows day 2.
                keys.toList().firstOrNull() != null -> "${DateHelper.getWeekdayName(keys.toList().first()).toLowerCase()} ${this[keys.firstOrNull()]}"
                else -> ""
            }
        }
    }

    // Without a pizzaSetting, the method only adds each sub-item's numeric_price and ignores
    // sub-item amounts and properties.
    private fun calculateSubItemsPrice(): Double {
        return pizzaSetting?.run {
            // For Average, when no sub-item has a positive amount, the value is 0 instead of a
            // division by the summed amounts.
            if (calculationType() == PizzaSetting.CalculationType.Average && items.filter { (it.amount ?: 0) > 0 }
                    .isNullOrEmpty()) {
                return@run 0.0
            }
            when (pizzaSetting?.calculationType()) {
                // Sum and Average use each sub-item's full calculatePrice, which already includes
                // that sub-item's own amount and properties.
                PizzaSetting.CalculationType.Sum -> {
                    var subItemsPrice: Double = 0.0
                    items.forEach { subItem -> subItemsPrice += subItem.calculatePrice() }
                    subItemsPrice
                }
                // Max and Min look only at numeric_price. With no sub-items they give null, which
                // falls through to the fold below and yields 0.
                PizzaSetting.CalculationType.Max -> items.map { it.numeric_price ?: 0.0 }.maxOrNull()
                PizzaSetting.CalculationType.Min -> items.map { it.numeric_price ?: 0.0 }.minOrNull()
                PizzaSetting.CalculationType.Average -> {
                    var subItemsPrice: Double = 0.0
                    items.forEach { subItem -> subItemsPrice += subItem.calculatePrice() }
                    var subItemsAmount: Double = 0.0
                    items.forEach { subItem -> subItemsAmount += (subItem.amount?.toDouble() ?: 1.0) }
                    // Example: two flavors, each with amount 1, priced 30 and 40 give 70 / 2 = 35.
                    subItemsPrice / subItemsAmount
                }
                else -> 0.0
            }
        } ?: items.fold<Item, Double>(0.0, { acc, i -> acc + (i.numeric_price ?: 0.0) })
    }

    // An item without availability data is never available. A null calendar means the current
    // time, and the first window that covers the moment returns true.
    fun isAvailableAt(calendar: Calendar?): Boolean {
        val availabilities = itemsAvailability ?: return false
        val _calendar = calendar ?: Calendar.getInstance()
        availabilities.forEach { _availability ->
            if (_calendar.get(Calendar.DAY_OF_WEEK) == _availability.dayOfWeek) {
                // A window whose start equals its end, or one that runs from 00:00 to 23:59,
                // counts as the whole day with no time comparison.
                if (_availability.dayOfWeek == _calendar.get(Calendar.DAY_OF_WEEK) && //check if it's the same day
                    (_availability.periodStart == _availability.periodEnd || //check if it covers whole day
                            (_availability.periodStart == "00:00" && _availability.periodEnd == "23:59")) //check if it covers whole day
                ) return true
                // Both bounds start from the current instant and then take the checked calendar's
                // day of year, so they fall on that date. Seconds and milliseconds stay those of
                // the current instant.
                val availabilityStartDate = Calendar.getInstance().apply {
                    set(Calendar.DAY_OF_WEEK, _calendar.get(Calendar.DAY_OF_WEEK))
                    set(Calendar.HOUR_OF_DAY, _availability.startHour())
                    set(
                        Calendar.MINUTE,
                        _availability.periodStart?.split(':')?.get(1)?.toInt() ?: 0
                    )
                    set(Calendar.DAY_OF_YEAR, _calendar.get(Calendar.DAY_OF_YEAR))
                }
                // The end hour and minute come from the text on either side of ':' in periodEnd. A
                // null periodEnd gives 00:00.
                val availabilityEndDate =
                    Calendar.getInstance().apply {
                        set(
                            Calendar.DAY_OF_WEEK,
                            _calendar.get(Calendar.DAY_OF_WEEK)
                        )
                        set(
                            Calendar.HOUR_OF_DAY,
                            _availability.periodEnd?.split(':')?.get(0)?.toInt() ?: 0
                        )
                        set(
                            Calendar.MINUTE,
                            _availability.periodEnd?.split(':')?.get(1)?.toInt() ?: 0
                        )
                        set(
                            Calendar.DAY_OF_YEAR,
                            _calendar.get(Calendar.DAY_OF_YEAR)
                        )
                    }
                // A window that does not cover the moment only moves on to the next window, so one
                // match anywhere is enough.
                if (_calendar.betweenDate(availabilityStartDate, availabilityEndDate)) return true
                else return@forEach
            } else {
                return@forEach
            }
        }
        return false
    }

    // The copy gets a random uid and the cart id. The properties are rebound to that new uid, and
    // the copy shares the sub-item list with this item.
    fun withCartId(cartId: Long): ItemWithProperties = copy(
        uid = Random().nextLong(),
        cart_id = cartId
    ).let {
        ItemWithProperties(
            item = it,
            subItems = items,
            properties = properties.map { property -> property.withItemUid(uid = it.uid ?: 0) }
        )
    }

    // Null or empty filters mean the item is allowed for every type. Otherwise each filter's type
    // string is matched against the known FilterType values.
    fun hasFilter(filterType: ItemFilter.FilterType): Boolean {
        return filters.let { filterList ->
            if (filterList.isNullOrEmpty()) return@let true
            filterList.any { it ->
                val _type =
                    when {
                        it.type == ItemFilter.FilterType.Takeout.value -> ItemFilter.FilterType.Takeout
                        it.type == ItemFilter.FilterType.Table.value -> ItemFilter.FilterType.Table
                        it.type == ItemFilter.FilterType.Delivery.value -> ItemFilter.FilterType.Delivery
                        it.type == ItemFilter.FilterType.PDV.value -> ItemFilter.FilterType.PDV
                        else -> ItemFilter.FilterType.Unknown
                    }
                // Unrecognized strings map to Unknown, so asking for Unknown matches those
                // filters.
                _type == filterType
            }
        }
    }

    // Builds the summary row: the name "amountx name", the formatted calculatePrice, and option
    // lines joined by newlines. Errors are checked in order: a missing Takeout or Delivery filter
    // comes first, then availability now, then short supply.
    fun toOrderSummaryData(isTakeout: Boolean, calendar: Calendar?): OrderSummaryData {
        // Renders each flavor as its amount, an "x" and its name, for example "2x" followed by the
        // flavor name.
        val flavorsAmount: (Item) -> CharSequence = { flavor -> "${flavor.amount}x ${flavor.name}" }
        return OrderSummaryData(
            name = "${amount}x $name",
            price = calculatePrice().formatPrice(),
            properties =
            mutableListOf<String>().also { list ->
                val flavors = items
                // The flavors line appears only when there are sub-items.
                flavors.takeIf { flavors.isNotEmpty() }?.let { flavorsItems ->
                    list.add(
                        "${
                            DeliveryApplication.getInstance().resources.getString(R.string.flavors)
                        }: ${flavorsItems.joinToString(", ", transform = flavorsAmount)}"
                    )
                }
                // Keeps properties that have at least one option with a positive or null amount,
                // counting null as 1. Null summaries are dropped.
                list.addAll(properties
                    .filter { (it.options?.filter { itemOption -> (itemOption.amount ?: 1) > 0 }?.count() ?: 0) > 0 }
                    .mapNotNull { it.summary() })
                // Blank comments add no observation line.
                comments?.takeIf { it.isNotBlank() }?.let { comment ->
                    list.add("${DeliveryApplication.getInstance().resources.getString(R.string.observation, comment)}")
                }
            }.joinToString("\n"),
            itemId = uid,
            error = if (isTakeout) {
                // For takeout, the Takeout filter decides; otherwise the Delivery filter decides.
                if (!this.hasFilter(ItemFilter.FilterType.Takeout)) OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_TAKEOUT else null
            } else {
                if (!this.hasFilter(ItemFilter.FilterType.Delivery)) OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_DELIVERY else null
            }?.let { orderSummaryItemError ->
                return@let orderSummaryItemError
            } ?: run {
                // Only reached when the filter check passed. An item with null itemsAvailability
                // is reported as UNAVAILABLE_NOW.
                if (!isAvailableAt(calendar)) {
                    OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_NOW
                } else if (status == "SHORT_SUPPLY") {
                    OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_STATUS
                } else null
            }
        )
    }

    companion object {
        /**
         * The default summary treats the order as delivery and checks availability at the current
         * time.
         */
        fun toDefaultOrderSummaryData(item: Item): OrderSummaryData {
            return item.toOrderSummaryData(false, null)
        }
    }
}
