/*
 * Drives an item-options screen from an OptionsViewModel. Observed LiveData fills an
 * OptionsAdapter list, the add button's price label and the amount stepper. Clicks, sort choices
 * and item-error dialog actions go back to the view model. Views are found through a per-fragment
 * id cache that onDestroyView empties. A result event ends the hosting activity, setting RESULT_OK
 * only when it carries an intent.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.adapters.OptionsAdapter
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.interfaces.ItemErrorDialogParentInterface
import com.ellenia.direto.model.entity.Option
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel
import com.ellenia.direto.viewmodel.OptionsViewModel
import com.ellenia.direto.viewmodel.data.ItemErrorData
import com.ellenia.direto.viewmodel.data.OptionsData

/**
 * Subclasses supply the concrete view model and binding types, must implement onAmountChanged, and
 * may extend setupViews.
 */
abstract class OptionsFragment<T : OptionsViewModel, U : ViewDataBinding>
    : BaseFragment<T, U>(), ItemErrorDialogParentInterface {

    /**
     * Keeps the last dialog shown so showItemErrorDialog can refuse to open a second one while
     * this one is still added.
     */
    private var itemErrorDialog: ItemErrorDialogFragment? = null
    /**
     * Created on the first lookup; a null entry stored for a missing view is searched again on the
     * next call.
     */
    private var cachedViews: HashMap<Int, View?>? = null

    enum class SortFlag {
        Default,
        Name,
        Price
    }

    /**
     * Maps a property name to its current sort. The LinkedHashMap keeps names in the order they
     * were first seen; notifyPropertySortRequested seeds Default and applySort overwrites it.
     */
    val sortFlags: MutableMap<String, SortFlag> = LinkedHashMap()

    private val options: List<Option> = emptyList()
    /**
     * Built on first access from the view model, so it must not be touched before viewModel is
     * available.
     */
    protected val adapter: OptionsAdapter by lazy { OptionsAdapter (viewModel as OptionsViewModel) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so getView(), used by findViewByIdCached, already returns the created
        // view.
        setupViews()
    }

    override fun setupObservers() {
        (viewModel as OptionsViewModel).optionsList.observe(this, Observer { notifyOptionsChanged(it) })
        (viewModel as OptionsViewModel).changedIndices.observe(this, Observer { onOptionIndicesChanged(it) })
        (viewModel as OptionsViewModel).amountChanged.observe(this, Observer { onAmountChanged(it) })
        (viewModel as OptionsViewModel).amount.observe(this, Observer { notifyAmountChanged(it) })
        (viewModel as OptionsViewModel).totalPrice.observe(this, Observer { notifyPriceChanged(it) })
        (viewModel as OptionsViewModel).sortPropertyRequest.observe(this, Observer { notifyPropertySortRequested(it) })
        (viewModel as OptionsViewModel).itemError.observe(this, Observer { notifyItemErrorChanged(it) })
        // The item went to the cart (an intent) or the screen is given up (null).
        (viewModel as OptionsViewModel).resultEvent.observe(this, Observer {
            if (it != null) activity?.setResult(Activity.RESULT_OK, it)
            // finish runs for both cases, so a null event closes the screen without setting any
            // result.
            activity?.finish()
        })
    }

    // ----- Start - ItemErrorDialogFragment Handlers ----- //

    override fun onItemErrorAction(actionType: ItemErrorDialogViewModel.ActionType) {
        // SetSchedule and ItemUnavailable both just close the screen; action types not listed are
        // ignored.
        when (actionType) {
            ItemErrorDialogViewModel.ActionType.SetAddress       -> (viewModel as OptionsViewModel).openAddress("item")
            ItemErrorDialogViewModel.ActionType.SetSchedule      -> (viewModel as OptionsViewModel).close()
            ItemErrorDialogViewModel.ActionType.SeeBusinessHours -> (viewModel as OptionsViewModel).openBusinessHours(context)
            ItemErrorDialogViewModel.ActionType.ItemUnavailable  -> (viewModel as OptionsViewModel).close()
            else -> { }
        }
    }

    override fun onItemErrorSecondaryAction(actionType: ItemErrorDialogViewModel.ActionType) {
        when (actionType) {
            // Only SetAddress has a secondary action, switching the order to takeout.
            ItemErrorDialogViewModel.ActionType.SetAddress       -> (viewModel as OptionsViewModel).setAddressAsTakeout()
            else -> { }
        }
    }

    // ----- End - ItemErrorDialogFragment Handlers ----- //

    fun applySort(property: String?, sortType: SortFlag) {
        // The view model sorts first, then the choice is recorded; a null property is still passed
        // to the view model but never stored in sortFlags.
        when (sortType) {
            SortFlag.Default -> {
                (viewModel as OptionsViewModel).sortByDefault(property)
                property?.let { sortFlags.put(it, SortFlag.Default) }
            }
            SortFlag.Name    -> {
                (viewModel as OptionsViewModel).sortByName(property)
                property?.let { sortFlags.put(it, SortFlag.Name) }
            }
            SortFlag.Price   -> {
                (viewModel as OptionsViewModel).sortByPrice(property)
                property?.let { sortFlags.put(it, SortFlag.Price) }
            }
        }
    }

    /**
     * Called with each amountChanged emission; the value may be null.
     */
    protected abstract fun onAmountChanged(amount: Int?)

    override fun clearViewCache() {
        cachedViews?.clear()
    }

    protected val adapterInstance: OptionsAdapter get() = adapter

    protected fun hideKeyboard() { activity.hideKeyboard() }

    protected open fun setupViews() {
        // The status bar takes the app colour from AppSettings.
        StatusBarColor.setColor(activity, AppSettings.instance.color, true)

        (findViewByIdCached(R.id.addButton) as Button).text =
                getString(com.ellenia.marieMarieBakery.R.string.add_dot_x, 0.0.formatPrice())

        (findViewByIdCached(R.id.addButton) as Button)
                .setOnClickListener {
                    // The keyboard is hidden before the item is sent to the cart.
                    activity?.hideKeyboard()
                    (viewModel as OptionsViewModel).addToCart()
                }

        (findViewByIdCached(R.id.increaseAmountButton) as ImageButton)
                .setOnClickListener { (viewModel as OptionsViewModel).increaseAmount() }

        (findViewByIdCached(R.id.decreaseAmountButton) as ImageButton)
                .setOnClickListener {
                    (viewModel as OptionsViewModel).decreaseAmount()
                }
    }

    private fun updateAmountView(value: Int?) {
        // A null amount is shown as 1.
        val amount = value ?: 1

        context?.let {
            ContextCompat.getDrawable(it, com.ellenia.marieMarieBakery.R.drawable.ic_remove_circle_outline)?.let {
                val wrappedDrawable = DrawableCompat.wrap(it)
                DrawableCompat.setTint(wrappedDrawable, AppSettings.instance.color)

                // At amount 1 the decrease icon is tinted warmGray; any other amount, such as 2,
                // uses the app colour.
                if (amount == 1) {
                    // If the fragment has lost its context here, the whole method returns and
                    // neither the icon nor the text is updated.
                    DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context ?: return, com.ellenia.marieMarieBakery.R.color.warmGray))
                } else {
                    DrawableCompat.setTint(wrappedDrawable, AppSettings.instance.color)
                }

                (findViewByIdCached(R.id.decreaseAmountButton) as ImageButton).setImageDrawable(wrappedDrawable)
                (findViewByIdCached(R.id.amountText) as TextView).text = amount.toString()
            }
        }
    }

    private fun showItemErrorDialog(item: ItemErrorData.ViewModel) {
        // A dialog that is still added blocks a new one; once dismissed, the next error replaces
        // it.
        itemErrorDialog?.let {
            if (it.isAdded) return
        }

        // The error data reaches the dialog through its arguments under this key.
        val bundle = Bundle().apply { putParcelable("view_model_data", item) }
        activity?.let {
            itemErrorDialog = Fragment.instantiate(it, ItemErrorDialogFragment::class.java.name, bundle) as ItemErrorDialogFragment
            itemErrorDialog?.show(childFragmentManager, itemErrorDialog?.tag)
        }
    }

    /**
     * Returns null without caching when the fragment has no view yet, so an early call does not
     * poison the cache.
     */
    override fun findViewByIdCached(id: Int): View? {
        if (cachedViews == null) cachedViews = HashMap()

        var view: View? = cachedViews?.get(id)
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            cachedViews?.put(id, view)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache stops a later view from receiving views that belonged to the
        // destroyed one.
        clearViewCache()
    }

    companion object {

        /**
         * Private extensions reached only from setupObservers; a null list clears the adapter.
         */
        private fun OptionsFragment<*, *>.notifyOptionsChanged(items: List<OptionsData>?) {
            adapterInstance.items = items ?: emptyList()
        }

        private fun OptionsFragment<*, *>.onOptionIndicesChanged(indices: List<Int>?) {
            // A null or empty list means refresh everything; otherwise only the listed rows are
            // redrawn, e.g. [0, 5] with 3 items redraws row 0 only.
            if (indices.isNullOrEmpty()) {
                adapterInstance.notifyDataSetChanged()
            } else {
                for (index in indices) {
                    // Skip indices past the end of the adapter's current list.
                    if (index < adapterInstance.items.size) adapterInstance.notifyItemChanged(index)
                }
            }
        }

        /**
         * A null total shows as 0.0, matching the label set in setupViews.
         */
        private fun OptionsFragment<*, *>.notifyPriceChanged(value: Double?) {
            (findViewByIdCached(R.id.addButton) as Button).text =
                    getString(com.ellenia.marieMarieBakery.R.string.add_dot_x, (value?.toDouble() ?: 0.0).formatPrice())
        }

        private fun OptionsFragment<*, *>.notifyAmountChanged(it: Int?) {
            updateAmountView(it)
        }

        /**
         * The first request for a property records Default, so applySort and the sort dialog
         * always find an entry for it.
         */
        private fun OptionsFragment<*, *>.notifyPropertySortRequested(it: String?) {
            if (it == null) return

            if(!sortFlags.containsKey(it)) {
                sortFlags.put(it, SortFlag.Default)
            }

            val fragment = activity?.let { fragmentActivity ->
                Fragment.instantiate(fragmentActivity, SortPropertyFragment::class.java.name)
            } as SortPropertyFragment
            // The dialog is told which property it sorts before it is shown.
            fragment.sortKey = it
            fragment.show(childFragmentManager, fragment.tag)
        }

        /**
         * Every itemError emission tries to show the dialog, subject to the single-dialog check in
         * showItemErrorDialog.
         */
        private fun OptionsFragment<*, *>.notifyItemErrorChanged(it: ItemErrorData.ViewModel) {
            showItemErrorDialog(it)
        }
    }
}
