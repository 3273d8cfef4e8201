/*
 * Binds an order-status row to an OrderStatusViewModel: it fills texts, icons, visibility groups
 * and step backgrounds from the view model's LiveData fields, and wires a directions click on the
 * address area. Every change source sets a bit in mDirtyFlags: bits 1–512 for the ten LiveData
 * fields, 1024 for a new view model and 2048 for a full invalidation. requestRebind schedules
 * executeBindings, which snapshots and clears those bits and then refreshes only the views whose
 * mask overlaps them. updateLiveDataRegistration ties each LiveData to a local field id, and
 * onFieldChange maps later emissions from that LiveData back to the matching bit.
 */
package com.ellenia.direto.databinding

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.databinding.adapters.ViewBindingAdapter
import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.BR
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindImageDrawable
import com.ellenia.direto.utils.bindImageResource
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.widgets.RoundCornersButton
import com.ellenia.marieMarieBakery.R

/**
 * Receives the 26-slot array filled by mapBindings and passes its slots in the order the base
 * binding expects. The slot indexes must stay consistent with sViewsWithIds and with the views
 * that mapBindings located.
 */
class OrderStatusViewHolderBindingImpl private constructor(
        component: DataBindingComponent?,
        view: View,
        os: Array<Any?>
): OrderStatusViewHolderBinding(component, view, os[25] as RoundCornersButton, os[14] as LinearLayout, os[22] as ImageView, os[8] as TextView, os[6] as View, os[3] as TextView, os[19] as Guideline, os[20] as Guideline, os[21] as Guideline, os[18] as Guideline, os[1] as ImageView, os[12] as ProgressBar, os[11] as ProgressBar, os[10] as ImageView, os[9] as TextView, os[5] as View, os[13] as TextView, os[24] as TextView, os[2] as TextView, os[23] as ImageView, os[7] as TextView, os[4] as View) {
    /**
     * Pending-change bitmask. It starts at -1 (all bits set), but invalidateAll in init replaces
     * it with 2048 before any binding runs. Every read and write happens under synchronized(this),
     * so the snapshot in executeBindings never loses a bit set at the same time.
     */
    private var mDirtyFlags: Long = -1

    private val rootLayout: ConstraintLayout

    /**
     * Reused across rebinds. It is created the first time a non-null view model is bound, and
     * after that only its viewModel reference is replaced.
     */
    private var clickListener: OnClickListenerImpl? = null
    /**
     * These three views are not exposed by the base class, so they are kept here; they come from
     * slots 15–17.
     */
    private val tintedIcon: ImageView
    private val firstGroup: Group
    private val secondGroup: Group
    /**
     * Public entry point. mapBindings walks the view tree into a 26-element array, placing id-only
     * views at the slots given by sViewsWithIds.
     */
    constructor(component: DataBindingComponent?, view: View) : this(component, view, mapBindings(component, view, 26, sIncludes, sViewsWithIds))

    /**
     * Resets the tag of each bound view, stores this binding on the root view, and marks
     * everything dirty so the first executeBindings fills every view.
     */
    init {
        this.addressLayout.setTag(null)
        this.preparingStatusText.setTag(null)
        this.thirdStepBackground.setTag(null)
        this.descriptionText.setTag(null)
        this.iconImage.setTag(null)
        this.rootLayout = os[0] as ConstraintLayout
        this.rootLayout.setTag(null)
        this.tintedIcon = os[15] as ImageView
        this.tintedIcon.setTag(null)
        this.firstGroup = os[16] as Group
        this.firstGroup.setTag(null)
        this.secondGroup = os[17] as Group
        this.secondGroup.setTag(null)
        this.firstProgressBar.setTag(null)
        this.secondProgressBar.setTag(null)
        this.statusIcon.setTag(null)
        this.currentStatusText.setTag(null)
        this.secondStepBackground.setTag(null)
        this.storeAddressText.setTag(null)
        this.titleText.setTag(null)
        this.waitingStatusText.setTag(null)
        this.firstStepBackground.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    /**
     * Any set bit counts as pending, including one from a LiveData change that has not been
     * applied yet.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    /**
     * Assigns 2048 instead of ORing it in. Every mask in executeBindings contains bit 2048, so
     * this bit alone already selects every block.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2048
        }
        requestRebind()
    }

    /**
     * Bit 1024 is part of every field mask, so a new view model makes all ten LiveData fields be
     * re-read and re-registered, and the click listener be rebound. The colour and background
     * block, which checks 2048 only, is skipped. notifyPropertyChanged(2) tells this binding's
     * observers that property id 2 changed.
     */
    override fun setViewModel(viewModel: OrderStatusViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 1024
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * Only BR.viewModel is accepted, and any other id returns false. A non-null value of another
     * type fails the cast with ClassCastException.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as OrderStatusViewModel?)
            return true
        }
        return false
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, from 0 for
     * iconResource to 9 for icon. Each handler sets bit 1 shl localFieldId; for example, slot 6
     * (addressText) sets 64. Returning true makes the framework request a rebind.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when(localFieldId) {
            0 -> {
                return onChangeViewModelIconResource(fieldId)
            }
            1 -> {
                return onChangeViewModelPreparingStatus(fieldId)
            }
            2 -> {
                return onChangeViewModelTitle(fieldId)
            }
            3 -> {
                return onChangeViewModelDescription(fieldId)
            }
            4 -> {
                return onChangeViewModelInfoVisible(fieldId)
            }
            5 -> {
                return onChangeViewModelScheduleVisible(fieldId)
            }
            6 -> {
                return onChangeViewModelAddressText(fieldId)
            }
            7 -> {
                return onChangeViewModelWaitingStatus(fieldId)
            }
            8 -> {
                return onChangeViewModelStatusText(fieldId)
            }
            9 -> {
                return onChangeViewModelIcon(fieldId)
            }
        }
        return false
    }

    /**
     * A fieldId of 0 is the only id these handlers accept. Any other id leaves the flags unchanged
     * and returns false.
     */
    private fun onChangeViewModelIconResource(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 1
        }
        return true
    }

    private fun onChangeViewModelPreparingStatus(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 2
        }
        return true
    }

    private fun onChangeViewModelTitle(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 4
        }
        return true
    }

    private fun onChangeViewModelDescription(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 8
        }
        return true
    }

    private fun onChangeViewModelInfoVisible(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 16
        }
        return true
    }

    private fun onChangeViewModelScheduleVisible(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 32
        }
        return true
    }

    private fun onChangeViewModelAddressText(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 64
        }
        return true
    }

    private fun onChangeViewModelWaitingStatus(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 128
        }
        return true
    }

    private fun onChangeViewModelStatusText(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 256
        }
        return true
    }

    private fun onChangeViewModelIcon(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 512
        }
        return true
    }

    /**
     * Copies and zeroes the flags under the lock before anything else, so a change that arrives
     * during the pass sets a fresh bit and triggers another pass instead of being wiped. Each
     * LiveData is read only when its mask matches. For example, after title emits, the flags are
     * 4, so only the 3076 blocks (2048 + 1024 + 4) run, and only titleText is re-bound.
     */
    override fun executeBindings() {
        var shapeDrawableProgressOneColor: Int
        var dirtyFlags: Long
        var viewModelIconResource: MutableLiveData<Int>? = null
        var viewModelPreparingStatus: MutableLiveData<String>? = null
        var viewModelTitle: MutableLiveData<CharSequence>? = null
        var viewModelDescription: MutableLiveData<CharSequence>? = null
        var viewModelInfoVisible: MutableLiveData<Boolean>? = null
        var viewModelScheduleVisible: MutableLiveData<Boolean>? = null
        var viewModelAddressText: MutableLiveData<String>? = null
        var viewModelWaitingStatus: MutableLiveData<String>? = null
        var viewModelStatusText: MutableLiveData<String>? = null
        var viewModelIcon: MutableLiveData<Drawable>? = null
        var viewModelClickListener: OnClickListenerImpl? = null

        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        // When the view model is null, every read below yields null. Passing null to
        // updateLiveDataRegistration drops the previous observer, and the bind helpers receive
        // null values.
        val viewModel = this.viewModel
        // The store color is only read on a full invalidation (bit 2048)
        if (dirtyFlags and 2048 != 0L) {
            shapeDrawableProgressOneColor = AppSettings.instance.color
        } else {
            shapeDrawableProgressOneColor = 0
        }
        // 4095 is the union of all twelve bits, so this outer check passes whenever anything is
        // dirty.
        if (dirtyFlags and 4095 != 0L) {
            if (dirtyFlags and 3073 != 0L) {
                viewModelIconResource = viewModel?.iconResource
                updateLiveDataRegistration(0, viewModelIconResource)
            }
            if (dirtyFlags and 3074 != 0L) {
                viewModelPreparingStatus = viewModel?.preparingStatus
                updateLiveDataRegistration(1, viewModelPreparingStatus)
            }
            if (dirtyFlags and 3076 != 0L) {
                viewModelTitle = viewModel?.title
                updateLiveDataRegistration(2, viewModelTitle)
            }
            if (dirtyFlags and 3080 != 0L) {
                viewModelDescription = viewModel?.description
                updateLiveDataRegistration(3, viewModelDescription)
            }
            if (dirtyFlags and 3088 != 0L) {
                viewModelInfoVisible = viewModel?.infoVisible
                updateLiveDataRegistration(4, viewModelInfoVisible)
            }
            if (dirtyFlags and 3104 != 0L) {
                viewModelScheduleVisible = viewModel?.scheduleVisible
                updateLiveDataRegistration(5, viewModelScheduleVisible)
            }
            if (dirtyFlags and 3136 != 0L) {
                viewModelAddressText = viewModel?.addressText
                updateLiveDataRegistration(6, viewModelAddressText)
            }
            // Only the view-model and invalidation bits (3072) affect the listener. With a null
            // view model, viewModelClickListener stays null, and setOnClickListener below removes
            // the address click.
            if (dirtyFlags and 3072 != 0L && viewModel != null) {
                if (this.clickListener == null) {
                    this.clickListener = OnClickListenerImpl()
                }
                viewModelClickListener = this.clickListener
                viewModelClickListener!!.viewModel = viewModel
            }
            if (dirtyFlags and 3200 != 0L) {
                viewModelWaitingStatus = viewModel?.waitingStatus
                updateLiveDataRegistration(7, viewModelWaitingStatus)
            }
            if (dirtyFlags and 3328 != 0L) {
                viewModelStatusText = viewModel?.statusText
                updateLiveDataRegistration(8, viewModelStatusText)
            }
            if (dirtyFlags and 3584 != 0L) {
                viewModelIcon = viewModel?.icon
                updateLiveDataRegistration(9, viewModelIcon)
            }
        }
        if (dirtyFlags and 3072 != 0L) {
            this.addressLayout.setOnClickListener(viewModelClickListener)
        }
        if (dirtyFlags and 3074 != 0L) {
            bindText(this.preparingStatusText, viewModelPreparingStatus)
        }
        // Styling that depends on no LiveData, so it runs on the first pass and after each
        // invalidateAll. The second and third step backgrounds are tinted gray50, the first uses
        // the one-argument DrawableHelper.tint, and the icon and both progress bars take the
        // AppSettings colour.
        if (dirtyFlags and 2048 != 0L) {
            ViewBindingAdapter.setBackground(this.thirdStepBackground, DrawableHelper.tint(AppCompatResources.getDrawable(this.thirdStepBackground.getContext(), R.drawable.rounded_corners_order), getColorFromResource(this.thirdStepBackground, R.color.gray50)))
            ViewBindingAdapter.setBackground(this.secondStepBackground, DrawableHelper.tint(AppCompatResources.getDrawable(this.secondStepBackground.getContext(), R.drawable.rounded_corners_order), getColorFromResource(this.secondStepBackground, R.color.gray50)))
            ViewBindingAdapter.setBackground(this.firstStepBackground, DrawableHelper.tint(AppCompatResources.getDrawable(this.firstStepBackground.getContext(), R.drawable.rounded_corners_order)))
            // Tint lists are applied only on API 21 and above. On older versions this binding
            // leaves these three views untinted.
            if (getBuildSdkInt() >= 21) {
                this.tintedIcon.setImageTintList(Converters.convertColorToColorStateList(shapeDrawableProgressOneColor))
                this.firstProgressBar.setProgressTintList(Converters.convertColorToColorStateList(shapeDrawableProgressOneColor))
                this.secondProgressBar.setProgressTintList(Converters.convertColorToColorStateList(shapeDrawableProgressOneColor))
            }
        }
        if (dirtyFlags and 3080 != 0L) {
            bindText(this.descriptionText, viewModelDescription)
        }
        // iconImage shows the Drawable from icon, while statusIcon below takes the resource id
        // from iconResource.
        if (dirtyFlags and 3584 != 0L) {
            bindImageDrawable(this.iconImage, viewModelIcon)
        }
        if (dirtyFlags and 3104 != 0L) {
            bindVisibility(this.firstGroup, viewModelScheduleVisible)
        }
        if (dirtyFlags and 3088 != 0L) {
            bindVisibility(this.secondGroup, viewModelInfoVisible)
        }
        if (dirtyFlags and 3073 != 0L) {
            bindImageResource(this.statusIcon, viewModelIconResource)
        }
        if (dirtyFlags and 3328 != 0L) {
            bindText(this.currentStatusText, viewModelStatusText)
        }
        if (dirtyFlags and 3136 != 0L) {
            bindText(this.storeAddressText, viewModelAddressText)
        }
        if (dirtyFlags and 3076 != 0L) {
            bindText(this.titleText, viewModelTitle)
        }
        if (dirtyFlags and 3200 != 0L) {
            bindText(this.waitingStatusText, viewModelWaitingStatus)
        }
    }

    /**
     * Views that have an id but no binding expression are mapped by id into fixed slots 18–25 of
     * the os array. sIncludes is null because the layout has no included bindings.
     */
    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds!!.put(R.id.guidelineTop, 18)
            sViewsWithIds!!.put(R.id.guidelineBottom, 19)
            sViewsWithIds!!.put(R.id.guidelineLeft, 20)
            sViewsWithIds!!.put(R.id.guidelineRight, 21)
            sViewsWithIds!!.put(R.id.approvedImg, 22)
            sViewsWithIds!!.put(R.id.waitingImg, 23)
            sViewsWithIds!!.put(R.id.storeAddressTitle, 24)
            sViewsWithIds!!.put(R.id.addressBautton, 25)
        }
    }

    /**
     * There is one instance per binding. Its view model is refreshed on each bind, so a click uses
     * the most recently bound model.
     */
    class OnClickListenerImpl : View.OnClickListener {
        internal var viewModel: OrderStatusViewModel? = null

        // Starts the intent built from both coordinates once neither is empty
        override fun onClick(view: View) {
            // Non-null here because executeBindings installs this listener only after assigning a
            // non-null view model.
            val viewModel = this.viewModel!!
            val latitude = viewModel.latitude
            val longitude = viewModel.longitude
            // Both coordinates must be non-null and non-empty, or the click does nothing. If no
            // Activity is found from the view, the intent is not started either.
            if (!latitude.isNullOrEmpty() && !longitude.isNullOrEmpty()) {
                val intent = IntentsFactory.createMapsDirectionsIntent(latitude ?: "", longitude ?: "")
                view.findActivity()?.startActivity(intent)
            }
        }
    }
}
