package com.ellenia.direto.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.R
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.behaviors.NonSwipeAbleSnackBar
import com.ellenia.direto.extensions.parseSchedule
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.extensions.toServerDate
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.helpers.BusinessHoursHelper
import com.ellenia.direto.helpers.DialogHelper
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.helpers.StartRedeemRewardsCallback
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.interfaces.DeliveryScrollListener
import com.ellenia.direto.interfaces.GenericDialogParentInterface
import com.ellenia.direto.interfaces.ItemErrorDialogParentInterface
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Invoice
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.RewardInfo
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.presenters.ReviewOrderPresenter
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.direto.utils.TimeFrame
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel
import com.ellenia.direto.viewmodel.ReviewOrderViewModel
import com.ellenia.direto.viewmodel.data.GenericDialogData
import com.ellenia.direto.viewmodel.data.ItemErrorData
import com.ellenia.direto.viewmodel.data.OrderSummaryData
import com.ellenia.direto.widgets.CpfOrCnpjInput
import com.ellenia.direto.widgets.DeliveryScrollView
import com.ellenia.direto.widgets.RoundCornersButton
import com.ellenia.direto.widgets.UpsellWidget
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber
import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar

/**
 * Most methods dereference view!!, so they must run between onCreateView and onDestroyView; only
 * scrollToTop and hideInvoice tolerate a missing view, and a few others return early when the
 * context is gone.
 */
class ReviewOrderFragment : BasePresenterFragment(), GenericDialogParentInterface, ItemErrorDialogParentInterface, NavigationTabInterface {
    /**
     * Dismissed by onDestroy, dismissDialog and goToPayment when it is showing; it is public, so
     * it can be set from outside this class.
     */
    var dialog: AlertDialog? = null
    /**
     * Filled from the "business_hour" argument or setBusinessHours; proceedToCheckout refuses to
     * start payment while it is null or empty.
     */
    var mBusinessHours: ArrayList<BusinessHour>? = null
    /**
     * Updated from presenter.store in setCartItems and kept as-is when the store is null; sent to
     * the presenter with the schedule result of request 203.
     */
    var mStoreId: Long = 0
    /**
     * Wait bounds from the delivery address (setWaitTimes) feed buildStatusText; mTakeoutTime
     * comes from the store in showTakeAwayAddress and takes precedence in takeout mode.
     */
    var mMinWait: Int? = null
    var mMaxWait: Int? = null
    var mTakeoutTime: Int? = null
    /**
     * Whether the shown address is takeout; it picks the icon and label and decides whether
     * finishStatus appends the delivery fee.
     */
    var mIsTakeout = false
    /**
     * True when the store offers pickup (presenter.isPickupEnabled in setCartItems); chooseAddress
     * then opens the delivery-method dialog instead of going straight to address selection.
     */
    var mHasTakeOut = false
    /**
     * Starts true, so the finish button reads "loading" until onLoadingFinished; while true it
     * overrides mFinishButtonState in updateFinishButton.
     */
    private var loading = true
    /**
     * Drives both the finish button's look (updateFinishButton) and its action
     * (proceedToCheckout); proceedToCheckout reads this field directly, not the loading override.
     */
    var mFinishButtonState = FinishButtonState.LOADING
    /**
     * Stored as "" when setAddress receives null, so onTabSelected redraws the "address not
     * provided" text.
     */
    var mAddress = ""
    /**
     * A non-blank value switches the status line to the scheduled form in buildStatusText.
     */
    var mScheduledDescription: String? = null
    /**
     * An empty value makes onTabSelected hide both fee rows; otherwise the fee is appended to the
     * status line for delivery.
     */
    var mDeliveryFee = ""
    /**
     * The bottom sheet currently shown by this fragment; each opener returns early while it is
     * still added, so only one sheet is stacked at a time.
     */
    var bottomSheet: BottomSheetDialogFragment? = null
    override fun onTabBackPressed(): Boolean {
        return false
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this); it is first touched in
     * onCreateView, where init runs.
     */
    private val viewModel: ReviewOrderViewModel by lazy { ViewModelProvider(this).get(ReviewOrderViewModel::class.java) }
    /**
     * Chooses the payment screen in goToPayment and is passed to presenter.onAboutToGoToPayment;
     * it is reset to NotSet after payment is launched and when login is cancelled.
     */
    var mPaymentPreference = PaymentPreference.NotSet
    var mTotal = ""
    /**
     * Set once the summary has been scrolled 90% of the way; nothing in this class sets it back to
     * false.
     */
    var mScrolledToBottom = false
    /**
     * Kept by setInvoice; its document pre-fills the invoice dialog ahead of
     * defaultInvoiceDocument.
     */
    var mInvoice: Invoice? = null
    var mTotalPrice: Double? = 0.0
    var mSubtotalPrice: Double? = 0.0
    /**
     * Formatted into the minimum-order button label and the minimum-order dialog title.
     */
    var mMinimumOrder: Double? = 0.0
    var mShowOnlinePaymentOption = false
    var defaultInvoiceDocument: String? = null
    /**
     * The last delivery address shown, or an address returned by the payment screen under
     * "address_fallback"; it is handed to the online payment intent.
     */
    private var fallbackAddress: Address? = null
    /**
     * Kept so that showError can drop a new error while the previous snackbar is still on screen.
     */
    private var snackbar: Snackbar? = null
    private var receiver: BroadcastReceiver? = null
    /**
     * Starts true and is recomputed on every summary rebuild: it is reset to false, then set true
     * by any row with an error.
     */
    var hasUnavailableItems = true

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Each argument key is optional, and each present one triggers its own presenter call in
        // this order: hours, drop-off, voucher, default address.
        if (arguments != null && arguments!!.containsKey("business_hour")) {
            mBusinessHours = arguments!!.getParcelableArrayList("business_hour")
        }
        if (arguments != null && arguments!!.containsKey("dropoff_id")) {
            presenter.loadDropOff(arguments?.getLong("dropoff_id"))
        }
        if (arguments?.containsKey("voucher_code") == true) {
            presenter.applyPromotion(RewardInfo.Promotion.Voucher, voucherCode = arguments?.getString("voucher_code"))
        }
        // The default address goes through presenter.saveAddress, the same path as an address
        // chosen on the selection screen.
        arguments?.getParcelable<Address>("param_default_address")?.also {
            presenter.saveAddress(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Runs on every view creation with the host activity's intent extras, before the layout is
        // inflated.
        viewModel.init(activity, activity?.intent?.extras)
        return inflater.inflate(R.layout.fragment_review_order, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return ReviewOrderPresenter()
    }

    /**
     * Reloads the store and then rebuilds the cart; the safe cast makes this a no-op if the base
     * presenter is of another type.
     */
    override fun refreshPresenter() {
        (basePresenter as? ReviewOrderPresenter)?.apply {
            this.loadStore()
            this.onSetUpCart()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Deferred until the view exists, because applyThemeColors dereferences view!!.
        if (isVisibleToUser) runWhenViewCreated { applyThemeColors() }
    }

    override fun onDestroy() {
        // Unregisters the broadcast receiver only if one was set, and dismisses the dialog only
        // while it is showing.
        receiver?.also { LocalBroadcastManager.getInstance(appCompatActivity).unregisterReceiver(it) }
        dialog?.also { if (it.isShowing) dialog?.dismiss() }
        super.onDestroy()
    }

    override val presenter: ReviewOrderPresenter
        get() = basePresenter as ReviewOrderPresenter

    fun onItemDeleted(id: Long?) {
        // An unknown or null id returns silently; the presenter's callback reports false on
        // failure, which shows the generic error snackbar.
        val cartItem = presenter.findCartItem(id) ?: return
        presenter.onDeleteItem(cartItem) { deleted ->
            if (!deleted) {
                showError(getString(R.string.generic_error))
            }
        }
    }

    override fun onTabSelected() {
        // Selected before the pager has made this page's view (a drop-off opens the store on the
        // cart), it waits for the view.
        if (view == null) return runWhenViewCreated { onTabSelected() }
        // Replays the cached fields onto the new views, since the presenter may have called in
        // before this page's view existed.
        mScheduledDescription?.let { if (it.isNotEmpty()) setScheduledDescription(it) }
        setAddress(mAddress, mIsTakeout)
        // An empty fee hides both the label and the value; setDeliveryFee is the only place that
        // shows them again.
        if (mDeliveryFee.isEmpty()) {
            view!!.findViewById<TextView>(R.id.deliveryFeeValue).visibility = (View.GONE)
            view!!.findViewById<TextView>(R.id.deliveryFee).visibility = (View.GONE)
        } else {
            setDeliveryFee(mDeliveryFee)
        }
        updateScheduleView()
        // The summary is rebuilt whenever the view model publishes a new list; the observer is
        // bound to this fragment's lifecycle.
        viewModel.orderSummaryData.observe(this, Observer<List<OrderSummaryData>?> { updateOrderSummary() })
        val scrollView = view!!.findViewById<DeliveryScrollView>(R.id.scrollView)
        // Marks the summary as read once 90% of its content has been scrolled past
        scrollView.scrollListener = object: DeliveryScrollListener {
            override fun onScroll(dY: Int) {
                // dY is the scroll offset, so adding the scroll view's height gives the bottom of
                // the visible area: with dY 600 and a height of 900 that is 1500, which passes 0.9
                // × 1600 = 1440 for a 1600 px container.
                val scrollViewTop = dY + this@ReviewOrderFragment.view!!.findViewById<DeliveryScrollView>(R.id.scrollView).measuredHeight
                val orderSummaryHeight = this@ReviewOrderFragment.view!!.findViewById<LinearLayout>(R.id.scroll_container).measuredHeight

                if (scrollViewTop >= (0.9 * orderSummaryHeight)) {
                    mScrolledToBottom = true
                }
            }
        }

        // Does the same as notifyParentStore: it switches the parent store to its menu tab when
        // hosted by StoreParentFragment, and does nothing otherwise.
        val addMoreItemsBtn = view!!.findViewById<TextView>(R.id.addMoreItems)
        addMoreItemsBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val parentFragment = parentFragment
                if (parentFragment is StoreParentFragment) {
                    parentFragment.selectMenuTab()
                }
            }
        })
        // The hints are upper-cased in code rather than taken upper-case from the string
        // resources.
        view!!.findViewById<TextInputEditText>(R.id.order_notes).hint = resources.getString(R.string.notes_about_your_order).toUpperCase()
        view!!.findViewById<TextInputEditText>(R.id.invoice_document).hint = resources.getString(R.string.invoice_document).toUpperCase()
        view!!.findViewById<View>(R.id.layoutChangeSchedule).setOnClickListener { requestSchedule() }
        view!!.findViewById<View>(R.id.layoutChangeAddress).setOnClickListener { chooseAddress() }
        view!!.findViewById<TextView>(R.id.editCart).setOnClickListener { openEditCart() }
        view!!.findViewById<TextInputEditText>(R.id.order_notes).setOnClickListener { onClickOrderNotes() }
        view!!.findViewById<TextInputEditText>(R.id.invoice_document).setOnClickListener { onClickInvoiceDocument() }
        // The listener is always attached, but updateFinishButton sets isClickable per state, so a
        // disabled state does not reach proceedToCheckout.
        view!!.findViewById<ConstraintLayout>(R.id.finishButton).setOnClickListener { proceedToCheckout() }
        view!!.findViewById<RoundCornersButton>(R.id.empty_view_button).setOnClickListener { notifyParentStore() }
        // Runs last so that the button reflects the current loading flag and state.
        updateFinishButton()
    }

    /**
     * Paints the store colour from AppSettings onto the toolbar, icons, links and the benefit
     * spinner; it needs the view, hence the deferral in setUserVisibleHint.
     */
    fun applyThemeColors() {
        view!!.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(AppSettings.instance.color)
        view!!.findViewById<ImageView>(R.id.emptyViewIcon).setColorFilter(AppSettings.instance.color)
        view!!.findViewById<RoundCornersButton>(R.id.empty_view_button).tintBackground(AppSettings.instance.color)
        view!!.findViewById<TextView>(R.id.changeAddress).setTextColor(AppSettings.instance.color)
        view!!.findViewById<TextView>(R.id.addOrRemove).setTextColor(AppSettings.instance.color)
        view!!.findViewById<ImageView>(R.id.rewardsIcon).tintBackground(AppSettings.instance.color)
        view!!.findViewById<ImageView>(R.id.splittingChevron).tintBackground(AppSettings.instance.color)
        view!!.findViewById<TextView>(R.id.editCart).setTextColor(AppSettings.instance.color)
        view!!.findViewById<TextView>(R.id.addMoreItems).setTextColor(AppSettings.instance.color)
        view!!.findViewById<ProgressBar>(R.id.loadingBenefit).indeterminateDrawable.let {
            DrawableCompat.setTint(it, AppSettings.instance.color)
        }
    }

    /**
     * Caches the address and mode before drawing; a null or empty address is shown as "address not
     * provided".
     */
    fun setAddress(addressText: String?, isTakeout: Boolean) {
        mAddress = addressText ?: ""
        mIsTakeout = isTakeout
        val title = if (isTakeout) getString(R.string.takeout_label) else getString(R.string.delivery_label)
        if (isTakeout) {
            view!!.findViewById<ImageView>(R.id.deliveryMethodIcon).setImageResource(R.drawable.ic_takeout)
        } else {
            view!!.findViewById<ImageView>(R.id.deliveryMethodIcon).setImageResource(R.drawable.ic_motorcycle_gray)
        }
        val finalAddress = if (addressText.isNullOrEmpty()) getString(R.string.address_not_provided) else addressText
        view!!.findViewById<TextView>(R.id.addressLabel).text = title
        view!!.findViewById<TextView>(R.id.address).text = finalAddress
        // The status line depends on mIsTakeout, because the fee is appended only for delivery, so
        // it is rebuilt here.
        updateScheduleView()
    }

    /**
     * Shows both fee rows, undoing the hiding done by onTabSelected for an empty fee.
     */
    fun setDeliveryFee(deliveryFeeText: String) {
        mDeliveryFee = deliveryFeeText
        val feeView = view!!.findViewById<TextView>(R.id.deliveryFeeValue)
        feeView.text = mDeliveryFee
        feeView.visibility = (View.VISIBLE)
        view!!.findViewById<TextView>(R.id.deliveryFee).visibility = (View.VISIBLE)
    }

    fun setScheduledDescription(description: String) {
        mScheduledDescription = description
        updateScheduleView()
    }

    fun clearScheduledDescription() {
        mScheduledDescription = null
        updateScheduleView()
    }

    fun showChangeSchedule() {
        // On API 23 and above, a ripple foreground resolved from the theme's
        // selectableItemBackground marks the row as tappable; older versions only get the icon and
        // clickability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Set selectable background
            val value = TypedValue()
            view!!.findViewById<View>(R.id.layoutChangeSchedule).getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, value, true)
            view!!.findViewById<View>(R.id.layoutChangeSchedule).setForeground(
                    view!!.findViewById<View>(R.id.layoutChangeSchedule).getResources().getDrawable(value.resourceId, view!!.findViewById<View>(R.id.layoutChangeSchedule).getContext().getTheme()
                    )
            )
        }
        // Clickability is what lets the requestSchedule listener from onTabSelected fire.
        view!!.findViewById<View>(R.id.layoutChangeSchedule).isClickable = true
        (view!!.findViewById<View>(R.id.layoutChangeSchedule).findViewById<View>(R.id.changeSchedule) as ImageView).visibility = View.VISIBLE
    }

    /**
     * Mirrors showChangeSchedule; the icon is made INVISIBLE rather than GONE, so the row keeps
     * its layout.
     */
    fun hideChangeSchedule() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view!!.findViewById<View>(R.id.layoutChangeSchedule).foreground = null
        }
        view!!.findViewById<View>(R.id.layoutChangeSchedule).isClickable = false
        (view!!.findViewById<View>(R.id.layoutChangeSchedule).findViewById<View>(R.id.changeSchedule) as ImageView).visibility = View.INVISIBLE
    }

    fun setWaitTimes(minWait: Int?, maxWait: Int?) {
        mMinWait = minWait
        mMaxWait = maxWait
        updateScheduleView()
    }

    /**
     * Builds the status line. A scheduled description wins: "<scheduled> - <description> • <fee>",
     * and this form appends the fee in both modes. In takeout mode both bounds are mTakeoutTime,
     * falling back to mMaxWait, so a takeout time of 20 gives TimeFrame(20, 20). Delivery needs
     * both waits: 30 and 45 give "Em " + TimeFrame(30, 45).describe(), and finishStatus then adds
     * " • <fee>".
     */
    private fun buildStatusText(): String {
        if (!this.mScheduledDescription.isNullOrBlank()) {
            return getString(R.string.status_scheduled) + " - " + this.mScheduledDescription + " • " + mDeliveryFee
        }
        val status = when {
            (mIsTakeout && (this.mTakeoutTime != null || this.mMaxWait != null)) -> {
                val min = this.mTakeoutTime ?: this.mMaxWait
                val max = this.mTakeoutTime ?: this.mMaxWait
                "Em " + TimeFrame(min ?: 0, max ?: 0).describe()
            }
            (this.mMinWait != null && this.mMaxWait != null) ->
                "Em " + TimeFrame(this.mMinWait ?: 0, this.mMaxWait ?: 0).describe()
            else -> ""
        }

        return finishStatus(status)
    }

    /**
     * Takeout returns the status unchanged; delivery appends the delivery fee after a bullet.
     */
    private fun finishStatus(status: String): String {
        return if (this.mIsTakeout) status else "$status • $mDeliveryFee"
    }

    fun updateScheduleView() {
        // Returns when detached, since the colour lookup needs a context; the text colour is reset
        // to dark gray on every update.
        val context = context ?: return
        view!!.findViewById<View>(R.id.layoutChangeSchedule).findViewById<TextView>(R.id.time).setTextColor(ContextCompat.getColor(context, R.color.dark_gray))
        view!!.findViewById<View>(R.id.layoutChangeSchedule).findViewById<TextView>(R.id.time).text = buildStatusText()
    }

    /**
     * The loading flag forces LOADING. LOADING and UNAVAILABLE_ITEMS disable the button and tint
     * it gray. MINIMUM_ORDER stays clickable but gray and shows the formatted minimum. SUBMIT uses
     * the store colour. Branches that need a context return without changes when it is missing.
     */
    fun updateFinishButton() {
        var finishButtonState = mFinishButtonState
        if (loading) finishButtonState = FinishButtonState.LOADING
        when (finishButtonState) {
            FinishButtonState.LOADING -> {
                val context = context ?: return
                view!!.findViewById<ConstraintLayout>(R.id.finishButton).isClickable = false
                view!!.findViewById<TextView>(R.id.finishButtonLabel).text = getString(R.string.loading)
                view!!.findViewById<ConstraintLayout>(R.id.finishButton).tintBackground(ContextCompat.getColor(context, R.color.gray50))
            }
            FinishButtonState.UNAVAILABLE_ITEMS -> {
                val unavContext = context ?: return
                view!!.findViewById<ConstraintLayout>(R.id.finishButton).isClickable = false
                view!!.findViewById<TextView>(R.id.finishButtonLabel).text = getString(R.string.unavailable_items)
                view!!.findViewById<ConstraintLayout>(R.id.finishButton).tintBackground(ContextCompat.getColor(unavContext, R.color.gray50))
            }
            // This branch leaves the background tint from whatever state was drawn before.
            FinishButtonState.REQUIRE_SCHEDULE -> {
                view!!.findViewById<ConstraintLayout>(R.id.finishButton).isClickable = true
                view!!.findViewById<TextView>(R.id.finishButtonLabel).text = getString(R.string.select_schedule_time)
            }
            FinishButtonState.MINIMUM_ORDER -> {
                val minContext = context ?: return
                view!!.findViewById<ConstraintLayout>(R.id.finishButton).isClickable = true
                view!!.findViewById<TextView>(R.id.finishButtonLabel).text = getString(R.string.minimum_order_of, TextHelper.formatCurrency(activity, mMinimumOrder))
                view!!.findViewById<ConstraintLayout>(R.id.finishButton).tintBackground(ContextCompat.getColor(minContext, R.color.gray50))
            }
            FinishButtonState.SUBMIT -> {
                view!!.findViewById<ConstraintLayout>(R.id.finishButton).isClickable = true
                view!!.findViewById<TextView>(R.id.finishButtonLabel).text = getString(R.string.next)
                view!!.findViewById<ConstraintLayout>(R.id.finishButton).tintBackground(AppSettings.instance.color)
            }
        }
    }

    override fun showError(error: String?) {
        // Null or empty errors are ignored, and a new error is dropped while the previous snackbar
        // is still shown.
        if (!error.isNullOrEmpty()) {
            if(snackbar == null || !snackbar!!.isShown) {
                snackbar = Snackbar.make(view!!.findViewById<CoordinatorLayout>(R.id.coordinator_layout), error, Snackbar.LENGTH_LONG)
                        .setBehavior(NonSwipeAbleSnackBar())
                        .addCallback(object : Snackbar.Callback() {
                            // Once this snackbar appears, it asks the parent store fragment to
                            // dismiss its own snackbar.
                            override fun onShown(sb: Snackbar?) {
                                val parentFragment = parentFragment
                                if (parentFragment is StoreParentFragment) {
                                    parentFragment.dismissSnackBar()
                                }
                            }
                        })
                snackbar?.show()
            }
        }
    }

    override fun onLoadingStarted() {
        // Both loading callbacks only flip the flag and redraw the finish button.
        this.loading = true
        updateFinishButton()
    }

    override fun onLoadingFinished() {
        this.loading = false
        updateFinishButton()
    }

    fun setInvoice(invoice: Invoice?) {
        mInvoice = invoice
        // A document is shown, formatted, only for invoice type 1 with a non-empty document that
        // does not contain "111"; otherwise the field is cleared. Either way the container is made
        // visible, and hideInvoice is the only method that hides it.
        if (invoice != null && invoice.type == 1 && !invoice.document.isNullOrEmpty() && !invoice.document!!.contains("111")) {
            view!!.findViewById<TextInputEditText>(R.id.invoice_document).text = SpannableStringBuilder(TextHelper.formatDocument(invoice.document))
            view!!.findViewById<TextInputLayout>(R.id.invoice_document_container).visibility = (View.VISIBLE)
        } else {
            view!!.findViewById<TextInputEditText>(R.id.invoice_document).text = SpannableStringBuilder("")
            view!!.findViewById<TextInputLayout>(R.id.invoice_document_container).visibility = (View.VISIBLE)
        }
    }

    private fun selectTakeout(from: String) {
        // Logs two analytics events and then saves Address(1) through the presenter, the same save
        // path used by real addresses.
        analytics().logEvent("address", "select_takeout", mapOf("from" to from))
        analytics().logEvent("address", "done", mapOf("from" to from))
        val takeOutAddress = Address(1)
        presenter.saveAddress(takeOutAddress)
    }

    fun openScheduleScreen() {
        val schedulerIntent = IntentsFactory.createSchedulerIntentDefault(context)
        // The result arrives in onActivityResult under 203.
        startActivityForResult(schedulerIntent, 203)
    }

    fun dismissDialog() {
        // Acts only while the fragment is added and the dialog is showing, and clears the
        // reference only in that case.
        if (isAdded) {
            dialog?.also {
                if (it.isShowing) {
                    it.dismiss()
                    dialog = null
                }
            }
        }
    }

    private fun notifyParentStore() {
        val parentFragment = parentFragment
        if (parentFragment is StoreParentFragment) {
            parentFragment.selectMenuTab()
        }
    }

    fun goToPayment() {
        // Closes any showing dialog, tracks the checkout and payment views, and then launches one
        // of two payment screens under request 200.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        presenter.trackEvent("view", "checkout")
        presenter.trackEvent("view", "payment")
        if (mPaymentPreference == PaymentPreference.Online) {
            // The online path passes fallbackAddress, which may be null before any delivery
            // address or payment fallback has been seen.
            val intent = IntentsFactory.createOnOrOfflinePaymentIntent(appCompatActivity, fallbackAddress)
            startActivityForResult(intent, 200)
        } else {
            val intent = IntentsFactory.createPaymentMethodsIntent(activity)
            startActivityForResult(intent, 200)
        }
        // Reset after launching, so each checkout pass starts with no preference.
        mPaymentPreference = PaymentPreference.NotSet
    }

    // Actions

    private fun chooseAddress() {
        presenter.trackEvent("view_address")
        // For pickup stores the choice dialog opens first, with required set to true; other stores
        // go straight to address selection.
        if (mHasTakeOut) {
            showNeedAddressModal(true, "cart_address_box")
        } else {
            showAddress(false, "cart_address_box")
        }
    }

    private fun showAddress(isTakeout: Boolean, from: String) {
        // The view event is logged here only for delivery, because showNeedAddressModal already
        // logs it when the store has takeout, so it is logged once either way.
        if (!isTakeout) {
            analytics().logEvent("address", "view", mapOf("from" to from))
        }
        // Null when nothing is scheduled; otherwise the calendar is converted with toServerDate
        // for the selection screen.
        val scheduleDate = presenter.scheduledCalendar()?.toServerDate()
        val addressSelectionIntent = IntentsFactory.createAddressSelectionIntent(appCompatActivity, scheduleDate, from)
        startActivityForResult(addressSelectionIntent, 202)
    }


    private fun requestSchedule() {
        presenter.trackEvent("set_schedule")
        openScheduleScreen()
    }

    fun onClickRedeemRewards(remove: Boolean) {
        // Shows the benefit spinner, then either asks the presenter to remove the applied
        // promotion or starts the redeem-rewards flow.
        showBenefitLoading()
        if (remove) {
            presenter.removeAppliedPromotion()
        } else {
            presenter.getInfoForRedeemRewards { cartInfo ->
                FlutterHelper.instance.updateSettings(cartInfo.mapValues { it.value?.toString().orEmpty() })
                StartRedeemRewardsCallback(FlutterHelper.instance, appCompatActivity).invoke()
            }
        }
        hideBenefitLoading()
    }

    fun openLogin() {
        analytics().logEvent("auth", "view", mapOf("from" to "cart"))
        // The result arrives under 201, where RESULT_OK resumes checkout.
        val intent = IntentsFactory.createLoginIntentDefault(appCompatActivity, "cart")
        startActivityForResult(intent, 201)
    }

    fun checkLoginAndProceed() {
        // When logged out, it opens login and marks the presenter as not logged in; checkout
        // resumes from onActivityResult once login succeeds.
        if (UserRepository.isLoggedIn()) {
            this.presenter.continueCheckout()
        } else {
            this.openLogin()
            this.presenter.isLoggedIn = false
        }
    }

    override fun onRequestResult(request: String) {
        // The strings are the request ids placed in GenericDialogData: "NeedMoreItems" by
        // proceedToCheckout and "ItemUnavailable" by onItemError. Here "ItemUnavailable" reopens
        // the address choice, while the same id through onRequestResultWithData removes the item.
        when (request) {
            "UnusedPromotion" -> goToPayment()
            "NeedMoreItems" -> notifyParentStore()
            "ItemUnavailable" -> chooseAddress()
        }
    }

    override fun onItemErrorAction(actionType: ItemErrorDialogViewModel.ActionType) {
        // Every action type reported by the item error dialog opens the schedule screen.
        requestSchedule()
    }

    override fun onItemUnavailable(item: Serializable?) {
        // Only a Long payload is treated as an item id; anything else is ignored.
        val id = item as? Long
        if (id != null) {
            onItemDeleted(id)
        }
    }

    override fun onRequestResultWithData(request: String, data: Serializable?) {
        when (request) {
            "ItemUnavailable" -> {
                // The data is the item id that onItemError put into GenericDialogData.
                val id = data as? Long
                if (id != null) {
                    onItemDeleted(id)
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request codes match those passed to startActivityForResult: 200 payment, 201 login,
        // 202 address, 203 schedule, 204 item edit.
        when (requestCode) {
            // Payment results are handled whatever the result code is.
            200 -> onGotBackFromPaymentMethods(data)
            201 -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.continueCheckout()
                } else {
                    mPaymentPreference = PaymentPreference.NotSet
                }
            }
            202 -> {
                // Any result code is accepted; only the presence of the address extra matters.
                data?.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey)?.also {
                    presenter.saveAddress(it)
                }
            }
            203 -> if (resultCode == Activity.RESULT_OK) {
                val schedule = data?.getStringExtra("resultSchedule")
                // An empty or missing schedule means "order now"; a schedule that fails to parse
                // returns without telling the presenter.
                if (schedule.isNullOrEmpty()) {
                    presenter.onSelectOrderNow(mStoreId)
                } else {
                    val scheduledCalendar = Calendar.getInstance().parseSchedule(schedule) ?: return
                    presenter.addScheduled(mStoreId, scheduledCalendar)
                }
            }
            204 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // On success the total is refreshed and a snackbar confirms the edit;
                    // isEditingItem is cleared whatever the result.
                    presenter.safeUpdateTotal()
                    showError(resources.getString(R.string.cart_item_edited))
                }
                presenter.isEditingItem = false
            }
        }
    }

    private fun onGotBackFromPaymentMethods(data: Intent?) {
        // A returned fallback address is kept for the next online payment. Otherwise an "error"
        // extra is shown in a non-cancellable dialog. Extras with neither return before the
        // delivery fee refresh, while a null intent still refreshes it.
        val context = context ?: return
        if (data != null) {
            val address = data.extras?.getParcelable<Address>("address_fallback")
            if (address != null) {
                fallbackAddress = address
            } else {
                val error = data.extras?.getCharSequence("error") ?: return
                DialogBuilder(context)
                        .setTitle(R.string.order_not_finished)
                        .setMessage(error)
                        .setPositiveButton(R.string.ok) { _, _ -> }
                        .setCancelable(false)
                        .show()
            }
        }
        presenter.refreshDeliveryFee()
    }

    override fun getCoordinatorLayout():  View {
        // Gives the base class the coordinator layout used to anchor snackbars.
        return view!!.findViewById<CoordinatorLayout>(R.id.coordinator_layout) as View
    }

    // Updates

    private fun updateOrderSummary() {
        val context = context ?: return
        val orderSummaryDataList = viewModel.orderSummaryData.value ?: return
        hasUnavailableItems = false
        // Old rows are removed first so that repeated emissions do not duplicate rows.
        view!!.findViewById<LinearLayout>(R.id.orderSummaryContainer).removeAllViews()
        for (orderSummaryData in orderSummaryDataList) {
            // Inflated with a null parent, so the row root's layout attributes are dropped and
            // addView uses default LinearLayout parameters.
            val orderSummaryItemView = LayoutInflater.from(context).inflate(R.layout.order_summary_item_view, null, false)
            orderSummaryItemView.findViewById<TextView>(R.id.itemTitle).text = orderSummaryData.name
            orderSummaryItemView.findViewById<TextView>(R.id.itemPrice).text = orderSummaryData.price
            orderSummaryItemView.findViewById<TextView>(R.id.itemProperties).text = orderSummaryData.properties
            // An empty properties text hides its line instead of leaving a blank gap.
            if (orderSummaryData.properties.isEmpty()) {
                orderSummaryItemView.findViewById<TextView>(R.id.itemProperties).visibility = (View.GONE)
            }
            val error = orderSummaryData.error
            // A row with an error is grayed out, shows its reason, and opens the error flow on
            // tap; a row without one opens the item editor.
            if (error != null) {
                orderSummaryItemView.findViewById<TextView>(R.id.itemTitle).setTextColor(ContextCompat.getColor(context, R.color.gray50))
                orderSummaryItemView.findViewById<TextView>(R.id.itemPrice).setTextColor(ContextCompat.getColor(context, R.color.gray50))
                orderSummaryItemView.findViewById<TextView>(R.id.itemProperties).setTextColor(ContextCompat.getColor(context, R.color.gray50))
                orderSummaryItemView.findViewById<ConstraintLayout>(R.id.error).visibility = (View.VISIBLE)
                // The when covers all four error values, so every error row gets a message.
                orderSummaryItemView.findViewById<TextView>(R.id.errorText).text = when (error) {
                    OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_TAKEOUT -> getString(R.string.unavailable_for_takeout)
                    OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_DELIVERY -> getString(R.string.unavailable_for_delivery)
                    OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_NOW -> getString(R.string.unavailable_this_time)
                    OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_STATUS -> getString(R.string.unavailable_at_the_moment)
                }
                hasUnavailableItems = true
                orderSummaryItemView.setOnClickListener { onItemError(orderSummaryData) }
            } else {
                orderSummaryItemView.setOnClickListener { openItemDetail(orderSummaryData.itemId) }
            }
            view!!.findViewById<LinearLayout>(R.id.orderSummaryContainer).addView(orderSummaryItemView)
        }
        // the finish button's state hangs on the items' errors, known only now
        presenter.onSetUpCart()
    }

    /**
     * reserved picks the "reward applied" or "voucher applied" label, and tapping the wrapper
     * removes the benefit. When isRedeemable is true the promotion rows are hidden; otherwise they
     * show only when both the description and the usage policy are non-empty.
     */
    fun showRewardApplied(reserved: Boolean, isRedeemable: Boolean, rewardText: String, isShowPartnerDialog: Boolean, dialogDescription: String?, usagePolicy: String?) {
        view!!.findViewById<View>(R.id.layoutAddVouchersOrRewards).visibility = (View.VISIBLE)
        view!!.findViewById<ConstraintLayout>(R.id.addVoucherOrRewardsWrapper).setOnClickListener { onClickRedeemRewards(true) }
        view!!.findViewById<TextView>(R.id.vouchersOrRewards).text = if (reserved) getString(R.string.reward_applied) else getString(R.string.voucher_applied)
        view!!.findViewById<TextView>(R.id.addOrRemove).text = getString(R.string.remove)
        // Passing true as isRedeemable gives the benefit the store-coloured icon and a green
        // label.
        styleBenefit(rewardText, isShowPartnerDialog, true, null)
        if (isRedeemable) {
            hidePromotion()
        } else {
            if (!dialogDescription.isNullOrEmpty() && !usagePolicy.isNullOrEmpty()) {
                view!!.findViewById<TextView>(R.id.promotionValue).text = usagePolicy
                view!!.findViewById<TextView>(R.id.promotion).text = dialogDescription
                view!!.findViewById<TextView>(R.id.promotionValue).visibility = (View.VISIBLE)
                view!!.findViewById<TextView>(R.id.promotion).visibility = (View.VISIBLE)
            }
        }
        hideBenefitLoading()
    }

    /**
     * Styled as not redeemable: gray icon, dark gray label and a red warning carrying warningText.
     */
    fun showRewardNotApplied(rewardText: String, warningText: String) {
        view!!.findViewById<View>(R.id.layoutAddVouchersOrRewards).visibility = (View.VISIBLE)
        view!!.findViewById<ConstraintLayout>(R.id.addVoucherOrRewardsWrapper).setOnClickListener { onClickRedeemRewards(true) }
        view!!.findViewById<TextView>(R.id.vouchersOrRewards).text = getString(R.string.reward_not_applied)
        view!!.findViewById<TextView>(R.id.addOrRemove).text = getString(R.string.remove)
        styleBenefit(rewardText, true, false, warningText)
        hidePromotion()
        hideBenefitLoading()
    }

    /**
     * Colours follow isRedeemable. Redeemable gets a store-colour icon, a green label and a dark
     * gray warning; otherwise the icon is gray, the label dark gray and the warning red. The
     * warning is shown only when dialogOptionAvailable, with a default text when dialogDescription
     * is null.
     */
    private fun styleBenefit(listedReason: String, dialogOptionAvailable: Boolean, isRedeemable: Boolean, dialogDescription: String?) {
        val context = context ?: return
        val iconBackgroundColor = if (isRedeemable) AppSettings.instance.color else ContextCompat.getColor(context, R.color.gray50)
        val primaryLabelColor = if (isRedeemable) ContextCompat.getColor(context, R.color.darkGray) else ContextCompat.getColor(context, R.color.red)
        val labelColor = if (isRedeemable) ContextCompat.getColor(context, R.color.green) else ContextCompat.getColor(context, R.color.darkGray)
        view!!.findViewById<ImageView>(R.id.rewardsIcon).tintBackground(iconBackgroundColor)
        view!!.findViewById<TextView>(R.id.appliedBenefit).setTextColor(labelColor)
        view!!.findViewById<TextView>(R.id.appliedBenefit).text = listedReason
        view!!.findViewById<TextView>(R.id.appliedBenefit).visibility = (View.VISIBLE)
        if (dialogOptionAvailable) {
            view!!.findViewById<TextView>(R.id.benefitWarning).setTextColor(primaryLabelColor)
            view!!.findViewById<TextView>(R.id.benefitWarning).text = if (dialogDescription == null) getString(R.string.reward_valid_only_for_this_order) else dialogDescription
            view!!.findViewById<TextView>(R.id.benefitWarning).visibility = (View.VISIBLE)
        }
    }

    fun hidePromotion() {
        view!!.findViewById<TextView>(R.id.promotionValue).visibility = (View.GONE)
        view!!.findViewById<TextView>(R.id.promotion).visibility = (View.GONE)
    }

    /**
     * With show true, tapping the row asks the presenter for the cart total and opens installments
     * with it as a Double; with false, the listener and chevron are removed. Both paths show the
     * row and hide its spinner.
     */
    fun showInstallment(installmentsText: CharSequence, show: Boolean = true) {
        val context = context ?: return
        if (show) {
            view!!.findViewById<ConstraintLayout>(R.id.splitting).setOnClickListener {
                presenter.getCartTotal { total -> startActivity(IntentsFactory.createInstallmentsDefaultIntent(context, total.toDouble())) }
            }
            view!!.findViewById<ImageView>(R.id.splittingChevron).visibility = (View.VISIBLE)
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.splitting).setOnClickListener(null)
            view!!.findViewById<ImageView>(R.id.splittingChevron).visibility = (View.GONE)
        }
        view!!.findViewById<TextView>(R.id.splittingText).text = installmentsText
        view!!.findViewById<ConstraintLayout>(R.id.splitting).visibility = (View.VISIBLE)
        view!!.findViewById<ProgressBar>(R.id.splittingLoading).visibility = (View.GONE)
    }

    fun hideSplitting() {
        // Also clears the click listener and text, so a hidden row keeps no stale total handler.
        view!!.findViewById<ConstraintLayout>(R.id.splitting).visibility = (View.GONE)
        view!!.findViewById<ConstraintLayout>(R.id.splitting).setOnClickListener(null)
        view!!.findViewById<TextView>(R.id.splittingText).text = null
    }

    fun showBenefitLoading() {
        // Disables the wrapper while the spinner replaces the add/remove link; hideBenefitLoading
        // restores both.
        view!!.findViewById<ConstraintLayout>(R.id.addVoucherOrRewardsWrapper).isClickable = false
        view!!.findViewById<TextView>(R.id.addOrRemove).visibility = View.GONE
        view!!.findViewById<ProgressBar>(R.id.loadingBenefit).visibility = View.VISIBLE
    }

    fun hideBenefitLoading() {
        view!!.findViewById<ConstraintLayout>(R.id.addVoucherOrRewardsWrapper).isClickable = true
        view!!.findViewById<ProgressBar>(R.id.loadingBenefit).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.addOrRemove).visibility = View.VISIBLE
    }

    fun showNeedAddressModal(required: Boolean, from: String) {
        // The dialog offers address selection (showAddress, passing mHasTakeOut) or takeout
        // (selectTakeout); the view event is logged here only for pickup stores.
        val context = context ?: return
        if (mHasTakeOut) {
            analytics().logEvent("address", "view", mapOf("from" to from))
        }
        DialogHelper.showDeliveryMethodOptionsDialog(context, mHasTakeOut, required,
                { showAddress(mHasTakeOut, from) },
                { selectTakeout(from) })
    }

    fun showUpsellItems(items: List<Item>) {
        val upsellWidget = view!!.findViewById<UpsellWidget>(R.id.upsellWidget)
        // Each upsell tap is tracked and opens the item screen, flagged when the item has a
        // pizzaSetting.
        upsellWidget.setItems(items) { selectedItem ->
            presenter.trackEvent("view_upsell")
            val intent = IntentsFactory.createItemIntent(activity, selectedItem, selectedItem.pizzaSetting != null)
            startActivity(intent)
        }
    }

    fun openItemDetail(itemId: Long?) {
        val context = context ?: return
        // A null id or an item missing from the cart returns without opening anything.
        val item = presenter.findCartItem(itemId)?.item ?: return
        val hasCustomization = item.pizzaSetting != null
        analytics().logEvent("cart", "view_item")
        val intent = IntentsFactory.createCartItemEditIntent(context, item.uid, hasCustomization)
        // Set before launching; onActivityResult under 204 clears it.
        presenter.isEditingItem = true
        startActivityForResult(intent, 204)
    }

    private fun openEditCart() {
        presenter.trackEvent("edit")
        val editCartFragment = Fragment.instantiate(appCompatActivity, EditCartFragment::class.java.name) as EditCartFragment
        // The edit sheet receives the current summary list, or an empty list when the view model
        // has none.
        editCartFragment.items = viewModel.orderSummaryData.value ?: listOf()
        editCartFragment.show(childFragmentManager, editCartFragment.tag)
    }


    /**
     * The field in the page is only a display; editing happens in a dialog that writes back to
     * both the field and the cart repository.
     */
    private fun onClickOrderNotes() {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_change_order_notes, null, false)
        val notesInput = dialogView.findViewById<EditText>(R.id.order_notes_input)
        notesInput.setText(view!!.findViewById<TextInputEditText>(R.id.order_notes).text ?: "")
        // The positive button reads "add" while the notes are empty and "change" once they hold
        // text.
        val addTitle = if (view!!.findViewById<TextInputEditText>(R.id.order_notes).text.isNullOrEmpty()) R.string.add else R.string.change
        val notesDialog = DialogBuilder(appCompatActivity)
                .setTitle(R.string.notes_about_your_order)
                .setView(dialogView)
                .setPositiveButton(addTitle, null)
                .setNegativeButton(R.string.cancel) { dialogInterface, _ -> hideKeyboardAndDismiss(notesInput, dialogInterface) }
                .create()
        notesDialog.show()
        // The positive listener is replaced after show(), because getButton returns the button
        // only once the dialog is shown; this also keeps the dialog open until the handler
        // dismisses it.
        notesDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener {
                    view!!.findViewById<TextInputEditText>(R.id.order_notes).setText(notesInput.text)
                    // Notes are saved under AppSettings' current store id, not mStoreId.
                    presenter.cartRepository.updateObservation(AppSettings.instance.storeId, notesInput.text.toString())
                    hideKeyboardAndDismiss(notesInput, notesDialog)
                }

        notesInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                notesDialog.window?.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            }
        }
    }

    private fun onClickInvoiceDocument() {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_change_invoice_document, null, false)
        val documentEditText = dialogView.findViewById<CpfOrCnpjInput>(R.id.document)
        val nameInputLayout = dialogView.findViewById<TextInputLayout>(R.id.name_wrapper)
        // Pre-fills with the current invoice's document, falling back to defaultInvoiceDocument;
        // the mask is applied after the text is set.
        val defaultText = mInvoice?.document ?: defaultInvoiceDocument
        documentEditText.setText(defaultText)
        documentEditText.applyMask()
        val invoiceDialog = DialogBuilder(appCompatActivity)
                .setTitle(R.string.invoice_document)
                .setView(dialogView)
                .setPositiveButton(R.string.change, null)
                .setNegativeButton(R.string.cancel) { dialogInterface, _ -> hideKeyboardAndDismiss(documentEditText, dialogInterface) }
                .create()
        invoiceDialog.show()
        // Validation and saving are left to InvoiceDocumentClickListener, which receives this
        // fragment, both inputs and the dialog.
        invoiceDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(InvoiceDocumentClickListener(this, documentEditText, nameInputLayout, invoiceDialog))

        documentEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                invoiceDialog.window?.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            }
        }
    }

    fun hideKeyboardAndDismiss(editText: EditText, dialog: DialogInterface?) {
        // Hides the keyboard using the edit text's window token, then dismisses the dialog if one
        // is given.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
        dialog?.dismiss()
    }

    // Flow control

    private fun proceedToCheckout() {
        // The begin event is tracked on every press, before the state decides what happens.
        presenter.trackEvent("begin", "checkout")
        when (mFinishButtonState) {
            FinishButtonState.MINIMUM_ORDER -> {
                val supportFragmentManager = appCompatActivity.supportFragmentManager

                // A minimum-order sheet is not stacked on top of one that is already added.
                if (bottomSheet?.isAdded == true) {
                    return
                }

                val title = getString(R.string.minimum_order_value_is, mMinimumOrder.formatPrice())
                val buttonText = getString(R.string.add_more_items)
                val dismissButtonText = getString(R.string.ok_got_it)
                val description = getString(R.string.minimum_order_alert_description)
                // The "NeedMoreItems" request id brings the sheet's answer back to
                // onRequestResult, which switches to the menu tab.
                val genericDialogData = GenericDialogData.ViewModel(title, description, buttonText, dismissButtonText, "NeedMoreItems")
                val args = Bundle()
                args.putParcelable("param_generic_dialog_data", genericDialogData)
                val fragment = supportFragmentManager.fragmentFactory.instantiate(appCompatActivity.classLoader, GenericDialogFragment::class.java.name)
                fragment.arguments = args
                bottomSheet = fragment as GenericDialogFragment
                bottomSheet?.show(childFragmentManager, bottomSheet?.tag)
            }
            FinishButtonState.REQUIRE_SCHEDULE -> {
                requestSchedule()
            }
            else ->
                if (mBusinessHours.isNullOrEmpty()) {
                    Timber.e(Throwable(), "null or empty business hours")
                    showError(getString(R.string.generic_error))
                } else {
                    presenter.onAboutToGoToPayment(mPaymentPreference)
                }
        }
    }

    private fun onItemError(orderSummaryData: OrderSummaryData) {
        // Returns while another sheet is up or when the row has no error; UNAVAILABLE_NOW gets the
        // detailed item error dialog instead of the generic one.
        if (bottomSheet?.isAdded == true) return
        val error = orderSummaryData.error ?: return
        val context = context ?: return
        val supportFragmentManager = appCompatActivity.supportFragmentManager
        if (error == OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_NOW) {
            showItemErrorDialog(orderSummaryData)
            return
        }
        val title: String
        val description: String
        val buttonText: String
        when (error) {
            OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_TAKEOUT -> {
                title = getString(R.string.item_unavailable_for_takeout)
                description = getString(R.string.remove_item_or_change_method_to_continue)
                buttonText = getString(R.string.change_delivery_mode)
            }
            OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_DELIVERY -> {
                title = getString(R.string.item_unavailable_for_delivery)
                description = getString(R.string.remove_item_or_change_method_to_continue)
                buttonText = getString(R.string.change_delivery_mode)
            }
            OrderSummaryData.OrderSummaryItemError.UNAVAILABLE_STATUS -> {
                title = getString(R.string.looks_like_is_not_available_anymore)
                description = getString(R.string.sorry_but_you_can_choose_other_item)
                // The status error shows no primary button text, leaving only the red remove
                // action.
                buttonText = ""
            }
            else -> {
                title = ""
                description = ""
                buttonText = ""
            }
        }
        val removeText = getString(R.string.remove_item_from_cart)
        val removeColor = ContextCompat.getColor(context, R.color.red)
        // Passes "ItemUnavailable" and the item id, which come back through onRequestResult and
        // onRequestResultWithData.
        val genericDialogData = GenericDialogData.ViewModel(false, title, description, buttonText, removeText, removeColor, "ItemUnavailable", orderSummaryData.itemId)
        val args = Bundle()
        args.putParcelable("param_generic_dialog_data", genericDialogData)
        val fragment = supportFragmentManager.fragmentFactory.instantiate(appCompatActivity.classLoader, GenericDialogFragment::class.java.name)
        fragment.arguments = args
        bottomSheet = fragment as GenericDialogFragment
        bottomSheet?.show(childFragmentManager, bottomSheet?.tag)
    }

    /**
     * Collects the store, cart and item availability from the presenter into an ItemErrorData view
     * model for ItemErrorDialogFragment.
     */
    private fun showItemErrorDialog(orderSummaryData: OrderSummaryData) {
        // Prevent multiple dialogs
        if (bottomSheet?.isAdded == true) return

        val presenter = presenter
        val orderSummary = orderSummaryData.itemId
        // Throws an Error, not an Exception, when the presenter's view has no context.
        val context = presenter.view?.context ?: throw Error("context must not be null")
        val item = presenter.findCartItem(orderSummary)?.item
        val hasToShowBusinessHours = presenter.hasOpenBusinessHour()
        val actionType = ItemErrorDialogViewModel.ActionType.ItemUnavailable
        val isTakeoutAvailable = presenter.isPickupEnabled()
        // True when the cart already has a scheduled time.
        val isInputOpenAt = presenter.cart?.cart?.scheduledTime != null
        val isStoreDeliverableNow = presenter.store?.isDeliverableNow() ?: false
        val nextOpeningFormatedText = BusinessHoursHelper.formatNextOpening(presenter.mBusinessHour)
        val storeAddressText = presenter.store?.getFormattedAddress() ?: ""
        val optionAddress = item?.getAvailabilities()
        val dialogButtonPrimaryText = presenter.app.getString(R.string.remove_item_from_cart)
        val dialogButtonPrimaryTextColor = ContextCompat.getColor(context, R.color.red)
        val statusDescription = item?.getAvailabilityText()

        val viewModel = ItemErrorData.ViewModel(hasToShowBusinessHours,
                actionType,
                orderSummary,
                isTakeoutAvailable,
                isStoreDeliverableNow,
                nextOpeningFormatedText,
                storeAddressText,
                optionAddress,
                dialogButtonPrimaryText,
                dialogButtonPrimaryTextColor,
                statusDescription,
                isInputOpenAt
        )

        val args = Bundle()
        args.putParcelable("view_model_data", viewModel)

        // Nothing is shown when the fragment has no activity.
        activity?.also {
            bottomSheet = Fragment.instantiate(it, ItemErrorDialogFragment::class.java.name, args) as ItemErrorDialogFragment
            bottomSheet?.show(childFragmentManager, bottomSheet?.tag)
        }
    }

    // What the presenter shows of the cart

    fun scrollToTop() {
        view?.findViewById<DeliveryScrollView>(R.id.scrollView)?.smoothScrollTo(0, 0)
    }

    /**
     * Copies the list into a new ArrayList, so later changes to the caller's list do not reach
     * mBusinessHours.
     */
    fun setBusinessHours(businessHours: List<BusinessHour>) {
        mBusinessHours = ArrayList(businessHours)
    }

    fun clearCartItems() {
        viewModel.setCartItems(listOf())
    }

    fun setCartItems(items: List<ItemWithProperties>) {
        val store = presenter.store
        // Hands the items to the view model with the cart's take-away flag and scheduled calendar;
        // the observer on orderSummaryData then rebuilds the rows.
        viewModel.setCartItems(items, presenter.cart?.cart?.address?.isTakeAway() == true, presenter.scheduledCalendar())
        mStoreId = store?.storeId ?: mStoreId
        mHasTakeOut = presenter.isPickupEnabled()
    }

    fun showDropOffItems(items: List<Item>) {
        presenter.addDropOffItems(items)
    }

    fun showTakeAwayAddress(address: Address) {
        val store = presenter.store
        // The store's address is preferred over the given address; the takeout time also comes
        // from the store.
        mTakeoutTime = store?.takeoutTime
        setAddress(store?.getFormattedAddress() ?: address.formattedAddress, true)
    }

    fun showDeliveryAddress(address: Address) {
        // The delivery address also becomes the fallback for online payment, and its wait bounds
        // feed the status line.
        fallbackAddress = address
        setWaitTimes(address.timeMin, address.timeMax)
        setAddress(address.formattedAddress, false)
    }

    fun showNoAddress() {
        // Clears the address but keeps the current delivery or takeout mode.
        setAddress(null, mIsTakeout)
    }

    fun showScheduledDelivery(scheduledDate: String) {
        // Scheduled delivery and scheduled pickup are drawn the same way.
        setScheduledDescription(scheduledDate)
        showChangeSchedule()
    }

    fun showScheduledPickUp(scheduledDate: String) {
        setScheduledDescription(scheduledDate)
        showChangeSchedule()
    }

    fun showPickUpScheduleOption() {
        // Clears the description, so the status line goes back to the wait-time form while the
        // schedule row stays tappable.
        clearScheduledDescription()
        showChangeSchedule()
    }

    fun showInvoice(invoice: Invoice?) {
        setInvoice(invoice)
    }

    fun hideInvoice() {
        view?.findViewById<TextInputLayout>(R.id.invoice_document_container)?.visibility = View.GONE
    }

    fun showSplittingLoading() {
        // Shows the row with its spinner; showInstallment later hides the spinner.
        view!!.findViewById<ConstraintLayout>(R.id.splitting).visibility = View.VISIBLE
        view!!.findViewById<ProgressBar>(R.id.splittingLoading).visibility = View.VISIBLE
    }

    fun showVoucherApplied(isFreeShipping: Boolean, title: String, description: String, discountText: String) {
        // A voucher is never "reserved", and isFreeShipping becomes isRedeemable, so free shipping
        // hides the promotion rows. The title becomes the benefit label, the description the
        // promotion text, and discountText the usage-policy value.
        showRewardApplied(false, isFreeShipping, title, false, description, discountText)
    }

    fun showLoyaltyProgramApplied(isProgressive: Boolean, isFreeShipping: Boolean, title: String, description: String, discountText: String) {
        // Loyalty and member-get-member both show "reward applied"; only a progressive loyalty
        // program turns on the benefit warning line.
        showRewardApplied(true, isFreeShipping, title, isProgressive, description, discountText)
    }

    fun showMemberGetMemberApplied(isFreeShipping: Boolean, title: String, description: String, discountText: String) {
        showRewardApplied(true, isFreeShipping, title, false, description, discountText)
    }

    fun showVoucherError() {
        // Re-enables the benefit row before showing the error snackbar.
        hideBenefitLoading()
        showError(getString(R.string.hey_your_voucher_was_not_applied))
    }

    /**
     * A removed item is put back in the cart (the snackbar's undo).
     */
    fun undoItem(item: ItemWithProperties) {
        presenter.undoDeleteItem(item)
    }

    fun showSnackBar(text: String, undoListener: View.OnClickListener) {
        // Not stored in the snackbar field, so it neither blocks nor is blocked by showError; the
        // undo action uses the store colour.
        Snackbar.make(view!!.findViewById<CoordinatorLayout>(R.id.coordinator_layout), text, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, undoListener)
                .setActionTextColor(AppSettings.instance.color)
                .show()
    }

    /**
     * NotSet is the default; Online selects the online/offline payment screen in goToPayment, and
     * any other value opens the payment methods screen.
     */
    enum class PaymentPreference {
        NotSet,
        Online,
        OnDelivery;
    }

    companion object {
        /**
         * Declared in the companion, so it is reached inside the class as FinishButtonState and
         * elsewhere through ReviewOrderFragment's companion.
         */
        enum class FinishButtonState {
            LOADING,
            MINIMUM_ORDER,
            SUBMIT,
            REQUIRE_SCHEDULE,
            UNAVAILABLE_ITEMS
        }
    }

}
