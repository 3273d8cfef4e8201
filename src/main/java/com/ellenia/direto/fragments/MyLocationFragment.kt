/*
 * Lets the user choose an address from their current location by showing one of three states: a
 * list of nearby addresses, a GPS-disabled view with a button, or a second-step child fragment for
 * one address. The current step is stored on the presenter rather than on this fragment, and
 * together with mAddress and mIsLoadingVisible it lets setupViews rebuild whichever state was last
 * shown. Each show method sets the step, toggles the empty view and the list, and adds or removes
 * the child in second_step_container. As AddressSecondStepParent it receives the child's selection
 * or close, and passes selections on to the weakly held parent.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.NearbyAddressAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.MyLocationPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_my_location.*
import java.lang.ref.WeakReference

class MyLocationFragment() : BasePresenterFragment(), AddressInterface, AddressSecondStepParent {

    /**
     * The address last passed to showSecondStep; setupViews reuses it to redraw the SECOND step,
     * with a blank Address() when it is null.
     */
    @JvmField
    var mAddress: Address? = null
    private var adapter: NearbyAddressAdapter? = null
    private var fromParam: String = ""
    private var parentRef: WeakReference<AddressParentInterface>? = null

    companion object {
        /**
         * Shared by every instance: showLoading shows the spinner only while this is true, but
         * hideLoading hides it regardless.
         */
        private var loadingEnabled = true
    }

    override fun getCoordinatorLayout(): View {
        // The root container serves as the coordinator layout.
        return my_location_container
    }

    @JvmField
    var mIsLoadingVisible: Boolean = false

    /**
     * Reads and writes go through the presenter, so this fragment and its presenter share one step
     * value.
     */
    private val currentStep: MyLocationPresenter.CurrentStep
        get() {
            return (presenter as MyLocationPresenter).step
        }


    private fun setCurrentStep(currentStep: MyLocationPresenter.CurrentStep) {
        (presenter as MyLocationPresenter).step = currentStep
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val arguments = arguments ?: Bundle()
        fromParam = arguments.getString(AddressParentFragment.PARAM_FROM, "")
        return inflater.inflate(R.layout.fragment_my_location, container, false)
    }


    override fun createPresenter(): BasePresenter {
        return MyLocationPresenter()
    }

    override fun setupViews() {
        // Checked up front, but consulted only when the saved step is NO_GPS.
        val permissionResult =
            ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION
            )

        if (mIsLoadingVisible) {
            showLoading()
        } else {
            hideLoading()
        }

        my_location_recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = NearbyAddressAdapter(this)
        my_location_recyclerView.adapter = adapter
        // On NO_GPS, a granted fine-location permission retries the location request and a missing
        // one shows the GPS-disabled view; steps not listed leave the inflated layout as is.
        when (currentStep) {
            MyLocationPresenter.CurrentStep.LOCATION_LIST -> showNearbyAddresses((presenter as MyLocationPresenter).nearbyAddresses())
            MyLocationPresenter.CurrentStep.SECOND -> showSecondStep(mAddress ?: Address())
            MyLocationPresenter.CurrentStep.NO_GPS -> {
                if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                    retryLocation()
                } else {
                    showGpsDisabled()
                }
            }
            else -> run {}
        }

        location_icon.setColorFilter(AppSettings.instance.color)
        empty_view_button.tintBackground(AppSettings.instance.color)
        // When setupViews itself ran showGpsDisabled above, this listener replaces the one set
        // there; a later showGpsDisabled call sets its own listener again.
        empty_view_button.setOnClickListener { onEnableGpsClick() }
    }

    override fun setParent(parent: AddressParentInterface) {
        parentRef = WeakReference(parent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 1, an OK result shows loading and requests the location again; any
        // other result shows the GPS-disabled view.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                showLoading()
                (presenter as MyLocationPresenter).requestLocation()
            } else {
                showGpsDisabled()
            }
        }
    }

    override fun showLoading() {
        if (loadingEnabled) {
            mIsLoadingVisible = true
            loading.visibility = View.VISIBLE
        }
    }


    override fun hideLoading() {
        mIsLoadingVisible = false
        loading.visibility = View.GONE
    }


    override fun showSnackbar(message: String?) {
        Snackbar.make(my_location_container, message ?: "", Snackbar.LENGTH_LONG).show()
    }

    /**
     * Returns from the second step to the presenter's stored nearby list and removes the child
     * fragment.
     */
    override fun closeSecondStep() {
        setCurrentStep(MyLocationPresenter.CurrentStep.LOCATION_LIST)
        empty_view_container.visibility = View.GONE
        my_location_recyclerView.visibility = View.VISIBLE
        adapter!!.addresses = (presenter as MyLocationPresenter).nearbyAddresses()
        removeSecondStep()
    }

    override fun onAddressSelected(address: Address, openStores: List<Store>?) {
        // Forwards the child's selection; it is dropped if no parent is set or the parent has been
        // collected.
        this.parentRef?.get()?.onAddressSelected(address, openStores)
    }

    /**
     * Does nothing when the container holds no child; commit only schedules the removal, it does
     * not run it at once.
     */
    private fun removeSecondStep() {
        val fragment = childFragmentManager.findFragmentById(R.id.second_step_container)
        if (fragment != null)
            childFragmentManager.beginTransaction().remove(fragment).commit()
    }


    /**
     * Logs an "address" analytics event with the given value, adding a "from" entry only when the
     * argument was supplied.
     */
    fun navigateToAddress(value: String?) {
        if (fromParam.isNotEmpty()) {
            analytics().logEvent("address", value, mapOf("from" to fromParam))
        } else {
            analytics().logEvent("address", value)
        }
    }

    /**
     * Shows the list every time, but asks the presenter for a location only when the step is
     * neither LOCATION_LIST nor SECOND, for example when it is NO_GPS.
     */
    fun retryLocation() {
        showRecyclerView()
        if (currentStep != MyLocationPresenter.CurrentStep.LOCATION_LIST && currentStep != MyLocationPresenter.CurrentStep.SECOND) {
            (presenter as MyLocationPresenter).requestLocation()
        }

    }

    /**
     * Sets LOCATION_LIST, clears the empty view and any second-step child, and replaces the
     * adapter's list.
     */
    fun showNearbyAddresses(nearbyAddresses: List<Address>) {
        setCurrentStep(MyLocationPresenter.CurrentStep.LOCATION_LIST)
        empty_view_container.visibility = View.GONE
        removeSecondStep()
        my_location_recyclerView.visibility = View.VISIBLE
        adapter!!.addresses = nearbyAddresses
    }

    /**
     * The child is added only when the container is empty, so a repeated call adds no second child
     * and the existing child keeps the address it was created with.
     */
    fun showSecondStep(address: Address) {
        setCurrentStep(MyLocationPresenter.CurrentStep.SECOND)
        mAddress = address
        empty_view_container.visibility = View.GONE
        my_location_recyclerView.visibility = View.GONE
        val fragment = childFragmentManager.findFragmentById(R.id.second_step_container)
        if (fragment == null) {
            val fragment = AddressSecondStepFragment.newInstance(
                requireContext(), mAddress ?: Address(), false,
                arguments ?: Bundle()
            ) as AddressSecondStepFragment
            // Tags the child so it knows it was opened from the GPS selection.
            fragment.fromValue = "gps_select_address"
            childFragmentManager.beginTransaction()
                .add(R.id.second_step_container, fragment)
                .commit()
        }

    }

    /**
     * Sets NO_GPS and swaps the list and any second-step child for the empty view; its button then
     * asks the presenter for a location directly.
     */
    fun showGpsDisabled() {
        hideLoading()
        empty_view_container.visibility = View.VISIBLE
        setCurrentStep(MyLocationPresenter.CurrentStep.NO_GPS)
        empty_view_description.setText(R.string.turn_on_gps_description)
        empty_view_button.setText(R.string.turn_on_gps)
        my_location_recyclerView.visibility = View.GONE
        removeSecondStep()
        empty_view_button.setOnClickListener {
            (presenter as MyLocationPresenter).requestLocation()
        }
    }

    fun showRecyclerView() {
        empty_view_container.visibility = View.GONE
        my_location_recyclerView.visibility = View.VISIBLE
    }

    private fun onEnableGpsClick() {
        // Logs the "enable_gps" event before asking the presenter to turn GPS on.
        navigateToAddress("enable_gps")
        (presenter as MyLocationPresenter).enableGps()
    }

}
