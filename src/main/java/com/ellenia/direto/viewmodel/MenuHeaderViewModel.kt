/*
 * Turns a menu header (store, callout) into LiveData fields for the store banner: name and images,
 * promotion callout, open/closed status, and a delivery or takeout info line with address.
 * Construction binds the header at once; the store fields and callout are set synchronously, while
 * the status line waits for business hours from a repository subscription and the info line
 * follows every change of the current store's cart through a forever observer. Both updates run in
 * static companion functions that receive the view model explicitly. The filter actions forward to
 * the optional parent MenuViewModel, and onCleared detaches the cart observer.
 */
package com.ellenia.direto.viewmodel

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.extensions.format
import com.ellenia.direto.extensions.isToday
import com.ellenia.direto.extensions.isTomorrow
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.helpers.LocationHelper
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.BusinessHourShift
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.ItemFilter
import com.ellenia.direto.model.entity.PromotionsCallout
import com.ellenia.direto.model.entity.PromotionsCallout.CalloutType
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.BusinessHoursResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.BusinessHourRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.TimeFrame
import com.ellenia.direto.viewmodel.data.MenuData
import com.ellenia.marieMarieBakery.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MenuHeaderViewModel(
    private val header: MenuData.Header,
    val menuViewModel: MenuViewModel?
) : BaseViewModel() {

    val storeName = MutableLiveData<String>()
    val calloutColor = MutableLiveData<Int>()
    val calloutText = MutableLiveData<CharSequence>()
    val calloutVisible = MutableLiveData<Boolean>()
    val statusColor = MutableLiveData<Int>()
    val statusText = MutableLiveData<String>()
    val accentColor = MutableLiveData<Int>()
    val background = MutableLiveData<Drawable>()
    val textColor = MutableLiveData<Int>()
    val image = MutableLiveData<Drawable>()
    val infoText = MutableLiveData<String>()
    val addressText = MutableLiveData<String>()
    val addressColor = MutableLiveData<Int>()
    val iconRes = MutableLiveData<Int>()
    val progressVisible = MutableLiveData<Boolean>()
    val chevronRes = MutableLiveData<Int>()
    val storeDescription = MutableLiveData<String>()
    val storeSubtitle = MutableLiveData<String>()

    /**
     * Chosen by updateWithCart: TraceRoute for a takeout cart, otherwise SetAddressAndSchedule
     * when store.isSettingsOptionEnabled() is true, else SetAddress.
     */
    var headerAction: HeaderAction? = null
    var calloutType = CalloutType.Unknown
    /**
     * Strings taken from the store's address or, failing that, the store's own coordinates; set on
     * every cart update.
     */
    var latitude = ""
    var longitude = ""
    var address: Address? = null

    enum class HeaderAction {
        SetAddress, SetAddressAndSchedule, TraceRoute
    }

    private val cartRepository: CartRepository by lazy {
        CartRepository()
    }

    val addressRepository: AddressRepository by lazy {
        AddressRepository()
    }

    private val businessHourRepository by lazy {
        BusinessHourRepository()
    }

    /**
     * Lazy, so the store id is read from AppSettings on first access, which is the first
     * observeCart call during init.
     */
    private val cartLiveData: LiveData<Cart> by lazy {
        cartRepository.get(AppSettings.instance.storeId)
    }

    /**
     * Kept so onCleared can remove it; observeForever has no lifecycle owner, so without that
     * removal the LiveData would keep this view model alive.
     */
    private var cartObserver: Observer<Cart>? = null

    init {
        bindHeader(header)
    }

    override fun onCleared() {
        cartObserver?.let { cartLiveData.removeObserver(it) }
    }

    /**
     * Public and callable again after init; the store fields and callout are rebound, business
     * hours are requested again, but the cart observer is not replaced.
     */
    fun bindHeader(item: MenuData.Header) {
        bindStore(item.store)
        bindCallout(item.callout)
    }

    private fun bindCallout(callout: PromotionsCallout?) {
        // A callout whose type is Unknown is treated like no callout: hidden, and calloutType
        // reset so stale type data does not linger.
        if (callout != null && callout.getCalloutType() != CalloutType.Unknown) {
            this.calloutType = callout.getCalloutType()
            this.calloutText.value = callout.getFormattedText()
            this.calloutColor.value = callout.getIconResId()
            this.calloutVisible.value = true
        } else {
            this.calloutType = CalloutType.Unknown
            this.calloutVisible.value = false
        }
    }

    private fun bindStore(store: Store) {
        this.storeName.value = store.name
        this.storeDescription.value = store.logo_photo
        this.storeSubtitle.value = store.cover_photo
        observeCart(store)
        loadBusinessHours(store)
    }

    private fun observeCart(store: Store) {
        // Guard against a second observer; the closure keeps the store passed on the first call,
        // so later bindHeader calls with another store do not change what cart updates use.
        if (cartObserver != null) return
        cartObserver = Observer { updateWithCart(this, it, store) }
        cartLiveData.observeForever(cartObserver!!)
    }

    private fun loadBusinessHours(store: Store) {
        // Only the first non-null business_hours list of each emission reaches
        // updateWithBusinessHours; emissions without data leave the status unchanged.
        businessHourRepository.subscribe(object : OnNextSubscriber<BusinessHoursResponse>() {
            override fun onNext(t: BusinessHoursResponse) {
                t.data?.business_hours?.let {
                    updateWithBusinessHours(this@MenuHeaderViewModel, it, store)
                }
            }
        })
    }

    /** The header's delivery and takeout buttons show only the items offered that way. */
    fun onFilterByDelivery() {
        menuViewModel?.filterCategories(ItemFilter.FilterType.Delivery)
    }

    fun onFilterByTakeout() {
        menuViewModel?.filterCategories(ItemFilter.FilterType.Takeout)
    }

    /**
     * Green marks open, red marks closed; the color is resolved to an int here so the view only
     * applies it.
     */
    private fun setStatus(isOpen: Boolean, text: String) {
        this.statusText.value = text
        val colorRes = if (isOpen) R.color.green else R.color.red
        this.statusColor.value = ContextCompat.getColor(app, colorRes)
    }

    companion object {

        private fun updateWithCart(model: MenuHeaderViewModel, cart: Cart?, store: Store) {
            // A null cart, which LiveData may emit, leaves every field as it was.
            cart?:return

            // A takeaway address marks the cart as takeout, and the store's own address
            // is used instead of the cart's.
            val isTakeout = (cart.address?.isTakeAway() ?: false)
            val hasScheduledTime = cart.scheduledTime != null
            val onlyAcceptsScheduledOrders = store.isSettingsOptionEnabled()

            val maximumTime = store.maxWaitingTime
            val minimumTime = store.minWaitingTime
            val takeoutTime = store.takeoutTime
            val cheapestDeliveryFee = cart.address?.deliveryFee?.amount ?: store.cheapestDeliveryFee
            val showStoreAddressFormattedText = store.hideAddress ?: false
            val address = if (isTakeout) store.address else cart.address

            model.latitude = store.address?.latitude ?: store.latitude.toString()
            model.longitude = store.address?.longitude ?: store.longitude.toString()

            model.headerAction = when {
                isTakeout -> HeaderAction.TraceRoute
                store.isSettingsOptionEnabled() -> HeaderAction.SetAddressAndSchedule
                else -> HeaderAction.SetAddress
            }

            // If the drawable cannot be loaded the update stops here, before progressVisible or
            // any text is set.
            val background = ContextCompat.getDrawable(app, R.drawable.round_corners) ?: return
            val whiteColor = ContextCompat.getColor(app, R.color.white)
            val bgWithColor = DrawableHelper.tint(background, whiteColor)
            model.progressVisible.value = true


            val message =
                    if (onlyAcceptsScheduledOrders) {
                        // The current time stands in when nothing is scheduled, but only a
                        // scheduled time later than now selects a dated message; a past or missing
                        // one falls back to the generic scheduled text.
                        val scheduledTime = cart.scheduledTime ?: Calendar.getInstance()

                        // For example, a time later today gives the "today at" string, one
                        // tomorrow the "tomorrow at" string, and anything later the
                        // weekday-and-time pattern.
                        if (hasScheduledTime && scheduledTime > Calendar.getInstance()) {
                            when {
                                scheduledTime.isToday -> app.getString(
                                    if (isTakeout) R.string.takeout_today_at_x else R.string.delivery_today_at_x,
                                    scheduledTime.format()
                                )
                                scheduledTime.isTomorrow -> app.getString(
                                    if (isTakeout) R.string.takeout_tomorrow_at_x else R.string.delivery_tomorrow_at_x,
                                    scheduledTime.format()
                                )
                                else -> app.getString(
                                    if (isTakeout) R.string.takeout_x else R.string.delivery_x,
                                    scheduledTime.format("EEE, d '\u00e0s' HH:mm")
                                )
                            }
                        } else {
                            app.getString(
                                if (isTakeout) R.string.scheduled_takeout else R.string.scheduled_delivery
                            )
                        }
                    } else if (isTakeout) {
                        app.getString(R.string.takeout_in_x_min, takeoutTime)
                    } else {
                        // Waiting times come from the cart address's delivery fee first, then the
                        // store, then 0.
                        val maximumTimeWithFallback = address?.deliveryFee?.maxWaitingTime ?: maximumTime ?: 0
                        val minimumTimeWithFallback = address?.deliveryFee?.minWaitingTime ?: minimumTime ?: 0
                        app.getString(R.string.delivery_in_x, TimeFrame(minimumTimeWithFallback, maximumTimeWithFallback).describe())
                    }

            if (isTakeout) {
                // Missing or unparsable coordinates become 0.0. The spinner stays visible until
                // this callback fires; the callback may also pass a null distance.
                LocationHelper.getDistanceInMetersBetweenUserLocationAndCoordinate(
                        address?.latitude?.toDoubleOrNull() ?: 0.0,
                        address?.longitude?.toDoubleOrNull() ?: 0.0
                    ) { deliveryDistanceToAddress ->

                        val distance = deliveryDistanceToAddress?.let {
                            // Distances over 1000 m are shown in kilometres with one decimal, so
                            // 2500 becomes "2.5"; up to 1000 they stay in metres, so 850 gives
                            // "850.0". The default locale decides the decimal separator.
                            if (deliveryDistanceToAddress > 1000) {
                                val value = deliveryDistanceToAddress / 1000f
                                app.getString(R.string.x_kilometers, "%.1f".format(value))
                            } else {
                                app.getString(R.string.x_meters, "%.1f".format(deliveryDistanceToAddress))
                            }
                        }

                        val addressText = if (distance != null) {
                            "$message • $distance"
                        } else {
                            message
                        }

                        model.infoText.value = addressText
                        model.iconRes.value = R.drawable.ic_takeout
                        model.chevronRes.value = R.drawable.ic_north_east
                        model.addressText.value = address?.toDisplayString(showStoreAddressFormattedText)
                        model.addressColor.value = ContextCompat.getColor(app, R.color.gray100)
                        // Takeout puts the tinted drawable in image and clears background, with
                        // white accent and the app color for text; the delivery branch swaps these
                        // roles.
                        model.background.value = null
                        model.accentColor.value = whiteColor
                        model.image.value = bgWithColor
                        model.textColor.value = AppSettings.instance.color
                        model.progressVisible.value = false
                    }
            } else {

                // Only delivery updates model.address; a takeout update leaves the previous value
                // in place.
                model.address = address

                // The fee is appended only when positive, so free or unknown delivery shows just
                // the time message.
                val field = if (cheapestDeliveryFee != null && cheapestDeliveryFee > 0.0) {
                    "$message • ${cheapestDeliveryFee.formatPrice()}"
                } else {
                    message
                }

                // Without an address the line prompts the user to choose one, also asking for a
                // time when the store only takes scheduled orders; the prompt uses the app color
                // instead of black.
                val addressText = address?.formattedAddress ?: if (onlyAcceptsScheduledOrders) {
                    app.getString(R.string.select_address_and_time)
                } else {
                    app.getString(R.string.select_address)
                }

                val addrColor = if (address != null) {
                    ContextCompat.getColor(app, R.color.black)
                } else {
                    AppSettings.instance.color
                }

                model.infoText.value = field
                model.iconRes.value = R.drawable.ic_motorcycle_gray
                model.chevronRes.value = R.drawable.ic_chevron_right
                model.addressText.value = addressText
                model.addressColor.value = addrColor
                model.background.value = bgWithColor
                model.accentColor.value = AppSettings.instance.color
                model.image.value = null
                model.textColor.value = whiteColor
                model.progressVisible.value = false
            }
        }

        private fun updateWithBusinessHours(
            model: MenuHeaderViewModel,
            businessHours: List<BusinessHour>,
            store: Store
        ) {
            val calendar = Calendar.getInstance()
            // Calendar numbers days from Sunday = 1 to Saturday = 7; hour.dayOfWeek is compared
            // with this value directly.
            val currentDay = calendar.get(Calendar.DAY_OF_WEEK)

            val sdf = SimpleDateFormat("HH:mm:ss", Locale.US)
            // Zero-padded 24-hour "HH:mm:ss" strings sort like times, so plain string comparison
            // works: "09:30:00" < "11:00:00".
            val currentTime = sdf.format(calendar.time)

            var alreadyOpen = false
            var nearestShift: BusinessHourShift? = null
            for (hour in businessHours) {
                for (shift in hour.shifts) {

                    if (hour.dayOfWeek == currentDay) {
                        // Finds today's shift with the earliest start still ahead. A missing start
                        // compares as "", which no time exceeds, so such shifts are skipped; a
                        // null start on a later shift yields 0 and never replaces the current
                        // pick.
                        if (currentTime < (shift.start ?: "")) {
                            if (nearestShift != null && (shift.start?.compareTo(nearestShift.start ?: "") ?: 0) < 0) {
                                nearestShift = shift
                            } else if (nearestShift == null) {
                                nearestShift = shift
                            }
                        }
                    }

                    // This check is not limited to today; the first shift flagged open on an open
                    // day sets the status, and alreadyOpen stops any later shift from overwriting
                    // it.
                    if (hour.isOpen) {
                        if (!alreadyOpen && shift.isOpen) {
                            // Even during an open shift the store shows as unavailable unless
                            // delivery is open and it can take orders now or
                            // isSettingsOptionEnabled() is true.
                            if (store.isDeliveryOpen() && (store.isCanOrder() || store.isSettingsOptionEnabled())) {
                                model.setStatus(true, app.getString(R.string.open_until, shift.end_pretty))
                            } else {
                                model.setStatus(false, app.getString(R.string.store_unavailable_now))
                            }
                            alreadyOpen = true
                        }
                    }
                }
            }

            // With no open shift, accepting scheduled orders wins over the next opening time,
            // which is shown as the raw start string.
            if (!alreadyOpen) {
                if (store.isDeliveryOpen() && store.isSettingsOptionEnabled()) {
                    model.setStatus(true, app.getString(R.string.accepting_scheduled_orders))
                } else if (nearestShift != null) {
                    model.setStatus(false, app.getString(R.string.opens_at, nearestShift.start))
                } else {
                    model.setStatus(false, app.getString(R.string.store_unavailable_now))
                }
            }
        }
    }
}
