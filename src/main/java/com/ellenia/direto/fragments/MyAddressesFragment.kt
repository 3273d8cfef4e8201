/*
 * Shows the user's saved addresses in a list, or a not-logged-in prompt with a login button. The
 * view methods (showAddresses, showNotLogged, showLoading, hideLoading) record what they showed in
 * mStep and mIsLoadingVisible, so setupViews can redraw that state whenever views are rebuilt.
 * Logging in, whether reported by the local "broadcast_login" broadcast or by an OK result from
 * the login screen, hides the prompt and asks the presenter to reload the addresses. A chosen
 * address goes to the parent set through setParent, which is held only weakly.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.MyAddressAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.MyAddressesPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.marieMarieBakery.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_my_addresses.*
import java.lang.ref.WeakReference

class MyAddressesFragment() : BasePresenterFragment(), AddressInterface {

    /**
     * Set by showLoading and hideLoading; setupViews reads it to restore the adapter's loading row
     * on the new views.
     */
    @JvmField
    var mIsLoadingVisible = false
    /**
     * Starts as NOT_LOGGED; showAddresses switches it to ADDRESSES_LIST and showNotLogged switches
     * it back, and setupViews uses it to choose what to redraw.
     */
    @JvmField
    var mStep = CurrentStep.NOT_LOGGED
    private var adapter: MyAddressAdapter? = null
    /**
     * Held weakly so this fragment does not keep the parent alive; while it is unset or cleared,
     * selections are dropped.
     */
    private var parentRef: WeakReference<AddressParentInterface>? = null
    /**
     * Empty when the argument is missing, and then navigateToAddress logs without a "from" entry.
     */
    private var fromParam: String = ""

    enum class CurrentStep {
        NOT_LOGGED, ADDRESSES_LIST
    }

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing arguments are treated as an empty bundle, so fromParam falls back to "".
        val arguments = arguments ?: Bundle()
        fromParam = arguments.getString(AddressParentFragment.PARAM_FROM, "")
        return inflater.inflate(R.layout.fragment_my_addresses, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return MyAddressesPresenter()
    }

    private var loginReceiver: BroadcastReceiver? = null


    override fun onStart() {
        super.onStart()
        val filter = IntentFilter()
        filter.addAction("broadcast_login")
        // A new receiver is built on each onStart; a login broadcast hides the prompt and reloads
        // the addresses.
        loginReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                hideNotLogged()
                (presenter as MyAddressesPresenter).onLoadAddresses()
            }
        }
        // Registered here and unregistered in onStop, so broadcasts arrive only while the fragment
        // is started.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(loginReceiver!!, filter)
    }


    override fun onStop() {
        loginReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(loginReceiver!!)
        }
        super.onStop()
    }

    override fun setupViews() {
        // The adapter must exist before showLoading or hideLoading run below, because both
        // dereference it with !!.
        adapter = MyAddressAdapter(this)
        my_addresses_recyclerView.layoutManager = LinearLayoutManager(requireContext())
        my_addresses_recyclerView.adapter = adapter
        hideNotLogged()
        (presenter as MyAddressesPresenter).onLoadAddresses()
        if (mIsLoadingVisible) {
            showLoading()
        } else {
            hideLoading()
        }


        // ADDRESSES_LIST is redrawn from the presenter's last response; a null response, data or
        // list becomes an empty list, which shows the empty view.
        when (mStep) {
            CurrentStep.ADDRESSES_LIST -> showAddresses((presenter as MyAddressesPresenter).response?.data?.addresses
                ?: emptyList())
            CurrentStep.NOT_LOGGED -> showNotLogged()
            else -> {}
        }

        login_button.tintBackground(AppSettings.instance.color)

        login_button.setOnClickListener {
            openLogin()
        }
    }

    override fun showLoading() {
        mIsLoadingVisible = true
        adapter!!.showLoading()
    }

    override fun hideLoading() {
        mIsLoadingVisible = false
        adapter!!.hideLoading()
    }

    override fun showSnackbar(message: String?) {
        // A null message shows an empty snackbar.
        Snackbar.make(my_addresses_container, message ?: "", Snackbar.LENGTH_LONG).show()
    }

    override fun setParent(parent: AddressParentInterface) {
        parentRef = WeakReference(parent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 3 is the one openLogin uses; only an OK result from it hides the prompt and
        // reloads.
        if (resultCode == Activity.RESULT_OK) {
            // Back from the login screen
            if (requestCode == 3) {
                hideNotLogged()
                (presenter as MyAddressesPresenter).onLoadAddresses()
            }
        }
    }


    private fun showEmptyView() {
        empty_view_text.text = resources.getString(R.string.no_registered_addresses)
        my_addresses_empty_view.visibility = View.VISIBLE
    }


    private fun hideEmptyView() {
        my_addresses_empty_view.visibility = View.GONE
    }


    fun navigateToAddress(value: String?) {
        if (fromParam.isNotEmpty()) {
            analytics().logEvent("address", value, mapOf("from" to fromParam))
        } else {
            analytics().logEvent("address", value)
        }
    }


    /**
     * The list must not be null. An empty list sets ADDRESSES_LIST and shows the empty view, but
     * leaves whatever list the adapter already holds untouched.
     */
    fun showAddresses(addresses: List<Address>?) {
        mStep = CurrentStep.ADDRESSES_LIST
        if (addresses!!.isEmpty()) {
            showEmptyView()
            return
        }
        hideEmptyView()
        adapter!!.addresses = addresses
    }


    fun forwardAddress(address: Address) {
        // Forwarded with no list of open stores.
        notifyAddressSelected(address, null)
    }

    fun notifyAddressSelected(address: Address, storesOpen: List<Store>?) {
        // Does nothing if no parent was set or it has been collected.
        parentRef?.get()?.onAddressSelected(address, storesOpen)
    }


    fun showNotLogged() {
        mStep = CurrentStep.NOT_LOGGED
        not_logged_container.visibility = View.VISIBLE
    }


    /**
     * Hides the prompt only; mStep keeps its value until showAddresses or showNotLogged changes
     * it.
     */
    fun hideNotLogged() {
        not_logged_container.visibility = View.GONE
    }

    /**
     * Logs the auth view event, then opens login for a result under code 3, which onActivityResult
     * handles.
     */
    private fun openLogin() {
        val intent = IntentsFactory.createLoginIntentDefault(requireContext(), "address")
        analytics().logEvent("auth", "view", mapOf("from" to "address"))
        startActivityForResult(intent, 3)
    }

}
