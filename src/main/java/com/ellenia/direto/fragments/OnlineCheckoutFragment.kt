/*
 * Shows a payment-processing animation while the view model runs the online checkout, and reports
 * its errors in an OnlineErrorFragment bottom sheet. Screens launched through
 * startActivityWithCode first switch the gif: code 351 launches at once, and any other code waits
 * 500 ms. Returning from code 350 marks the activity RESULT_OK and finishes it.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.ellenia.direto.databinding.OnlineCheckoutFragmentBinding
import com.ellenia.direto.extensions.runAfterDelay
import com.ellenia.direto.viewmodel.OnlineCheckoutViewModel
import com.ellenia.marieMarieBakery.R
import kotlinx.android.synthetic.main.online_checkout_fragment.*

class OnlineCheckoutFragment : BaseFragment<OnlineCheckoutViewModel, OnlineCheckoutFragmentBinding>() {

    override fun getViewModelClass() = OnlineCheckoutViewModel::class.java

    override fun getLayoutId() = R.layout.online_checkout_fragment

    // Created once on first use. If no activity is attached then, lazy caches null and the dialog
    // never shows.
    private val errorDialog: OnlineErrorFragment? by lazy {
        activity?.let {
            Fragment.instantiate(it, OnlineErrorFragment::class.java.name) as OnlineErrorFragment
        }
    }

    override fun isLoading(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadLoaderAnimation()
    }

    override fun setupObservers() {
        binding.viewModel = viewModel

        viewModel.errorLiveData.observe(this, Observer { showError(it) })
    }

    override fun startActivityWithCode(intent: Intent, code: Int) {

        // 351 keeps the loader gif with no delay. Every other code shows the complete gif and
        // launches after 500 ms.
        val isError = code != 351

        showProcessingAnimation(isError)

        (if (isError) 500L else 0L).runAfterDelay {

            super.startActivityWithCode(intent, code)
        }
    }

    private fun showProcessingAnimation(isError: Boolean) {
        val context = context ?: return

        // The current frame is the placeholder, so the view isn't blank while the new gif loads.
        // dontAnimate skips the cross-fade.
        Glide.with(context).asGif().placeholder(cardLoading.drawable).dontAnimate().load(if (isError) R.raw.processing_payment_complete else R.raw.processing_payment_loader)
                .into(cardLoading)
    }

    private fun loadLoaderAnimation() {
        val context = context ?: return

        Glide.with(context).asDrawable().load(R.raw.processing_payment_loader).into(cardLoading)
    }

    fun finishActivity() {
        activity?.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the placed order's screen (350): the checkout is over, and so is the payment.
        if (requestCode == 350) {
            activity?.setResult(Activity.RESULT_OK)
            finishActivity()
        }
    }

    private fun showError(errorInfo: OnlineCheckoutViewModel.ErrorInfo) {

        // false selects the loader gif, not the complete one.
        showProcessingAnimation(false)

        val titleMap = errorInfo.textFields

        // With cancel shown, accept refreshes the delivery fee and keeps the screen. Otherwise
        // accept closes the activity.
        errorDialog?.acceptUnit = if (errorInfo.showCancel) ({ refreshDeliveryFee() }) else ({ finishActivity() })
        errorDialog?.showCancelButton = errorInfo.showCancel
        // A missing key leaves that text null.
        errorDialog?.title = titleMap["title"]
        errorDialog?.description = titleMap["description"]
        errorDialog?.acceptText = titleMap["accept"]
        errorDialog?.show(childFragmentManager,
                errorDialog?.tag)
    }

    private fun refreshDeliveryFee() {

        // Restarts the loader first so progress shows while the fee is fetched again.
        loadLoaderAnimation()
        viewModel.updateDeliveryFee()
    }
}
