/*
 * Binds a menu header layout to a MenuHeaderViewModel: it shows store name, address, info, status
 * and callout text, colors and icons, and wires the takeout, delivery, callout and header-action
 * taps back to the view model. Each LiveData field has its own bit in mDirtyFlags. onFieldChange
 * sets that bit when the LiveData changes, and executeBindings later clears all bits under the
 * lock and refreshes only the views whose bits were set. Setting the view model, or calling
 * invalidateAll, sets a high bit that is part of every mask, so all sources are fetched again and
 * all views are bound again. The four nested click listeners are created lazily, reused across
 * rebinds and pointed at the current view model.
 */
package com.ellenia.direto.databinding

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.BR
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.model.entity.PromotionsCallout
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindBackgroundColor
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.setBackgroundDrawable
import com.ellenia.direto.utils.bindHidden
import com.ellenia.direto.utils.bindImageResource
import com.ellenia.direto.utils.bindImageTint
import com.ellenia.direto.utils.bindIndeterminateTint
import com.ellenia.direto.utils.bindTextColor
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.MenuHeaderViewModel
import com.ellenia.direto.viewmodel.MenuViewModel
import com.ellenia.direto.widgets.RoundCornersImageView
import com.ellenia.marieMarieBakery.R

/**
 * The secondary constructor fills a 20-slot array, and each slot is cast to the view type the
 * superclass expects in its own parameter order. Slots 6 (a ConstraintLayout) and 8 (the
 * ProgressBar) are not passed up and are held by this class instead.
 */
class MenuHeaderViewHolderBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : MenuHeaderViewHolderBinding(
    bindingComponent,
    root,
    bindings[11] as TextView,
    bindings[10] as TextView,
    bindings[17] as ImageView,
    bindings[13] as ConstraintLayout,
    bindings[15] as ImageView,
    bindings[14] as TextView,
    bindings[12] as ImageView,
    bindings[16] as ImageView,
    bindings[3] as ImageView,
    bindings[0] as ConstraintLayout,
    bindings[4] as AppCompatButton,
    bindings[19] as ConstraintLayout,
    bindings[18] as RoundCornersImageView,
    bindings[1] as TextView,
    bindings[7] as ConstraintLayout,
    bindings[9] as ImageView,
    bindings[5] as AppCompatButton,
    bindings[2] as TextView
) {
    // Bits 0x1..0x8000 mark the view model's LiveData fields, 0x10000 the view model itself
    // and 0x20000 the colors taken from the app settings.
    private var mDirtyFlags: Long = -1L
    /**
     * Taken from slot 6. Its background is set to white only when the settings bit 0x20000 is set.
     */
    private val _constraintLayout: ConstraintLayout
    /**
     * Taken from slot 8. It is shown through progressVisible and tinted with the settings color.
     */
    private val _progressBar: ProgressBar
    /**
     * The four listener fields stay null until the first executeBindings that runs with a non-null
     * view model. After that, each one is reused and only retargeted through setValue.
     */
    private var mViewModelTakeoutListener: OnClickListenerImpl? = null
    private var mViewModelCalloutListener: OnClickListenerImpl1? = null
    private var mViewModelDeliveryListener: OnClickListenerImpl2? = null
    private var mViewModelHeaderActionListener: OnClickListenerImpl3? = null

    /**
     * mapBindings walks the view tree under root and puts each view into the slot given by its
     * tag, or by sViewsWithIds for the three views that have only ids. The 20 is the size of that
     * slot array.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds)
    )

    /**
     * The layout tags that mapBindings used to locate views are cleared once the views are
     * captured. The root is then tagged with this binding, and a first full bind is requested.
     */
    init {
        addressText.tag = null
        infoText.tag = null
        calloutContainer.tag = null
        calloutIcon.tag = null
        calloutText.tag = null
        chevron.tag = null
        calloutChevron.tag = null
        statusIcon.tag = null
        container.tag = null
        deliveryButton.tag = null
        _constraintLayout = bindings[6] as ConstraintLayout
        _constraintLayout.tag = null
        _progressBar = bindings[8] as ProgressBar
        _progressBar.tag = null
        storeName.tag = null
        headerActionLayout.tag = null
        headerActionIcon.tag = null
        takeoutButton.tag = null
        statusText.tag = null
        setRootTag(root)
        invalidateAll()
    }

    /**
     * 0x20000 alone is enough to refresh everything, because every mask tested in executeBindings
     * includes it. This assignment replaces any bits that were already pending, under the same
     * lock executeBindings uses.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20000L
        }
        requestRebind()
    }

    /**
     * The flags are read under the lock so that a concurrent executeBindings, which zeroes them,
     * is seen consistently. Any set bit means a rebind is still due.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * The 0x10000 bit is part of every field mask, so the next executeBindings re-reads every
     * LiveData from the new view model, re-registers the observers and retargets all listeners.
     * The settings colors are not reapplied, because that needs 0x20000.
     */
    override fun setViewModel(value: MenuHeaderViewModel?) {
        mViewModel = value
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10000L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * Only BR.viewModel is accepted, and any other id returns false so the caller knows the
     * variable is not part of this layout. A non-null value of another type fails the cast with a
     * ClassCastException.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as MenuHeaderViewModel?)
            return true
        }
        return false
    }

    /**
     * localFieldId is the index that executeBindings passed to updateLiveDataRegistration, and
     * each handler sets bit 1 shl localFieldId. For example, 9 (calloutVisible) sets 512, which is
     * 0x200. Ids outside 0..15 return false.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return ViewModelAccentColor(fieldId)
            1 -> return ViewModelIsLoading(fieldId)
            2 -> return ViewModelStatusText(fieldId)
            3 -> return ViewModelChevronRes(fieldId)
            4 -> return ViewModelInfoText(fieldId)
            5 -> return ViewModelCalloutText(fieldId)
            6 -> return ViewModelStatusColor(fieldId)
            7 -> return ViewModelAddressText(fieldId)
            8 -> return ViewModelBackground(fieldId)
            9 -> return ViewModelCalloutVisible(fieldId)
            10 -> return ViewModelImage(fieldId)
            11 -> return ViewModelCalloutColor(fieldId)
            12 -> return ViewModelAddressColor(fieldId)
            13 -> return ViewModelIconRes(fieldId)
            14 -> return ViewModelStoreName(fieldId)
            15 -> return ViewModelTextColor(fieldId)
        }
        return false
    }

    /**
     * Only fieldId 0 marks the field dirty and returns true. Any other fieldId leaves the flags
     * unchanged and returns false, and every handler below follows the same rule.
     */
    private fun ViewModelAccentColor(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1L
        }
        return true
    }

    /**
     * Bit 2 later drives the visibility of the progress bar and of the four views hidden during
     * loading.
     */
    private fun ViewModelIsLoading(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2L
        }
        return true
    }

    private fun ViewModelStatusText(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 4L
        }
        return true
    }

    private fun ViewModelChevronRes(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 8L
        }
        return true
    }

    private fun ViewModelInfoText(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 16L
        }
        return true
    }

    /**
     * Bit 32 refreshes only calloutText, since no other mask in executeBindings tests 0x20 except
     * the fetch at the same index.
     */
    private fun ViewModelCalloutText(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 32L
        }
        return true
    }

    /**
     * Bit 64 covers two views, because status color feeds both the status icon tint and the status
     * text color.
     */
    private fun ViewModelStatusColor(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 64L
        }
        return true
    }

    private fun ViewModelAddressText(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 128L
        }
        return true
    }

    private fun ViewModelBackground(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 256L
        }
        return true
    }

    private fun ViewModelCalloutVisible(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 512L
        }
        return true
    }

    private fun ViewModelImage(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1024L
        }
        return true
    }

    private fun ViewModelCalloutColor(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2048L
        }
        return true
    }

    private fun ViewModelAddressColor(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 4096L
        }
        return true
    }

    /**
     * 13 shl is 8192 (0x2000), which is tested as 0x32000 when fetching iconRes and binding
     * headerActionIcon.
     */
    private fun ViewModelIconRes(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 8192L
        }
        return true
    }

    private fun ViewModelStoreName(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 16384L
        }
        return true
    }

    /**
     * Bit 32768 is the highest field bit. Anything above it belongs to the view model (0x10000) or
     * the settings (0x20000).
     */
    private fun ViewModelTextColor(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 32768L
        }
        return true
    }

    /**
     * The flags are copied and zeroed in one locked step. A LiveData change that arrives while
     * views are being bound therefore sets a fresh bit and triggers another pass instead of being
     * lost.
     */
    override fun executeBindings() {
        val outOfStockFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val viewModel = mViewModel
        // The settings color is read only on a full invalidate. After a setViewModel or a single
        // field change, primaryColor stays 0 and the blocks that use it are skipped.
        val settingsFlags = 0x20000L and outOfStockFlags
        val primaryColor: Int = if (settingsFlags != 0L) {
            AppSettings.instance.color
        } else {
            0
        }
        var viewModelAccentColor: MutableLiveData<Int>? = null
        var viewModelProgressVisible: MutableLiveData<Boolean>? = null
        var takeoutListener: OnClickListenerImpl? = null
        var calloutListener: OnClickListenerImpl1? = null
        var deliveryListener: OnClickListenerImpl2? = null
        var headerActionListener: OnClickListenerImpl3? = null
        var viewModelStatusText: MutableLiveData<String>? = null
        var viewModelChevronRes: MutableLiveData<Int>? = null
        var viewModelInfoText: MutableLiveData<String>? = null
        var viewModelCalloutText: MutableLiveData<CharSequence>? = null
        var viewModelStatusColor: MutableLiveData<Int>? = null
        var viewModelAddressText: MutableLiveData<String>? = null
        var viewModelBackground: MutableLiveData<Drawable>? = null
        var viewModelCalloutVisible: MutableLiveData<Boolean>? = null
        var viewModelImage: MutableLiveData<Drawable>? = null
        var viewModelCalloutColor: MutableLiveData<Int>? = null
        var viewModelAddressColor: MutableLiveData<Int>? = null
        var viewModelIconRes: MutableLiveData<Int>? = null
        var viewModelStoreName: MutableLiveData<String>? = null
        var viewModelTextColor: MutableLiveData<Int>? = null
        // 0x3ffff covers all 18 bits, so this guard only skips the fetching when no bit is set at
        // all.
        if ((outOfStockFlags and 0x3ffffL) != 0L) {
            // Each fetch mask is the field's own bit plus 0x30000. For example, flags 0x200 match
            // 0x30200 but not 0x30002, so only calloutVisible is fetched and re-registered. The
            // registration moves the observer to the current LiveData, or to none when the view
            // model is null.
            if ((outOfStockFlags and 0x30001L) != 0L) {
                viewModelAccentColor = viewModel?.accentColor
                updateLiveDataRegistration(0, viewModelAccentColor)
            }
            if ((outOfStockFlags and 0x30002L) != 0L) {
                viewModelProgressVisible = viewModel?.progressVisible
                updateLiveDataRegistration(1, viewModelProgressVisible)
            }
            // With a null view model this block is skipped, the four listener locals stay null,
            // and the later setOnClickListener calls detach the click handlers from the views.
            if ((outOfStockFlags and 0x30000L) != 0L && viewModel != null) {
                var takeout = mViewModelTakeoutListener
                if (takeout == null) {
                    takeout = OnClickListenerImpl()
                    mViewModelTakeoutListener = takeout
                }
                // setValue returns the same instance here because viewModel is non-null, so the
                // view keeps one listener object across rebinds.
                takeoutListener = takeout.setValue(viewModel)
                var callout = mViewModelCalloutListener
                if (callout == null) {
                    callout = OnClickListenerImpl1()
                    mViewModelCalloutListener = callout
                }
                calloutListener = callout.setValue(viewModel)
                var delivery = mViewModelDeliveryListener
                if (delivery == null) {
                    delivery = OnClickListenerImpl2()
                    mViewModelDeliveryListener = delivery
                }
                deliveryListener = delivery.setValue(viewModel)
                var headerAction = mViewModelHeaderActionListener
                if (headerAction == null) {
                    headerAction = OnClickListenerImpl3()
                    mViewModelHeaderActionListener = headerAction
                }
                headerActionListener = headerAction.setValue(viewModel)
            }
            if ((outOfStockFlags and 0x30004L) != 0L) {
                viewModelStatusText = viewModel?.statusText
                updateLiveDataRegistration(2, viewModelStatusText)
            }
            if ((outOfStockFlags and 0x30008L) != 0L) {
                viewModelChevronRes = viewModel?.chevronRes
                updateLiveDataRegistration(3, viewModelChevronRes)
            }
            if ((outOfStockFlags and 0x30010L) != 0L) {
                viewModelInfoText = viewModel?.infoText
                updateLiveDataRegistration(4, viewModelInfoText)
            }
            if ((outOfStockFlags and 0x30020L) != 0L) {
                viewModelCalloutText = viewModel?.calloutText
                updateLiveDataRegistration(5, viewModelCalloutText)
            }
            if ((outOfStockFlags and 0x30040L) != 0L) {
                viewModelStatusColor = viewModel?.statusColor
                updateLiveDataRegistration(6, viewModelStatusColor)
            }
            if ((outOfStockFlags and 0x30080L) != 0L) {
                viewModelAddressText = viewModel?.addressText
                updateLiveDataRegistration(7, viewModelAddressText)
            }
            if ((outOfStockFlags and 0x30100L) != 0L) {
                viewModelBackground = viewModel?.background
                updateLiveDataRegistration(8, viewModelBackground)
            }
            if ((outOfStockFlags and 0x30200L) != 0L) {
                viewModelCalloutVisible = viewModel?.calloutVisible
                updateLiveDataRegistration(9, viewModelCalloutVisible)
            }
            if ((outOfStockFlags and 0x30400L) != 0L) {
                viewModelImage = viewModel?.image
                updateLiveDataRegistration(10, viewModelImage)
            }
            if ((outOfStockFlags and 0x30800L) != 0L) {
                viewModelCalloutColor = viewModel?.calloutColor
                updateLiveDataRegistration(11, viewModelCalloutColor)
            }
            if ((outOfStockFlags and 0x31000L) != 0L) {
                viewModelAddressColor = viewModel?.addressColor
                updateLiveDataRegistration(12, viewModelAddressColor)
            }
            if ((outOfStockFlags and 0x32000L) != 0L) {
                viewModelIconRes = viewModel?.iconRes
                updateLiveDataRegistration(13, viewModelIconRes)
            }
            if ((outOfStockFlags and 0x34000L) != 0L) {
                viewModelStoreName = viewModel?.storeName
                updateLiveDataRegistration(14, viewModelStoreName)
            }
            if ((outOfStockFlags and 0x38000L) != 0L) {
                viewModelTextColor = viewModel?.textColor
                updateLiveDataRegistration(15, viewModelTextColor)
            }
        }
        // The single progressVisible value drives five views. bindHidden is applied to address,
        // info, chevron and header icon, and bindVisibility to the progress bar.
        if ((outOfStockFlags and 0x30002L) != 0L) {
            bindHidden(addressText, viewModelProgressVisible)
            bindHidden(infoText, viewModelProgressVisible)
            bindHidden(chevron, viewModelProgressVisible)
            bindVisibility(_progressBar, viewModelProgressVisible)
            bindHidden(headerActionIcon, viewModelProgressVisible)
        }
        if ((outOfStockFlags and 0x30080L) != 0L) {
            bindText(addressText, viewModelAddressText)
        }
        if ((outOfStockFlags and 0x31000L) != 0L) {
            bindTextColor(addressText, viewModelAddressColor)
        }
        if ((outOfStockFlags and 0x30010L) != 0L) {
            bindText(infoText, viewModelInfoText)
        }
        // Colors from AppSettings are applied only on the full-invalidate pass, so a later change
        // to the settings color is not shown until invalidateAll runs again.
        if (settingsFlags != 0L) {
            bindBackgroundColor(calloutContainer, primaryColor)
            bindBackgroundColor(_constraintLayout, getColorFromResource(_constraintLayout, R.color.white))
            bindIndeterminateTint(_progressBar, primaryColor)
            // imageTintList exists only from API 21, so on older builds the callout icon and
            // chevron keep their untinted images.
            if (getBuildSdkInt() >= 21) {
                calloutIcon.imageTintList = Converters.convertColorToColorStateList(primaryColor)
                calloutChevron.imageTintList = Converters.convertColorToColorStateList(primaryColor)
            }
        }
        if ((outOfStockFlags and 0x30200L) != 0L) {
            bindVisibility(calloutContainer, viewModelCalloutVisible)
        }
        // The listeners are rebound whenever the view model is set or everything is invalidated. A
        // null view model leaves every listener null here.
        if ((outOfStockFlags and 0x30000L) != 0L) {
            calloutContainer.setOnClickListener(calloutListener)
            deliveryButton.setOnClickListener(deliveryListener)
            headerActionLayout.setOnClickListener(headerActionListener)
            takeoutButton.setOnClickListener(takeoutListener)
        }
        // The callout icon gets its image resource from calloutColor, the Int LiveData registered
        // at index 11.
        if ((outOfStockFlags and 0x30800L) != 0L) {
            bindImageResource(calloutIcon, viewModelCalloutColor)
        }
        if ((outOfStockFlags and 0x30020L) != 0L) {
            bindText(calloutText, viewModelCalloutText)
        }
        if ((outOfStockFlags and 0x30008L) != 0L) {
            bindImageResource(chevron, viewModelChevronRes)
        }
        // One status color value updates both the icon tint and the text color, which keeps the
        // two consistent.
        if ((outOfStockFlags and 0x30040L) != 0L) {
            bindImageTint(statusIcon, viewModelStatusColor)
            bindTextColor(statusText, viewModelStatusColor)
        }
        if ((outOfStockFlags and 0x30100L) != 0L) {
            setBackgroundDrawable(deliveryButton, viewModelBackground)
        }
        // The delivery button's text color follows accentColor (index 0), while its background
        // comes from background (index 8).
        if ((outOfStockFlags and 0x30001L) != 0L) {
            bindTextColor(deliveryButton, viewModelAccentColor)
        }
        if ((outOfStockFlags and 0x34000L) != 0L) {
            bindText(storeName, viewModelStoreName)
        }
        if ((outOfStockFlags and 0x32000L) != 0L) {
            bindImageResource(headerActionIcon, viewModelIconRes)
        }
        // The takeout button takes its background from image (index 10) and its text color from
        // textColor (index 15).
        if ((outOfStockFlags and 0x30400L) != 0L) {
            setBackgroundDrawable(takeoutButton, viewModelImage)
        }
        if ((outOfStockFlags and 0x38000L) != 0L) {
            bindTextColor(takeoutButton, viewModelTextColor)
        }
        if ((outOfStockFlags and 0x30004L) != 0L) {
            bindText(statusText, viewModelStatusText)
        }
    }

    /**
     * Takeout taps call onFilterByTakeout. The !! assumes a view model is present, which holds
     * here because executeBindings only attaches this listener after calling setValue with a
     * non-null view model.
     */
    class OnClickListenerImpl : View.OnClickListener {
        private var mViewModel: MenuHeaderViewModel? = null

        override fun onClick(view: View) {
            mViewModel!!.onFilterByTakeout()
        }

        /**
         * A null argument returns null, so a caller that passes the result to setOnClickListener
         * removes the handler rather than installing one that would throw.
         */
        fun setValue(viewModel: MenuHeaderViewModel?): OnClickListenerImpl? {
            this.mViewModel = viewModel
            return if (viewModel == null) null else this
        }
    }

    /**
     * Callout taps open the loyalty program or the member-get-member screen, depending on
     * calloutType, by posting true to the matching LiveData on menuViewModel.
     */
    class OnClickListenerImpl1 : View.OnClickListener {
        private var mViewModel: MenuHeaderViewModel? = null

        override fun onClick(view: View) {
            val viewModel = mViewModel!!
            val menuViewModel = viewModel.menuViewModel
            // With no menuViewModel, or with a calloutType other than the two handled, the tap
            // does nothing.
            if (menuViewModel != null) {
                when (viewModel.calloutType) {
                    PromotionsCallout.CalloutType.LoyaltyProgram -> menuViewModel.openLoyaltyProgram.postValue(true)
                    PromotionsCallout.CalloutType.MemberGetMember -> menuViewModel.openMemberGetMember.postValue(true)
                    else -> {
                    }
                }
            }
        }

        fun setValue(viewModel: MenuHeaderViewModel?): OnClickListenerImpl1? {
            this.mViewModel = viewModel
            return if (viewModel == null) null else this
        }
    }

    /**
     * Delivery taps call onFilterByDelivery. As in the takeout listener, the listener is attached
     * only after a non-null view model has been set.
     */
    class OnClickListenerImpl2 : View.OnClickListener {
        private var mViewModel: MenuHeaderViewModel? = null

        override fun onClick(view: View) {
            mViewModel!!.onFilterByDelivery()
        }

        fun setValue(viewModel: MenuHeaderViewModel?): OnClickListenerImpl2? {
            this.mViewModel = viewModel
            return if (viewModel == null) null else this
        }
    }

    /**
     * Header-action taps do nothing when headerAction or menuViewModel is null. The route check
     * runs before the menuViewModel lookup, so empty coordinates stop the tap in either case.
     */
    class OnClickListenerImpl3 : View.OnClickListener {
        private var mViewModel: MenuHeaderViewModel? = null

        override fun onClick(view: View) {
            val viewModel = mViewModel!!
            val action = viewModel.headerAction ?: return
            // A route can only be traced when the store has coordinates.
            if (action == MenuHeaderViewModel.HeaderAction.TraceRoute &&
                (viewModel.latitude.isEmpty() || viewModel.longitude.isEmpty())
            ) {
                return
            }
            val menuViewModel = viewModel.menuViewModel ?: return
            val storeLat = viewModel.latitude
            val storeLng = viewModel.longitude
            // TraceRoute posts a maps directions intent built from the store coordinates, and
            // SetAddress asks menuViewModel to change the order type. Every other action posts a
            // scheduler intent wrapped with 103 as its result code, for the screen observing
            // intentForResultEvent to launch.
            when (action) {
                MenuHeaderViewModel.HeaderAction.TraceRoute ->
                    menuViewModel.intentEvent.postValue(IntentsFactory.createMapsDirectionsIntent(storeLat, storeLng))
                MenuHeaderViewModel.HeaderAction.SetAddress -> menuViewModel.changeOrderType()
                else -> {
                    // BaseViewModel.app is cast to Context, so a value that is not a Context fails
                    // here with a ClassCastException.
                    val intent = IntentsFactory.createSchedulerIntent(BaseViewModel.app as Context, true)
                    val result = BaseViewModel.IntentForResult(intent, 103)
                    menuViewModel.intentForResultEvent.postValue(result)
                }
            }
        }

        fun setValue(viewModel: MenuHeaderViewModel?): OnClickListenerImpl3? {
            this.mViewModel = viewModel
            return if (viewModel == null) null else this
        }
    }

    /**
     * The layout has no included layouts. sViewsWithIds gives slots 17, 18 and 19 to three views
     * that carry only ids and no binding tags, and those slots are cast in the constructor to
     * ImageView, RoundCornersImageView and ConstraintLayout.
     */
    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.backgroundImage, 17)
            sViewsWithIds.put(R.id.logoImage, 18)
            sViewsWithIds.put(R.id.filter, 19)
        }
    }
}
