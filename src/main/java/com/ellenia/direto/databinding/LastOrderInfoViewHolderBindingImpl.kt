/*
 * Binds a LastOrderInfoViewModel to one last-order row. Six LiveData fields (address, order
 * number, visibility, price, icon and delivery mode) feed text, image and visibility views. A
 * click on the order container asks the parent view model to open that order for result. Field
 * observers, setViewModel and invalidateAll only OR bits into mDirtyFlags under a lock and then
 * request a rebind. executeBindings later takes and clears those bits and refreshes only the views
 * whose mask they hit.
 */
package com.ellenia.direto.databinding

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.ViewBindingAdapter
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.BR
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.holders.viewmodel.LastOrderInfoViewModel
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindImageDrawable
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.LastOrdersViewModel
import com.ellenia.marieMarieBakery.R

/**
 * The primary constructor receives the array built by mapBindings and passes its entries to the
 * base binding by fixed index. Index 0 is the root layout, kept here as rootLayout, and indices 9
 * to 13 are the views located through sViewsWithIds.
 */
class LastOrderInfoViewHolderBindingImpl private constructor(component: DataBindingComponent?, view: View, os: Array<Any?>) : LastOrderInfoViewHolderBinding(component, view, os[13] as Guideline, os[8] as ImageView, os[10] as Guideline, os[2] as TextView, os[1] as TextView, os[11] as Guideline, os[4] as TextView, os[7] as ConstraintLayout, os[5] as ImageView, os[3] as TextView, os[9] as TextView, os[12] as Guideline, os[6] as TextView) {

    /**
     * Maps 14 views from the inflated layout, then delegates to the primary constructor.
     */
    constructor(component: DataBindingComponent?, view: View) : this(component, view, mapBindings(component, view, 14, sIncludes, sViewsWithIds))

    private var mOnClickListener: OnClickListenerImpl? = null
    /**
     * Bit layout: 0x1 is address, 0x2 order number, 0x4 visible, 0x8 price, 0x10 icon and 0x20
     * delivery mode, each set by its LiveData observer. 0x40 means the view model was replaced and
     * 0x80 means a full invalidation. The value starts as -1 (all bits set), but the init block
     * overwrites it with 0x80.
     */
    private var mDirtyFlags: Long = -1
    private val rootLayout: ConstraintLayout

    override fun invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, so earlier field bits are dropped. That loses nothing,
            // because every mask in executeBindings includes 0x80 and the next pass rebinds
            // everything.
            mDirtyFlags = 0x80L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun setViewModel(ViewModel: LastOrderInfoViewModel?) {
        viewModel = ViewModel
        synchronized(this) {
            // Every field mask in executeBindings contains 0x40. Replacing the view model
            // therefore re-reads and re-registers all six LiveData fields and retargets the click
            // listener, but leaves the chevron alone.
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as LastOrderInfoViewModel?)
            return true
        }
        return false
    }

    /**
     * localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings, so
     * slot 0 is address and slot 5 is delivery mode. Returning true makes the base class request a
     * rebind.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelOnAddress(fieldId)
            1 -> return onChangeViewModelOnOrderNumber(fieldId)
            2 -> return onChangeViewModelOnVisible(fieldId)
            3 -> return onChangeViewModelOnPrice(fieldId)
            4 -> return onChangeViewModelOnIcon(fieldId)
            5 -> return onChangeViewModelOnDeliveryMode(fieldId)
        }
        return false
    }

    private fun onChangeViewModelOnAddress(fieldId: Int): Boolean {
        // Only field id 0 counts as a change. Each handler below repeats this check and sets its
        // own bit.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelOnOrderNumber(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelOnVisible(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelOnPrice(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelOnIcon(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelOnDeliveryMode(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        val flags: Long
        // Flags are copied and cleared together under the lock. A change reported while this pass
        // runs then sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            flags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = this.viewModel
        var viewModelOnAddress: MutableLiveData<String>? = null
        var viewModelOnOrderNumber: MutableLiveData<String>? = null
        var viewModelOnVisible: MutableLiveData<Boolean>? = null
        var listener: OnClickListenerImpl? = null
        var viewModelOnPrice: MutableLiveData<String>? = null
        var viewModelOnIcon: MutableLiveData<Drawable>? = null
        var viewModelOnDeliveryMode: MutableLiveData<String>? = null
        // Each inner mask is the field's bit plus 0xc0. For example, a price-only change (flags
        // 0x8) passes only the 0xc8 test, so just priceView is rebound, while a new view model
        // (0x40) passes every test.
        if (flags and 0xFFL != 0L) {
            if (flags and 0xc1L != 0L) {
                viewModelOnAddress = if (viewModel != null) viewModel.address else null
                // Registering slot 0 moves observation to the new LiveData, or drops it when the
                // view model is null.
                updateLiveDataRegistration(0, viewModelOnAddress)
            }
            if (flags and 0xc2L != 0L) {
                viewModelOnOrderNumber = if (viewModel != null) viewModel.orderNumber else null
                updateLiveDataRegistration(1, viewModelOnOrderNumber)
            }
            if (flags and 0xc4L != 0L) {
                viewModelOnVisible = if (viewModel != null) viewModel.visible else null
                updateLiveDataRegistration(2, viewModelOnVisible)
            }
            // One listener object is created and reused, and only its target changes. With a null
            // view model, listener stays null and the container's click handler is cleared below.
            if (flags and 0xc0L != 0L && viewModel != null) {
                listener = mOnClickListener
                if (listener == null) {
                    listener = OnClickListenerImpl()
                    mOnClickListener = listener
                }
                listener.value = viewModel
            }
            if (flags and 0xc8L != 0L) {
                viewModelOnPrice = if (viewModel != null) viewModel.price else null
                updateLiveDataRegistration(3, viewModelOnPrice)
            }
            if (flags and 0xd0L != 0L) {
                viewModelOnIcon = if (viewModel != null) viewModel.icon else null
                updateLiveDataRegistration(4, viewModelOnIcon)
            }
            if (flags and 0xe0L != 0L) {
                viewModelOnDeliveryMode = if (viewModel != null) viewModel.deliveryMode else null
                updateLiveDataRegistration(5, viewModelOnDeliveryMode)
            }
        }
        // The chevron depends on no view model data, so it is loaded and tinted only on a full
        // invalidation.
        if (flags and 0x80L != 0L) {
            val drawable = AppCompatResources.getDrawable(chevronImage.context, com.ellenia.marieMarieBakery.R.drawable.ic_chevron_right_without_padding)
            ViewBindingAdapter.setBackground(chevronImage, DrawableHelper.tint(drawable))
        }
        if (flags and 0xc2L != 0L) {
            bindText(orderNumberView, viewModelOnOrderNumber)
        }
        if (flags and 0xe0L != 0L) {
            bindText(deliveryModeView, viewModelOnDeliveryMode)
        }
        if (flags and 0xc4L != 0L) {
            bindVisibility(visibleView, viewModelOnVisible)
        }
        if (flags and 0xc0L != 0L) {
            orderContainer.setOnClickListener(listener)
        }
        if (flags and 0xd0L != 0L) {
            bindImageDrawable(iconView, viewModelOnIcon)
        }
        if (flags and 0xc1L != 0L) {
            bindText(addressView, viewModelOnAddress)
        }
        if (flags and 0xc8L != 0L) {
            bindText(priceView, viewModelOnPrice)
        }
    }

    class OnClickListenerImpl : View.OnClickListener {
        var value: LastOrderInfoViewModel? = null

        // Opens the order screen for result through the parent view model.
        override fun onClick(view: View) {
            val value = this.value!!
            val parentViewModel = value.viewModel
            val orderId = value.item.orderId
            // The intent is built with the application object from BaseViewModel, not with the
            // clicked view's context.
            val context = BaseViewModel.app as Context
            val intent = IntentsFactory.createOrderSingleIntent(context, orderId, AppSettings.instance.storeEncoded, true)
            // Nothing is started here. The intent, request code 500 and the bottom_up animation
            // are handed over by setting the parent view model's intentForResultEvent.
            parentViewModel.intentForResultEvent.value = BaseViewModel.IntentForResult(intent, 500, com.ellenia.marieMarieBakery.R.anim.bottom_up)
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * Maps the ids of views with no binding expression (the text view and four guidelines) to
         * array indices 9 to 13.
         */
        private val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.text, 9)
            sViewsWithIds.put(com.ellenia.marieMarieBakery.R.id.left, 10)
            sViewsWithIds.put(com.ellenia.marieMarieBakery.R.id.right, 11)
            sViewsWithIds.put(com.ellenia.marieMarieBakery.R.id.top, 12)
            sViewsWithIds.put(com.ellenia.marieMarieBakery.R.id.bottom, 13)
        }
    }

    /**
     * This block runs after the field initializers above, so invalidateAll's 0x80 replaces the -1.
     * It clears the tags used for view mapping and schedules the first binding pass.
     */
    init {
        chevronImage.tag = null
        rootLayout = os[0] as ConstraintLayout
        rootLayout.tag = null
        orderNumberView.tag = null
        deliveryModeView.tag = null
        visibleView.tag = null
        orderContainer.tag = null
        iconView.tag = null
        addressView.tag = null
        priceView.tag = null
        setRootTag(view)
        invalidateAll()
    }
}
