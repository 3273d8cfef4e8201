/*
 * Shows a bottom sheet describing an item error, filled from the ItemErrorData.View values emitted
 * by ItemErrorDialogViewModel. setupObservers binds the view model to the layout, redraws the
 * sheet on each view emission through bindView, and forwards the primary, secondary and
 * unavailable events to the parent fragment when it implements ItemErrorDialogParentInterface.
 * Button clicks call back into the view model, whose action streams then reach the parent and
 * dismiss the sheet, while the availability row opens a nested ItemAvailabilityDialogFragment.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.ItemErrorDialogFragmentBinding
import com.ellenia.direto.interfaces.ItemErrorDialogParentInterface
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel
import com.ellenia.direto.viewmodel.data.ItemErrorData
import com.ellenia.marieMarieBakery.R
import kotlinx.android.synthetic.main.item_error_dialog_fragment.*
import java.io.Serializable

class ItemErrorDialogFragment : BaseBottomSheetDialogFragment<ItemErrorDialogViewModel, ItemErrorDialogFragmentBinding>() {

    override fun getViewModelClass(): Class<ItemErrorDialogViewModel> = ItemErrorDialogViewModel::class.java
    override fun getLayoutId(): Int = R.layout.item_error_dialog_fragment

    override fun setupObservers() {
        binding.setViewModel(viewModel)

        // Each new view rebinds all texts and listeners, so the sheet follows the latest state.
        viewModel.view.observe(this,
                Observer { view ->
                    bindView(this, view)
                }
        )
        // The parent (the item screen or the cart) handles what was chosen, then the sheet closes.
        viewModel.action.observe(this, Observer { action ->
            (parentFragment as? ItemErrorDialogParentInterface)?.onItemErrorAction(action)
            dismiss()
        })
        viewModel.secondaryAction.observe(this, Observer { action ->
            (parentFragment as? ItemErrorDialogParentInterface)?.onItemErrorSecondaryAction(action)
            dismiss()
        })
        // Unlike the two action streams, this one leaves the sheet open.
        viewModel.itemUnavailable.observe(this, Observer { data ->
            (parentFragment as? ItemErrorDialogParentInterface)?.onItemUnavailable(data)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun bindView(fragment: ItemErrorDialogFragment, view: ItemErrorData.View) {
                // One actionType is read up front and passed to both click handlers, so the view
                // model tells primary from secondary only by which method is called.
                val actionType = view.actionType

                val title = fragment.title
                title.text = view.title

                val description = fragment.description
                description.text = view.messageText

                val availability = fragment.availability

                // The availability row appears only when there are items to list; an empty map
                // hides it.
                if (view.itemMap.isNotEmpty()) {
                    availability.setOnClickListener {
                        showItemAvailabilities(fragment, view.itemMap)
                    }
                    availability.visibility = View.VISIBLE
                } else {
                    availability.visibility = View.GONE
                }

                // An empty action text hides the primary button, just as an empty takeout text
                // hides the secondary one below.
                if (view.actionText.isNotEmpty()) {
                    val actionButton = fragment.actionButton

                    actionButton.text = view.actionText
                    actionButton.visibility = View.VISIBLE
                    actionButton.setOnClickListener {
                        fragment.viewModel.onActionClicked(actionType)
                    }
                } else {
                    val actionButton = fragment.actionButton
                    actionButton.visibility = View.GONE
                }

                if (view.takeoutText.isNotEmpty()) {
                    val secondaryActionButton = fragment.secondaryActionButton

                    secondaryActionButton.text = view.takeoutText
                    secondaryActionButton.visibility = View.VISIBLE
                    secondaryActionButton.setOnClickListener {
                        fragment.viewModel.onSecondaryActionClicked(actionType)
                    }

                } else {
                    val secondaryActionButton = fragment.secondaryActionButton
                    secondaryActionButton.visibility = View.GONE
                }

                // Cancel is always shown, coloured with view.color; it reports the whole view to
                // the view model and dismisses directly instead of waiting on an action stream.
                val cancelButton = fragment.cancelButton
                cancelButton.text = view.dismissText
                cancelButton.setTextColor(view.color)
                cancelButton.setOnClickListener {
                    fragment.viewModel.onCancelClicked(view)
                    fragment.dismiss()
                }
        }

        @JvmStatic
        fun showItemAvailabilities(fragment: ItemErrorDialogFragment, map: Map<*, *>) {

            val bundle = Bundle()

            // The map is cast to Serializable to fit in the bundle; the cast throws if the runtime
            // map type is not serializable.
            bundle.putSerializable("view_model_item_availabilities", map as Serializable)

            // Nothing opens if the fragment has no activity; otherwise the dialog goes through
            // this sheet's child fragment manager.
            fragment.activity?.let {
                val itemAvailabilityDialogFragment = Fragment.instantiate(it, ItemAvailabilityDialogFragment::class.java.name, bundle) as ItemAvailabilityDialogFragment
                itemAvailabilityDialogFragment.showDialog(fragment.childFragmentManager, itemAvailabilityDialogFragment.tag)
            }
        }
    }
}
