/*
 * Binds a MemberGetMemberViewModel to a row whose title and description come from LiveData and
 * whose click leads to login, the platform FAQ or the refer-friends flow. It uses the same
 * dirty-bit scheme as the other bindings. Observers, setViewModel and invalidateAll OR bits into
 * mDirtyFlags under a lock and request a rebind. executeBindings then consumes the bits, and its
 * tinted drawables are set only on a full invalidation.
 */
package com.ellenia.direto.databinding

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
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.viewmodel.MemberGetMemberViewModel
import com.ellenia.marieMarieBakery.R

/**
 * Index 0 (the root) and index 3 (the title) are not passed to the base class; they are kept as
 * private fields here. Indices 5 to 10 are the views found through sViewsWithIds.
 */
class MemberGetMemberViewHolderBindingImpl private constructor(component: DataBindingComponent?, view: View, os: Array<Any?>)
    : MemberGetMemberViewHolderBinding(component, view, os[2] as TextView, os[5] as Guideline, os[6] as Guideline, os[7] as Guideline, os[1] as ImageView, os[9] as ConstraintLayout, os[4] as ImageView, os[10] as View, os[8] as TextView) {

    constructor(component: DataBindingComponent?, view: View) : this(component, view, mapBindings(component, view, 11, sIncludes, sViewsWithIds))

    private var mOnClickListener: OnClickListenerImpl? = null
    /**
     * Bit layout: 0x1 is description, 0x2 title, 0x4 view model replaced and 0x8 full
     * invalidation.
     */
    private var mDirtyFlags: Long = -1
    private val rootLayout: ConstraintLayout
    private val titleView: TextView

    override fun invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs. 0x8 is in every mask below, so a complete pass follows
            // anyway.
            mDirtyFlags = 0x8L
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

    override fun setViewModel(ViewModel: MemberGetMemberViewModel?) {
        viewModel = ViewModel
        synchronized(this) {
            // 0x4 is part of 0xc, 0xd and 0xe. A new view model therefore re-reads both LiveData
            // fields and retargets the click listener, but not the drawables.
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as MemberGetMemberViewModel?)
            return true
        }
        return false
    }

    /**
     * Slots 0 and 1 match the updateLiveDataRegistration calls for description and title; only
     * field id 0 counts as a change.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelOnDescription(fieldId)
            1 -> return onChangeViewModelOnTitle(fieldId)
        }
        return false
    }

    private fun onChangeViewModelOnDescription(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelOnTitle(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        val flags: Long
        // The snapshot and clear happen under the lock, so changes arriving during this pass
        // trigger a later one.
        synchronized(this) {
            flags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = this.viewModel
        var listener: OnClickListenerImpl? = null
        var viewModelOnDescription: MutableLiveData<CharSequence>? = null
        var viewModelOnTitle: MutableLiveData<CharSequence>? = null
        // Example: a title change alone gives flags 0x2. Only the 0xe test passes, so just
        // titleView is rebound.
        if (flags and 0xFL != 0L) {
            // Without a view model, listener stays null and rootLayout loses its click handler
            // below.
            if (flags and 0xcL != 0L && viewModel != null) {
                listener = mOnClickListener
                if (listener == null) {
                    listener = OnClickListenerImpl()
                    mOnClickListener = listener
                }
                listener.value1 = viewModel
            }
            if (flags and 0xdL != 0L) {
                viewModelOnDescription = if (viewModel != null) viewModel.description else null
                updateLiveDataRegistration(0, viewModelOnDescription)
            }
            if (flags and 0xeL != 0L) {
                viewModelOnTitle = if (viewModel != null) viewModel.title else null
                updateLiveDataRegistration(1, viewModelOnTitle)
            }
        }
        if (flags and 0xdL != 0L) {
            bindText(descriptionView, viewModelOnDescription)
        }
        // Both images depend on no view model data, so they are tinted only when bit 0x8 is set.
        if (flags and 0x8L != 0L) {
            val drawable = AppCompatResources.getDrawable(referFriendsImage.context, R.drawable.member_get_member)
            ViewBindingAdapter.setBackground(referFriendsImage, DrawableHelper.tint(drawable))
            val drawable1 = AppCompatResources.getDrawable(chevronImage.context, R.drawable.ic_chevron_right)
            ViewBindingAdapter.setBackground(chevronImage, DrawableHelper.tint(drawable1))
        }
        if (flags and 0xcL != 0L) {
            rootLayout.setOnClickListener(listener)
        }
        if (flags and 0xeL != 0L) {
            bindText(titleView, viewModelOnTitle)
        }
    }

    class OnClickListenerImpl : View.OnClickListener {
        var value1: MemberGetMemberViewModel? = null

        /**
         * A logged-out user is sent to login whatever the referrer status. Otherwise referrers go
         * to the platform FAQ and everyone else to the refer-friends flow. Each path only sets a
         * LiveData flag and does nothing when promotionsViewModel is null.
         */
        override fun onClick(view: View) {
            val isLoggedIn = UserRepository.isLoggedIn()
            if (!isLoggedIn) {
                val promotionsViewModel = value1!!.promotionsViewModel
                if (promotionsViewModel != null) {
                    promotionsViewModel.goToLogin.value = true
                }
                return
            }
            if (value1!!.isReferrer) {
                val promotionsViewModel = value1!!.promotionsViewModel
                if (promotionsViewModel != null) {
                    promotionsViewModel.goToPlatformFAQ.value = true
                }
            } else {
                val promotionsViewModel = value1!!.promotionsViewModel
                if (promotionsViewModel != null) {
                    promotionsViewModel.openReferFriendsFlow.value = true
                }
            }
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds = SparseIntArray()

        init {
            // Ids of views without binding expressions map to array indices 5 to 10.
            sViewsWithIds.put(R.id.guidelineLeft, 5)
            sViewsWithIds.put(R.id.guidelineRight, 6)
            sViewsWithIds.put(R.id.guidelineTop, 7)
            sViewsWithIds.put(R.id.title, 8)
            sViewsWithIds.put(R.id.referFriends, 9)
            sViewsWithIds.put(R.id.referFriendsDivider, 10)
        }
    }

    /**
     * This block is placed after the field declarations, so invalidateAll's 0x8 replaces the -1
     * initializer. It then clears the mapping tags and schedules the first pass.
     */
    init {
        descriptionView.tag = null
        referFriendsImage.tag = null
        rootLayout = os[0] as ConstraintLayout
        rootLayout.tag = null
        titleView = os[3] as TextView
        titleView.tag = null
        chevronImage.tag = null
        setRootTag(view)
        invalidateAll()
    }
}
