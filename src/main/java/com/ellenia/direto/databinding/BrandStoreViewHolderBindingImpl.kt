/*
 * Binds a store row in a brand's store list to a BrandStoreViewModel. Six LiveData fields of the
 * view model feed the store name, tags, distance and opening-status texts and visibilities, and a
 * click on the row selects the store through the owning BrandViewModel. All changes are tracked as
 * bits in one dirty-flag word: setViewModel, invalidateAll and the per-LiveData change callbacks
 * only set bits and request a rebind. executeBindings later takes and clears that word under the
 * lock and refreshes just the views whose mask overlaps it. Bits 0 to 5 match LiveData
 * registration slots 0 to 5, 0x40 marks a new view model and 0x80 a full invalidation, the only
 * case that also reapplies the theme-colored icon tint.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.BR
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.holders.viewmodel.BrandStoreViewModel
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.widgets.RoundCornersImageView
import com.ellenia.marieMarieBakery.R

class BrandStoreViewHolderBindingImpl : BrandStoreViewHolderBinding {
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x80 before any
     * binding pass runs.
     */
    private var mDirtyFlags = -1L
    private val mRoot: ConstraintLayout
    /**
     * Created on the first binding that has a non-null view model and reused afterwards, with only
     * its viewModel swapped on later bindings.
     */
    private var mOnClickListener: OnClickListenerImpl? = null
    constructor(
        bindingComponent: DataBindingComponent?,
        root: View
    ) : this(
        bindingComponent,
        root,
        mapBindings(
            bindingComponent,
            root,
            8,
            BrandStoreViewHolderBindingImpl.sIncludes, BrandStoreViewHolderBindingImpl.sViewsWithIds
        )
    ) {
    }

    /**
     * Slot order in bindings follows mapBindings: 0 is the root, 1 to 5 are views used by binding
     * expressions, and 6 and 7 come from sViewsWithIds.
     */
    private constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>
    ) : super(
        bindingComponent,
        root,bindings[2] as TextView,
        bindings[4] as TextView,
        bindings[3] as ImageView,
        bindings[7] as View,
        bindings[6] as RoundCornersImageView,
        bindings[1] as TextView,
        bindings[5] as TextView
    ) {
        // Clears the tags mapBindings used to locate each bound view so they do not stay on the
        // views.
        tagsView.setTag(null)
        distanceView.setTag(null)
        iconView.setTag(null)
        mRoot = bindings[0] as ConstraintLayout
        mRoot.setTag(null)
        storeNameView.setTag(null)
        openingStatusView.setTag(null)
        setRootTag(root)
        // Marks the whole layout dirty so the first executeBindings fills every view, including
        // the icon tint.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // True while some change is recorded but not yet applied by executeBindings.
            return mDirtyFlags != 0L
        }
    }

    override fun setViewModel(viewModel: BrandStoreViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            // Bit 0x40 is part of every field mask in executeBindings, so a new view model
            // re-reads all six LiveData fields and rebinds the click listener, but it leaves the
            // tint alone because that step checks only 0x80.
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as BrandStoreViewModel?)
            return true
        }
        return false
    }

    // Dispatches a change of the observed LiveData with the given local id.
    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // localFieldId is the slot passed to updateLiveDataRegistration, so 0 is distanceVisible,
        // 1 distanceText, 2 tags, 3 openingStatusVisible, 4 storeName and 5 openingStatus; an
        // unknown slot returns false and sets no bit.
        when (localFieldId) {
            0 -> {
                return onChangeViewModelLoading(fieldId)
            }
            1 -> {
                return onChangeViewModelTitle(fieldId)
            }
            2 -> {
                return onChangeViewModelSubtitle(fieldId)
            }
            3 -> {
                return onChangeViewModelImage(fieldId)
            }
            4 -> {
                return onChangeViewModelTint(fieldId)
            }
            5 -> {
                return onChangeViewModelBadge(fieldId)
            }
        }
        return false
    }

    private fun onChangeViewModelLoading(fieldId: Int): Boolean {
        // Only fieldId 0 counts as a change here; any other id leaves the flags untouched and
        // returns false, and the same holds for the five handlers below.
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 1L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelTitle(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 2L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelSubtitle(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 4L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelImage(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 8L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelTint(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeViewModelBadge(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x20L
                }
                return true
            }
        }
        return false
    }

    public override fun executeBindings() {
        // Reads and clears the flags in one locked step, so a change arriving while views are
        // being updated sets new bits for the next pass instead of being wiped.
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val viewModel = viewModel
        val themeColorDirty = 0x80L and dirtyFlags
        // The color is read from AppSettings only on full invalidation; otherwise 0 is kept, and
        // it is never applied because the tint step checks the same bit.
        val themeColor = if (themeColorDirty != 0L) AppSettings.instance.color else 0
        var viewModelDistanceVisible: MutableLiveData<Boolean>? = null
        var viewModelDistanceText: MutableLiveData<CharSequence>? = null
        var viewModelTags: MutableLiveData<String>? = null
        var android_view_View_OnClickListener_brandStoreViewHolder: OnClickListenerImpl? = null
        var viewModelOpeningStatusVisible: MutableLiveData<Boolean>? = null
        var viewModelStoreName: MutableLiveData<String>? = null
        var viewModelOpeningStatus: MutableLiveData<CharSequence>? = null
        // Each block below fetches one LiveData and re-registers it in its slot; with a null view
        // model the slot is updated with null.
        if ((dirtyFlags and 0xffL) != 0L) {
            // Mask 0xc1 is bit 0 plus the view-model and invalidate bits. For example, a
            // distanceText change alone gives flags 0x02, which misses this mask and hits only
            // 0xc2, so just distanceView's text is refreshed.
            if ((dirtyFlags and 0xc1L) != 0L) {
                viewModelDistanceVisible = viewModel?.distanceVisible
                updateLiveDataRegistration(0, viewModelDistanceVisible)
            }
            if ((dirtyFlags and 0xc2L) != 0L) {
                viewModelDistanceText = viewModel?.distanceText
                updateLiveDataRegistration(1, viewModelDistanceText)
            }
            if ((dirtyFlags and 0xc4L) != 0L) {
                viewModelTags = viewModel?.tags
                updateLiveDataRegistration(2, viewModelTags)
            }
            // With a null view model the listener variable stays null, and the later
            // setOnClickListener(null) removes click handling from the row.
            if ((dirtyFlags and 0xc0L) != 0L && viewModel != null) {
                var listener = mOnClickListener
                if (listener == null) {
                    listener = OnClickListenerImpl()
                    mOnClickListener = listener
                }
                listener.viewModel = viewModel
                android_view_View_OnClickListener_brandStoreViewHolder = listener
            }
            if ((dirtyFlags and 0xc8L) != 0L) {
                viewModelOpeningStatusVisible = viewModel?.openingStatusVisible
                updateLiveDataRegistration(3, viewModelOpeningStatusVisible)
            }
            if ((dirtyFlags and 0xd0L) != 0L) {
                viewModelStoreName = viewModel?.storeName
                updateLiveDataRegistration(4, viewModelStoreName)
            }
            if ((dirtyFlags and 0xe0L) != 0L) {
                viewModelOpeningStatus = viewModel?.openingStatus
                updateLiveDataRegistration(5, viewModelOpeningStatus)
            }
        }
        // Each bind step uses the same mask as its fetch above, so a LiveData variable left null
        // because its block was skipped is never pushed to a view.
        if ((dirtyFlags and 0xc4L) != 0L) {
            bindText(tagsView, viewModelTags)
        }
        if ((dirtyFlags and 0xc2L) != 0L) {
            bindText(distanceView, viewModelDistanceText)
        }
        if ((dirtyFlags and 0xc1L) != 0L) {
            // distanceView and iconView share one visibility source, so the icon shows and hides
            // together with the distance text.
            bindVisibility(distanceView, viewModelDistanceVisible)
            bindVisibility(iconView, viewModelDistanceVisible)
        }
        // imageTintList exists only from API 21, so on older devices the icon keeps no tint.
        if (themeColorDirty != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            iconView.imageTintList = Converters.convertColorToColorStateList(themeColor)
        }
        if ((dirtyFlags and 0xc0L) != 0L) {
            mRoot.setOnClickListener(android_view_View_OnClickListener_brandStoreViewHolder)
        }
        if ((dirtyFlags and 0xd0L) != 0L) {
            bindText(storeNameView, viewModelStoreName)
        }
        if ((0xe0L and dirtyFlags) != 0L) {
            bindText(openingStatusView, viewModelOpeningStatus)
        }
        if ((dirtyFlags and 0xc8L) != 0L) {
            bindVisibility(openingStatusView, viewModelOpeningStatusVisible)
        }
    }

    // Listener Stub Implementations

    class OnClickListenerImpl : View.OnClickListener {
        /**
         * Assigned in executeBindings before the listener is attached to the row; onClick relies
         * on it having been set.
         */
        lateinit var viewModel: BrandStoreViewModel
        override fun onClick(view: View) {
            val brandStoreViewModel: BrandStoreViewModel = this.viewModel
            val store: Store? = brandStoreViewModel.store
            // Does nothing unless both the store and the owning BrandViewModel are present.
            if (store != null) {
                val brandViewModel: BrandViewModel? = brandStoreViewModel.brandViewModel
                if (brandViewModel != null) {
                    brandViewModel.analytics().logEvent("brand", "list_select_store")
                    val encodedName = store.encodedName
                    // The store's encodedName is saved under "last_store_encoded" before
                    // selectStore runs, so the preference already holds the new store when
                    // selection starts.
                    AppPreferences.getInstance().setString("last_store_encoded", encodedName)
                    brandViewModel.selectStore(store)
                }
            }
        }

    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        /**
         * Maps views that have ids but no binding expressions (logo_image and divider) to bindings
         * slots 6 and 7, within the 8 slots given to mapBindings; there are no included layouts.
         */
        private val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.logo_image, 6)
            sViewsWithIds.put(R.id.divider, 7)
        }
    }

}
