/*
 * Binds the brand screen's view model to its layout: an error text, a loading group, a stores
 * list, a location-permission block and two buttons. Five LiveData values from the view model are
 * registered under indices 0 to 4. When one changes, onFieldChange turns its index into a dirty
 * bit and returns true, so a rebind is scheduled. executeBindings then takes and clears the bits
 * under the lock, re-reads and re-registers only the affected LiveData, and pushes their values
 * into the views. The ask button requests fine location permission through the Ask helper; the
 * close button records a denial and switches the view model to working without location.
 */
package com.ellenia.direto.databinding

import android.app.Activity
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.ViewBindingAdapter
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.BR
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.utils.Ask
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.LocationPermissionSubscriber
import com.ellenia.direto.viewmodel.OnAskForPermission
import com.ellenia.marieMarieBakery.R

class BrandFragmentBindingImpl private constructor(
        bindingComponent: DataBindingComponent?, root: View,
        bindings: Array<Any?>
    ) : BrandFragmentBinding(bindingComponent, root, bindings[7] as TextView
        , bindings[2] as Button
        , bindings[3] as Button
        , bindings[0] as ConstraintLayout
        , bindings[5] as TextView
        , bindings[8] as ConstraintLayout
        , bindings[14] as ProgressBar
        , bindings[6] as Group
        , bindings[13] as View
        , bindings[10] as ImageView
        , bindings[9] as ImageView
        , bindings[4] as RecyclerView
        , bindings[12] as TextView
        , bindings[11] as TextView
    ) {
    // 0x1-0x10: observed live data changed, 0x20: view model changed, 0x40: full rebind
    private var mDirtyFlags: Long = -1
    /**
     * Slot 1, not slot 0, holds this ScrollView; slot 0 is the root ConstraintLayout passed to the
     * base class as rootLayout.
     */
    private val mboundView0: ScrollView = bindings[1] as ScrollView
    /**
     * Ask-button listener (permission request), cached so rebinds reuse one instance.
     */
    private var mAndroidViewViewOnClickListener: BrandFragmentBindingImpl.OnClickListenerImpl? = null
    /**
     * Close-button listener (denial), cached the same way.
     */
    private var mAndroidViewViewOnClickListener1: BrandFragmentBindingImpl.OnClickListenerImpl1? = null

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root,
        mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds))

    init {
        closeButton.tag = null
        askButton.tag = null
        rootLayout.tag = null
        errorText.tag = null
        loadingGroup.tag = null
        mboundView0.tag = null
        storesRecycler.tag = null
        setRootTag(root)
        // Leaves only the full-rebind bit set, which is part of every mask in executeBindings, so
        // the first pass registers all five LiveData and sets every view.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x40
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

    override fun setViewModel(viewModel: BrandViewModel?) {
        mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20
        }
        // property id of the view model
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as BrandViewModel?)
            return true
        }
        return false
    }

    // localFieldId is the index the live data was registered with in executeBindings
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // Each branch only marks a bit; no view is touched here, and the actual update waits for
        // executeBindings.
        when (localFieldId) {
            0 -> {
                return onChangeViewModelText(fieldId)
            }
            1 -> {
                return onChangeViewModelAsk(fieldId)
            }
            2 -> {
                return onChangeViewModelPermission(fieldId)
            }
            3 -> {
                return onChangeViewModelLoading(fieldId)
            }
            4 -> {
                return onChangeViewModelStoresVisibility(fieldId)
            }
        }
        return false
    }
    private fun onChangeViewModelText(fieldId: Int): Boolean {
        // fieldId 0 means the LiveData value itself changed; any other id is ignored and false
        // reports that nothing needs rebinding.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelAsk(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelPermission(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelLoading(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelStoresVisibility(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10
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
        var viewModelErrorMessage: MutableLiveData<String>? = null
        var androidViewViewOnClickListener1: OnClickListenerImpl? = null
        var androidViewViewOnClickListener2: OnClickListenerImpl1? = null
        var viewModelAsk: MutableLiveData<Int>? = null
        var viewModelPermission: MutableLiveData<Int>? = null
        var viewModelLoadingVisibility: MutableLiveData<Int>? = null
        var viewModelStoresVisibility: MutableLiveData<Int>? = null
        // 0x7f is the union of all seven bits, so this block is skipped only when nothing is
        // dirty.
        if ((dirtyFlags and 0x7f) != 0L) {
            // 0x61 is full rebind, view model or error message; e.g. a new error text sets only
            // 0x1, so only this read and the text update below run, leaving listeners and the
            // other LiveData alone.
            if ((dirtyFlags and 0x61) != 0L) {
                if (viewModel != null) {
                    // read viewModel.errorMessage
                    viewModelErrorMessage = viewModel.errorMessage
                }
                // Registering under index 0 is what routes later errorMessage changes to
                // onChangeViewModelText; with no view model a null value is passed for that index.
                updateLiveDataRegistration(0, viewModelErrorMessage)
            }
            // The listeners depend only on the view model, not on any LiveData, so a LiveData
            // change never rebuilds them.
            if ((dirtyFlags and 0x60) != 0L && viewModel != null) {
                androidViewViewOnClickListener1 = (mAndroidViewViewOnClickListener
                    ?: OnClickListenerImpl().also { mAndroidViewViewOnClickListener = it }).setValue(viewModel)
                androidViewViewOnClickListener2 = (mAndroidViewViewOnClickListener1
                    ?: OnClickListenerImpl1().also { mAndroidViewViewOnClickListener1 = it }).setValue(viewModel)
            }
            if ((dirtyFlags and 0x62) != 0L) {
                if (viewModel != null) {
                    // read viewModel.ask
                    viewModelAsk = viewModel.locationPermissionVisibility
                }
                updateLiveDataRegistration(1, viewModelAsk)
            }
            if ((dirtyFlags and 0x64) != 0L) {
                if (viewModel != null) {
                    // read viewModel.permission
                    viewModelPermission = viewModel.errorVisibility
                }
                updateLiveDataRegistration(2, viewModelPermission)
            }
            if ((dirtyFlags and 0x68) != 0L) {
                if (viewModel != null) {
                    // read viewModel.loadingVisibility
                    viewModelLoadingVisibility = viewModel.loadingVisibility
                }
                updateLiveDataRegistration(3, viewModelLoadingVisibility)
            }
            if ((dirtyFlags and 0x70) != 0L) {
                if (viewModel != null) {
                    // read viewModel.storesVisibility
                    viewModelStoresVisibility = viewModel.storesVisibility
                }
                updateLiveDataRegistration(4, viewModelStoresVisibility)
            }
        }
        if ((dirtyFlags and 0x60) != 0L) {
            // The local named with suffix 2 holds OnClickListenerImpl1 (denial) and goes to
            // closeButton; the one with suffix 1 holds OnClickListenerImpl (permission request)
            // and goes to askButton.
            this.closeButton.setOnClickListener(androidViewViewOnClickListener2)
            this.askButton.setOnClickListener(androidViewViewOnClickListener1)
        }
        if ((dirtyFlags and 0x40) != 0L) {
            // The ask button's tinted background does not depend on the view model, so it is set
            // only on a full rebind.
            ViewBindingAdapter.setBackground(this.askButton, DrawableHelper.tint(
                AppCompatResources.getDrawable(this.askButton.context, R.drawable.rounded_corners_with_ripple)))
        }
        if ((dirtyFlags and 0x61) != 0L) {
            bindText(this.errorText, viewModelErrorMessage)
        }
        if ((dirtyFlags and 0x64) != 0L) {
            // Visibility and text of errorText come from two separate LiveData, so either can
            // change without redoing the other.
            bindVisibility(this.errorText, viewModelPermission)
        }
        if ((dirtyFlags and 0x68) != 0L) {
            bindVisibility(this.loadingGroup, viewModelLoadingVisibility)
        }
        if ((dirtyFlags and 0x62) != 0L) {
            bindVisibility(this.mboundView0, viewModelAsk)
        }
        if ((dirtyFlags and 0x70) != 0L) {
            bindVisibility(this.storesRecycler, viewModelStoresVisibility)
        }
    }

    // Listener Stub Implementations
    class OnClickListenerImpl : View.OnClickListener {
        private var value: BrandViewModel? = null

        fun setValue(value: BrandViewModel?): BrandFragmentBindingImpl.OnClickListenerImpl? {
            this.value = value
            return if (value == null) null else this
        }

        override fun onClick(view: View) {
            // value is not null-checked here; it is passed as is to OnAskForPermission and
            // LocationPermissionSubscriber.
            val viewModel = this.value
            val activity: Activity? = view.findActivity()
            val onAskForPermission = OnAskForPermission(viewModel, view)
            // Ask.request needs a FragmentActivity; from any other activity, or when none is
            // found, the click does nothing.
            val fragmentActivity = activity as? FragmentActivity
            if (fragmentActivity != null) {
                Ask.request(fragmentActivity)
                    .permission("android.permission.ACCESS_FINE_LOCATION")
                    .subscribe(LocationPermissionSubscriber(fragmentActivity, viewModel, onAskForPermission))
            }
        }
    }

    class OnClickListenerImpl1 : View.OnClickListener {
        private var value: BrandViewModel? = null

        fun setValue(value: BrandViewModel?): BrandFragmentBindingImpl.OnClickListenerImpl1? {
            this.value = value
            return if (value == null) null else this
        }

        override fun onClick(view: View) {
            // setValue is reached from executeBindings only with a non-null view model, which is
            // what this non-null assertion relies on.
            val viewModel = this.value!!
            // Marks the permission as denied before switching the view model to no-location mode.
            viewModel.markPermissionDenied()
            viewModel.useNoLocation()
        }
    }
    companion object {

        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            // These ids have no binding expressions; mapping them to slots 7 to 14 lets
            // mapBindings find them by id for the base class, which gets 15 slots in all.
            sViewsWithIds.put(R.id.brandName, 7)
            sViewsWithIds.put(R.id.imageContainer, 8)
            sViewsWithIds.put(R.id.squareLogo, 9)
            sViewsWithIds.put(R.id.rectangularLogo, 10)
            sViewsWithIds.put(R.id.textExplanation, 11)
            sViewsWithIds.put(R.id.textAsk, 12)
            sViewsWithIds.put(R.id.loadingView, 13)
            sViewsWithIds.put(R.id.loading, 14)
        }
    }
}
