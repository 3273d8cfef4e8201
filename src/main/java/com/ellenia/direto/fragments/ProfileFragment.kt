/*
 * Shows the user's profile as a RecyclerView list built by ProfileAdapter and passes user actions
 * to a ProfilePresenter. The adapter receives this fragment and calls back through the public
 * lambda fields, which cast the base presenter to ProfilePresenter and often log an analytics
 * event first. Methods such as setAddress, addAddress and updateUserInfo hand their data to the
 * adapter. They silently do nothing until setupViews has created it. An address picked elsewhere
 * comes back through onActivityResult under request code 15.
 */
package com.ellenia.direto.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.presenters.ProfilePresenter
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.marieMarieBakery.R

class ProfileFragment : BasePresenterFragment(), NavigationTabInterface {

  /**
   * Null until setupViews runs, and every use goes through ?., so updates that arrive earlier are
   * dropped.
   */
  var adapter: ProfileAdapter? = null

  /**
   * Each callback relies on createPresenter returning a ProfilePresenter; the cast would throw for
   * any other presenter type.
   */
  val onSaveUserInfo: (ProfileAdapter.UserInfoValues) -> Unit = { userInfoValues: ProfileAdapter.UserInfoValues ->
    (presenter as ProfilePresenter).saveUserInfo(userInfoValues)
  }

  /**
   * The trailing Unit makes the lambda return Unit whatever onAddressClick returns.
   */
  val onSelectAddress: (Address) -> Unit = { address: Address ->
    analytics().logEvent("profile", "select_address")
    (presenter as ProfilePresenter).onAddressClick(address)
    Unit
  }

  val onAddNewAddress: () -> Unit = {
    analytics().logEvent("profile", "add_address")
    (presenter as ProfilePresenter).addNewAddress()
  }

  val onRemoveCard: (Card) -> Unit = { card: Card ->
    (presenter as ProfilePresenter).removeCard(card)
  }
  val onChangePassword: () -> Unit = {
    analytics().logEvent("profile", "password")
    (presenter as ProfilePresenter).changePassword()
  }

  val onChangeOptouts: () -> Unit = {
    analytics().logEvent("profile", "optouts")
    (presenter as ProfilePresenter).changeOptouts()
  }

  /**
   * The event is logged even when no dialog can be shown. If the fragment has no context, nothing
   * else happens. The presenter's logout runs only from the positive button.
   */
  val onLogout: () -> Unit = {
    analytics().logEvent("profile", "logout")
    context?.let { ctx ->
      DialogBuilder(ctx)
        .setTitle(R.string.would_you_like_to_logout)
        .setMessage(R.string.you_will_need_to_login_again_to_order)
        .setPositiveButton(R.string.logout, DialogInterface.OnClickListener { _, _ ->
          (presenter as ProfilePresenter).logout()
        })
        .setNegativeButton(R.string.go_back, DialogInterface.OnClickListener { dialog, _ ->
          dialog.dismiss()
        })
        .show()
    }
  }

  /**
   * Unlike logout, this calls the presenter straight away with no confirmation dialog.
   */
  val onDeleteAccount: () -> Unit = {
    (presenter as ProfilePresenter).deleteAccount()
  }

  /**
   * A new DeleteUserFragment is created on every call and shown through childFragmentManager, so
   * it belongs to this fragment's lifecycle.
   */
  val onShowDeleteAccountWarning: () -> Unit = {
    val fragment = activity?.let {
      Fragment.instantiate(it, DeleteUserFragment::class.java.name)
    } as DeleteUserFragment
    if (!fragment.isAdded) {
      fragment.show(childFragmentManager, fragment.tag)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_user_profile, container, false)
  }

  override fun createPresenter(): BasePresenter {
    return ProfilePresenter()
  }

  /**
   * The same RecyclerView is looked up on each line. The adapter is built with both this fragment
   * and the list.
   */
  override fun setupViews() {
    adapter = ProfileAdapter(
      this,
      requireView().findViewById<RecyclerView>(com.ellenia.direto.R.id.recycler_view)
    )
    requireView().findViewById<RecyclerView>(com.ellenia.direto.R.id.recycler_view).adapter = adapter
    val layoutManager = LinearLayoutManager(activity)
    requireView().findViewById<RecyclerView>(com.ellenia.direto.R.id.recycler_view).layoutManager =
      layoutManager
    // With no item animator, rows refreshed by the adapter redraw in place without change
    // animations.
    requireView().findViewById<RecyclerView>(com.ellenia.direto.R.id.recycler_view).itemAnimator = null
  }

  override fun onTabSelected() {
  }

  /**
   * On becoming visible, the toolbar work waits until the view exists. The title is set and the
   * toolbar becomes the activity's action bar, which requires an AppCompatActivity host.
   */
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    if (isVisibleToUser) {
      runWhenViewCreated {
        view?.findViewById<Toolbar>(com.ellenia.direto.R.id.toolbar)?.let { toolbar ->
          toolbar.title = getString(R.string.my_profile)
        }
        (activity as AppCompatActivity).setSupportActionBar(
          view?.findViewById<Toolbar>(com.ellenia.direto.R.id.toolbar)
        )
      }
    }
  }

  override fun showLoading() {
    requireView().findViewById<FrameLayout>(com.ellenia.direto.R.id.loading).visibility = View.VISIBLE
  }

  override fun hideLoading() {
    requireView().findViewById<FrameLayout>(com.ellenia.direto.R.id.loading).visibility = View.GONE
  }

  override fun showMessage(s: String?) {
    Toast.makeText(requireContext(), s, Toast.LENGTH_LONG).show()
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only request code 15 is handled and resultCode is not checked. Missing extras or a missing
    // Address under resultAddressKey return without saving anything.
    when (requestCode) {
      15 -> {
        data?.takeIf {
          data -> data.extras != null
        }?.let { data ->
          data.extras?.let { bundle ->
            val address =
              bundle.getParcelable<Address>(AddressParentFragment.resultAddressKey) ?: return
            (presenter as ProfilePresenter).saveAddress(address)
          }
        }
      }
    }
  }

  /**
   * The keyboard is hidden using the input's window token before the dialog is dismissed. A null
   * activity or dialog is tolerated.
   */
  fun dismissInputDialog(
    input: EditText,
    di: DialogInterface?
  ) {
    val inputService = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
    val imm: InputMethodManager? = inputService as InputMethodManager?
    imm?.hideSoftInputFromWindow(input.windowToken, 0)
    di?.dismiss()
  }

  fun updateUserInfo(
    userInfo: ProfileAdapter.UserInfoValues,
    error: String
  ) {
    // The values and error message go to the adapter, which decides how they appear in the list.
    adapter?.addErrorUserInfo(userInfo, error)

  }

  /**
   * A null address is ignored. Otherwise the adapter receives the select and add-address callbacks
   * along with the address.
   */
  fun setAddress(address: Address?) {
    address?.let { a ->
      adapter?.selectAddress(a, onSelectAddress, onAddNewAddress)
    }
  }

  fun addAddress(address: Address) {
    adapter?.refreshAddress(address)
  }

  fun removeAddress(address: Address) {
    adapter?.removeAddress(address)
  }

  /**
   * Returning false leaves the back press unconsumed by this tab.
   */
  override fun onTabBackPressed() = false

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
