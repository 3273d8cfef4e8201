/*
 * Binds a card-entry screen's views to a NewCardViewModel and reapplies only the views whose
 * inputs changed, tracked in a bit mask. Each of the view model's ten LiveData fields is
 * registered in its own slot 0–9, and a change in slot n sets bit 1 shl n through onFieldChange.
 * Bit 0x400 marks a new view model and bit 0x800 a full invalidation. executeBindings takes and
 * clears the mask under the lock, re-reads the LiveData whose bits (or the model or full bits) are
 * set, and then pushes the values into views through shared binding helpers. Six small listener
 * classes forward clicks to the current view model; they are reused across rebinds, with only
 * their target swapped.
 */
package com.ellenia.direto.databinding

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.BR
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindCardIcon
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindEnabled
import com.ellenia.direto.utils.bindPaddingStart
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.NewCardViewModel
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.direto.widgets.NonSwipableViewPager
import com.ellenia.marieMarieBakery.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

open class NewCardFragmentBindingImpl : NewCardFragmentBinding {

    /**
     * Listener instances are created lazily in executeBindings and then kept, so each rebind only
     * retargets them at the current view model instead of allocating new ones.
     */
    private var nextClickListener: OnClickListenerImpl? = null
    private var saveCardClickListener: OnClickListenerImpl1? = null
    private var billingAddressClickListener: OnClickListenerImpl2? = null
    private var installmentClickListener: OnClickListenerImpl3? = null
    private var previousClickListener: OnClickListenerImpl4? = null
    private var billingAddressCheckClickListener: OnClickListenerImpl5? = null
    /**
     * Pending-work mask that executeBindings reads and clears. It starts at -1 so every bit reads
     * as dirty until the constructor's invalidateAll narrows it to 0x800. Every read and write
     * goes through synchronized(this).
     */
    private var dirtyFlags: Long = -1L

    /**
     * Inner layout at binding index 1; the base binding has no property for it, so it is held here
     * only to clear its tag.
     */
    private val boundView1: ConstraintLayout

    /**
     * Collects 27 views. Indexes 0–14 are the views tagged in the layout, and 15–26 are looked up
     * by id through viewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(bindingComponent, view, mapBindings(bindingComponent, view, 27, includedLayouts, viewsWithIds))

    private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : super(
            bindingComponent,
            view,
            bindings[2] as AppCompatButton?,
            bindings[7] as ConstraintLayout?,
            bindings[8] as ImageView?,
            bindings[14] as Group?,
            bindings[6] as CheckBox?,
            bindings[9] as TextView?,
            bindings[24] as TextView?,
            bindings[16] as View?,
            bindings[15] as View?,
            bindings[21] as ScrollView?,
            bindings[23] as DeliveryTextView?,
            bindings[18] as View?,
            bindings[11] as CardView?,
            bindings[26] as ImageView?,
            bindings[13] as Group?,
            bindings[12] as TextView?,
            bindings[25] as TextView?,
            bindings[4] as FloatingActionButton?,
            bindings[17] as View?,
            bindings[3] as FloatingActionButton?,
            bindings[10] as CheckBox?,
            bindings[5] as ImageButton?,
            bindings[20] as ImageButton?,
            bindings[19] as Toolbar?,
            bindings[22] as NonSwipableViewPager?,
            bindings[0] as ConstraintLayout?
    ) {

        // The tags only served to locate views during mapBindings and are cleared once the views
        // are in hand; setRootTag then marks the root as belonging to this binding.
        cardBrandButton.setTag(null)
        billingAddressLayout.setTag(null)
        missingAddressIcon.setTag(null)
        billingAddressGroup.setTag(null)
        billingAddressCheckBox.setTag(null)
        billingAddressText.setTag(null)
        installmentCard.setTag(null)
        installmentGroup.setTag(null)
        installmentText.setTag(null)
        nextButton.setTag(null)
        boundView1 = bindings[1] as ConstraintLayout
        boundView1.setTag(null)
        previousButton.setTag(null)
        saveCardCheckBox.setTag(null)
        scanCardButton.setTag(null)
        rootLayout.setTag(null)
        setRootTag(view)
        // Schedules the first full bind, which is also the pass that applies the theme tint.
        invalidateAll()
    }

    final override fun invalidateAll() {
        synchronized(this) {
            // Replaces the mask rather than ORing into it: 0x800 alone is enough because every
            // test in executeBindings includes that bit (e.g. 0xc02 = 0x800 | 0x400 | 0x2).
            dirtyFlags = 2048L
        }

        requestRebind()
    }


    /**
     * Stays true after construction or a view model swap, and while any LiveData change is
     * pending, until executeBindings zeroes the mask.
     */
    final override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L)
                return true
            return false
        }
    }

    /**
     * Bit 0x400 makes the next pass re-read all ten LiveData fields and re-point every click
     * listener at the new model. The theme tint is not reapplied, since that needs 0x800.
     */
    final override fun setViewModel(model: NewCardViewModel?) {
        viewModel = model
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x400L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * Accepts only BR.viewModel; any other id returns false so the caller knows the variable is
     * not part of this layout. A value of another type makes the cast throw ClassCastException.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as NewCardViewModel?)
            return true
        }
        return false
    }

    /**
     * localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings, so
     * slot n maps to bit 1 shl n; ids outside 0–9 report no change.
     */
    public final override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> onChangeViewModelValidAddressVisible(fieldId)
            1 -> onChangeViewModelAddressText(fieldId)
            2 -> onChangeViewModelInstallmentText(fieldId)
            3 -> onChangeViewModelNextEnabled(fieldId)
            4 -> onChangeViewModelCardIcon(fieldId)
            5 -> onChangeViewModelAddressPadding(fieldId)
            6 -> onChangeViewModelAddressVisible(fieldId)
            7 -> onChangeViewModelInstallmentsVisible(fieldId)
            8 -> onChangeViewModelMissingAddressVisible(fieldId)
            9 -> onChangeViewModelContentVisible(fieldId)
            else -> false
        }
    }

    /**
     * Only fieldId 0, a change of the whole LiveData value, marks the slot dirty; any other id
     * returns false and schedules nothing. Each handler below follows the same pattern with its
     * own bit.
     */
    private fun onChangeViewModelValidAddressVisible(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelAddressText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelInstallmentText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelNextEnabled(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 8L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelCardIcon(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelAddressPadding(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelAddressVisible(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelInstallmentsVisible(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x80L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelMissingAddressVisible(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x100L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelContentVisible(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x200L
            }
            return true
        }
        return false
    }

    public final override fun executeBindings() {
        // Snapshotting and clearing under the lock means changes that arrive during this pass set
        // fresh bits and lead to another pass instead of being lost.
        val dirty: Long = synchronized(this) {
            val flags = dirtyFlags
            dirtyFlags = 0L
            flags
        }
        val model = viewModel
        // Tint color only depends on the app theme, bound once on full invalidation
        val colorDirty = 0x800L and dirty
        val tintColor: Int
        if (colorDirty != 0L) {
            tintColor = AppSettings.instance.color
        } else {
            tintColor = 0
        }
        // These locals stay null when their bit is clear. The view updates below test the same
        // masks, so a null only reaches a view when the model itself is null.
        var validAddressVisibleData: MutableLiveData<Boolean>? = null
        var addressTextData: MutableLiveData<CharSequence>? = null
        var installmentTextData: MutableLiveData<CharSequence>? = null
        var nextEnabledData: MutableLiveData<Boolean>? = null
        var cardIconData: MutableLiveData<Drawable>? = null
        var addressPaddingData: MutableLiveData<Int>? = null
        var addressVisibleData: MutableLiveData<Boolean>? = null
        var installmentsVisibleData: MutableLiveData<Boolean>? = null
        var missingAddressVisibleData: MutableLiveData<Boolean>? = null
        var contentVisibleData: MutableLiveData<Boolean>? = null
        var nextListener: OnClickListenerImpl? = null
        var saveCardListener: OnClickListenerImpl1? = null
        var billingAddressListener: OnClickListenerImpl2? = null
        var installmentListener: OnClickListenerImpl3? = null
        var previousListener: OnClickListenerImpl4? = null
        var billingAddressCheckListener: OnClickListenerImpl5? = null
        // 0xfff covers every bit, so this block runs for any pending change.
        if ((0xfffL and dirty) != 0L) {
            if ((dirty and 0xc01L) != 0L) {
                validAddressVisibleData = model?.validAddressVisible
                // Re-registering moves slot 0's observer to the current LiveData, or drops it when
                // null; that observer is what routes later value changes into onFieldChange(0).
                updateLiveDataRegistration(0, validAddressVisibleData)
            }
            if ((dirty and 0xc02L) != 0L) {
                addressTextData = model?.addressText
                updateLiveDataRegistration(1, addressTextData)
            }
            // Listeners are only prepared for a non-null model. With a null model they stay null,
            // and the setOnClickListener calls below detach the old ones.
            if ((dirty and 0xc00L) != 0L && model != null) {
                var clickListener = nextClickListener
                if (clickListener == null) {
                    clickListener = OnClickListenerImpl()
                    nextClickListener = clickListener
                }
                // Retargeting the reused listener is what makes a view model swap take effect for
                // clicks.
                clickListener.value = model
                nextListener = clickListener

                var clickListener1 = saveCardClickListener
                if (clickListener1 == null) {
                    clickListener1 = OnClickListenerImpl1()
                    saveCardClickListener = clickListener1
                }
                clickListener1.value = model
                saveCardListener = clickListener1

                var clickListener2 = billingAddressClickListener
                if (clickListener2 == null) {
                    clickListener2 = OnClickListenerImpl2()
                    billingAddressClickListener = clickListener2
                }
                clickListener2.value = model
                billingAddressListener = clickListener2

                var clickListener3 = installmentClickListener
                if (clickListener3 == null) {
                    clickListener3 = OnClickListenerImpl3()
                    installmentClickListener = clickListener3
                }
                clickListener3.value = model
                installmentListener = clickListener3

                var clickListener4 = previousClickListener
                if (clickListener4 == null) {
                    clickListener4 = OnClickListenerImpl4()
                    previousClickListener = clickListener4
                }
                clickListener4.value = model
                previousListener = clickListener4

                var clickListener5 = billingAddressCheckClickListener
                if (clickListener5 == null) {
                    clickListener5 = OnClickListenerImpl5()
                    billingAddressCheckClickListener = clickListener5
                }
                clickListener5.value = model
                billingAddressCheckListener = clickListener5
            }
            if ((dirty and 0xc04L) != 0L) {
                installmentTextData = model?.installmentText
                updateLiveDataRegistration(2, installmentTextData)
            }
            if ((dirty and 0xc08L) != 0L) {
                nextEnabledData = model?.nextEnabled
                updateLiveDataRegistration(3, nextEnabledData)
            }
            if ((dirty and 0xc10L) != 0L) {
                cardIconData = model?.cardIcon
                updateLiveDataRegistration(4, cardIconData)
            }
            if ((dirty and 0xc20L) != 0L) {
                addressPaddingData = model?.addressPadding
                updateLiveDataRegistration(5, addressPaddingData)
            }
            if ((dirty and 0xc40L) != 0L) {
                addressVisibleData = model?.addressVisible
                updateLiveDataRegistration(6, addressVisibleData)
            }
            if ((dirty and 0xc80L) != 0L) {
                installmentsVisibleData = model?.installmentsVisible
                updateLiveDataRegistration(7, installmentsVisibleData)
            }
            if ((dirty and 0xd00L) != 0L) {
                missingAddressVisibleData = model?.missingAddressVisible
                updateLiveDataRegistration(8, missingAddressVisibleData)
            }
            if ((dirty and 0xe00L) != 0L) {
                contentVisibleData = model?.contentVisible
                updateLiveDataRegistration(9, contentVisibleData)
            }
        }
        // Worked example: a new cardIcon value sets bit 0x10, so dirty = 0x10 matches 0xc10 both
        // here and in the read above, re-reading only cardIcon and updating only cardBrandButton.
        if ((dirty and 0xc10L) != 0L) {
            bindCardIcon(cardBrandButton, cardIconData)
        }
        if ((dirty and 0xc00L) != 0L) {
            billingAddressLayout.setOnClickListener(billingAddressListener)
            billingAddressCheckBox.setOnClickListener(billingAddressCheckListener)
            installmentCard.setOnClickListener(installmentListener)
            nextButton.setOnClickListener(nextListener)
            previousButton.setOnClickListener(previousListener)
            saveCardCheckBox.setOnClickListener(saveCardListener)
        }
        if ((dirty and 0xd00L) != 0L) {
            bindVisibility(missingAddressIcon, missingAddressVisibleData)
        }
        // One LiveData drives three views: the billing address group, finishOrder and the
        // save-card checkbox show or hide together.
        if ((dirty and 0xe00L) != 0L) {
            bindVisibility(billingAddressGroup, contentVisibleData)
            bindVisibility(finishOrder, contentVisibleData)
            bindVisibility(saveCardCheckBox, contentVisibleData)
        }
        if ((dirty and 0xc01L) != 0L) {
            bindVisibility(billingAddressCheckBox, validAddressVisibleData)
        }
        if ((dirty and 0xc40L) != 0L) {
            bindEnabled(billingAddressCheckBox, addressVisibleData)
        }
        if ((dirty and 0xc02L) != 0L) {
            bindText(billingAddressText, addressTextData)
        }
        if ((0xc20L and dirty) != 0L) {
            bindPaddingStart(billingAddressText, addressPaddingData)
        }
        if ((0xc80L and dirty) != 0L) {
            bindVisibility(installmentGroup, installmentsVisibleData)
        }
        if ((dirty and 0xc04L) != 0L) {
            bindText(installmentText, installmentTextData)
        }
        if ((dirty and 0xc08L) != 0L) {
            bindVisibility(previousButton, nextEnabledData)
        }
        // ImageView.setImageTintList exists only from API 21, so on older builds the scan button
        // keeps its untinted image.
        if (colorDirty != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            scanCardButton.setImageTintList(Converters.convertColorToColorStateList(tintColor))
        }
    }

    /**
     * Billing-address checkbox handler; the clicked view is read as a CheckBox, and any other view
     * counts as unchecked.
     */
    open class OnClickListenerImpl5 : View.OnClickListener {
        internal var value: NewCardViewModel? = null

        override fun onClick(view: View) {
            // value is assigned in executeBindings before this listener is ever attached, so it is
            // non-null whenever a click reaches it.
            val model = value!!
            val checkBox = view as? CheckBox
            val checked = if (checkBox != null) checkBox.isChecked else false
            model.analytics().logEvent("add_card", "set_billing_address")
            // Checked: records the choice and hands off to the companion handler, returning before
            // the reset below.
            if (checked) {
                model.billingAddressChecked = true
                NewCardViewModel.onBillingAddressChecked(model)
                return
            }
            // Unchecked: posts false to addressVisible, which comes back through slot 6 to
            // bindEnabled on this checkbox, then restores the default address.
            model.addressVisible.postValue(false)
            model.setAddress(model.defaultAddress)
        }
    }

    open class OnClickListenerImpl4 : View.OnClickListener {
        internal var value: NewCardViewModel? = null

        override fun onClick(view: View) {
            value!!.goBack()
        }
    }

    /**
     * Installment card handler. It builds the installments intent from the cart total and the
     * current brand name, which is null if none is set yet. It then posts the intent with request
     * code 154 on intentForResultEvent, leaving the launch to whatever observes that event.
     */
    open class OnClickListenerImpl3 : View.OnClickListener {
        internal var value: NewCardViewModel? = null

        override fun onClick(view: View) {
            val model = value!!
            val intent = IntentsFactory.createInstallmentsIntent(BaseViewModel.app as Context, true, model.cartTotal, model.brandName.value)
            model.intentForResultEvent.postValue(BaseViewModel.IntentForResult(intent, 154))
        }
    }

    open class OnClickListenerImpl2 : View.OnClickListener {
        internal var value: NewCardViewModel? = null

        override fun onClick(view: View) {
            value!!.openAddressPicker()
        }
    }

    /**
     * Save-card checkbox handler: the checked state is copied into saveCard on every click, but
     * the analytics event is logged only when the box ends up checked.
     */
    open class OnClickListenerImpl1 : View.OnClickListener {
        internal var value: NewCardViewModel? = null

        override fun onClick(view: View) {
            val model = value!!
            val checkBox = view as? CheckBox
            val checked: Boolean
            if (checkBox != null) {
                checked = checkBox.isChecked
            } else {
                checked = false
            }
            if (checked) {
                model.analytics().logEvent("add_card", "finalize")
            }
            model.saveCard = checked
        }
    }

    open class OnClickListenerImpl : View.OnClickListener {
        internal var value: NewCardViewModel? = null

        override fun onClick(view: View) {
            value!!.advanceStep()
        }
    }

    /**
     * viewsWithIds maps the layout ids of the untagged views to their fixed indexes 15–26 in the
     * array built by mapBindings.
     */
    companion object {

        private val includedLayouts: ViewDataBinding.IncludedLayouts? = null
        private val viewsWithIds: SparseIntArray = SparseIntArray()

        init {
            viewsWithIds.put(R.id.cardPreviewBack, 15)
            viewsWithIds.put(R.id.cardPreview, 16)
            viewsWithIds.put(R.id.phonyForm, 17)
            viewsWithIds.put(R.id.finishOrder, 18)
            viewsWithIds.put(R.id.toolbar, 19)
            viewsWithIds.put(R.id.securityInfo, 20)
            viewsWithIds.put(R.id.cardScrollView, 21)
            viewsWithIds.put(R.id.viewpager, 22)
            viewsWithIds.put(R.id.fieldError, 23)
            viewsWithIds.put(R.id.billingAddressTitle, 24)
            viewsWithIds.put(R.id.installmentTitle, 25)
            viewsWithIds.put(R.id.installmentChevron, 26)
        }
    }
}
