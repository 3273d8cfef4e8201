/*
 * Binds one row's view model to its views. The inner layout gets a click listener that, when the
 * view model has a non-empty url, opens that url in a web view screen titled with the
 * terms_and_policies string. setViewModel and invalidateAll set bits in a dirty-flag word and
 * request a rebind. executeBindings later takes those bits and updates only the views they cover:
 * the open_in_new icon background on a full rebind, and the click listener on a full rebind or a
 * new view model.
 */
package com.ellenia.direto.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.ViewBindingAdapter
import com.ellenia.direto.BR
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.viewmodel.AboutUsTermsOfUseViewModel
import com.ellenia.marieMarieBakery.R

class AboutUsTermsOfUseViewHolderBindingImpl private constructor(
        bindingComponent: DataBindingComponent?, root: View,
        bindings: Array<Any?>
    ) : AboutUsTermsOfUseViewHolderBinding(bindingComponent, root, bindings[2] as ImageView
        , bindings[3] as TextView
    ) {
    // 0x1: view model changed, 0x2: full rebind
    private var mDirtyFlags: Long = -1
    private val mboundView0: ConstraintLayout = bindings[0] as ConstraintLayout
    /**
     * Inner layout in slot 1; it receives the click listener, not the root.
     */
    private val mboundView1: ConstraintLayout = bindings[1] as ConstraintLayout
    /**
     * Cached so each rebind reuses one listener instance and only swaps its view model through
     * setValue.
     */
    private var mAndroidViewViewOnClickListener: AboutUsTermsOfUseViewHolderBindingImpl.OnClickListenerImpl? = null

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root,
        mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds))

    init {
        openInNewIcon.tag = null
        mboundView0.tag = null
        mboundView1.tag = null
        setRootTag(root)
        // Sets the full-rebind bit so the first executeBindings pass tints the icon and attaches
        // the click listener, even before any view model is set.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2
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

    override fun setViewModel(viewModel: AboutUsTermsOfUseViewModel?) {
        mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1
        }
        // property id of the view model
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.viewModel == variableId) {
            setViewModel(variable as AboutUsTermsOfUseViewModel?)
            return true
        }
        return false
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            // Flags are copied and cleared under the lock, so a change that arrives while views
            // are being updated sets fresh bits and causes another pass instead of being lost.
            mDirtyFlags = 0
        }
        val viewModel = mViewModel
        // 0x3 covers both a new view model and a full rebind; e.g. after invalidateAll the flags
        // are 0x2, 0x2 and 0x3 is nonzero, so the listener is reattached too.
        val viewModelDirtyFlags = dirtyFlags and 0x3
        var androidViewViewOnClickListener: OnClickListenerImpl? = null
        // With a null view model the listener stays null, so the row's click listener is cleared
        // below.
        if (viewModelDirtyFlags != 0L && viewModel != null) {
            androidViewViewOnClickListener = (mAndroidViewViewOnClickListener
                ?: OnClickListenerImpl().also { mAndroidViewViewOnClickListener = it }).setValue(viewModel)
        }
        if ((dirtyFlags and 0x2) != 0L) {
            ViewBindingAdapter.setBackground(openInNewIcon, DrawableHelper.tint(
                AppCompatResources.getDrawable(openInNewIcon.context, R.drawable.open_in_new)))
        }
        if (viewModelDirtyFlags != 0L) {
            this.mboundView1.setOnClickListener(androidViewViewOnClickListener)
        }
    }

    class OnClickListenerImpl : View.OnClickListener {
        private var value: AboutUsTermsOfUseViewModel? = null

        fun setValue(value: AboutUsTermsOfUseViewModel?): AboutUsTermsOfUseViewHolderBindingImpl.OnClickListenerImpl? {
            this.value = value
            // Returning null for a null view model lets executeBindings clear the view's listener
            // instead of installing one with nothing to act on.
            return if (value == null) null else this
        }

        override fun onClick(view: View) {
            val viewModel = this.value!!
            // An empty url makes the click do nothing, as does a view from which no activity can
            // be found.
            if (viewModel.url.isNotEmpty()) {
                val activity = view.findActivity() ?: return
                activity.startActivity(IntentsFactory.createToolbarWebViewIntent(
                    activity,
                    viewModel.url,
                    AboutUsTermsOfUseViewModel.app.resources.getString(R.string.terms_and_policies)
                ))
            }
        }
    }

    companion object {

        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            // textView has no binding expression, so mapBindings finds it by id and puts it in
            // slot 3 of the 4-slot bindings array.
            sViewsWithIds.put(R.id.textView, 3)
        }
    }
}
