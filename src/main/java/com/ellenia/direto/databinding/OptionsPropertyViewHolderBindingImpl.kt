/*
 * Binds a list row for one options property to an OptionsPropertyViewModel, reapplying only the
 * views whose inputs changed. Six LiveData fields sit in slots 0–5, and a change in slot n sets
 * bit 1 shl n via onFieldChange. Bit 0x40 marks a new view model and 0x80 a full invalidation, and
 * every test in executeBindings includes both. executeBindings snapshots and clears the mask,
 * re-reads the dirty LiveData, and then updates text and visibility; it sets the two icons only on
 * a full invalidation. A single reused click listener forwards choose-button clicks to the parent
 * options view model.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.BR
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.utils.bindImageDrawable
import com.ellenia.direto.utils.bindText
import com.ellenia.direto.utils.setOptionalText
import com.ellenia.direto.utils.bindVisibility
import com.ellenia.direto.viewmodel.OptionsPropertyViewModel
import com.ellenia.direto.viewmodel.OptionsViewModel
import com.ellenia.marieMarieBakery.R

open class OptionsPropertyViewHolderBindingImpl : OptionsPropertyViewHolderBinding {

    private var chooseClickListener: OnClickListenerImpl? = null
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x80 before any
     * pass runs.
     */
    private var dirtyFlags: Long = -1L

    private val boundView0: ConstraintLayout

    /**
     * 13 slots: 0–7 are the tagged views whose tags are cleared below, and 8–12 come from
     * viewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(bindingComponent, view, mapBindings(bindingComponent, view, 13, includedLayouts, viewsWithIds))

    private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : super(
            bindingComponent,
            view,
            bindings[9] as Guideline?,
            bindings[2] as ImageView?,
            bindings[7] as ImageView?,
            bindings[5] as TextView?,
            bindings[3] as TextView?,
            bindings[11] as Guideline?,
            bindings[6] as FrameLayout?,
            bindings[12] as TextView?,
            bindings[10] as Guideline?,
            bindings[4] as TextView?,
            bindings[1] as TextView?,
            bindings[8] as Guideline?
    ) {

        chooseButton.setTag(null)
        completedIcon.setTag(null)
        countText.setTag(null)
        descriptionText.setTag(null)
        limitLayout.setTag(null)
        boundView0 = bindings[0] as ConstraintLayout
        boundView0.setTag(null)
        selectionText.setTag(null)
        titleText.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    final override fun invalidateAll() {
        synchronized(this) {
            // 0x80 alone suffices because every mask in executeBindings contains it; it is also
            // the only bit that rebuilds the two icon drawables.
            dirtyFlags = 128L
        }

        requestRebind()
    }


    final override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L)
                return true
            return false
        }
    }

    /**
     * Bit 0x40 re-reads all six LiveData and rebinds the click listener, but leaves the icons as
     * they are.
     */
    final override fun setViewModel(model: OptionsPropertyViewModel?) {
        this.viewModel = model
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x40L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as OptionsPropertyViewModel?)
            return true
        }
        return false
    }

    /**
     * Slot numbers match those passed to updateLiveDataRegistration; ids outside 0–5 report no
     * change.
     */
    public final override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> onChangeViewModelCountText(fieldId)
            1 -> onChangeViewModelHasLimit(fieldId)
            2 -> onChangeViewModelName(fieldId)
            3 -> onChangeViewModelDescription(fieldId)
            4 -> onChangeViewModelIsRequired(fieldId)
            5 -> onChangeViewModelSelectionText(fieldId)
            else -> false
        }
    }

    /**
     * Every handler here marks its slot's bit only for fieldId 0, the whole-value change, and
     * otherwise returns false without scheduling a pass.
     */
    private fun onChangeViewModelCountText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelHasLimit(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelName(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelDescription(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 8L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelIsRequired(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelSelectionText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x20L
            }
            return true
        }
        return false
    }


    public final override fun executeBindings() {
        // Taking and zeroing the mask under the lock lets changes made during this pass schedule a
        // new one.
        val dirty: Long = synchronized(this) {
            val flags = dirtyFlags
            dirtyFlags = 0L
            flags
        }
        val model = this.viewModel
        var clickListener: OnClickListenerImpl? = null
        var countTextLiveData: MutableLiveData<String>? = null
        var hasLimitLiveData: MutableLiveData<Boolean>? = null
        var nameLiveData: MutableLiveData<String>? = null
        var descriptionLiveData: MutableLiveData<String>? = null
        var isRequiredLiveData: MutableLiveData<Boolean>? = null
        var selectionTextLiveData: MutableLiveData<String>? = null
        if ((0xffL and dirty) != 0L) {
            // With a null model the listener stays null, and setOnClickListener below removes any
            // earlier one.
            if ((dirty and 0xc0L) != 0L && model != null) {
                var listener = chooseClickListener
                if (listener == null) {
                    listener = OnClickListenerImpl()
                    chooseClickListener = listener
                }
                listener.value = model
                clickListener = listener
            }
            if ((dirty and 0xc1L) != 0L) {
                countTextLiveData = model?.countText
                updateLiveDataRegistration(0, countTextLiveData)
            }
            if ((dirty and 0xc2L) != 0L) {
                hasLimitLiveData = model?.hasLimit
                updateLiveDataRegistration(1, hasLimitLiveData)
            }
            if ((dirty and 0xc4L) != 0L) {
                nameLiveData = model?.name
                updateLiveDataRegistration(2, nameLiveData)
            }
            if ((dirty and 0xc8L) != 0L) {
                descriptionLiveData = model?.description
                updateLiveDataRegistration(3, descriptionLiveData)
            }
            // Example: an isRequired change sets 0x10, so dirty = 0x10 matches 0xd0 here and at
            // the visibility update below, and only the choose button's visibility is refreshed.
            if ((dirty and 0xd0L) != 0L) {
                isRequiredLiveData = model?.isRequired
                updateLiveDataRegistration(4, isRequiredLiveData)
            }
            if ((dirty and 0xe0L) != 0L) {
                selectionTextLiveData = model?.selectionText
                updateLiveDataRegistration(5, selectionTextLiveData)
            }
        }
        // The icons depend on no model data, so they are set only on full invalidation. The check
        // icon is tinted with jadeGreen, resolved through the view's context.
        if ((0x80L and dirty) != 0L) {
            bindImageDrawable(chooseButton, AppCompatResources.getDrawable(chooseButton.context, R.drawable.ic_outline_sort))
            bindImageDrawable(completedIcon, DrawableHelper.tint(AppCompatResources.getDrawable(completedIcon.context, R.drawable.ic_check_circle_outline), getColorFromResource(completedIcon, R.color.jadeGreen)))
        }
        if ((dirty and 0xd0L) != 0L) {
            bindVisibility(chooseButton, isRequiredLiveData)
        }
        if ((dirty and 0xc0L) != 0L) {
            chooseButton.setOnClickListener(clickListener)
        }
        if ((dirty and 0xc1L) != 0L) {
            bindText(countText, countTextLiveData)
        }
        if ((0xc8L and dirty) != 0L) {
            // The description goes through setOptionalText rather than bindText, unlike the other
            // text fields.
            setOptionalText(descriptionText, descriptionLiveData)
        }
        if ((0xc2L and dirty) != 0L) {
            bindVisibility(limitLayout, hasLimitLiveData)
        }
        if ((0xe0L and dirty) != 0L) {
            bindText(selectionText, selectionTextLiveData)
        }
        if ((dirty and 0xc4L) != 0L) {
            bindText(titleText, nameLiveData)
        }
    }

    open class OnClickListenerImpl : View.OnClickListener {
        internal var value: OptionsPropertyViewModel? = null

        /**
         * Does nothing when the property has no parent optionsViewModel; otherwise it reports the
         * id of the clicked property's option to that model.
         */
        override fun onClick(view: View) {
            val model = value!!
            val optionsViewModel: OptionsViewModel? = model.optionsViewModel
            if (optionsViewModel != null) {
                optionsViewModel.onPropertyClicked(model.property.option.id)
            }
        }
    }

    companion object {

        /**
         * Fixed indexes 8–12 for the guidelines and the mandatory-text view, found by id.
         */
        private val includedLayouts: ViewDataBinding.IncludedLayouts? = null
        private val viewsWithIds: SparseIntArray = SparseIntArray()

        init {
            viewsWithIds.put(R.id.topGuideline, 8)
            viewsWithIds.put(R.id.bottom, 9)
            viewsWithIds.put(R.id.right, 10)
            viewsWithIds.put(R.id.left, 11)
            viewsWithIds.put(R.id.mandatoryText, 12)
        }
    }
}
