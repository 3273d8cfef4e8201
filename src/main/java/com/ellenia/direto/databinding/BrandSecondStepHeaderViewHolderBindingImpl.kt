/*
 * Binds the brand second-step header to its view model: a title, a tappable address row, a pin
 * icon and two location texts whose visibility follows Boolean LiveData, plus two icons tinted
 * with the app color. Four LiveData are registered under indices 0 to 3, and onFieldChange maps
 * them to dirty bits 0x1 to 0x8. setViewModel sets 0x10 and invalidateAll sets 0x20.
 * executeBindings takes and clears the bits under the lock, re-registers only the affected
 * LiveData and updates the matching views. A tap on the address row asks the view model's
 * brandViewModel, when present, to open the address picker.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.BR
import com.ellenia.direto.holders.viewmodel.BrandSecondStepHeaderViewModel
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.marieMarieBakery.R

class BrandSecondStepHeaderViewHolderBindingImpl private constructor(
        bindingComponent: DataBindingComponent?, root: View,
        bindings: Array<Any?>
    ) : BrandSecondStepHeaderViewHolderBinding(bindingComponent, root, bindings[5] as TextView
        , bindings[8] as View
        , bindings[1] as Button
        , bindings[2] as TextView
        , bindings[3] as ImageView
        , bindings[6] as TextView
    ) {
    // 0x1-0x8: observed live data changed, 0x10: view model changed, 0x20: full rebind
    private var mDirtyFlags: Long = -1
    private val mboundView0: ConstraintLayout = bindings[0] as ConstraintLayout
    /**
     * Slot 4 is tinted with the app color and shown or hidden by the pin-drop flag.
     */
    private val mboundView4: ImageView = bindings[4] as ImageView
    /**
     * Slot 7 follows the location flag together with mboundView5.
     */
    private val mboundView7: TextView = bindings[7] as TextView
    /**
     * Cached so rebinds reuse one listener and only swap its view model.
     */
    private var mAndroidViewViewOnClickListener: BrandSecondStepHeaderViewHolderBindingImpl.OnClickListenerImpl? = null

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root,
        mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds))

    init {
        mboundView1.tag = null
        mboundView2.tag = null
        titleText.tag = null
        mboundView3.tag = null
        mboundView0.tag = null
        mboundView4.tag = null
        mboundView7.tag = null
        mboundView5.tag = null
        setRootTag(root)
        // Leaves only 0x20 set, which is part of every mask below, so the first pass reads all
        // four LiveData, attaches the listener and tints both icons.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20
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

    override fun setViewModel(viewModel: BrandSecondStepHeaderViewModel?) {
        mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10
        }
        // property id of the view model
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as BrandSecondStepHeaderViewModel?)
            return true
        }
        return false
    }

    // localFieldId is the index the live data was registered with in executeBindings
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // Indices here must match the ones passed to updateLiveDataRegistration in
        // executeBindings, or a change would mark the wrong views dirty.
        when (localFieldId) {
            0 -> {
                return onChangeViewModelLocationVisibility(fieldId)
            }
            1 -> {
                return onChangeViewModelPinDropVisibility(fieldId)
            }
            2 -> {
                return onChangeViewModelSearchVisibility(fieldId)
            }
            3 -> {
                return onChangeViewModelTitle(fieldId)
            }
        }
        return false
    }
    private fun onChangeViewModelLocationVisibility(fieldId: Int): Boolean {
        // Only fieldId 0, a change of the LiveData value itself, marks the bit; other ids return
        // false and schedule nothing.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelPinDropVisibility(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelSearchVisibility(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelTitle(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = mViewModel
        val colorDirtyFlags = dirtyFlags and 0x20
        // The color is read from AppSettings only on a full rebind; otherwise the 0 is never used,
        // because the tint step checks the same flag.
        val intFromViewModelIconGetColor = if (colorDirtyFlags != 0L) {AppSettings.instance.color } else  0
        var viewModelLocationVisibility: MutableLiveData<Boolean>? = null
        var viewModelPinDropVisibility: MutableLiveData<Boolean>? = null
        var androidViewViewOnClickListener: OnClickListenerImpl? = null
        var viewModelSearchVisibility: MutableLiveData<Boolean>? = null
        var viewModelTitle: MutableLiveData<String>? = null

        // 0x3f is every bit; e.g. a title change sets only 0x8, which matches 0x38 alone, so only
        // the title is re-registered and rebound.
        if ((dirtyFlags and 0x3f) != 0L) {
            if ((dirtyFlags and 0x31) != 0L) {
                if (viewModel != null) {
                    // read viewModel.locationVisibility
                    viewModelLocationVisibility = viewModel.locationVisible
                }
                // Registering under index 0 routes later location changes to
                // onChangeViewModelLocationVisibility; a null view model passes a null value for
                // that index.
                updateLiveDataRegistration(0, viewModelLocationVisibility)
            }
            if ((dirtyFlags and 0x32) != 0L) {
                if (viewModel != null) {
                    // read viewModel.pinDropVisibility
                    viewModelPinDropVisibility = viewModel.pinDropVisible
                }
                updateLiveDataRegistration(1, viewModelPinDropVisibility)
            }
            // The listener depends only on the view model, so LiveData changes never rebuild it.
            if ((dirtyFlags and 0x30) != 0L && viewModel != null) {
                androidViewViewOnClickListener = (mAndroidViewViewOnClickListener
                    ?: OnClickListenerImpl().also { mAndroidViewViewOnClickListener = it }).setValue(viewModel)
            }
            if ((dirtyFlags and 0x34) != 0L) {
                if (viewModel != null) {
                    // read viewModel.searchVisibility
                    viewModelSearchVisibility = viewModel.searchVisible
                }
                updateLiveDataRegistration(2, viewModelSearchVisibility)
            }
            if ((dirtyFlags and 0x38) != 0L) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title
                }
                updateLiveDataRegistration(3, viewModelTitle)
            }
        }
        if ((dirtyFlags and 0x34) != 0L) {
            bindVisibility(this.mboundView1, viewModelSearchVisibility)
        }
        if ((dirtyFlags and 0x30) != 0L) {
            this.mboundView2.setOnClickListener(androidViewViewOnClickListener)
        }
        if ((dirtyFlags and 0x38) != 0L) {
            bindText(this.titleText, viewModelTitle)
        }
        // imageTintList needs API 21, so older builds leave both icons untinted; the tint ignores
        // the view model and is reapplied only after invalidateAll.
        if (colorDirtyFlags != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            mboundView3.imageTintList = Converters.convertColorToColorStateList(intFromViewModelIconGetColor)
            mboundView4.imageTintList = Converters.convertColorToColorStateList(intFromViewModelIconGetColor)
        }
        if ((dirtyFlags and 0x32) != 0L) {
            bindVisibility(this.mboundView4, viewModelPinDropVisibility)
        }
        if ((dirtyFlags and 0x31) != 0L) {
            // One location flag drives two views, slots 7 and 5, so they are always shown or
            // hidden together.
            bindVisibility(this.mboundView7, viewModelLocationVisibility)
            bindVisibility(this.mboundView5, viewModelLocationVisibility)
        }
    }

    class OnClickListenerImpl : View.OnClickListener {
        private var value: BrandSecondStepHeaderViewModel? = null

        fun setValue(value: BrandSecondStepHeaderViewModel?): BrandSecondStepHeaderViewHolderBindingImpl.OnClickListenerImpl? {
            this.value = value
            // Null in, null out, so the address row's click listener is cleared when there is no
            // view model.
            return if (value == null) null else this
        }

        override fun onClick(view: View) {
            // If brandViewModel is null the tap does nothing; the non-null assertion on value
            // relies on setValue being called only with a non-null view model.
            value!!.brandViewModel?.openAddressPicker()
        }
    }
    companion object {

        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            // divider has no binding expression, so mapBindings finds it by id and puts it in slot
            // 8 of the 9 slots.
            sViewsWithIds.put(R.id.divider, 8)
        }
    }
}
