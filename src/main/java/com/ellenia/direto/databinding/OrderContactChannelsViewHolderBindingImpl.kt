/*
 * Binds an OrderContactChannelsViewModel to a contact card: a title text plus email, phone and
 * WhatsApp buttons whose visibility and clicks follow the view model. setViewModel and the
 * LiveData change callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits in one locked step, re-reads only the LiveData whose bits are
 * set, and pushes the values to the views. The three click listeners are cached and only have
 * their view model swapped.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.BR
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.holders.viewmodel.OrderContactChannelsViewModel
import com.ellenia.direto.utils.setBackgroundDrawable
import com.ellenia.direto.utils.setIconDrawable
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.marieMarieBakery.R

/**
 * Casts the slots filled by mapBindings to the view types the superclass expects: slot 0 is the
 * root (kept as mboundView0), 1–4 are views found by their binding tags, and 5–8 are the ids
 * listed in sViewsWithIds.
 */
open class OrderContactChannelsViewHolderBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : OrderContactChannelsViewHolderBinding(
    bindingComponent,
    root,
    bindings[6] as ConstraintLayout,
    bindings[8] as TextView,
    bindings[5] as ConstraintLayout,
    bindings[7] as Guideline,
    bindings[1] as Button,
    bindings[4] as TextView,
    bindings[2] as Button,
    bindings[3] as Button
) {

    // variables
    private var mOldListenerOne: OnClickListenerImpl? = null
    /**
     * Cached listeners for the email (One), phone (Two) and WhatsApp (Three) buttons, created on
     * first use in executeBindings so that later rebinds only swap the view model inside them.
     */
    private var mOldListenerTwo: OnClickListenerImpl1? = null
    private var mOldListenerThree: OnClickListenerImpl2? = null
    /**
     * Pending-work bits, laid out in the flag mapping at the end of the class. It starts at -1
     * (every bit), but init's invalidateAll replaces it with 0x20 before any bind runs.
     */
    private var mDirtyFlags = -1L
    // views
    private val mboundView0: ConstraintLayout

    /**
     * Entry point for an inflated root: mapBindings walks it and fills 9 slots (0–8) for the
     * private constructor.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds)
    )

    /**
     * mboundView0 is a val with no initializer, so it must be assigned here. The block also clears
     * the tags mapBindings matched on, stores this binding on the root and queues the first full
     * bind.
     */
    init {
        emailButton.setTag(null)
        mboundView0 = bindings[0] as ConstraintLayout
        mboundView0.setTag(null)
        titleText.setTag(null)
        phoneButton.setTag(null)
        whatsAppButton.setTag(null)
        setRootTag(root)
        invalidateAll()
    }

    /**
     * Overwrites rather than ORs the flags. 0x20 is part of every mask executeBindings tests, so
     * this one bit re-reads all four LiveData, refreshes the listeners and also applies the
     * drawables that only 0x20 triggers.
     */
    public final override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    public final override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Sets 0x10, which every view-model-dependent mask includes, so the next bind re-reads all
     * LiveData from the new instance and hands it to the listeners; property id 2 is then reported
     * as changed.
     */
    public final override fun setViewModel(viewModel: OrderContactChannelsViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * Only BR.viewModel is handled; any other id returns false so the caller knows it was not
     * consumed.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as OrderContactChannelsViewModel?)
            return true
        }
        return false
    }

    /**
     * Runs when an observed LiveData changes; localFieldId is the slot given to
     * updateLiveDataRegistration (0 title, 1 email, 2 phone, 3 WhatsApp visibility). Unknown slots
     * return false, meaning no rebind.
     */
    public final override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelTitleText(fieldId)
            1 -> return onChangeViewModelEmailVisible(fieldId)
            2 -> return onChangeViewModelPhoneVisible(fieldId)
            3 -> return onChangeViewModelWhatsAppVisible(fieldId)
        }
        return false
    }

    /**
     * Each handler marks only its own bit, so the next bind re-reads just that LiveData; here 0x1
     * re-runs only bindText on titleText. Any fieldId other than 0 is ignored.
     */
    private fun onChangeViewModelTitleText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelEmailVisible(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelPhoneVisible(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelWhatsAppVisible(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    /**
     * Snapshotting and clearing under the lock means a change that arrives while views update sets
     * fresh bits for another pass instead of being lost. Each mask is a field bit plus 0x10 and
     * 0x20. For example, emailVisible sets 0x2; 0x2 & 0x32 is non-zero, while 0x2 & 0x31 and 0x2 &
     * 0x30 are zero, so only emailButton's visibility is rebound.
     */
    public final override fun executeBindings() {
        val dirtyFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val viewModel = mViewModel
        var viewModelTitleText: MutableLiveData<String>? = null
        var emailClickListener: OnClickListenerImpl? = null
        var phoneClickListener: OnClickListenerImpl1? = null
        var whatsAppClickListener: OnClickListenerImpl2? = null
        var viewModelEmailVisible: MutableLiveData<Boolean>? = null
        var viewModelPhoneVisible: MutableLiveData<Boolean>? = null
        var viewModelWhatsAppVisible: MutableLiveData<Boolean>? = null

        if ((dirtyFlags and 0x3fL) != 0L) {
            if ((dirtyFlags and 0x31L) != 0L) {
                // read viewModel.titleText
                viewModelTitleText = viewModel?.titleText
                // Moves the slot-0 observer onto the current LiveData, or drops it when viewModel
                // is null; this is what routes later title changes to onFieldChange.
                updateLiveDataRegistration(0, viewModelTitleText)
            }
            // Listeners depend only on the view model, so only 0x10 or 0x20 refresh them. With a
            // null view model all three stay null, and the buttons lose their click handlers
            // below.
            if ((dirtyFlags and 0x30L) != 0L && viewModel != null) {
                emailClickListener = mOldListenerOne ?: OnClickListenerImpl().also { mOldListenerOne = it }
                emailClickListener = emailClickListener.setValue(viewModel)
                phoneClickListener = mOldListenerTwo ?: OnClickListenerImpl1().also { mOldListenerTwo = it }
                phoneClickListener = phoneClickListener.setValue(viewModel)
                whatsAppClickListener = mOldListenerThree ?: OnClickListenerImpl2().also { mOldListenerThree = it }
                whatsAppClickListener = whatsAppClickListener.setValue(viewModel)
            }
            if ((dirtyFlags and 0x32L) != 0L) {
                // read viewModel.emailVisible
                viewModelEmailVisible = viewModel?.emailVisible
                updateLiveDataRegistration(1, viewModelEmailVisible)
            }
            if ((dirtyFlags and 0x34L) != 0L) {
                // read viewModel.phoneVisible
                viewModelPhoneVisible = viewModel?.phoneVisible
                updateLiveDataRegistration(2, viewModelPhoneVisible)
            }
            if ((dirtyFlags and 0x38L) != 0L) {
                // read viewModel.whatsAppVisible
                viewModelWhatsAppVisible = viewModel?.whatsAppVisible
                updateLiveDataRegistration(3, viewModelWhatsAppVisible)
            }
        }
        // batch finished
        if ((dirtyFlags and 0x20L) != 0L) {
            // Backgrounds and icons don't depend on data, so they are applied only when 0x20 is
            // set: on the first bind and after invalidateAll.
            setBackgroundDrawable(emailButton, AppCompatResources.getDrawable(emailButton.context, R.drawable.oval))
            setIconDrawable(emailButton, AppCompatResources.getDrawable(emailButton.context, R.drawable.ic_mail))
            setBackgroundDrawable(phoneButton, AppCompatResources.getDrawable(phoneButton.context, R.drawable.oval))
            setIconDrawable(phoneButton, AppCompatResources.getDrawable(phoneButton.context, R.drawable.ic_phone))
            setBackgroundDrawable(whatsAppButton, AppCompatResources.getDrawable(whatsAppButton.context, R.drawable.oval))
            setIconDrawable(whatsAppButton, AppCompatResources.getDrawable(whatsAppButton.context, R.drawable.ic_whatsapp))
        }
        if ((dirtyFlags and 0x32L) != 0L) {
            bindVisibility(emailButton, viewModelEmailVisible)
        }
        if ((dirtyFlags and 0x30L) != 0L) {
            emailButton.setOnClickListener(emailClickListener)
            phoneButton.setOnClickListener(phoneClickListener)
            whatsAppButton.setOnClickListener(whatsAppClickListener)
        }
        if ((dirtyFlags and 0x31L) != 0L) {
            bindText(titleText, viewModelTitleText)
        }
        if ((dirtyFlags and 0x34L) != 0L) {
            bindVisibility(phoneButton, viewModelPhoneVisible)
        }
        if ((dirtyFlags and 0x38L) != 0L) {
            bindVisibility(whatsAppButton, viewModelWhatsAppVisible)
        }
    }

    // Listener Stub Implementations
    class OnClickListenerImpl : View.OnClickListener {
        /**
         * View model the click acts on; setValue replaces it on each rebind that refreshes
         * listeners.
         */
        internal var value: OrderContactChannelsViewModel? = null

        /**
         * Returns null for a null view model, so the result can go straight to setOnClickListener
         * and clear the handler.
         */
        fun setValue(value: OrderContactChannelsViewModel?): OnClickListenerImpl? {
            this.value = value
            return if (value == null) null else this
        }

        /**
         * Reads emailAddress at click time. An empty address, or a view for which findActivity
         * returns null, does nothing.
         */
        override fun onClick(view: View) {
            val viewModel = value!!
            if (viewModel.emailAddress.length > 0) {
                val activity = view.findActivity()
                if (activity != null) {
                    activity.startActivity(IntentsFactory.createEmailIntent(viewModel.emailAddress))
                }
            }
        }
    }

    class OnClickListenerImpl1 : View.OnClickListener {
        internal var value: OrderContactChannelsViewModel? = null

        fun setValue(value: OrderContactChannelsViewModel?): OnClickListenerImpl1? {
            this.value = value
            return if (value == null) null else this
        }

        /**
         * Same flow as the email listener, using phoneNumber and createDialIntent.
         */
        override fun onClick(view: View) {
            val viewModel = value!!
            if (viewModel.phoneNumber.length > 0) {
                val activity = view.findActivity()
                if (activity != null) {
                    activity.startActivity(IntentsFactory.createDialIntent(viewModel.phoneNumber))
                }
            }
        }
    }

    class OnClickListenerImpl2 : View.OnClickListener {
        internal var value: OrderContactChannelsViewModel? = null

        fun setValue(value: OrderContactChannelsViewModel?): OnClickListenerImpl2? {
            this.value = value
            return if (value == null) null else this
        }

        /**
         * Same flow again, with whatsAppNumber and createWhatsAppIntent.
         */
        override fun onClick(view: View) {
            val viewModel = value!!
            if (viewModel.whatsAppNumber.length > 0) {
                val activity = view.findActivity()
                if (activity != null) {
                    activity.startActivity(IntentsFactory.createWhatsAppIntent(viewModel.whatsAppNumber))
                }
            }
        }
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray = SparseIntArray()

        /**
         * Registers the id-only views so mapBindings puts them in slots 5–8; sIncludes is null
         * because no included layouts are bound.
         */
        init {
            sViewsWithIds.put(R.id.content, 5)
            sViewsWithIds.put(R.id.constraintLayout, 6)
            sViewsWithIds.put(R.id.guideline, 7)
            sViewsWithIds.put(R.id.contactUs, 8)
        }
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.titleText
        flag 1 (0x2L): viewModel.emailVisible
        flag 2 (0x4L): viewModel.phoneVisible
        flag 3 (0x8L): viewModel.whatsAppVisible
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
