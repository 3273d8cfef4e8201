/*
 * Shows the flavor list for one pizza and keeps the list, loading shimmers and bottom bar in step
 * with the view model's LiveData. setupObservers connects each LiveData to a static helper in the
 * companion object, and each helper receives the fragment and updates its synthetic views. Both
 * next-step buttons run onNextStep, which checks the selection and writes either a state or an
 * intent event back to the view model. When the result event arrives, the activity returns
 * RESULT_OK with that intent and closes.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.PizzaItemAdapter
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.databinding.PizzaItemFragmentBinding
import com.ellenia.direto.decorators.DefaultDividerItemDecoration
import com.ellenia.direto.extensions.tintBackground
import com.ellenia.direto.extensions.formatPrice
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.PizzaItemsViewModel
import com.ellenia.direto.viewmodel.data.PizzaItemData
import com.ellenia.marieMarieBakery.R
import kotlinx.android.synthetic.main.pizza_item_fragment.*

class PizzaItemsFragment : BaseFragment<PizzaItemsViewModel, PizzaItemFragmentBinding>() {
    override fun getViewModelClass() = PizzaItemsViewModel::class.java

    override fun getLayoutId() = R.layout.pizza_item_fragment

    // binding.viewModel is assigned before any observer is added, so layout expressions can read
    // the view model. Each observer uses the fragment as its lifecycle owner.
    override fun setupObservers() {
        binding.viewModel = viewModel

        viewModel.loadingVisible.observe(this, Observer { setLoading(this, it) })

        viewModel.items.observe(this, Observer { setItems(this, it) })

        viewModel.state.observe(this, Observer { onCanGoOn(this, it) })

        viewModel.totalPrice.observe(this, Observer { setTotalPrice(this, it) })

        // The pizza went to the cart: the menu hears of it.
        viewModel.resultEvent.observe(this, Observer {
            activity?.setResult(Activity.RESULT_OK, it)
            activity?.finish()
        })
    }

    // Built on first use from the recycler's context, so it must not be read before the view
    // exists; onViewCreated is its first reader.
    private val dividerItemDecoration by lazy { DefaultDividerItemDecoration(pizzaItemRecyclerView.context) }

    // Created once, on first access in onViewCreated, and kept for the fragment's life; setItems
    // only swaps its items list.
    private val adapter by lazy { PizzaItemAdapter(viewModel) }

    // Starts the next screen with a shared-element transition on tabIndicator: the view gets its
    // transition name from resources, and that same name is paired with it in the options bundle.
    // activity!! throws if the fragment has no activity.
    override fun startActivityWithCode(intent: Intent, requestCode: Int) {
        ViewCompat.setTransitionName(tabIndicator, getString(R.string.tabIndicatorTransition))
        val activity = activity!!
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity,
            androidx.core.util.Pair<View, String>(
                tabIndicator,
                ViewCompat.getTransitionName(tabIndicator)
            )
        )
        (this.activity as? AppCompatActivity)?.startActivityFromFragment(this, intent, requestCode, options.toBundle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pizzaItemRecyclerView.layoutManager = LinearLayoutManager(activity)
        pizzaItemRecyclerView.adapter = adapter
        pizzaItemRecyclerView.addItemDecoration(dividerItemDecoration)
        // The indicator and the status bar both take the app-wide color from AppSettings.
        tabIndicator.setBackgroundColor(AppSettings.instance.color)
        StatusBarColor.setColor(activity, AppSettings.instance.color, true)
        configureToolbar(toolbar)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * A null value counts as false, so it hides the loading view and stops all four shimmers.
         */
        private fun setLoading(fragment: PizzaItemsFragment, isLoading: Boolean?) = with(fragment) {
            if (isLoading == true) {
                loading.visibility = View.VISIBLE
                shimmerProductImage.startShimmerAnimation()
                shimmerProductTitle.startShimmerAnimation()
                shimmerProductDescription.startShimmerAnimation()
                shimmerProductPrice.startShimmerAnimation()
            } else {
                loading.visibility = View.GONE
                shimmerProductImage.stopShimmerAnimation()
                shimmerProductTitle.stopShimmerAnimation()
                shimmerProductDescription.stopShimmerAnimation()
                shimmerProductPrice.stopShimmerAnimation()
            }
        }

        private fun setItems(fragment: PizzaItemsFragment, items: List<PizzaItemData>?) = with(fragment) {
            items?.let { d ->
                val oldSize = adapter.items.size
                adapter.items = d
                // When the adapter or the new list is empty there is no first row to keep, so the
                // whole list is refreshed instead of a range.
                if (oldSize == 0 || d.isEmpty()) {
                    adapter.notifyDataSetChanged()
                } else {
                    // The first row is kept; only the rows after it are replaced
                    adapter.notifyItemRangeRemoved(1, oldSize - 1)
                    adapter.notifyItemRangeInserted(1, d.size - 1)
                }
            }
        }

        /**
         * Success maps to green, either flavor-limit state maps to red, and null or any other
         * state maps to gray, for both the text color and the border drawable.
         */
        private fun onCanGoOn(fragment: PizzaItemsFragment, state: PizzaItemsViewModel.State?) = with(fragment) {
            val flavorsColor = resources.getColor(when(state) {
                PizzaItemsViewModel.State.Success -> R.color.jadeGreen
                PizzaItemsViewModel.State.MinFlavorsReached, PizzaItemsViewModel.State.MaxFlavorsReached  -> R.color.red_warning
                else -> R.color.warmGray
            })
            val flavorsRoundedBackground = when(state) {
                PizzaItemsViewModel.State.Success -> R.drawable.rounded_border_item_available
                PizzaItemsViewModel.State.MinFlavorsReached, PizzaItemsViewModel.State.MaxFlavorsReached -> R.drawable.rounded_border_item_error
                else -> R.drawable.round_border_10
            }

            choosenFlavorLabel.setTextColor(flavorsColor)
            selectedText.setTextColor(flavorsColor)
            selectedText.background = resources.getDrawable(flavorsRoundedBackground)

            // The listeners are set again on every state change; both views run the same check.
            nextStepButton.setOnClickListener {
                onNextStep(fragment)
            }
            nextButtonPrice.setOnClickListener {
                onNextStep(fragment)
            }

            // The keyboard is hidden for any state other than Success, but a null state leaves it
            // untouched.
            if (state != null && state != PizzaItemsViewModel.State.Success)
                activity.hideKeyboard()
            // The next button takes the app color for Success and also for MaxFlavorsReached;
            // every other state, null included, grays it out.
            if (state == PizzaItemsViewModel.State.Success || state == PizzaItemsViewModel.State.MaxFlavorsReached) {
                nextStepButton.tintBackground(AppSettings.instance.color)
                nextButtonPrice.setTextColor(Color.BLACK)
            } else {
                nextStepButton.tintBackground(resources.getColor(R.color.warmGray))
                nextButtonPrice.setTextColor(resources.getColor(R.color.shimmer_color))
            }
        }

        private fun setTotalPrice(fragment: PizzaItemsFragment, totalPrice: Double?) = with(fragment) {
            nextStepButton.text = getString(R.string.next_price, totalPrice.formatPrice())
        }

        /**
         * Runs in the view model's scope, so pizza, state and intentForResultEvent are its
         * members. A null pizza clears the state, which the state observer then shows in gray. An
         * empty or null selection sets MinFlavorsReached.
         */
        private fun onNextStep(fragment: PizzaItemsFragment) = with(fragment.viewModel) {
            val p = pizza
            if (p == null) {
                state.value = null
                return
            }

            if (p.selectedItems.isNullOrEmpty()) {
                state.value = PizzaItemsViewModel.State.MinFlavorsReached
                return
            }

            val flavorsCount = p.selectedItems?.size ?: 0
            // With no pizza setting, at most one flavor is allowed. Example: 3 chosen flavors with
            // a maximum of 2 gives 3 > 2, which sets MaxFlavorsReached.
            val maxFlavorsCount = p.item?.pizzaSetting?.maxAmountFlavors ?: 1
            if (flavorsCount > maxFlavorsCount) {
                state.value = PizzaItemsViewModel.State.MaxFlavorsReached
            }

            // Posts the pizza-options intent with request code 0. The intent is built from the
            // app, the checked pizza and itemWithProperties.
            intentForResultEvent.value = BaseViewModel.IntentForResult(IntentsFactory.createPizzaOptionsIntent(BaseViewModel.app, p, itemWithProperties), 0)
        }
    }
}
