/*
 * Runs a street-address lookup screen with three visible states: a first step holding a text
 * field, a list of suggested addresses, and a second step hosted as a child fragment. Submitting
 * the field, by button or by the keyboard's Done action, logs an analytics event and asks the
 * presenter to load suggestions for the typed text. The presenter's results are then shown through
 * the adapter that setupViews creates. mStep, mAddress and mIsLoadingVisible record the current
 * state so that setupViews can rebuild the same screen when the view is recreated, and address
 * choices are passed up to a parent that is held only weakly.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ellenia.direto.adapters.AutoCompleteAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.MyStreetPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.direto.widgets.RoundCornersButton
import com.ellenia.marieMarieBakery.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText

import java.lang.ref.WeakReference

class MyStreetFragment: BasePresenterFragment(), AddressInterface, AddressSecondStepParent {

    private companion object {
        /**
         * Takes the fragment as a parameter because the companion has no instance of its own; the
         * event is logged first, then the raw field text, which may be empty, goes to the
         * presenter.
         */
        fun submitAddress(fragment: MyStreetFragment) {
            fragment.navigateToAddress("submit_street")
            val presenter = fragment.presenter as MyStreetPresenter
            presenter.loadAutoCompleteAddresses(fragment.requireView().findViewById<TextInputEditText>(R.id.address).text.toString())
        }
    }


    /**
     * Held weakly so this fragment does not keep its parent alive; if setParent was never called
     * or the parent has been collected, onAddressSelected quietly does nothing.
     */
    private var parentRef: WeakReference<AddressParentInterface>? = null

    @JvmField
    var mStep = CurrentStep.FIRST
    @JvmField
    var mAddress: Address? = null
    @JvmField
    var mIsLoadingVisible = false

    private var adapter: AutoCompleteAdapter? = null
    /**
     * Left empty when no source argument was passed, which makes navigateToAddress log without the
     * "from" attribute.
     */
    private var fromSource = ""

    enum class CurrentStep {
        FIRST,
        LOCATION_LIST,
        SECOND
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fallback bundle lets the empty-string default of getString apply when the fragment
        // has no arguments.
        val bundle: Bundle = arguments ?: Bundle()
        fromSource = bundle.getString(AddressParentFragment.PARAM_FROM, "")
        return inflater.inflate(R.layout.fragment_my_street, container, false)
    }

    override fun createPresenter(): BasePresenter =  MyStreetPresenter()

    /**
     * Resets the screen to the first step with the list hidden, then lets the when over mStep
     * override that; the adapter must exist before the when, because showAddressSuggestions
     * dereferences it with !!.
     */
    override fun setupViews() {
        requireView().findViewById<NestedScrollView>(R.id.first_step_container).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.address_list_container).visibility = View.GONE

        if(mIsLoadingVisible)
            requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        else
            requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE

        adapter = AutoCompleteAdapter(this)

        requireView().findViewById<RecyclerView>(R.id.storeRecyclerView).layoutManager = LinearLayoutManager(appCompatActivity)
        requireView().findViewById<RecyclerView>(R.id.storeRecyclerView).adapter = adapter

        // For example, when mStep is LOCATION_LIST, the first-step container made visible above is
        // hidden again, and the list is refilled from the addresses the presenter already holds,
        // without a new request.
        when(mStep) {
            CurrentStep.FIRST -> showFirstStep()
            CurrentStep.LOCATION_LIST -> showAddressSuggestions((presenter as MyStreetPresenter).getAddresses(), (presenter as MyStreetPresenter).getLastAddressOrEmpty() )
            CurrentStep.SECOND -> showSecondStep(mAddress ?: Address())
        }

        requireView().findViewById<AppCompatButton>(R.id.back_button).setTextColor(AppSettings.instance.color)
        requireView().findViewById<RoundCornersButton>(R.id.address_button).setOnClickListener {
            submitAddress(this)
        }
        requireView().findViewById<RoundCornersButton>(R.id.address_button).tintBackground(AppSettings.instance.color)

        // Goes back to the first step from either later state: the list is hidden, any second-step
        // child is removed, and mStep becomes FIRST again.
        requireView().findViewById<AppCompatButton>(R.id.back_button).setOnClickListener {
            hideAddressList()
            removeSecondStep()
            showFirstStep()
        }
        // Consumes only the Done action, so every other editor action keeps its default handling.
        requireView().findViewById<TextInputEditText>(R.id.address).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitAddress(this)
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * Disabling the field and the button keeps a second submit from starting while suggestions are
     * loading.
     */
    override fun showLoading() {
        mIsLoadingVisible = true
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        requireView().findViewById<TextInputEditText>(R.id.address).isEnabled = false
        requireView().findViewById<RoundCornersButton>(R.id.address_button).isEnabled = false
    }

    override fun hideLoading() {
        mIsLoadingVisible = false
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
        requireView().findViewById<TextInputEditText>(R.id.address).isEnabled = true
        requireView().findViewById<RoundCornersButton>(R.id.address_button).isEnabled = true
    }

    override fun showError(error: String?) {
        // A null error still shows a snackbar, with empty text.
        val mySnackbar = Snackbar.make(requireView().findViewById<LinearLayout>(R.id.snackbar_container), error ?: "", Snackbar.LENGTH_LONG)
        mySnackbar.show()
    }

    /**
     * Returns from the second step to the suggestion list rather than to the first step, reusing
     * the presenter's last results and typed text.
     */
    override fun closeSecondStep() {
        hideFirstStep()
        removeSecondStep()
        val bPresenter = presenter as MyStreetPresenter
        showAddressSuggestions(bPresenter.getAddresses(), bPresenter.getLastAddressOrEmpty())
    }

    override fun onAddressSelected(address: Address, cepSplits: List<Store>?) {
        parentRef?.get()?.onAddressSelected(address, cepSplits)
    }

    override fun setParent(parent: AddressParentInterface) {
        parentRef = WeakReference(parent)
    }

    override fun onDestroyView() {
      super.onDestroyView()
    }

    internal fun showFirstStep() {
        mStep = CurrentStep.FIRST
        requireView().findViewById<NestedScrollView>(R.id.first_step_container).visibility = View.VISIBLE
    }

    /**
     * Removes whatever child sits in the second-step container, and does nothing when the
     * container is empty.
     */
    internal fun removeSecondStep() {
        val    frag = childFragmentManager
                .findFragmentById(R.id.second_step_container)
        frag?.let {
            childFragmentManager
                    .beginTransaction()
                    .remove(it)
                    .commit()
        }

    }

    /**
     * For example, when fromSource is "cart" this logs ("address", event) with the map {"from" to
     * "cart"}; when fromSource is empty, the map is left out.
     */
    fun navigateToAddress(event: String?) {
        if (fromSource.isNotEmpty()) {
            this.analytics().logEvent("address", event, mapOf("from" to fromSource))
        } else {
            this.analytics().logEvent("address", event)
        }
    }

    fun hideFirstStep() {
        requireView().findViewById<NestedScrollView>(R.id.first_step_container).visibility = View.GONE
    }


    /**
     * Fills the label with the text the user typed, hands the list to the adapter and swaps the
     * first step for the list; setupViews must already have run, or the !! throws.
     */
    fun showAddressSuggestions(addresses: List<Address>, typedStreet: String) {
        mStep = CurrentStep.LOCATION_LIST

        val typedStreetFirstStep = requireView().findViewById<DeliveryTextView>(R.id.typed_street_first_step)
        typedStreetFirstStep.text = typedStreet

        adapter!!.setAddresses(addresses)
        requireView().findViewById<NestedScrollView>(R.id.first_step_container).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.address_list_container).visibility = View.VISIBLE
    }

    fun hideAddressList() {

        requireView().findViewById<LinearLayout>(R.id.address_list_container).visibility = View.GONE
    }

    fun showSecondStep(address: Address) {
        mStep = CurrentStep.SECOND
        mAddress = address
        requireView().findViewById<NestedScrollView>(R.id.first_step_container).visibility = View.GONE

        // A child is added only when the container is empty, so repeated calls, such as a restore
        // after the child manager kept the fragment, do not stack duplicates.
        if (childFragmentManager
                        .findFragmentById(R.id.second_step_container) == null) {
            // Passes this fragment's arguments on, or an empty bundle if it was created without
            // any.
            val fragment = AddressSecondStepFragment.newInstance(appCompatActivity,
                mAddress ?: Address(), false, arguments ?: Bundle()) as AddressSecondStepFragment
            fragment.fromValue = "street_select_address"
            childFragmentManager
                    .beginTransaction()
                    .add(R.id.second_step_container, fragment)
                    .commit()
        }

    }
}
