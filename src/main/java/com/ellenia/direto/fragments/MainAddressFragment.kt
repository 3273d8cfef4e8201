/*
 * Shows the brand's landing screen, where the user picks delivery or takeout, and drives it from
 * the view model's LiveData. The observers registered in setupObservers switch between the
 * loading, empty and snackbar states, and they bind the brand's logo, name and button colour.
 * After the view is created, the click streams of the two buttons send the user onward. Delivery
 * opens the address screen, and takeout goes to the single store or to the brand's delivery
 * screen. The brand is loaded only after the Play in-app update check reports back, and onResume
 * resumes an immediate update that is already in progress.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.R
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.databinding.MainAddressFragmentBinding
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.MainAddressViewModel
import com.ellenia.direto.widgets.RoundCornersButton
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task
import com.jakewharton.rxbinding.view.clicks

class MainAddressFragment : BaseFragment<MainAddressViewModel, MainAddressFragmentBinding>() {

    override fun getViewModelClass() = MainAddressViewModel::class.java

    override fun getLayoutId() = com.ellenia.marieMarieBakery.R.layout.main_address_fragment

    /**
     * Built lazily on first access because it needs the activity; the !! throws if the fragment
     * has no activity at that moment.
     */
    private val appUpdateManagerLazy = lazy { AppUpdateManagerFactory.create(activity!!) }
    private val appUpdateManager: AppUpdateManager
        get() = appUpdateManagerLazy.value


    override fun setupObservers() {
        // Each emission replaces the snackbar state, so setting errorRes back to null is how the
        // error snackbar gets dismissed.
        viewModel.errorRes.observe(this) { error ->
            if (error != null) {
                showSnackbar(error, viewModel.retryClickListener)
            } else {
                dismissSnackbar()
            }
        }
        // Here a VISIBLE value means loading: it shows the loading group and hides the content.
        // Any other value hides only the loading group and leaves contentGroup as it was.
        viewModel.brandVisibility.observe(this) { brandVisibility ->
            if (brandVisibility == View.VISIBLE) {
                showLoading()
            } else {
                hideLoading()
            }

        }

        // Null and empty both count as no error. hideEmptyView does not bring contentGroup back.
        viewModel.errorMessage.observe(this) { errorMessage ->
            if (errorMessage.isNullOrEmpty()) {
                hideEmptyView()
            } else {
                showEmptyView(errorMessage)
            }
        }

        viewModel.brandInfo.observe(this) { brandInfo ->
            bindBrand(brandInfo)
        }

        // Gives the data-binding layout the view model so its bound expressions can read from it.
        binding.viewModel = viewModel
    }

    override fun onResume() {
        super.onResume()
        val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
        // The activity is captured here so the listener can use a non-null reference when it runs
        // later.
        val activity = this.activity ?: return
        // Resume an in-app update that was already started
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability()
                == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            ) {
                // IMMEDIATE matches an update the app itself started earlier, so the full-screen
                // update flow is shown again until it finishes.
                appUpdateManager.startUpdateFlow(
                    appUpdateInfo,
                    activity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each delivery tap logs an analytics event and starts the address screen through
        // startActivityForResult with request code 5004. The intent is built with the flag true
        // and the "delivery_or_takeout" source tag.
        requireView().findViewById<RoundCornersButton>(R.id.buttonDelivery).clicks()
            .subscribe {
                viewModel.apply {
                    val params = mapOf("from" to "delivery_or_takeout")
                    analytics().logEvent("address", "view", params)
                    startActivityForResult(
                        IntentsFactory.createAddressIntentWithFlag(
                            BaseViewModel.app,
                            true,
                            "delivery_or_takeout"
                        ), 5004
                    )
                }
            }

        requireView().findViewById<RoundCornersButton>(R.id.buttonTakeout).clicks()
            .subscribe {
                viewModel.apply {
                    analytics().logEvent("address", "select_takeout", mapOf("from" to "delivery_or_takeout"))
                    analytics().logEvent("address", "done", mapOf("from" to "delivery_or_takeout"))
                    // With exactly one store, takeout skips store selection: that store's encoded
                    // name is saved in AppSettings, and its screen opens with a takeout Address
                    // and a start animation. A missing brand or store list, or any count other
                    // than one, takes the else branch.
                    if (brand?.stores?.size == 1) {
                        AppSettings.instance.storeEncoded = brand?.stores?.firstOrNull()?.encodedName
                        animatedIntentEvent.setValue(
                            BaseViewModel.IntentWithStartAnimation(
                                IntentsFactory.createStoreWithAddressIntent(
                                    BaseViewModel.app,
                                    brand?.stores?.firstOrNull(),
                                    Address(
                                        takeout = 1
                                    )
                                )
                            )
                        )
                    } else {
                        // The store list is cleared on the brand before the delivery intent is
                        // built from it, so the brand passed along has no stores.
                        brand?.stores = null
                        navigationEvent.setValue(
                            IntentsFactory.createBrandDeliveryIntent(
                                BaseViewModel.app,
                                brand,
                                Address(
                                    takeout = 1
                                )
                            )
                        )
                    }
                }
            }

        // Brand loading waits on the update check. The success and failure listeners both receive
        // the same loadBrand callback.
        val loadBrand: () -> Unit = { viewModel.loadBrand() }
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener(CheckForAppUpdatesSuccessListener(this, loadBrand))
            .addOnFailureListener(CheckForAppUpdatesFailureListener(loadBrand))
    }

    /**
     * Overrides the base launch path. The request code is not used, and
     * overridePendingTransition(0, 0) turns off the transition animation.
     */
    override fun startActivityWithCode(intent: Intent, requestCode: Int) {
        activity?.startActivity(intent)
        activity?.overridePendingTransition(0, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showLoading() {
        with(requireView()) {
            findViewById<Group>(R.id.loadingGroup).visibility = View.VISIBLE
            findViewById<Group>(R.id.contentGroup).visibility = View.GONE
        }
    }

    /**
     * Only the loading group is hidden; contentGroup stays hidden if showLoading hid it.
     */
    private fun hideLoading() {
        with(requireView()) {
            findViewById<Group>(R.id.loadingGroup).visibility = View.GONE
        }
    }

    private fun hideEmptyView() {
        with(requireView()) {
            findViewById<Group>(R.id.emptyViewGroup).visibility = View.GONE
        }
    }

    private fun showEmptyView(errorMessage: String) {
        with(requireView()) {
            findViewById<Group>(R.id.emptyViewGroup).visibility = View.VISIBLE
            findViewById<Group>(R.id.contentGroup).visibility = View.GONE
            findViewById<TextView>(R.id.labelEmpty).text = errorMessage
        }
    }

    /**
     * Shows the brand name as text when the logo is missing or points at the placeholder image.
     * Otherwise it shows only the square or only the rectangular logo view, chosen by
     * logoIsSquare, and loads the image into that view.
     */
    private fun bindBrand(brandInfo: MainAddressViewModel.BrandInfo) {
        brandInfo.apply {
            if (logo.isNullOrEmpty() || logo.contains("placeholder_logo.png")) {
                with(requireView()) {
                    findViewById<ImageView>(R.id.squareLogo).visibility = View.GONE
                    findViewById<TextView>(R.id.brandName).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.brandName).text = name
                }
            } else {
                // Center-crop with a 30-pixel corner radius.
                val requestOptions = RequestOptions()
                    .centerCrop()
                    .transforms(RoundedCorners(30))

                with(requireView()) {
                    // squareLogo is made visible here and then set again from logoIsSquare, so its
                    // final visibility follows the shape flag.
                    findViewById<ImageView>(R.id.squareLogo).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.brandName).visibility = View.GONE
                    findViewById<ImageView>(R.id.rectangularLogo).visibility =
                        if (logoIsSquare) View.GONE else View.VISIBLE
                    findViewById<ImageView>(R.id.squareLogo).visibility =
                        if (logoIsSquare) View.VISIBLE else View.GONE
                }

                // Turns the logo path into a full URL and cross-fades the image into the view that
                // was just made visible.
                Glide
                    .with(this@MainAddressFragment)
                    .load(ImageUrlHandler.buildUrl(logo))
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(requireView().findViewById<ImageView>(if (logoIsSquare) R.id.squareLogo else R.id.rectangularLogo))
            }

            // Both buttons take the brand colour in either branch.
            with(requireView()) {
                findViewById<RoundCornersButton>(R.id.buttonDelivery).tintBackground(color)
                findViewById<RoundCornersButton>(R.id.buttonTakeout).tintBackground(color)
            }
        }
    }
}
