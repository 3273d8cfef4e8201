/*
 * Drives the zip code step of the address flow: the user types a zip code, and the presenter's
 * searchZip is called from either the submit button or the keyboard's done action. showLoading,
 * hideLoading, showMessage, showZipError and showSecondStep update the screen from outside. Once
 * the second step is shown, the zip form is hidden and a nested fragment is added to the
 * second-step container of the child fragment manager; closeSecondStep reverses this. Step,
 * address, form flag and loading flag live in public fields so setupViews can redraw the same
 * state on a rebuilt view, and a chosen address is passed up to the parent registered through
 * setParent.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.NestedScrollView

import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.core.BuildTypeConfig
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.ZipCodePresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.widgets.CepInput
import com.ellenia.direto.widgets.RoundCornersButton
import com.ellenia.marieMarieBakery.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout

import java.lang.ref.WeakReference

class ZipCodeFragment : BasePresenterFragment(), AddressInterface, AddressSecondStepParent {

    enum class CurrentStep {
        FIRST,
        SECOND
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A fragment created without arguments still works: the empty bundle makes from an empty
        // string, which trackEvent treats as having no origin.
        val arguments = arguments ?: Bundle()
        from = arguments.getString(AddressParentFragment.PARAM_FROM, "")
        return inflater.inflate(R.layout.fragment_zip_code, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return ZipCodePresenter()
    }

    /**
     * Held weakly so this fragment does not keep the parent alive; if the parent has been
     * collected, onAddressSelected does nothing.
     */
    private var parentRef: WeakReference<AddressParentInterface>? = null

    @JvmField
    var from = ""

    /**
     * Logs under the address category and adds a from parameter only when the fragment was opened
     * with a non-empty origin.
     */
    private fun trackEvent(event: String) {
        if (from.isNotEmpty()) {
            analytics().logEvent(
                "address",
                event,
                mapOf("from" to from),
            )
        } else {
            analytics().logEvent("address", event)
        }
    }

    /**
     * Reapplies the saved step and loading flag to a freshly built view, then wires the listeners;
     * a saved second step with no address falls back to an empty Address.
     */
    override fun setupViews() {
        when (mStep) {
            CurrentStep.SECOND -> showSecondStep(mAddress ?: Address(), mShowCompleteForm)
            else -> closeSecondStep()
        }
        val loadingLayout = requireView().findViewById<LinearLayout>(com.ellenia.direto.R.id.loading)
        loadingLayout.visibility = if (mIsLoadingVisible) View.VISIBLE else View.GONE

        // Tapping the button and pressing done on the keyboard do the same thing: log submit_zip
        // and pass the raw field text to the presenter.
        requireView().findViewById<RoundCornersButton>(com.ellenia.direto.R.id.zip_button).setOnClickListener {
            trackEvent("submit_zip")
            (presenter as ZipCodePresenter).searchZip(
                requireView().findViewById<CepInput>(com.ellenia.direto.R.id.zip).text.toString(),
            )
        }
        requireView().findViewById<RoundCornersButton>(com.ellenia.direto.R.id.zip_button)
            .tintBackground(AppSettings.instance.color)

        requireView().findViewById<AppCompatButton>(com.ellenia.direto.R.id.dunno_zip_button).setOnClickListener {
            trackEvent("find_zip")
            // Opens the URL from BuildTypeConfig in whatever app handles a view intent, for users
            // who do not know their zip code.
            val intent = IntentsFactory.createViewIntent(Intent.ACTION_VIEW, Uri.parse(BuildTypeConfig.getUrl()))
            startActivity(intent)
        }

        requireView().findViewById<CepInput>(com.ellenia.direto.R.id.zip).setOnEditorActionListener { _, action, _ ->
            if (action == EditorInfo.IME_ACTION_DONE) {
                trackEvent("submit_zip")
                (presenter as ZipCodePresenter).searchZip(
                    requireView().findViewById<CepInput>(com.ellenia.direto.R.id.zip).text.toString(),
                )
                // Returning true marks the done action as handled; any other action returns false
                // so the default handling still runs.
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    @JvmField
    var mIsLoadingVisible = false

    /**
     * Besides showing the overlay, disables both buttons and the field so a second search cannot
     * be started while one is running; the flag lets setupViews restore the overlay on a rebuilt
     * view.
     */
    override fun showLoading() {
        mIsLoadingVisible = true
        requireView().findViewById<LinearLayout>(com.ellenia.direto.R.id.loading).visibility = View.VISIBLE
        requireView().findViewById<RoundCornersButton>(com.ellenia.direto.R.id.zip_button).isEnabled = false
        requireView().findViewById<AppCompatButton>(com.ellenia.direto.R.id.dunno_zip_button).isEnabled = false
        requireView().findViewById<CepInput>(com.ellenia.direto.R.id.zip).isEnabled = false
    }

    /**
     * Undoes each change made by showLoading.
     */
    override fun hideLoading() {
        mIsLoadingVisible = false
        requireView().findViewById<LinearLayout>(com.ellenia.direto.R.id.loading).visibility = View.GONE
        requireView().findViewById<RoundCornersButton>(com.ellenia.direto.R.id.zip_button).isEnabled = true
        requireView().findViewById<AppCompatButton>(com.ellenia.direto.R.id.dunno_zip_button).isEnabled = true
        requireView().findViewById<CepInput>(com.ellenia.direto.R.id.zip).isEnabled = true
    }

    /**
     * A null message becomes an empty snackbar instead of failing.
     */
    override fun showMessage(msg: String?) {
        Snackbar.make(
            requireView().findViewById<NestedScrollView>(com.ellenia.direto.R.id.scroll_view),
            msg ?: "",
            Snackbar.LENGTH_LONG,
        ).show()
    }

    /**
     * Which step the screen is on; set by showSecondStep and closeSecondStep and read by
     * setupViews.
     */
    @JvmField
    var mStep: CurrentStep = CurrentStep.FIRST

    override fun closeSecondStep() {
        mStep = CurrentStep.FIRST
        val mainLayout = requireView().findViewById<LinearLayout>(com.ellenia.direto.R.id.first_step_container)
        mainLayout.visibility = View.VISIBLE

        // Removing the nested fragment lets showSecondStep add a fresh one next time, since it
        // only adds when the container is empty.
        val fragment = childFragmentManager.findFragmentById(R.id.second_step_container)
        if (fragment != null) {
            childFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    /**
     * Passes a chosen address and its stores straight up to the parent.
     */
    override fun onAddressSelected(address: Address, stores: List<Store>?) {
        val parent = parentRef?.get()
        parent?.onAddressSelected(address, stores)
    }

    @JvmField
    var mShowCompleteForm: Boolean = false

    @JvmField
    var mAddress: Address? = null

    /**
     * Stores the address and form flag before touching the view, so setupViews can call this again
     * later with the same values.
     */
    fun showSecondStep(address: Address, showCompleteForm: Boolean) {
        mStep = CurrentStep.SECOND
        this.mShowCompleteForm = showCompleteForm
        this.mAddress = address
        val mainLayout = requireView().findViewById<LinearLayout>(com.ellenia.direto.R.id.first_step_container)
        mainLayout.visibility = View.GONE

        // The second step is only added once; it survives view re-creation in the child manager.
        if (childFragmentManager.findFragmentById(R.id.second_step_container) == null) {
            val addressSecondStepFragment =
                (AddressSecondStepFragment.newInstance(requireActivity(), mAddress ?: Address(), showCompleteForm, arguments ?: Bundle())
                    as AddressSecondStepFragment)
                    .apply {
                        navigate("zip_select_address")
                    }
            childFragmentManager.beginTransaction()
                .add(R.id.second_step_container, addressSecondStepFragment).commit()
        }
    }

    /**
     * Shows the message under the zip field until clearErrors removes it.
     */
    fun showZipError(error: String) {
        requireView().findViewById<TextInputLayout>(com.ellenia.direto.R.id.zip_wrapper).error = error
    }

    /**
     * Clears the zip field's error before a new search.
     */
    fun clearErrors() {
        requireView().findViewById<TextInputLayout>(com.ellenia.direto.R.id.zip_wrapper).error = null
    }

    /**
     * Called by the parent to register itself; only a weak reference is kept.
     */
    override fun setParent(parent: AddressParentInterface) {
        parentRef = WeakReference(parent)
    }
}
